/*
 * Orders periods so the latest start comes first; periods with the same start are ordered by id in
 * reverse natural order.
 */
package com.lannovo.girldiary.utils;

import com.lannovo.girldiary.model.Period;

import java.util.Comparator;

public class ComparatorPeriod implements Comparator<Period> {

	@Override
	public int compare(Period lhs, Period rhs) {
		if (lhs.startPeriod == rhs.startPeriod) {
			return rhs.id.compareTo(lhs.id);
		}
		return (int) (rhs.startPeriod - lhs.startPeriod);
	}

}
