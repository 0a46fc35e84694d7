package com.tellario.android.ui.widget.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the date and hour pickers: the platform NumberPicker, whose text can be made
 * read-only, and whose listener is told this picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Told when the value changes, with this picker.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(NumberPicker.this, oldVal, newVal));
    }

    /**
     * false keeps the text from being typed into: only the wheel changes the value.
     */
    public void setEditable(boolean editable) {
        setDescendantFocusability(editable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Moves the wheel one step up (wrapping when the wheel wraps); this also redraws the wheel's
     * items through the formatter just set.
     */
    public static void incrementByOne(NumberPicker picker) {
        int value = picker.getValue();
        if (value < picker.getMaxValue()) {
            picker.setValue(value + 1);
        } else if (picker.getWrapSelectorWheel()) {
            picker.setValue(picker.getMinValue());
        }
    }
}
