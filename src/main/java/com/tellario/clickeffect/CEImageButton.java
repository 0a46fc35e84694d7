/*
 * An ImageButton that reports each pressed-state change to EffectPlugins, passing itself along;
 * drawing and clicks stay as in the platform class.
 */
package com.tellario.clickeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CEImageButton extends ImageButton {


    /**
     * These constructors add nothing; the four-argument form relies on ImageButton's API 21
     * constructor.
     */
    public CEImageButton(Context context) {
        super(context);

    }

    public CEImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CEImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CEImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called from setPressed; the platform dispatch runs first, then EffectPlugins gets this view
     * and the new pressed value.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        EffectPlugins.dispatchSetPressed(this, pressed);
    }

}
