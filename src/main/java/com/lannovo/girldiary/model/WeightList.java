/*
 * Wraps a list of WeightModel as one list item, reporting a fixed item type and a hand-set
 * emptiness flag.
 */
package com.lannovo.girldiary.model;

import java.util.List;

/**
 * 体重列表
 */
public class WeightList implements  MineType,MineEmptryType{

    private List<WeightModel> data;
    public boolean isEmpty = false;

    public List<WeightModel> getData() {
        return data;
    }

    public void setData(List<WeightModel> mData) {
        this.data = mData;
    }

    @Override
    public int getMineListType() {
        return 2;
    }

    @Override
    public boolean isEmptry() {
        return isEmpty;
    }
}
