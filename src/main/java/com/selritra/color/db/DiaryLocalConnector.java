/*
 * Stores offline diaries as rows that pair a create time with the whole diary serialized to JSON,
 * and turns those rows back into DiaryResponse objects. Every public method reaches the database
 * through db() and catches all exceptions, printing them and returning false, null or 0 instead of
 * throwing. Lookups decode the stored JSON and, when the decoded create time is 0, take it from
 * the row, so the row column is the fallback key.
 */
package com.selritra.color.db;

import android.text.TextUtils;

import com.tellario.android.model.diary.DiaryResponse;
import com.tellario.android.ui.editor.format.JsonFormat;
import com.selritra.color.db.bean.DiaryLocalBean;

import java.util.ArrayList;
import java.util.List;

import net.evtatec.nanodb.DbManager;
import net.evtatec.nanodb.sqlite.WhereBuilder;

/**
 * 本地的离线日记DAO
 */
public final class DiaryLocalConnector {

    private DiaryLocalConnector(){
        // Static-only helper; the constructor throws even if it is reached by reflection.
        throw new AssertionError("no instance!");
    }

    /**
     * 根据创建时间移除离线日记
     * @param createTime {@link DiaryResponse#getMCreateTime()}
     */
    public static boolean removeDiaryWithCreateTime(long createTime){
        try{
            int count = db().delete(DiaryLocalBean.class, WhereBuilder.b("create_time",
                    "=", createTime));
            // False covers both the case where no row matched and a failed delete.
            return count > 0;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 查找全部离线日记
     */
    public static List<DiaryResponse> findAll(){
        try{
            final List<DiaryLocalBean> dst = db().selector(DiaryLocalBean.class)
                    .findAll();
            if(dst == null) {
                // Null comes from a null query result and from the catch below; when rows exist
                // but none decode, the result is an empty list instead.
                return null;
            }
            final List<DiaryResponse> responses = new ArrayList<>();
            for(DiaryLocalBean bean : dst){
                final String contentJson = bean.contentJson;
                if(TextUtils.isEmpty(contentJson)) {
                    continue;
                }

                DiaryResponse response = JsonFormat.Companion.fromIdJson(contentJson,
                        DiaryResponse.class);
                if(response == null) {
                    continue;
                }
                // A create time of 0 in the JSON is treated as unset: e.g. JSON with create time 0
                // in a row whose create_time is 42 is returned with 42.
                if(response.getMCreateTime() == 0L){
                    response.setMCreateTime(bean.createTime);
                }
                responses.add(response);
            }
            return responses;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 根据创建时间 {@link DiaryLocalBean#createTime} 查找离线日记
     */
    public static DiaryResponse findByCreateTime(long createTime){
        try {
            final DiaryLocalBean dst = db().selector(DiaryLocalBean.class)
                    .where("create_time", "=", createTime)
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

            if(response.getMCreateTime() == 0L){
                response.setMCreateTime(dst.createTime);
            }

            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 根据创建时间查询是否存在该离线日记
     */
    public static boolean hasLocalDiary(long createTime){
        // Also false when the row exists but its JSON is empty or fails to parse, since this goes
        // through findByCreateTime.
        return findByCreateTime(createTime) != null;
    }

    /**
     * 获取离线日记的数量
     */
    public static long getLocalDiaryCount(){
        try {
            return db().selector(DiaryLocalBean.class).count();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // 0 is returned on failure too, so it can't be told apart from an empty table.
        return 0L;
    }


    /**
     * 添加或更新离线日记
     * @param response {@link DiaryResponse}
     */
    public static boolean addOrUpdateDiary(DiaryResponse response){
        boolean flag;
        try {
            DiaryLocalBean bean = new DiaryLocalBean();
            // The row's create time is copied from the response as is, so a response with create
            // time 0 is saved with 0.
            bean.createTime = response.getMCreateTime();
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
     * 添加或更新离线日记
     * @param bean {@link DiaryLocalBean}
     */
    public static boolean addOrUpdateDiary(DiaryLocalBean bean){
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

    private static DbManager db(){
        return DbComponent.getDbManager();
    }

}
