/*
 * Stores downloadable diary materials in one SQLite table keyed by id and type. The full material
 * is kept as JSON in the content column, and the other columns mirror a few of its fields. Reads
 * rebuild materials from that JSON and sort them by the material_order column, which addMaterial
 * seeds with the insert time and swapMaterial exchanges between two rows to reorder them.
 * findMaterialByType fills in a missing order and writes it back, so a read can also update rows.
 * getAllMaterials groups rows by type into MaterialModel groups that are named and ranked through
 * setNameByType, and the template lookups map materials to DiaryTemplate objects.
 */
package com.lannovo.girldiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.DiaryTemplate;
import com.lannovo.girldiary.model.MaterialModel;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.IOUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class DiaryMaterialManger extends AbstractSqlManager {

    /**
     * Column names and schema SQL for the material table. Id and type together form the primary
     * key, so the same id can exist once per type.
     */
    public static class MaterialColumns extends BaseColumn {

        public static final String TABLE_NAME = "diary_material";

        public static final String ID = "id";

        public static final String SORT = "sort";

        public static final String TYPE = "type";

        public static final String NAME = "name";

        public static final String IMAGE_SIGN = "image_sign";

        public static final String DOWNLOAD = "download";

        public static final String AUTHOR = "author";

        public static final String SIZE = "size";

        public static final String UNLOCK_TYPE = "unlock_type";

        public static final String CONTENT = "content";

        /**
         * Sort key for findMaterialByType and swapMaterial; the schema defaults it to '0', which
         * readers treat as having no order.
         */
        public static final String ORDER = "material_order";

        /**
         * Creation statement for new databases; the composite primary key is what lets
         * swapMaterial expect at most one row per id and type.
         */
        public static String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS diary_material (id TEXT, type TEXT ,name TEXT,image_sign TEXT,download TEXT,author TEXT,size TEXT,unlock_type TEXT,content TEXT,material_order TEXT DEFAULT '0',PRIMARY KEY(id,type))";
        }

        /**
         * Adds material_order to a table created before that column existed; existing rows receive
         * the '0' default.
         */
        public static String getOrderUpdateSql() {
            return "ALTER TABLE diary_material ADD material_order TEXT default '0'";
        }

        /**
         * Selects zero rows, which still exposes the table's column names on the returned cursor.
         */
        public static String getHasColumnExistsSql() {
            return "SELECT * FROM diary_material LIMIT 0 OFFSET 0";
        }
    }

    /**
     * Builds one MaterialModel per distinct non-empty type. The GROUP BY query lists the types,
     * each type's materials come from findMaterialByType in ascending order, and the list is then
     * sorted by MaterialModel's own ordering. An exception is printed, and the models gathered so
     * far are returned.
     */
    public List<MaterialModel> getAllMaterials() {
        ArrayList<MaterialModel> materialModels = new ArrayList<>();
        String materialTypes = "SELECT " + MaterialColumns.TYPE
                + " FROM " + MaterialColumns.TABLE_NAME
                + " GROUP BY " + MaterialColumns.TYPE;
        try {
            Cursor cursor = sqliteDB().rawQuery(materialTypes, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String type = cursor.getString(cursor.getColumnIndex(MaterialColumns.TYPE));
                        if (!TextUtils.isEmpty(type)) {
                            // Runs a second query for each type while the type cursor is still
                            // open; this read may also write back missing order values.
                            List<DiaryMaterial> materials = findMaterialByType(type);
                            MaterialModel model = new MaterialModel();
                            model.datas = materials;
                            model.type = type;
                            // Sets the display name and the mSort rank that the sort below relies
                            // on.
                            setNameByType(model, type);
                            materialModels.add(model);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            Collections.sort(materialModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return materialModels;
    }


    /**
     * Rebuilds a DiaryTemplate from the JSON content of the row matching this id and type. The
     * result is null when no row matches, the content is empty, parsing yields null, or the query
     * throws.
     */
    public DiaryTemplate findTemplateById(String materialId, String type) {
        Cursor cursor = null;
        DiaryTemplate diaryTemplate = null;
        try {
            String sql = "SELECT * FROM " + MaterialColumns.TABLE_NAME
                    + " WHERE " + MaterialColumns.ID + "=?"
                    + " AND " + MaterialColumns.TYPE + "=?";
            cursor = sqliteDB().rawQuery(sql, new String[]{materialId, type});
            while (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex(MaterialColumns.CONTENT));
                if (!TextUtils.isEmpty(json)) {
                    DiaryMaterial material = GsonUtil.fromJson(json, DiaryMaterial.class);
                    if (material != null) {
                        diaryTemplate = new DiaryTemplate();
                        diaryTemplate.contentJson = material.contentJson;
                        // Prefers imageSign2 as the preview and falls back to imageSign when
                        // imageSign2 is null or empty.
                        diaryTemplate.previewImageSign = TextUtils.isEmpty(material.imageSign2) ? material.imageSign : material.imageSign2;
                        diaryTemplate.fontList = material.fontList;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor whether the query succeeded, found nothing or threw.
            IOUtil.closeStream(cursor);
        }
        return diaryTemplate;
    }

    /**
     * Loads every diaryTemplate material, ascending by order when asc is true and descending
     * otherwise. Each one is mapped to a DiaryTemplate with the same fields and preview fallback
     * as findTemplateById. Exceptions from the query are not caught here.
     */
    public List<DiaryTemplate> findAllTemplate(boolean asc) {
        List<DiaryMaterial> diaryMaterial = findMaterialByType("diaryTemplate", asc);
        List<DiaryTemplate> diaryTemplates = new ArrayList<>();
        for (DiaryMaterial material : diaryMaterial) {
            DiaryTemplate diaryTemplate = new DiaryTemplate();
            diaryTemplate.contentJson = material.contentJson;
            diaryTemplate.previewImageSign = TextUtils.isEmpty(material.imageSign2) ? material.imageSign : material.imageSign2;
            diaryTemplate.fontList = material.fontList;
            diaryTemplates.add(diaryTemplate);
        }
        return diaryTemplates;
    }

    /**
     * Defaults to ascending order, so materials with earlier order timestamps come first.
     */
    public List<DiaryMaterial> findMaterialByType(String type) {
        return findMaterialByType(type, true);
    }

    /**
     * Reads all materials of one type sorted by material_order and rebuilds each from its JSON
     * content. Rows whose content is empty or does not parse are skipped. Nothing is caught, so a
     * failing query throws to the caller.
     */
    public List<DiaryMaterial> findMaterialByType(String type, boolean isAsc) {
        List<DiaryMaterial> diaryMaterial = new ArrayList<>();
        String sql = "SELECT * FROM " + MaterialColumns.TABLE_NAME
                + " WHERE " + MaterialColumns.TYPE + "=?"
                + " ORDER BY "
                + MaterialColumns.ORDER + (isAsc ? " ASC" : " DESC"
        );
        Cursor cursor = sqliteDB().rawQuery(sql, new String[]{String.valueOf(type)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex(MaterialColumns.CONTENT));
                    if (!TextUtils.isEmpty(json)) {
                        DiaryMaterial material = GsonUtil.fromJson(json, DiaryMaterial.class);
                        if (material != null) {
                            // The order stored in the JSON wins. If it is zero or negative, the
                            // column value is used; for example, a JSON order of 0 with a column
                            // value of 1500 gives 1500.
                            if (material.order <= 0) {
                                // The column is TEXT, and getLong reads its numeric text; the
                                // schema default '0' yields 0, which the next check treats as
                                // missing.
                                long order = cursor.getLong(cursor.getColumnIndex(MaterialColumns.ORDER));
                                material.order = order;
                            }
                            // When neither source gives a positive order, the current time becomes
                            // the order and is persisted while the cursor is still open. The row
                            // then sorts after rows stamped earlier on later reads.
                            if (material.order <= 0) {
                                material.order = getCompatVersionOrder();
                                updateMaterialOrder(material.onlyId, type, "" + material.order);
                            }
                            diaryMaterial.add(material);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return diaryMaterial;
    }

    /**
     * 没有material_order值的素材使用的排序值
     */
    public static long getCompatVersionOrder() {
        // Wall-clock milliseconds, so rows stamped later get larger values and sort after earlier
        // ones in ascending reads.
        return System.currentTimeMillis();
    }

    /**
     * Collects the distinct non-empty ids stored for one type. A query error is printed and
     * returns whatever ids were gathered, possibly none.
     */
    public HashSet<String> getAllMaterialIdsByType(@NonNull String type) {
        HashSet<String> materialIds = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(MaterialColumns.TABLE_NAME,
                    new String[]{MaterialColumns.ID},
                    MaterialColumns.TYPE + "=?",
                    new String[]{type},
                    null, null, null);
            if (cursor != null && (cursor.getCount() > 0)) {
                while (cursor.moveToNext()) {
                    String onlyId = cursor.getString(cursor.getColumnIndex(MaterialColumns.ID));
                    if (!TextUtils.isEmpty(onlyId)) {
                        materialIds.add(onlyId);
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
        return materialIds;
    }

    /**
     * Wraps the ascending materials of one type in a named and ranked MaterialModel. Unlike
     * getAllMaterials, it returns a model even when the type has no rows.
     */
    public MaterialModel getMaterialsByType(@NonNull final String type) {
        MaterialModel materialBean = new MaterialModel();
        materialBean.datas = findMaterialByType(type);
        materialBean.type = type;
        return setNameByType(materialBean, type);
    }

    /**
     * Maps the four known types to a localized name and an mSort rank: pasterTag 0, background 1,
     * lace 2, diaryTemplate 3. Any other type gets an empty name and leaves mSort unchanged. With
     * a null application context, neither the name nor the rank is touched.
     */
    private MaterialModel setNameByType(MaterialModel model, String type) {
        String name = "";
        final Context context = AppApplication.getInstance();
        if (context != null) {
            if ("pasterTag".equals(type)) {
                name = context.getString(R.string.tag);
                model.mSort = 0;
            } else if ("background".equals(type)) {
                name = context.getString(R.string.background);
                model.mSort = 1;
            } else if ("lace".equals(type)) {
                name = context.getString(R.string.lace);
                model.mSort = 2;
            } else if ("diaryTemplate".equals(type)) {
                name = context.getString(R.string.template);
                model.mSort = 3;
            }
            model.name = name;
        }
        return model;
    }

    /**
     * Inserts a material, or delegates to updateMaterial and returns its result when a row with
     * the same id and type already exists. A new row gets the current time as material_order, so
     * new materials sort last in ascending reads. Null input or a failed insert returns false.
     */
    public boolean addMaterial(DiaryMaterial material) {
        if (material == null) {
            return false;
        }
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        try {
            cursor = sqliteDB().query(MaterialColumns.TABLE_NAME, new String[]{MaterialColumns.ID},
                    MaterialColumns.ID + "=? and " + MaterialColumns.TYPE + "=?",
                    new String[]{material.onlyId, material.getType()}, null, null, null);
            // The updateMaterial call is evaluated before the finally block closes this cursor.
            if (cursor != null && (cursor.getCount() > 0)) {
                return updateMaterial(material);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        values.put(MaterialColumns.ID, material.onlyId);
        values.put(MaterialColumns.NAME, material.name);
        values.put(MaterialColumns.AUTHOR, material.author);
        values.put(MaterialColumns.SIZE, material.size);
        values.put(MaterialColumns.DOWNLOAD, material.download);
        values.put(MaterialColumns.IMAGE_SIGN, material.imageSign);
        values.put(MaterialColumns.TYPE, material.getType());
        values.put(MaterialColumns.UNLOCK_TYPE, material.unlockType);
        // The whole material, including fields without a column of their own, is kept as JSON, and
        // readers rebuild materials from this column alone.
        values.put(MaterialColumns.CONTENT, GsonUtil.toJson(material));
        // The insert time becomes the initial sort key; updateMaterial never rewrites this column.
        values.put(MaterialColumns.ORDER, System.currentTimeMillis());
        try {
            return sqliteDB().insert(MaterialColumns.TABLE_NAME, null, values) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            values.clear();
        }
        return false;
    }



    /**
     * True only when a row with the material's id and type exists; null input, no match or a query
     * error all give false.
     */
    public boolean hasMaterial(DiaryMaterial material) {
        if (material == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(MaterialColumns.TABLE_NAME, null,
                    MaterialColumns.ID + "=? and " + MaterialColumns.TYPE + "=?",
                    new String[]{material.onlyId, material.getType()}, null, null, null);
            if (cursor != null && (cursor.getCount() > 0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same check as the overload above, but for an explicit id and type, and without a null guard
     * on the arguments.
     */
    public boolean hasMaterial(String id, String type) {
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(MaterialColumns.TABLE_NAME, null,
                    MaterialColumns.ID + "=? and " + MaterialColumns.TYPE + "=?",
                    new String[]{id, type}, null, null, null);
            if (cursor != null && (cursor.getCount() > 0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Removes the row matching id and type. An empty or null id skips the delete, and false means
     * nothing was removed or the delete threw.
     */
    public boolean deleteMaterial(String materialId, String type) {
        if (!TextUtils.isEmpty(materialId)) {
            try {
                return sqliteDB().delete(MaterialColumns.TABLE_NAME,
                        MaterialColumns.ID + "=? and " + MaterialColumns.TYPE + "=?", new String[]{materialId, type}) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Rewrites the descriptive columns and the JSON content of the row matching the material's id
     * and type. Id, type and material_order are left alone, so an update keeps the item's
     * position. Null input, no matching row or an error returns false.
     */
    public boolean updateMaterial(DiaryMaterial material) {
        if (material == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(MaterialColumns.NAME, material.name);
        values.put(MaterialColumns.AUTHOR, material.author);
        values.put(MaterialColumns.SIZE, material.size);
        values.put(MaterialColumns.DOWNLOAD, material.download);
        values.put(MaterialColumns.IMAGE_SIGN, material.imageSign);
        values.put(MaterialColumns.UNLOCK_TYPE, material.unlockType);
        values.put(MaterialColumns.CONTENT, GsonUtil.toJson(material));
        try {
            int update = sqliteDB().update(MaterialColumns.TABLE_NAME, values,
                    MaterialColumns.ID + "=? and " + MaterialColumns.TYPE + "=?",
                    new String[]{material.onlyId, material.getType()});
            return update > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            values.clear();
        }

        return false;
    }


    /**
     * 数据库层面通过交换两个item的order字段实现排序的交换
     */
    public boolean swapMaterial(@NonNull DiaryMaterial fromMaterial, @NonNull DiaryMaterial toMaterial) {
        Cursor fromCursor = null;
        Cursor toCursor = null;
        try {
            // 防止为null
            String fId = fromMaterial.onlyId;
            String fType = fromMaterial.getType();
            String tId = toMaterial.onlyId;
            String tType = toMaterial.getType();
            // Ids and types are checked before any query; an empty value throws, and the catch
            // below turns that into a false result.
            if (TextUtils.isEmpty(fId) || TextUtils.isEmpty(fType) || TextUtils.isEmpty(tId) || TextUtils.isEmpty(tType)) {
                throw new RuntimeException("The swapMaterial ### " +
                        "DiaryMaterial(id or type) can be not NULL . ");
            }
            // rowid is selected with the other columns so that a row without an order value can
            // fall back to its SQLite row id.
            String sql = "SELECT rowid, * FROM " + MaterialColumns.TABLE_NAME
                    + " WHERE " + MaterialColumns.ID + "=?"
                    + " AND " + MaterialColumns.TYPE + "=?";
            // Both rows use the same parameterized statement, and because id and type form the
            // primary key, each cursor holds at most one row.
            fromCursor = sqliteDB().rawQuery(sql, new String[]{fId, fType});
            toCursor = sqliteDB().rawQuery(sql, new String[]{tId, tType});
            if (fromCursor == null || toCursor == null) {
                throw new NullPointerException("The swapMaterial ### (from and to) query must be NULL .");
            }
            // Example: a from order of 100 and a to order of 200 end as 200 and 100. The second
            // update runs only when the first changed a row, and a failed second update leaves the
            // first one in place.
            String fromOrder = null;
            // Reads only the first row; if nothing matches, the order stays null and that null is
            // what gets written to the other row.
            while (fromCursor.moveToNext()) {
                fromOrder = fromCursor.getString(fromCursor.getColumnIndex(MaterialColumns.ORDER));

                // order中没有值时使用sqlite的rowid
                if (TextUtils.isEmpty(fromOrder)) {
                    fromOrder = fromCursor.getString(fromCursor.getColumnIndex("rowid"));
                }
                break;
            }
            String toOrder = null;
            while (toCursor.moveToNext()) {
                toOrder = toCursor.getString(toCursor.getColumnIndex(MaterialColumns.ORDER));

                // order中没有值时使用sqlite的rowid
                if (TextUtils.isEmpty(toOrder)) {
                    toOrder = toCursor.getString(toCursor.getColumnIndex("rowid"));
                }
                break;
            }
            // 交换两个素材的order
            return updateMaterialOrder(fId, fType, toOrder) && updateMaterialOrder(tId, tType, fromOrder);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The nested finally ensures toCursor is closed even if closing fromCursor throws.
            try {
                if (fromCursor != null) {
                    fromCursor.close();
                }
            } finally {
                if (toCursor != null) {
                    toCursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Writes one order string to the row matching id and type and reports whether a row changed.
     * Nothing is caught here: swapMaterial catches database errors, findMaterialByType does not.
     */
    public boolean updateMaterialOrder(@NonNull String id, @NonNull String type, String order) {
        ContentValues contentValues = new ContentValues();
        try {
            // A null order stores SQL NULL, which swapMaterial later reads as empty and replaces
            // with the rowid.
            contentValues.put(MaterialColumns.ORDER, order);
            return sqliteDB().update(MaterialColumns.TABLE_NAME,
                    contentValues, MaterialColumns.ID + "=? AND " + MaterialColumns.TYPE + "=?",
                    new String[]{id, type}) > 0;
        } finally {
            contentValues.clear();
        }
    }


    /**
     * Counts rows of all types together; returns 0 when the query fails or yields no row.
     */
    public int getMaterialCount() {
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(MaterialColumns.TABLE_NAME, new String[]{"count(*)"},
                    null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Empty release hook; every cursor and ContentValues used here is closed or cleared inside its
     * own method.
     */
    @Override
    protected void release() {
    }
}
