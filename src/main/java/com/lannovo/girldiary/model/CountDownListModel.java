/*
 * List of countdown items that is itself a mine-list entry of type 0, the same type as
 * CountDownModel, with isEmpty marking a placeholder.
 */
package com.lannovo.girldiary.model;

import java.util.ArrayList;

/**
 * CountDown的集合实体。
 */
public class CountDownListModel<T> extends ArrayList<T> implements MineType, MineEmptryType {

    public boolean isEmpty;//TRUE：是空视图

    public CountDownListModel() {
        super();
    }

    @Override
    public int getMineListType() {
        return 0;
    }

    @Override
    public boolean isEmptry() {
        return isEmpty;
    }
}
