package com.lannovo.girldiary.model;

/**
 * One lesson of the timetable: its name, its day (Calendar.DAY_OF_WEEK numbering) and its place
 * in the day (1 to 4 morning, 5 to 8 afternoon, 9 on night).
 */
public class LessonSchedule {

    private String name;
    private int dayOfWeek;
    private int lessonOfDay;

    public String getName() {
        return name;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getLessonOfDay() {
        return lessonOfDay;
    }
}
