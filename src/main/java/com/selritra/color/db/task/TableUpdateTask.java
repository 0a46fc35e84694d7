/*
 * Copies rows from older tables into the current connectors in a fixed order: materials, local
 * diaries, drafts, then alarms. Progress is reported after every row. Each source table is renamed
 * once its rows are handled. One counter runs across all four sections, so progress climbs toward
 * the single max from getMax. Alarm rows only advance that counter.
 */
package com.selritra.color.db.task;

import com.selritra.color.db.CommonConnector;
import com.selritra.color.db.DiaryLocalConnector;
import com.selritra.color.db.DraftBoxConnector;
import com.selritra.color.db.MaterialConnector;
import com.selritra.color.db.UpdateTask;
import com.selritra.color.db.bean.AlarmBean;
import com.selritra.color.db.bean.DiaryLocalBean;
import com.selritra.color.db.bean.DraftBoxBean;
import com.selritra.color.db.bean.MaterialBean;

import java.util.List;

public class TableUpdateTask extends UpdateTask{

    /**
     * Uses the old tables' row count as the progress total when it is positive, so 40 rows gives a
     * max of 40. Zero or a negative count falls back to the base class value.
     */
    @Override
    protected long getMax() {
        long count = CommonConnector.findCountByCompatTable();
        if (count > 0) {
            return count;
        }
        return super.getMax();
    }

    @Override
    protected void onExecute() throws Exception {
        // Read once, so every onProgressChanged call in the four sections reports against the same
        // total.
        final long max = getMax();
        long count = 0;
        // diary_material
        {
            final List<MaterialBean> items = CommonConnector.findAllMaterial();
            for (MaterialBean item : items) {
                // Materials already present by id and type are skipped, so a rerun does not add
                // them twice, but the row still counts toward progress.
                if (!MaterialConnector.hasMaterial(item.id, item.type)) {
                    MaterialConnector.addMaterial(item);
                }
                count += 1;
                onProgressChanged(count, max);
            }
            // Reached only after the loop ends. If a copy throws, onExecute exits and the old
            // table keeps its name.
            CommonConnector.renameTable("diary_material", "tmp");
        }
        // diary_offline
        {
            final List<DiaryLocalBean> items = CommonConnector.findAllLocalDiary();
            for (DiaryLocalBean item : items) {
                // Diaries are matched on createTime, the id column of DiaryLocalBean.
                if (!DiaryLocalConnector.hasLocalDiary(item.createTime)) {
                    DiaryLocalConnector.addOrUpdateDiary(item);
                }
                count += 1;
                onProgressChanged(count, max);
            }
            CommonConnector.renameTable("diary_offline", "tmp");
        }
        // diary_draft
        {
            final List<DraftBoxBean> items = CommonConnector.findAllDraft();
            for (DraftBoxBean item : items) {
                // Drafts are matched on their date string, the id column of DraftBoxBean.
                if (!DraftBoxConnector.hasDraft(item.date)) {
                    DraftBoxConnector.addOrUpdateDraft(item);
                }
                count += 1;
                onProgressChanged(count, max);
            }
            CommonConnector.renameTable("diary_draft", "tmp");
        }
        // diary_alarm
        {
            final List<AlarmBean> items = CommonConnector.findAllAlarm();
            for (AlarmBean item : items) {
                count += 1;
                onProgressChanged(count, max);
            }
            CommonConnector.renameTable("diary_alarm", "tmp");
        }
    }

}
