/*
 * Maps one row of diary_draft_v2, whose date string is the id column and is not generated. from
 * copies both columns out of the cursor's current row.
 */
package com.selritra.color.db.bean;

import android.database.Cursor;

import com.tellario.android.utils.CursorUtils;

import net.evtatec.nanodb.annotation.Column;
import net.evtatec.nanodb.annotation.Table;

@Table(name = "diary_draft_v2")
public class DraftBoxBean {
    @Column(autoGen = false, isId = true, name = "date")
    public String date;
    @Column(name = "content")
    public String contentJson;

    public static DraftBoxBean from(Cursor cursor) {
        DraftBoxBean tDraftBox = new DraftBoxBean();
        tDraftBox.date = CursorUtils.getString(cursor, "date");
        tDraftBox.contentJson = CursorUtils.getString(cursor, "content");
        return tDraftBox;
    }

}
