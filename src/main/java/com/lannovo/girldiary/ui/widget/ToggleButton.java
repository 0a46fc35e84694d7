package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the older layouts (layout_alarm.xml names it here): the toggle button
 * library's com.zcw.togglebutton.ToggleButton.
 */
public class ToggleButton extends com.zcw.togglebutton.ToggleButton {

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
