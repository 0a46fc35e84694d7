/*
 * Keeps diaries in a local SQLite table keyed by creation time, storing each DiaryResponse as JSON
 * next to its show date. addDiary inserts new rows, sends existing creation times to updateDiary,
 * and deletes a dated diary whose content is missing or fails valid(). updateDiary refuses such
 * content outright. Reads return diaries newest show date first, a single diary by creation time,
 * or the row count.
 */
package com.lannovo.girldiary.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaryOffLineSqlManager extends AbstractSqlManager {

    public static class DiaryColumns extends BaseColumn {
        public static final String TABLE_NAME = "diary_off_line";

        public static final String TABLE_NAME_OFFLINE = "diary_offline";

        public static final String SHOW_DATE = "show_date";

        public static final String CREATE_TIME = "create_time";

        public static final String DIARY_CONTENT = "diary_content";

        /**
         * create_time is the primary key, so there is one row per creation timestamp; show_date
         * drives the listing order.
         */
        public static String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS diary_offline (create_time NUMBER PRIMARY KEY, show_date NUMBER, diary_content TEXT)";
        }
    }

    /**
     * Returns every saved diary, ordered by show_date descending and parsed from JSON. Rows with
     * empty or unparsable content are skipped, and an error returns the diaries gathered so far.
     */
    public List<DiaryResponse> getAllSavedDiary() {
        final List<DiaryResponse> diaryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(DiaryColumns.TABLE_NAME_OFFLINE, new String[]{DiaryColumns.DIARY_CONTENT, DiaryColumns.CREATE_TIME},
                    null, null, null, null, DiaryColumns.SHOW_DATE + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(0);
                    if (!TextUtils.isEmpty(json)) {
                        DiaryResponse diaryResponse = GsonUtil.fromJson(json, DiaryResponse.class);
                        if (diaryResponse != null) {
                            // A diary whose JSON has no creation time takes it from the
                            // create_time column; for example, a JSON mCreateTime of 0 with a
                            // column value of 1600 becomes 1600.
                            if (diaryResponse.mCreateTime == 0) {
                                long createTime = cursor.getLong(1);
                                diaryResponse.mCreateTime = createTime;
                            }
                            diaryList.add(diaryResponse);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return diaryList;
    }

    /**
     * Looks up one diary by creation time. A zero or negative time, no match, empty content or an
     * error returns null. Unlike getAllSavedDiary, it does not fill mCreateTime from the column.
     */
    public DiaryResponse getDiaryByDate(long createTime) {
        if (createTime <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(DiaryColumns.TABLE_NAME_OFFLINE,
                    new String[]{DiaryColumns.DIARY_CONTENT},
                    DiaryColumns.CREATE_TIME + "=?",
                    new String[]{createTime + ""},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(0);
                if (!TextUtils.isEmpty(json)) {
                    DiaryResponse diaryResponse = GsonUtil.fromJson(json, DiaryResponse.class);
                    return diaryResponse;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Counts all saved diaries, returning 0 on error.
     */
    public int getSavedDiaryCount() {
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(DiaryColumns.TABLE_NAME_OFFLINE, new String[]{"count(*)"},
                    null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Null input returns false. A dated diary with missing or invalid content has its row deleted
     * and returns false. An existing creation time is routed to updateDiary, and anything else is
     * inserted as a new row.
     */
    public boolean addDiary(DiaryResponse diaryResponse) {
        if (diaryResponse == null) {
            return false;
        }
        // A diary with an empty showDate skips this content check and goes on to the
        // insert-or-update path.
        if (!TextUtils.isEmpty(diaryResponse.showDate) && (diaryResponse.contentJson == null || !diaryResponse.contentJson.valid())) {
            deleteDiary(diaryResponse.mCreateTime);
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(DiaryColumns.TABLE_NAME_OFFLINE,
                    new String[]{DiaryColumns.DIARY_CONTENT},
                    DiaryColumns.CREATE_TIME + "=?",
                    new String[]{diaryResponse.mCreateTime + ""},
                    null, null, null);
            // updateDiary's result is evaluated before the finally block closes this cursor.
            if (cursor != null && (cursor.getCount() > 0)) {
                return updateDiary(diaryResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        try {
            // mTime, not showDate, fills the show_date column used for sorting.
            values.put(DiaryColumns.SHOW_DATE, diaryResponse.mTime);
            values.put(DiaryColumns.CREATE_TIME, diaryResponse.mCreateTime);
            values.put(DiaryColumns.DIARY_CONTENT, GsonUtil.toJson(diaryResponse));
            return sqliteDB().insert(DiaryColumns.TABLE_NAME_OFFLINE, null, values) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return false;
    }

    /**
     * Deletes by creation time; errors are printed and no result is reported.
     */
    public void deleteDiary(long createTime) {
        try {
            sqliteDB().delete(DiaryColumns.TABLE_NAME_OFFLINE, DiaryColumns.CREATE_TIME + "=?", new String[]{createTime + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites show_date and the JSON of the row with this diary's creation time, leaving
     * create_time unchanged. Missing or invalid content, no matching row or an error returns
     * false.
     */
    public boolean updateDiary(DiaryResponse diaryResponse) {
        if (diaryResponse == null) {
            return false;
        }
        boolean contentInvalid = diaryResponse.contentJson == null || !diaryResponse.contentJson.valid();
        if (contentInvalid) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(DiaryColumns.SHOW_DATE, diaryResponse.mTime);
        values.put(DiaryColumns.DIARY_CONTENT, GsonUtil.toJson(diaryResponse));
        try {
            int update = sqliteDB().update(DiaryColumns.TABLE_NAME_OFFLINE, values,
                    DiaryColumns.CREATE_TIME + "=?",
                    new String[]{diaryResponse.mCreateTime + ""});
            return update > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return false;
    }

    /**
     * Nothing to free here; each method closes its own cursor and clears its own values.
     */
    @Override
    protected void release() {

    }
}
