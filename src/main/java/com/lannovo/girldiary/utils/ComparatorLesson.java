/*
 * Orders lesson schedules by their lesson-of-day number, smallest first; lessons 2 and 4 compare
 * as -2.
 */
package com.lannovo.girldiary.utils;

import com.lannovo.girldiary.model.LessonSchedule;

import java.util.Comparator;

public class ComparatorLesson implements Comparator<LessonSchedule> {

	@Override
	public int compare(LessonSchedule lhs, LessonSchedule rhs) {
		return lhs.getLessonOfDay() - rhs.getLessonOfDay();
	}
}
