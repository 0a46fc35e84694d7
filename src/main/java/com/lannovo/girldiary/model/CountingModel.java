/*
 * Counting item with a start time, reported to the mine list as type 1, matching
 * CountingListModel.
 */
package com.lannovo.girldiary.model;

public class CountingModel extends CtDownCyonModel implements MineType {

    private long startTime;

    @Override
    public int getMineListType() {
        return 1;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
