/*
 * Handles a database version change by creating the new table for each of four record types and
 * copying every row from the matching old table into it. onUpgrade does nothing unless the version
 * number grew. It then runs the material, diary, alarm and draft steps in that order, each in its
 * own try block, so a failure in one table still lets the rest run.
 */
package com.selritra.color.db;

import com.selritra.color.db.bean.AlarmBean;
import com.selritra.color.db.bean.DiaryLocalBean;
import com.selritra.color.db.bean.DraftBoxBean;
import com.selritra.color.db.bean.MaterialBean;

import net.evtatec.nanodb.DbManager;
import net.evtatec.nanodb.event.DbUpgradeListener;
import net.evtatec.nanodb.ex.DbException;

/**
 * 软件版本升级更新后本地数据库兼容性处理
 */
public class DbUpgradeCallback implements DbUpgradeListener {

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        // Equal or lower versions return at once; only an increase copies data.
        if(newVersion == oldVersion || newVersion < oldVersion){
            return;
        }
        try{
            upgradeMaterialTable(db);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            upgradeDiaryLocalTable(db);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            upgradeAlarmTable(db);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            upgradeDraftBoxTable(db);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void upgradeAlarmTable(DbManager db) throws DbException {
        db.createTableIfNotExist(db.getTable(AlarmBean.class));
        // SELECT * relies on the old and new tables having the same column count and order.
        db.execNonQuery("INSERT INTO diary_alarm_v2 SELECT * FROM diary_alarm;");
    }

    private void upgradeDiaryLocalTable(DbManager db) throws DbException {
        db.createTableIfNotExist(db.getTable(DiaryLocalBean.class));
        db.execNonQuery("INSERT INTO diary_offline_v2 SELECT * FROM diary_offline;");
    }

    private void upgradeDraftBoxTable(DbManager db) throws DbException {
        db.createTableIfNotExist(db.getTable(DraftBoxBean.class));
        db.execNonQuery("INSERT INTO diary_draft_v2 SELECT * FROM diary_draft;");
    }

    private void upgradeMaterialTable(DbManager db) throws DbException {
        db.createTableIfNotExist(db.getTable(MaterialBean.class));
        db.execNonQuery("INSERT INTO diary_material_v2 SELECT * FROM diary_material;");
    }
}
