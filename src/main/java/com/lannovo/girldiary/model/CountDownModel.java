/*
 * Countdown item with an end time, reported to the mine list as type 0, the same as
 * CountDownListModel.
 */
package com.lannovo.girldiary.model;

/**
 * 实体类：用于展示倒数列表
 */
public class CountDownModel extends CtDownCyonModel implements MineType {
    private long endTime;

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int getMineListType() {
        return 0;
    }
}
