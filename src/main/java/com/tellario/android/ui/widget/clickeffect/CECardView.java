/*
 * A RatioCardView whose one added behaviour is passing each pressed-state dispatch on to
 * EffectPlugins. The constructors only delegate to the parent class.
 */
package com.tellario.android.ui.widget.clickeffect;

import android.content.Context;
import android.util.AttributeSet;

import com.tellario.android.ui.widget.ratiolayout.RatioCardView;
import com.tellario.clickeffect.EffectPlugins;

/**
 * 自带点击效果的Card组件
 */
public class CECardView extends RatioCardView {

    public CECardView(Context context) {
        super(context);
    }

    public CECardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CECardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // This runs after the superclass dispatch has finished, so the effect sees the new pressed
        // state only once the normal view handling has applied it.
        EffectPlugins.dispatchSetPressed(this, pressed);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

}
