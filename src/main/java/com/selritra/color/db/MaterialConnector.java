/*
 * Maps diary materials such as backgrounds, laces, templates and fonts to MaterialBean rows
 * identified by an id plus a type string, and back again. Lookups, updates and single deletes all
 * match on both id and type, so the same id may exist under different types. getMaterialTypeInt
 * turns type strings into numeric codes, and convertTypeName turns them into display text. All
 * database work goes through db(), and errors are printed and reported as false, null or 0.
 * addBackgroundsInBackstage hands its inserts to a background executor.
 */
package com.selritra.color.db;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tellario.android.component.ThreadHelper;
import com.tellario.android.model.diary.DiaryTemplate;
import com.tellario.android.model.material.AbsDiaryMaterial;
import com.tellario.android.model.material.Background;
import com.tellario.android.model.material.DiaryMaterial;
import com.lannovo.girldiary.R;
import com.selritra.color.db.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.evtatec.nanodb.DbManager;
import net.evtatec.nanodb.sqlite.WhereBuilder;
import net.evtatec.nanodb.utils.KeyValue;

public final class MaterialConnector {
    /**
     * String type values carried by materials; they are matched against the type column and by the
     * two converters below.
     */
    public static final String TYPE_BACKGROUND = "background";
    public static final String TYPE_LACE = "lace";
    public static final String TYPE_TEMPLATE = "diaryTemplate";
    public static final String TYPE_FONT = "font";
    public static final String TYPE_PASTERTAG = "pasterTag";


    //背景
    public static final int MATERIAL_TYPE_BACKGROUD = 2;
    //花边
    public static final int MATERIAL_TYPE_LACE = 1;
    //贴纸
    public static final int MATERIAL_TYPE_STAICKER = 3;
    //模板
    public static final int MATERIAL_TYPE_TEMPLATE = 4;
    //字体
    public static final int MATERIAL_TYPE_FONT = 5;

    private MaterialConnector() {
        throw new AssertionError("no instance");
    }

    public static int getMaterialTypeInt(final AbsDiaryMaterial material) {
        // A null material or an empty type yields 0, which is none of the listed codes.
        if (material == null || TextUtils.isEmpty(material.getType())) {
            return 0;
        }
        switch (Objects.requireNonNull(material.getType())) {
            case TYPE_BACKGROUND:
                return MATERIAL_TYPE_BACKGROUD;
            case TYPE_LACE:
                return MATERIAL_TYPE_LACE;
            case TYPE_TEMPLATE:
                return MATERIAL_TYPE_TEMPLATE;
            case TYPE_FONT:
                return MATERIAL_TYPE_FONT;
            // Matching is case-sensitive, and any other string, including pasterTag, falls to the
            // sticker code 3; e.g. "Background" gives 3, not 2.
            default:
                return MATERIAL_TYPE_STAICKER;
        }
    }

    /**
     * 返回是否存在该物料
     *
     * @param material {@link DiaryMaterial}
     */
    public static boolean hasMaterial(DiaryMaterial material) {
        // Delegates to the id and type overload, so it reports true only when find returns a row.
        return hasMaterial(material.getOnlyId(), material.getType());
    }

    public static boolean hasMaterial(String onlyId, String type) {
        return find(onlyId, type) != null;
    }

    /**
     * 添加物料
     *
     * @param material {@link AbsDiaryMaterial}
     */
    public static boolean addMaterial(final AbsDiaryMaterial material) {
        boolean flag;
        try {
            // The conversion happens inside the try, so a failure in MaterialBean.form is reported
            // as false too.
            MaterialBean bean = MaterialBean.form(material);
            db().saveOrUpdate(bean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 添加物料
     *
     * @param bean {@link MaterialBean}
     */
    public static boolean addMaterial(MaterialBean bean) {
        boolean flag;
        try {
            db().saveOrUpdate(bean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * Returns the first row with this id and type, or null when none matches or the query fails.
     */
    public static MaterialBean find(final String onlyId, final String type) {
        try {
            return db()
                    .selector(MaterialBean.class)
                    .where("id", "=", onlyId)
                    .and("type", "=", type)
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DiaryTemplate findTemplate(final String onlyId) {
        final MaterialBean bean = find(onlyId, TYPE_TEMPLATE);
        if (bean != null) {
            return bean.toTemplate();
        }
        return null;
    }

    /**
     * The element flag is passed to the library as the sort direction for material_order. Unlike
     * the other finders, an empty result gives null rather than an empty list. Rows whose
     * toMaterial returns null are left out.
     */
    public static List<DiaryMaterial> findAllByType(String type, boolean element) {
        try {
            List<MaterialBean> dsi = db()
                    .selector(MaterialBean.class)
                    .where("type", "=", type)
                    .orderBy("material_order", element)
                    .findAll();
            if (dsi == null || dsi.isEmpty()) {
                return null;
            } else {
                List<DiaryMaterial> dst = new ArrayList<>(dsi.size());
                for (MaterialBean bean : dsi) {
                    DiaryMaterial material = bean.toMaterial();
                    if (material != null) {
                        dst.add(material);
                    }
                }
                return dst;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean remove(DiaryMaterial material) {
        try {
            int count = db().delete(MaterialBean.class,
                    WhereBuilder.b("id", "=", material.getOnlyId())
                            .and("type", "=", material.getType()));
            return count > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static boolean removeAll(List<DiaryMaterial> dsi) {
        if (dsi == null || dsi.isEmpty()) {
            return false;
        }
        try {
            // Every delete uses the first item's type, so a mixed-type list only clears rows of
            // that one type.
            String type = dsi.get(0).getType();
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (DiaryMaterial material : dsi) {
                // Items without an id are matched by name instead; e.g. ids a and b plus one
                // id-less item named x give one delete on id in (a, b) and one on name in (x),
                // both limited to the type.
                if (TextUtils.isEmpty(material.getOnlyId())) {
                    names.add(material.getName());
                } else {
                    ids.add(material.getOnlyId());
                }
            }
            boolean flag = false;
            if (!ids.isEmpty()) {
                int count = db().delete(MaterialBean.class,
                        WhereBuilder.b("type", "=", type)
                                .and("id", "in", ids));
                if (count > 0) {
                    flag = true;
                }
            }

            if (!names.isEmpty()) {
                int count = db().delete(MaterialBean.class,
                        WhereBuilder.b("type", "=", type)
                                .and("name", "in", names));
                if (count > 0) {
                    flag = true;
                }
            }
            // True when either delete removed at least one row.
            return flag;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Sets the given column values on rows matching the material's id and type; true only when a
     * row changed.
     */
    public static boolean update(DiaryMaterial material, final KeyValue... params) {
        try {
            int count = db().update(MaterialBean.class,
                    WhereBuilder.b("id", "=", material.getOnlyId())
                            .and("type", "=", material.getType()),
                    params);
            return count > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 在后台添加背景
     * @param backgrounds {@link Background}
     */
    public static boolean addBackgroundsInBackstage(final List<Background> backgrounds){
        // Returns true at once, before any insert runs, so the result says nothing about success.
        // Each addMaterial call swallows its own failure, but an exception from toMaterial or from
        // iterating the list stops the remaining inserts.
        ThreadHelper.getDefault().execute(() -> {
            try {
                for(Background background : backgrounds){
                    addMaterial(background.toMaterial());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    //获取物料数量
    public static long getMaterialCount(){
        try {
            return db().selector(MaterialBean.class).count();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0L;
    }

    private static DbManager db() {
        return DbComponent.getDbManager();
    }

    public static String convertTypeName(final Resources res,final String typeStr) {
        // Comparison ignores case, and any other value, including null, yields the font label.
        if (TYPE_PASTERTAG.equalsIgnoreCase(typeStr)) {
            return res.getString(R.string.tag);
        }
        if (TYPE_BACKGROUND.equalsIgnoreCase(typeStr)) {
            return res.getString(R.string.background);
        }
        if (TYPE_TEMPLATE.equalsIgnoreCase(typeStr)){
            return res.getString(R.string.template);
        }
        if(TYPE_LACE.equalsIgnoreCase(typeStr)){
            return res.getString(R.string.lace);
        }
        return res.getString(R.string.font);
    }
}
