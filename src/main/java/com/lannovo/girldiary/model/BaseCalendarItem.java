/*
 * Base for calendar items, holding the time in seconds, an out-of-month flag and a yyyyMMdd
 * display date.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Date;

public abstract class BaseCalendarItem extends BaseData {
    public boolean isNotThisMonth;//是否不属于本月
    public long mTime;//时间点（秒）
    public String showDate;//用于显示的时间点文字，格式是：yyyyMMdd

    public abstract String getDateString();

    /**
     * time is in milliseconds: mTime stores it converted by DateUtil.millis2s, while showDate is
     * formatted from the original value.
     */
    public void setData(long time, boolean isNotThisMonth) {
        this.mTime = DateUtil.millis2s(time);
        this.isNotThisMonth = isNotThisMonth;
        showDate = DateUtil.format(new Date(time), "yyyyMMdd");
    }
}
