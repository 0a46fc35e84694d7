/*
 * Groups all diaries of one day with its calendar and display date for list display.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

import java.util.Calendar;
import java.util.List;

/**
 * 多篇数据的日记数据模型
 */
public class DiaryListModel extends BaseData {

    public Calendar mCalendar;                //日历
    public String showDate;             //展示的日期
    public List<ListUseSimpleDiary> diarys; //每天所有的日记
}
