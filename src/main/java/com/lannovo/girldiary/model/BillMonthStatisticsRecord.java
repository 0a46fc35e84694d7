/*
 * Monthly income and expense totals labelled by a yyyyMMdd showDate string.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import com.lannovo.girldiary.model.base.BaseData;

public class BillMonthStatisticsRecord extends BaseData {
    public String showDate;
    public float billin;
    public float billout;

    public BillMonthStatisticsRecord(String showDate, float billin, float billout) {
        this.showDate = showDate;
        this.billin = billin;
        this.billout = billout;
    }

    public int getMonth() {
        // Parses characters 4 and 5, so "07" there yields 7; null, empty or any length other than
        // 8 yields 0, and non-digits there throw NumberFormatException.
        if (!TextUtils.isEmpty(showDate) && (showDate.length() == 8)) {
            return Integer.parseInt(showDate.substring(4, 6));
        }
        return 0;
    }
}
