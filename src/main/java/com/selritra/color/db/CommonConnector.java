package com.selritra.color.db;

import android.database.Cursor;

import com.selritra.color.db.bean.AlarmBean;
import com.selritra.color.db.bean.DiaryLocalBean;
import com.selritra.color.db.bean.DraftBoxBean;
import com.selritra.color.db.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;

import net.evtatec.nanodb.DbManager;
import net.evtatec.nanodb.table.TableEntity;

/**
 * 旧版本数据表（diary_material、diary_offline、diary_draft、diary_alarm）的读取，用于升级到 *_v2 表
 */
public final class CommonConnector {

    private static final String[] COMPAT_TABLES = {"diary_material", "diary_offline", "diary_draft", "diary_alarm"};

    private CommonConnector() {
        throw new AssertionError("no instance!");
    }

    /**
     * 旧表中剩余的行数；不存在的表计 0
     */
    public static long findCountByCompatTable() {
        long count = 0;
        for (String table : COMPAT_TABLES) {
            if (!tableExists(table)) {
                continue;
            }
            try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
                if (cursor.moveToFirst()) {
                    count += cursor.getLong(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }

    public static List<MaterialBean> findAllMaterial() {
        return findAll("diary_material", MaterialBean.class);
    }

    public static List<DiaryLocalBean> findAllLocalDiary() {
        return findAll("diary_offline", DiaryLocalBean.class);
    }

    public static List<DraftBoxBean> findAllDraft() {
        return findAll("diary_draft", DraftBoxBean.class);
    }

    public static List<AlarmBean> findAllAlarm() {
        return findAll("diary_alarm", AlarmBean.class);
    }

    /**
     * 旧表改名为 表名_后缀，之后不再计入旧表
     */
    public static boolean renameTable(String table, String suffix) {
        if (!tableExists(table)) {
            return false;
        }
        try {
            db().execNonQuery("ALTER TABLE " + table + " RENAME TO " + table + "_" + suffix);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static <T> List<T> findAll(String table, Class<T> type) {
        final List<T> items = new ArrayList<>();
        if (!tableExists(table)) {
            return items;
        }
        try {
            final TableEntity<T> entity = db().getTable(type);
            try (Cursor cursor = db().rawQuery("SELECT * FROM " + table, null)) {
                while (cursor.moveToNext()) {
                    items.add(entity.fromCursor(cursor));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return items;
    }

    private static boolean tableExists(String table) {
        try (Cursor cursor = db().rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static DbManager db() {
        return DbComponent.getDbManager();
    }
}
