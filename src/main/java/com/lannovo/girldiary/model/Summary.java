/*
 * Holds batch-query totals for one user: a diary count, a weight change and a period-day string.
 * getWeightChangeKG scales the stored weight value down by 1000 to one decimal place.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

import java.math.BigDecimal;

/**
 * 批量查询汇总结果
 */
public class Summary extends BaseData {

    private int ownerUserId;//用户id
    private int diaryCount;//日记数量
    private float weightChange;//体重
    private String periodDay;//记录天数
    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }
    /**
     * Takes an int that is widened into the float field, so a fractional weight change cannot be
     * set through this method.
     */
    public void setWeightChange(int weightChange) {
        this.weightChange = weightChange;
    }
    public void setPeriodDay(String periodDay) {
        this.periodDay = periodDay;
    }
    public void setOwnerUserId(int ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public int getDiaryCount() {

        return diaryCount;
    }

    public float getWeightChange() {

        return weightChange;
    }

    /**
     * Divides as float and rounds half up to one decimal, so 1250 gives 1.25 and then 1.3. A
     * stored 0 returns 0 without going through BigDecimal.
     */
    public float getWeightChangeKG(){
        return weightChange !=0 ? new BigDecimal(weightChange /1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() :0;
    }

    public String getPeriodDay() {

        return periodDay;
    }

    public int getOwnerUserId() {
        return ownerUserId;
    }

}
