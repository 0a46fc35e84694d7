package com.lannovo.girldiary.model;

import java.util.List;

/**
 * Wraps a list of lesson schedules behind a getter and setter.
 */
public class LessonList {
    private List<LessonSchedule> data;

    public List<LessonSchedule> getData() {
        return data;
    }

    public void setData(List<LessonSchedule> data) {
        this.data = data;
    }

}
