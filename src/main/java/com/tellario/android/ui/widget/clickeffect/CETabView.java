/*
 * A TabView that reports each pressed-state dispatch to EffectPlugins, the same way CECardView
 * does. All four constructors pass their arguments straight to TabView.
 */
package com.tellario.android.ui.widget.clickeffect;

import android.content.Context;
import android.util.AttributeSet;

import com.tellario.android.ui.widget.indicator.TabView;
import com.tellario.clickeffect.EffectPlugins;

/** @see TabView */
public class CETabView extends TabView {

    public CETabView(Context context) {
        super(context);
    }

    public CETabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CETabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CETabView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // This is ordered after super, so the plugin is told of the press only after TabView has
        // handled it.
        EffectPlugins.dispatchSetPressed(this, pressed);
    }

}
