/*
 * Stores diary drafts in SQLite, one row per date string, with the whole DiaryResponse serialized
 * to JSON in the content column. addDiary is the entry point for saving. It deletes the row when
 * the draft's content is null or not valid, hands off to updateDiary when a row for that date
 * already exists, and otherwise inserts. The read methods parse the JSON back with GsonUtil and
 * skip rows whose text is empty. The database calls are wrapped so that exceptions are printed
 * rather than thrown, which means a failure shows up only as an empty list, null, zero or false.
 */
package com.lannovo.girldiary.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DiarySqlManager extends AbstractSqlManager {

    public static class DiaryColumns extends AbstractSqlManager.BaseColumn {
        public static final String TABLE_NAME = "diary_draft";
        public static final String SHOW_DATE = "date";
        public static final String DIARY_CONTENT = "content";

        /**
         * SHOW_DATE is the primary key, so the table holds at most one draft per date string, and
         * a lookup by date returns at most one row.
         */
        public static String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + SHOW_DATE + " TEXT PRIMARY KEY, "
                    + DIARY_CONTENT + " TEXT)";
        }
    }

    @Override
    protected void release() {

    }

    public List<DiaryResponse> getAllSavedDiary() {
        List<DiaryResponse> responses = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Only the JSON column is read, and rows come back in descending rowid order; an
            // update keeps a row's rowid, so editing a draft does not move it in this order.
            cursor = sqliteDB().query(
                    DiaryColumns.TABLE_NAME,
                    new String[]{
                            DiaryColumns.DIARY_CONTENT,
                    },
                    null,
                    null,
                    null,
                    null,
                    "rowid desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(0);
                    if (!TextUtils.isEmpty(json)) {
                        DiaryResponse response = GsonUtil.fromJson(json, DiaryResponse.class);
                        // A null result from GsonUtil is left out, so the returned list never
                        // holds null entries.
                        if (response != null) {
                            responses.add(response);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception mid-scan still returns the diaries parsed before it, after the finally
            // block closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return responses;
    }

    public DiaryResponse getDiaryByDate(String date) {
        DiaryResponse response = null;
        // An empty or null date returns null without touching the database.
        if (TextUtils.isEmpty(date)) {
            return response;
        }

        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(
                    DiaryColumns.TABLE_NAME,
                    new String[] {
                            DiaryColumns.DIARY_CONTENT,
                    },
                    DiaryColumns.SHOW_DATE + "=?",
                    new String[] {date},
                    null,
                    null,
                    null);
            // moveToFirst reads just one row; because the date is the primary key, there is no
            // second row to miss.
            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(0);
                if (!TextUtils.isEmpty(json)) {
                    response = GsonUtil.fromJson(json, DiaryResponse.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return response;
    }

    public int getSavedDiaryCount() {
        Cursor cursor = null;
        try {
            // count(*) comes back as a single row with a single integer column, which is read by
            // index 0.
            cursor = sqliteDB().query(
                    DiaryColumns.TABLE_NAME,
                    new String[] {
                            "count(*)",
                    },
                    null,
                    null,
                    null,
                    null,
                    null);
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

        // Reached when the query throws or yields no row, so an error reads the same as an empty
        // table.
        return 0;
    }

    public boolean addDiary(DiaryResponse response) {
        if (response == null) {
            return false;
        }

        // A draft that has a date but null or invalid content counts as emptied: its stored row is
        // removed and false is returned. For example, a draft for date d whose content no longer
        // passes valid() wipes d's row instead of saving.
        if (!TextUtils.isEmpty(response.showDate)
                && (response.contentJson == null || !response.contentJson.valid())) {
            deleteDiary(response.showDate);
            return false;
        }

        Cursor cursor = null;

        try {
            // Probes for an existing row with this date to choose between update and insert.
            cursor = sqliteDB().query(
                    DiaryColumns.TABLE_NAME,
                    new String[] {
                            DiaryColumns.DIARY_CONTENT,
                    },
                    DiaryColumns.SHOW_DATE + "=?",
                    new String[] {
                            response.showDate
                    },
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                // The result of updateDiary is returned as is; returning from inside try still
                // runs the finally block that closes the cursor.
                return updateDiary(response);
            }
        } catch (Exception e) {
            // If the probe fails, control falls through to the insert below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = null;
        boolean result = false;
        try {
            values = new ContentValues();
            values.put(DiaryColumns.SHOW_DATE, response.showDate);
            // The JSON holds the whole response, date included, so the date is stored twice: once
            // as the key and once inside the content.
            values.put(DiaryColumns.DIARY_CONTENT, GsonUtil.toJson(response));

            // insert returns the new rowid, or -1 on error, so only a positive id counts as
            // success.
            result = sqliteDB().insert(DiaryColumns.TABLE_NAME, null, values) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) {
                values.clear();
            }
        }

        return result;
    }

    public void deleteDiary(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }

        try {
            // Deleting a date that has no row is not an error; the affected-row count is ignored.
            sqliteDB().delete(
                    DiaryColumns.TABLE_NAME,
                    DiaryColumns.SHOW_DATE + "=?",
                    new String[] {date});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean updateDiary(DiaryResponse response) {
        // Unlike addDiary, this method refuses an invalid draft without deleting anything.
        if (response == null
                || response.contentJson == null
                || !response.contentJson.valid()) {
            return false;
        }

        boolean result = false;
        ContentValues values = new ContentValues();
        // Only the content column is rewritten; the date stays as the row key and is used in the
        // where clause.
        values.put(DiaryColumns.DIARY_CONTENT, GsonUtil.toJson(response));
        try {
            // True only when at least one row matched the date; a date with no stored row gives
            // false, and nothing is inserted.
            result = sqliteDB().update(
                    DiaryColumns.TABLE_NAME,
                    values,
                    DiaryColumns.SHOW_DATE + "=?",
                    new String[] {response.showDate})
                    > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            values.clear();
        }

        return result;
    }
}
