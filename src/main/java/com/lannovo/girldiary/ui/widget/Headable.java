/*
 * Contract for an object that reports a height, draws within given canvas bounds and holds one of
 * six state codes, changed through stateChange along with a message.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;

public interface Headable {

	/**
	 * These are the values accepted by stateChange and returned by getState.
	 */
	public static final int STATE_REST = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_SUCCESS = 2;
	public static final int STATE_FAIL = 3;
	public static final int STATE_PULL = 4;
	public static final int STATE_RELEASE = 5;

	public int getHeight();

	public boolean draw(Canvas canvas, int left, int right, int top, int bottom);

	public int getState();

	public void stateChange(int state, String msg);

	/**
	 * 压力释放以后，刷新状态在松开手指后短时间停留以后的显示方式
	 *
	 * @param state
	 */
	public void toastResultInOtherWay(Context context, int state);

}
