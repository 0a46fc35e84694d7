/*
 * Maps one row of the diary_offline_v2 table, with create_time as its id column, and builds an
 * instance from a cursor by reading each column by name.
 */
package com.selritra.color.db.bean;

import android.database.Cursor;

import com.tellario.android.utils.CursorUtils;

import net.evtatec.nanodb.annotation.Column;
import net.evtatec.nanodb.annotation.Table;

@Table(name = "diary_offline_v2")
public class DiaryLocalBean {
    @Column(name = "show_date")
    public int date;
    @Column(isId = true, autoGen = false, name = "create_time")
    public long createTime;
    @Column(name = "diary_content")
    public String contentJson;

    /**
     * Reads show_date, create_time and diary_content from the cursor's current row, so the caller
     * must move the cursor onto a row first.
     */
    public static DiaryLocalBean from(Cursor cursor) {
        DiaryLocalBean diaryLocalBean = new DiaryLocalBean();
        diaryLocalBean.date = CursorUtils.getInt(cursor, "show_date");
        diaryLocalBean.createTime = CursorUtils.getLong(cursor, "create_time");
        diaryLocalBean.contentJson = CursorUtils.getString(cursor, "diary_content");
        return diaryLocalBean;
    }
}
