/*
 * Contract for an object that reports a height and draws itself within given canvas bounds.
 */
package com.lannovo.girldiary.ui.widget;

import android.graphics.Canvas;

public interface Footable {

	public int getHeight();

	public boolean draw(Canvas canvas, int left, int right, int top, int bottom);

}
