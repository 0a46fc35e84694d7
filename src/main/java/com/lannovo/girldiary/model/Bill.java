/*
 * Bill entry for the mine list, reporting list type 3, with isEmpty marking an empty placeholder
 * view.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class Bill extends BaseData implements MineType, MineEmptryType {
    public String name;
    public BillMonthStatisticsRecord data;
    public boolean isEmpty;//TRUE：是空视图

    @Override
    public int getMineListType() {
        return 3;
    }

    @Override
    public boolean isEmptry() {
        return isEmpty;
    }
}
