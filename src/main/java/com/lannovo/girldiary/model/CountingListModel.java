/*
 * List of counting items that is itself a mine-list entry of type 1, with isEmpty marking a
 * placeholder view.
 */
package com.lannovo.girldiary.model;

import java.util.ArrayList;

public class CountingListModel<T> extends ArrayList<T> implements MineType,MineEmptryType {

    public boolean isEmpty;//TRUE：是空视图

    public CountingListModel(){
        super();
    }
    @Override
    public int getMineListType() {
        return 1;
    }

    @Override
    public boolean isEmptry() {
        return isEmpty;
    }
}
