/*
 * Keeps draft diaries keyed by their show date string, with each row holding the whole
 * DiaryResponse as JSON. Writes serialize the response and call saveOrUpdate. Reads select by the
 * date column, decode the JSON and refill an empty show date from the row. Every database call
 * goes through db(), and failures are printed and turned into false or null rather than thrown.
 */
package com.selritra.color.db;

import android.text.TextUtils;

import com.tellario.android.model.diary.DiaryResponse;
import com.tellario.android.ui.editor.format.JsonFormat;
import com.selritra.color.db.bean.DraftBoxBean;

import java.util.ArrayList;
import java.util.List;

import net.evtatec.nanodb.DbManager;
import net.evtatec.nanodb.sqlite.WhereBuilder;

/**
 * 草稿箱DAO
 */
public final class DraftBoxConnector {

    private DraftBoxConnector(){
        throw new AssertionError("no instance!");
    }

    /**
     * 根据显示日期移除草稿
     * @param showDate {@link DraftBoxBean#date}
     */
    public static boolean removeByShowDate(String showDate){
        try{
            // Matches the date text exactly, so the caller must pass the same string form that was
            // stored.
            int count = db().delete(DraftBoxBean.class, WhereBuilder.b("date", "=", showDate));
            return count > 0;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 全部草稿，按日期排序
     */
    public static List<DiaryResponse> findAll(boolean order){
        try{
            final List<DraftBoxBean> dst = db().selector(DraftBoxBean.class)
                    .orderBy("date", order)
                    .findAll();
            if(dst == null) {
                return null;
            }
            final List<DiaryResponse> responses = new ArrayList<>();
            for(DraftBoxBean bean : dst){
                final String contentJson = bean.contentJson;
                if(TextUtils.isEmpty(contentJson)) {
                    continue;
                }

                DiaryResponse response = JsonFormat.Companion.fromIdJson(contentJson,
                        DiaryResponse.class);
                if(response == null) {
                    continue;
                }
                // An empty or null show date in the JSON is replaced by the row's date, so drafts
                // saved without one still carry their key.
                if(TextUtils.isEmpty(response.getShowDate())){
                    response.setShowDate(bean.date);
                }
                responses.add(response);
            }
            // Rows with empty or unparsable JSON are skipped, so the list may be shorter than the
            // table, or empty.
            return responses;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 查找草稿
     * @param showDate {@link DraftBoxBean#date}
     */
    public static DiaryResponse findByShowDate(String showDate){
        try {
            DraftBoxBean dst = db().selector(DraftBoxBean.class)
                    .where("date", "=", showDate)
                    .findFirst();
            if(dst == null) {
                return null;
            }
            final String contentJson = dst.contentJson;
            if(TextUtils.isEmpty(contentJson)) {
                return null;
            }

            DiaryResponse response = JsonFormat.Companion.fromIdJson(contentJson,
                    DiaryResponse.class);
            if(response == null) {
                return null;
            }

            if(TextUtils.isEmpty(response.getShowDate())){
                response.setShowDate(dst.date);
            }

            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * 判断是否存在草稿
     * @param showDate {@link DraftBoxBean#date}
     */
    public static boolean hasDraft(final String showDate){
        // Returns false as well when the matching row's JSON cannot be decoded.
        return findByShowDate(showDate) != null;
    }



    /**
     * 添加或更新草稿
     * @param response {@link DiaryResponse}
     */
    public static boolean addOrUpdateDraft(final DiaryResponse response){
        boolean flag;
        try {
            DraftBoxBean bean = new DraftBoxBean();
            // The draft key is the response's show date as it stands, including null.
            bean.date = response.getShowDate();
            bean.contentJson = JsonFormat.toIdJson(response);
            db().saveOrUpdate(bean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 添加或更新草稿
     * @param bean {@link DraftBoxBean}
     */
    public static boolean addOrUpdateDraft(DraftBoxBean bean){
        boolean flag;
        try {
            // Saves the bean as given; unlike the other overload it serializes nothing, so
            // contentJson must already be filled for reads to return it.
            db().saveOrUpdate(bean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    private static DbManager db(){
        return DbComponent.getDbManager();
    }

}
