/*
 * Shared base for countdown and counting items, adding a name, an enroll count and a string list
 * to the calendar item fields.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import java.util.List;

public class CtDownCyonModel extends BaseCalendarItem {
    private String name;

    public CtDownCyonModel() {
        super();
    }

    private int enrollCount;

    private List<String> data;



    /**
     * 获取显示日期中的日
     * @return
     */
    public String getDateString() {
        // Returns the day part of a yyyyMMdd showDate, the text from index 6 on; null or six
        // characters or fewer yields an empty string.
        return !TextUtils.isEmpty(showDate) && showDate.length() > 6 ? showDate.substring(6) : "";
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overloads the inherited setData(long, boolean); this one only stores the list and leaves the
     * calendar time alone.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    public void setEnrollCount(int enrollCount) {
        this.enrollCount = enrollCount;
    }

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }

    public int getEnrollCount() {
        return enrollCount;
    }


}
