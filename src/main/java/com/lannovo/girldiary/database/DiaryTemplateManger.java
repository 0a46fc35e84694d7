/*
 * Keeps diary templates in SQLite, with each row holding a template's id, preview sign, status and
 * the whole DiaryTemplate as JSON. Adding a template stamps the row's order column with the
 * current time in milliseconds, which findAllTemplate can sort on. Updating rewrites the other
 * columns by template id and leaves that order alone. The delete and exists checks take any column
 * name plus a value, with thin wrappers for the numeric row id and the template id. The write and
 * lookup methods catch exceptions and report them as false, while findAllTemplate lets exceptions
 * reach the caller.
 */
package com.lannovo.girldiary.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lannovo.girldiary.model.DiaryTemplate;
import com.lannovo.girldiary.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaryTemplateManger extends AbstractSqlManager{
    public static class TemplateColumns extends BaseColumn {
        public static final String TABLE_NAME = "diary_template";

        public final static String TEMPLATE_ID = "template_id";
        public final static String PREVIEW_SIGN = "preview_sign";
        public final static String CONTENT = "content";
        public final static String STATUS = "status";
        public final static String ORDER = "template_order";

        /**
         * template_id carries no unique constraint, so the same template id can appear in several
         * rows, while _ID is the SQLite row id. ORDER has TEXT affinity, so sorting compares
         * strings; this matches numeric order only for timestamps with the same number of digits.
         */
        public static String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + _ID + " INTEGER PRIMARY KEY, "
                    + TEMPLATE_ID + " TEXT,"
                    + PREVIEW_SIGN + " TEXT,"
                    + CONTENT + " TEXT,"
                    + ORDER + " TEXT DEFAULT '0',"
                    + STATUS + " INTEGER DEFAULT 0)";
        }
    }

    /**
     * DEBUG is fixed to true, so errors caught in the delete, exists, add and update methods are
     * also logged under LOG_TAG.
     */
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "DiaryTemplateManger:";

    public List<DiaryTemplate> findAllTemplate(boolean sort, boolean desc) {
        List<DiaryTemplate> templates = new ArrayList<>();

        Cursor cursor = null;

        try {
            // Passing sort adds ORDER BY on the order column; without it, rows come back in
            // whatever order SQLite scans them.
            String sql = "SELECT * FROM " + TemplateColumns.TABLE_NAME;
            if (sort) {
                sql += " ORDER BY " + TemplateColumns.ORDER + " "
                        + (desc ? "DESC" : "ASC");
            }

            cursor  = sqliteDB().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The query uses SELECT *, so columns are looked up by name rather than by
                    // position.
                    long _id = cursor.getLong(cursor.getColumnIndex(TemplateColumns._ID));
                    String json = cursor.getString(cursor.getColumnIndex(TemplateColumns.CONTENT));
                    String tid = cursor.getString(cursor.getColumnIndex(TemplateColumns.TEMPLATE_ID));
                    if (!TextUtils.isEmpty(json)) {
                        DiaryTemplate template = GsonUtil.fromJson(json, DiaryTemplate.class);
                        if (template != null) {
                            // The row's _id and template_id override whatever the JSON held, so
                            // the database columns decide a template's identity.
                            template._id = _id;
                            template.id = tid;
                            templates.add(template);
                        }
                    }
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return templates;
    }

    public List<DiaryTemplate> findAllTemplate() {
        return findAllTemplate(false, false);
    }

    public boolean deleteTemplateWithId(long _id) {
        return deleteTemplate(TemplateColumns._ID, _id);
    }

    public boolean deleteTemplateWithTid(String tid) {
        return deleteTemplate(TemplateColumns.TEMPLATE_ID, tid);
    }

    public boolean clear(){
        boolean isSuccess = true;

        try {
            String sql = "delete from " + TemplateColumns.TABLE_NAME;
            // Removes every row; success means only that no exception was raised, even when the
            // table was already empty.
            sqliteDB().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }



    /**
     * where is concatenated into the SQL as a column name and must be one of the TemplateColumns
     * constants; only the value is bound. data is turned into text with String.valueOf. For
     * example, _id 5 binds "5", and SQLite applies the column's integer affinity to it before
     * comparing.
     */
    public boolean deleteTemplate(@NonNull String where, Object data) {
        boolean result = true;

        try {
            // True only when at least one row was deleted, so a missing id yields false just as an
            // error does.
            result = sqliteDB().delete(
                    TemplateColumns.TABLE_NAME,
                            where + "=?",
                            new String[] {String.valueOf(data)})
                    > 0;
        } catch (Exception e) {
            e.printStackTrace();

            if (DEBUG) {
                Log.e(LOG_TAG, "The deleteTemplate method invoke error !", e);
            }

            result = false;
        }

        return result;
    }

    public boolean hasTemplateTid(String tid) {
        return hasDiaryTemplate(TemplateColumns.TEMPLATE_ID, tid);
    }

    public boolean hasTemplateById(long _id) {
        return hasDiaryTemplate(TemplateColumns._ID, _id);
    }

    /**
     * @return true if has the template, false otherwise.
     */
    public boolean hasDiaryTemplate(@NonNull String where, Object data) {
        // Starts as true but is always overwritten, either by the row check or by the catch block.
        boolean result = true;
        Cursor cursor = null;

        try {
            String sql = "SELECT * FROM " +
                    TemplateColumns.TABLE_NAME +
                    " WHERE " + where + "=?";
            // Fetches all columns only to count matches; any count above zero means the template
            // is present.
            cursor = sqliteDB().rawQuery(sql, new String[]{String.valueOf(data)});
            result = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();

            if (DEBUG) {
                Log.e(LOG_TAG, "The hasDiaryTemplate method invoke error !", e);
            }

            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public boolean addDiaryTemplate(@NonNull DiaryTemplate data) {
        boolean result = false;
        ContentValues values = new ContentValues();
        // No duplicate check happens here, so adding an id that is already stored creates a second
        // row; hasTemplateTid can detect this beforehand.
        values.put(TemplateColumns.TEMPLATE_ID, data.id);
        values.put(TemplateColumns.PREVIEW_SIGN, data.previewImageSign);
        values.put(TemplateColumns.CONTENT, GsonUtil.toJson(data));
        values.put(TemplateColumns.STATUS, data.status);
        // The insert time in milliseconds becomes the sort key, so ascending order lists templates
        // oldest-added first.
        values.put(TemplateColumns.ORDER, System.currentTimeMillis());

        try {
            result = sqliteDB().insert(TemplateColumns.TABLE_NAME, null, values) > 0;
        } catch (Exception e) {
            e.printStackTrace();

            if (DEBUG) {
                Log.e(LOG_TAG, "The addDiaryTemplate method invoke error !", e);
            }

            result = false;
        } finally {
            values.clear();
        }

        return result;
    }

    public boolean updateDiaryTemplate(@NonNull DiaryTemplate data) {
        boolean result = true;
        ContentValues values = new ContentValues();
        values.put(TemplateColumns.TEMPLATE_ID, data.id);
        values.put(TemplateColumns.PREVIEW_SIGN, data.previewImageSign);
        values.put(TemplateColumns.CONTENT, GsonUtil.toJson(data));
        values.put(TemplateColumns.STATUS, data.status);

        try {
            // Rows are matched by template_id, not _id, so every row sharing that id is rewritten.
            // The order column is not in values and keeps its insert time. Returns false when no
            // row has that id.
            result = sqliteDB().update(TemplateColumns.TABLE_NAME, values, TemplateColumns.TEMPLATE_ID + "=?", new String[]{data.id}) > 0;
        } catch (Exception e) {
            e.printStackTrace();

            if (DEBUG) {
                Log.e(LOG_TAG, "The updateDiaryTemplate method invoke error !", e);
            }

            result = false;
        } finally {
            values.clear();
        }

        return result;
    }

    @Override
    protected void release() {

    }
}
