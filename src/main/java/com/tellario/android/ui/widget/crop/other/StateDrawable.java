/*
 * Wraps one drawable as a single-layer LayerDrawable and forwards every state change to a
 * StateGuide, which sets alpha or tint for that state. The constructor triggers the guide once
 * with all flags false. Because enable is false, the disabled values are applied until the first
 * real state change.
 */
package com.tellario.android.ui.widget.crop.other;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StateDrawable extends LayerDrawable {

    private StateGuide stateGuide;

    /**
     * stateGuide must be non-null, since it is called during construction.
     */
    public StateDrawable(Drawable drawable, StateGuide stateGuide, boolean deepCopyFlag) {
        super(buildDrawables(drawable, deepCopyFlag));
        this.stateGuide = stateGuide;
        stateGuide.onStateChanged(this, false, false, false);
    }

    private static Drawable[] buildDrawables(Drawable drawable, boolean deepCopyFlag) {
        if (!deepCopyFlag) {
            return new Drawable[]{drawable};
        }
        // mutate() plus a new drawable from the constant state gives this layer its own copy, so
        // the alpha or filter set later does not leak to other users of the resource.
        Drawable.ConstantState constantState = drawable.mutate().getConstantState();
        return new Drawable[]{constantState != null ? constantState.newDrawable() : drawable};
    }

    /**
     * state_checked and state_selected both count as selected, so checkable and selectable views
     * style alike; the guide runs before super so its change is in place when the state update
     * finishes.
     */
    @Override
    protected boolean onStateChange(int[] states) {
        boolean select = false;
        boolean pressed = false;
        boolean enable = false;
        int[] currentStates = getState();
        for (int state : currentStates) {
            switch (state) {
                case android.R.attr.state_enabled:
                    enable = true;
                    break;
                case android.R.attr.state_checked:
                case android.R.attr.state_selected:
                    select = true;
                    break;
                case android.R.attr.state_pressed:
                    pressed = true;
                    break;
            }
        }
        stateGuide.onStateChanged(this, select, pressed, enable);
        invalidateSelf();
        return super.onStateChange(states);
    }

    /**
     * Replacing the guide only invalidates; the new guide's values take effect at the next
     * onStateChange, not immediately.
     */
    public void setStateGuide(StateGuide stateGuide) {
        if (this.stateGuide == stateGuide) {
            return;
        }
        this.stateGuide = stateGuide;
        invalidateSelf();
    }

    /**
     * Always stateful, so views push their state changes here even when the wrapped drawable is
     * not stateful.
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}
