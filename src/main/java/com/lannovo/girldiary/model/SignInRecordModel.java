/*
 * Data holder for one calendar entry: a name, a list of strings and an enrollment count, plus the
 * inherited showDate. getDateString trims that date down to its tail for display.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import java.util.List;

public class SignInRecordModel extends BaseCalendarItem {
    private String name;
    private List<String> data;
    private int enrollCount;

    /**
     * Returns showDate from index 6 onward, so "20150830" gives "30"; a null, empty or
     * six-character-or-shorter showDate gives "" instead of throwing.
     */
    public String getDateString() {
        return !TextUtils.isEmpty(showDate) && showDate.length() > 6 ? showDate.substring(6) : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setEnrollCount(int count) {
        this.enrollCount = count;
    }

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }

    public int getEnrollCount() {
        return this.enrollCount;
    }
}
