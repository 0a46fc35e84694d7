/*
 * Decides how a StateDrawable shows its state from a StateGuide's values. ALPHA uses each state
 * value directly as a 0–255 alpha. COLOR treats each state value as an attribute, resolves it
 * through Res.INSTANCE.getColor, applies the matching alpha and sets the result as a SRC_IN colour
 * filter. Both pick a state in the same order: disabled, then selected and pressed, then selected,
 * then pressed, otherwise normal.
 */
package com.tellario.android.ui.widget.crop.other;

import android.graphics.PorterDuff;

import com.tellario.android.component.Res;

public enum StateDrawableType {
    ALPHA {
        @Override
        public void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean select, boolean pressed, boolean enable) {
            int alpha = stateGuide.normal;
            // Disabled wins over every other flag, so a pressed but disabled view still gets the
            // disabled value.
            if (!enable) {
                alpha = stateGuide.disabled;
            } else if (select && pressed) {
                alpha = stateGuide.selectedPressed;
            } else if (select) {
                alpha = stateGuide.selected;
            } else if (pressed) {
                alpha = stateGuide.pressed;
            }
            stateDrawable.setAlpha(alpha);
        }
    },
    COLOR {
        @Override
        public void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean select, boolean pressed, boolean enable) {
            int color = getColorFromAttrAndAlpha(stateGuide.normal, stateGuide.normalAlpha);
            if (!enable) {
                color = getColorFromAttrAndAlpha(stateGuide.disabled, stateGuide.disabledAlpha);
            } else if (select && pressed) {
                color = getColorFromAttrAndAlpha(stateGuide.selectedPressed, stateGuide.selectedPressedAlpha);
            } else if (select) {
                color = getColorFromAttrAndAlpha(stateGuide.selected, stateGuide.selectedAlpha);
            } else if (pressed) {
                color = getColorFromAttrAndAlpha(stateGuide.pressed, stateGuide.pressedAlpha);
            }
            // SRC_IN keeps the drawable's shape and replaces its colour with this one.
            stateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    };

    /**
     * The alpha is ANDed with the colour's own alpha rather than replacing it. For example, alpha
     * 128 (0x80) with colour 0xFF336699 gives 0x80336699, while the same alpha on 0x7F336699 gives
     * 0x00336699. Alpha must stay within 0–255 or the shift spills bits.
     */
    public static int getColorFromAttrAndAlpha(int attr, int alpha) {
        int color = Res.INSTANCE.getColor(attr);
        return (alpha << 24 | 16777215) & color;
    }

    public abstract void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean select, boolean pressed, boolean enable);
}
