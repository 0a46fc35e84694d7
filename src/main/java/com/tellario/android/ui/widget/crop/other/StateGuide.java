/*
 * Holds a value and an alpha for each of five view states: normal, pressed, selected, selected and
 * pressed, and disabled. It turns drawables into StateDrawables that restyle themselves through
 * stateDrawableType when the view's state changes. build chooses among four outcomes: a plain
 * tinted copy when the option is stateless, an existing ripple or StateDrawable reused, or a new
 * StateDrawable. The nested Builder fills the fields, and some setters also overwrite related
 * states, so call order matters.
 */
package com.tellario.android.ui.widget.crop.other;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public class StateGuide {

    /**
     * Precomputed 0–255 alphas: 255, round(127.5) = 128 and round(76.5) = 77.
     */
    static final int ALPHA_100 = Math.round(1 * 255f);

    static final int ALPHA_50 = Math.round(0.5f * 255f);

    static final int ALPHA_30 = Math.round(0.3f * 255f);

    public static final int NORMAL_ALPHA = ALPHA_100;

    public static final int PRESSED_ALPHA = ALPHA_50;

    public static final int DISABLED_ALPHA = ALPHA_30;

    /**
     * How the state values are read depends on stateDrawableType. ALPHA uses them as raw alphas,
     * and COLOR uses them as attributes resolved to colours with the matching *Alpha field.
     */
    public int normal;

    public int normalAlpha = NORMAL_ALPHA;

    public int pressed;

    public int pressedAlpha = PRESSED_ALPHA;

    public int selected;

    public int selectedAlpha = NORMAL_ALPHA;

    public int selectedPressed;

    public int selectedPressedAlpha = PRESSED_ALPHA;

    public int disabled;

    public int disabledAlpha = DISABLED_ALPHA;

    public StateDrawableType stateDrawableType = StateDrawableType.COLOR;

    /**
     * The value in normal is used directly as the filter colour, without the attribute lookup that
     * COLOR performs, and no StateDrawable is created.
     */
    private Drawable buildStateless(Drawable drawable, Option option) {
        if (drawable == null) {
            return null;
        }
        if (option != null && option.deepCopyFlag) {
            Drawable.ConstantState constantState = drawable.mutate().getConstantState();
            if (constantState != null) {
                drawable = constantState.newDrawable();
            }
        }
        drawable.setColorFilter(normal, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * option must be non-null. Reusing an existing StateDrawable only swaps its guide, so repeated
     * builds on the same drawable do not nest wrappers. A new StateDrawable is wrapped in a
     * transparent ripple only when rippleFlag is set.
     */
    public Drawable build(Drawable drawable, Option option) {
        if (option.stateless) {
            return buildStateless(drawable, option);
        }
        if (option.rippleFlag && (drawable instanceof RippleDrawable)) {
            return drawable;
        }
        if (drawable instanceof StateDrawable) {
            ((StateDrawable) drawable).setStateGuide(this);
            return drawable;
        }
        Drawable dr = new StateDrawable(drawable, this, option.deepCopyFlag);
        return option.rippleFlag ? SkinHelper.getRippleDrawable(dr) : dr;
    }


    public void onStateChanged(StateDrawable stateDrawable, boolean select, boolean pressed, boolean enable) {
        stateDrawableType.onStateChanged(this, stateDrawable, select, pressed, enable);
    }

    /**
     * setNormal overwrites all five state values, and setNormalAlpha overwrites the disabled,
     * selected and pressed alphas. So call them before the more specific setters, or those
     * settings are lost.
     */
    public static class Builder {
        StateGuide styleGuide;

        public Builder() {
            styleGuide = new StateGuide();
        }

        StateGuide build() {
            return styleGuide;
        }

        /**
         * Also sets selectedPressed, so call setSelectedPressed afterwards to give that state its
         * own value.
         */
        Builder setSelected(int selected) {
            styleGuide.selected = selected;
            styleGuide.selectedPressed = selected;
            return this;
        }

        Builder setNormal(int normal) {
            styleGuide.normal = normal;
            styleGuide.pressed = normal;
            styleGuide.selectedPressed = normal;
            styleGuide.selected = normal;
            styleGuide.disabled = normal;
            return this;
        }

        /**
         * Also resets the pressed and selected-pressed alphas to full (100 percent, which is 255),
         * undoing any earlier pressed-alpha setting.
         */
        Builder setPressed(int pressed) {
            styleGuide.pressed = pressed;
            styleGuide.selectedPressed = pressed;
            setPressedAlpha(100);
            return this;
        }

        Builder setSelectedPressed(int selectedPressed) {
            styleGuide.selectedPressed = selectedPressed;
            return this;
        }

        Builder setStateDrawableType(StateDrawableType stateDrawableType) {
            styleGuide.stateDrawableType = stateDrawableType;
            return this;
        }

        /**
         * The selected-pressed alpha becomes half the percentage, e.g. 60 gives selectedAlpha 153
         * and selectedPressedAlpha round(76.5) = 77.
         */
        Builder setSelectedAlpha(int selectedAlpha) {
            styleGuide.selectedAlpha = getAlpha255FromAlpha100(selectedAlpha);
            setSelectedPressedAlpha(selectedAlpha / 2);
            return this;
        }

        Builder setPressedAlpha(int pressedAlpha) {
            styleGuide.pressedAlpha = getAlpha255FromAlpha100(pressedAlpha);
            styleGuide.selectedPressedAlpha = getAlpha255FromAlpha100(pressedAlpha);
            return this;
        }

        Builder setSelectedPressedAlpha(int selectedPressedAlpha) {
            styleGuide.selectedPressedAlpha = getAlpha255FromAlpha100(selectedPressedAlpha);
            return this;
        }

        /**
         * For example, 80 percent sets normal, selected and disabled alphas to 204, and the
         * pressed pair to 40 percent, which is 102. Integer halving drops odd remainders, so 75
         * gives 37 percent.
         */
        Builder setNormalAlpha(int normalAlpha) {
            styleGuide.disabledAlpha = getAlpha255FromAlpha100(normalAlpha);
            styleGuide.selectedAlpha = getAlpha255FromAlpha100(normalAlpha);
            styleGuide.normalAlpha = getAlpha255FromAlpha100(normalAlpha);
            setPressedAlpha(normalAlpha / 2);
            return this;
        }

        Builder setDisabledAlpha(int disabledAlpha) {
            styleGuide.disabledAlpha = getAlpha255FromAlpha100(disabledAlpha);
            return this;
        }

        Builder setDisabled(int disabled) {
            styleGuide.disabled = disabled;
            return this;
        }

        /**
         * Same rounding as SkinHelper.getAlpha255FromAlpha100, e.g. 30 gives 76.5, which rounds to
         * 77.
         */
        public static int getAlpha255FromAlpha100(int alpha100) {
            int alpha = Math.round(alpha100 * 255.0f / 100.0f);
            return alpha;
        }
    }
}
