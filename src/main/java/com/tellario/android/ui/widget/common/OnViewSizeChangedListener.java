/*
 * A callback that receives a view's new width and height together with the previous pair.
 */
package com.tellario.android.ui.widget.common;

public interface OnViewSizeChangedListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
