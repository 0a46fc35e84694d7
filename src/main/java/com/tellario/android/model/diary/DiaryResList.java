/*
 * A DataList page of diary results that also carries previous and next date strings.
 */
package com.tellario.android.model.diary;

import android.fast.http.api.DataList;

public class DiaryResList<T> extends DataList<T> {
	public String prevDate;
	public String nextDate;
}
