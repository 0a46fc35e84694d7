/*
 * Reads the older tables with raw SQL on the current user's database, turning each cursor row into
 * a bean with that bean's own from(Cursor). hasTable checks sqlite_master before each query, so a
 * missing table counts as 0 rows and yields an empty list. Every public method prints and swallows
 * its exceptions.
 */
package com.selritra.color.db;

import android.database.Cursor;

import com.selritra.color.db.bean.AlarmBean;
import com.selritra.color.db.bean.DiaryLocalBean;
import com.selritra.color.db.bean.DraftBoxBean;
import com.selritra.color.db.bean.MaterialBean;

import net.evtatec.nanodb.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables of the older version (diary_material, diary_offline, diary_draft, diary_alarm) that
 * TableUpdateTask copies into the current ones. A copied table is renamed with a suffix, so it no
 * longer counts.
 */
public final class CommonConnector {

    /**
     * Counted in this order by findCountByCompatTable; each name also feeds one of the finders
     * below.
     */
    private static final String[] COMPAT_TABLES = {"diary_material", "diary_offline", "diary_draft", "diary_alarm"};

    private CommonConnector() {
        // Throwing here stops even reflective construction.
        throw new AssertionError("no instance!");
    }

    /**
     * The number of rows left in the older tables; 0 when there are none or on error.
     */
    public static long findCountByCompatTable() {
        // Sums the rows of the tables present: 3 drafts and 2 alarms left, with the other two
        // tables already renamed, gives 5.
        long count = 0L;
        try {
            for (String table : COMPAT_TABLES) {
                if (!hasTable(table)) {
                    continue;
                }
                // The name is double-quoted as an SQL identifier and only ever comes from
                // COMPAT_TABLES.
                try (Cursor cursor = db().execQuery("SELECT COUNT(*) FROM \"" + table + "\"")) {
                    if (cursor.moveToNext()) {
                        count += cursor.getLong(0);
                    }
                }
            }
        } catch (Exception ex) {
            // An error partway returns the sum of the tables counted before it.
            ex.printStackTrace();
        }
        return count;
    }

    public static List<MaterialBean> findAllMaterial() {
        final List<MaterialBean> beans = new ArrayList<>();
        // findAll gives null for a missing table; try-with-resources accepts a null resource and
        // skips closing it, and the null check ends the loop at once.
        try (Cursor cursor = findAll("diary_material")) {
            while (cursor != null && cursor.moveToNext()) {
                beans.add(MaterialBean.from(cursor));
            }
        } catch (Exception ex) {
            // An error while reading leaves the beans built so far in the returned list.
            ex.printStackTrace();
        }
        return beans;
    }

    public static List<DiaryLocalBean> findAllLocalDiary() {
        final List<DiaryLocalBean> beans = new ArrayList<>();
        try (Cursor cursor = findAll("diary_offline")) {
            while (cursor != null && cursor.moveToNext()) {
                beans.add(DiaryLocalBean.from(cursor));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return beans;
    }

    public static List<DraftBoxBean> findAllDraft() {
        final List<DraftBoxBean> beans = new ArrayList<>();
        try (Cursor cursor = findAll("diary_draft")) {
            while (cursor != null && cursor.moveToNext()) {
                beans.add(DraftBoxBean.from(cursor));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return beans;
    }

    public static List<AlarmBean> findAllAlarm() {
        final List<AlarmBean> beans = new ArrayList<>();
        try (Cursor cursor = findAll("diary_alarm")) {
            while (cursor != null && cursor.moveToNext()) {
                beans.add(AlarmBean.from(cursor));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return beans;
    }

    /**
     * Renames table to table_suffix (diary_draft with "tmp" becomes diary_draft_tmp); a missing
     * table is left alone.
     */
    public static void renameTable(String table, String suffix) {
        try {
            if (hasTable(table)) {
                // The rows stay in the file under the new name, but findCountByCompatTable and the
                // finders no longer see them.
                db().execNonQuery("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_" + suffix + "\"");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** All rows of an older table, or null when the table is not there. */
    private static Cursor findAll(String table) throws Exception {
        return hasTable(table) ? db().execQuery("SELECT * FROM \"" + table + "\"") : null;
    }

    private static boolean hasTable(String table) throws Exception {
        // Here the name is bound as an argument and matched only against sqlite_master entries of
        // type table.
        try (Cursor cursor = db().execQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", table)) {
            return cursor.moveToNext() && cursor.getLong(0) > 0;
        }
    }

    private static DbManager db() {
        return DbComponent.getDbManager();
    }
}
