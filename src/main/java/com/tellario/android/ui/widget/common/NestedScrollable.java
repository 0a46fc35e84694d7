/*
 * A single-method contract that hands an implementer a parent, a vertical offset and a touch
 * point.
 */
package com.tellario.android.ui.widget.common;

import android.view.ViewGroup;

public interface NestedScrollable {

    boolean dispatchNestedTouchInChild(ViewGroup parent, int parentOffsetY, int x, int y);

}
