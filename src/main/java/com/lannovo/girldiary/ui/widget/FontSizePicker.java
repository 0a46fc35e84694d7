/*
 * Offers a wheel of 22 font sizes, labeled by the keys 4 to 25 with the suffix 号, and turns the
 * chosen entry into a ratio and a pixel size. The table maps each key to a divisor from 31 down to
 * 10. Dividing the screen width by that divisor gives the size, so higher keys give larger text.
 * The wheel (onValueChange) and callers (setFontSizeRatio) both update mCurrentRatioValue and
 * mFontSize together and then notify the listener with the width, ratio and size.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 设置字体大小的控件
 *
 */
public class FontSizePicker extends FrameLayout implements NumberPicker.OnValueChangeListener {
    private static final String LOG_TAG = "TextPickerLayout:";
    private static final boolean DEBUG = false;

    /**
     * 默认字体-缩小27倍
     *
     */
    private static final int DEFAULT_FONT_RATIO_INDEX = 8;

    /**
     * The key is the label shown on the wheel and the value is the divisor; SparseIntArray keeps
     * keys sorted, so wheel position i is table position i.
     */
    private final SparseIntArray FONT_SIZE_MAP_TABLE;

    private final NumberPicker mTextPicker;

    /* 默认字体比例(解析度/字体大小) */
    private int mCurrentRatioValue;

    /**
     * Base value for every size calculation, read once from Constants.AppParams at construction.
     */
    private int mScreenWidth;

    private float mFontSize;

    private OnFontSizeChangedListener mListener;

    /**
     * Interface definition for a callback to be invoked when the picked font size changed.
     *
     */
    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(FontSizePicker picker, int baseValue, float newRatio, float newSize);
    }

    private void onFontSizeChanged(float newRatio, float newSize) {
        if (mListener != null) {
            mListener.onFontSizeChanged(this, mScreenWidth, newRatio, newSize);
        }
    }

    public FontSizePicker(Context context) {
        this(context, null);
    }

    public FontSizePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FONT_SIZE_MAP_TABLE = new SparseIntArray();

        inflate(context, R.layout.widget_text_picker, this);

        initializeMapTable();

        mScreenWidth = Constants.AppParams.mScreenW;

        // With a 1080 pixel wide screen the default divisor 23 gives 1080 / 23 = 46, because
        // integer division drops the fraction before the result is stored as a float.
        mCurrentRatioValue = FONT_SIZE_MAP_TABLE.valueAt(DEFAULT_FONT_RATIO_INDEX);
        mFontSize = mScreenWidth / mCurrentRatioValue;

        mTextPicker = (NumberPicker) findViewById(R.id.picker);
        mTextPicker.setMinValue(0);
        // Wheel values 0 to 21 are table positions, so onValueChange and the formatter can index
        // the table directly.
        mTextPicker.setMaxValue(FONT_SIZE_MAP_TABLE.size() - 1);
        mTextPicker.setEditable(false); // just can pick.
        mTextPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%s号", FONT_SIZE_MAP_TABLE.keyAt(value));
            }
        });
        mTextPicker.setOnValueChangedListener(this);
        mTextPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // mListener is still null here, so this initial call sets the wheel without notifying
        // anyone.
        setFontSizeRatio(mCurrentRatioValue);

    }

    private void initializeMapTable() {
        FONT_SIZE_MAP_TABLE.put(4, 31);
        FONT_SIZE_MAP_TABLE.put(5, 30);
        FONT_SIZE_MAP_TABLE.put(6, 29);
        FONT_SIZE_MAP_TABLE.put(7, 28);
        FONT_SIZE_MAP_TABLE.put(8, 27);
        FONT_SIZE_MAP_TABLE.put(9, 26);
        FONT_SIZE_MAP_TABLE.put(10, 25);
        FONT_SIZE_MAP_TABLE.put(11, 24);
        FONT_SIZE_MAP_TABLE.put(12, 23);
        FONT_SIZE_MAP_TABLE.put(13, 22);
        FONT_SIZE_MAP_TABLE.put(14, 21);
        FONT_SIZE_MAP_TABLE.put(15, 20);
        FONT_SIZE_MAP_TABLE.put(16, 19);
        FONT_SIZE_MAP_TABLE.put(17, 18);
        FONT_SIZE_MAP_TABLE.put(18, 17);
        FONT_SIZE_MAP_TABLE.put(19, 16);
        FONT_SIZE_MAP_TABLE.put(20, 15);
        FONT_SIZE_MAP_TABLE.put(21, 14);
        FONT_SIZE_MAP_TABLE.put(22, 13);
        FONT_SIZE_MAP_TABLE.put(23, 12);
        FONT_SIZE_MAP_TABLE.put(24, 11);
        FONT_SIZE_MAP_TABLE.put(25, 10);
    }

    /**
     * Set font ratio.
     *
     */
    public void setFontSizeRatio(float ratio) {
        // check range
        mCurrentRatioValue = Math.round(ratio);
        // The ratio is rounded, capped at 31 and must match a divisor in the table. A ratio of 40
        // becomes 31 at position 0, while 5.4 rounds to 5, is not found, and falls back to divisor
        // 23 at the default position.
        if (mCurrentRatioValue > 31) {
            mCurrentRatioValue = 31;
        }
        int index = FONT_SIZE_MAP_TABLE.indexOfValue(mCurrentRatioValue);
        if (index == -1) {
            index = DEFAULT_FONT_RATIO_INDEX;
            mCurrentRatioValue = FONT_SIZE_MAP_TABLE.valueAt(index);
        }
        mFontSize = mScreenWidth / mCurrentRatioValue;

        // hide the text editor
        EditText textEditor = mTextPicker.getInputText();
        // The picker's text field is hidden and disabled so the size can only be chosen by
        // scrolling.
        if (textEditor != null) {
            textEditor.setFocusable(false);
            textEditor.setClickable(false);
            textEditor.setVisibility(View.GONE);
            textEditor.setOnClickListener(null);
        }
        NumberPicker.incrementByOne(mTextPicker);
        mTextPicker.setValue(index);

        // The listener hears about every call, even when the ratio is unchanged.
        onFontSizeChanged(mCurrentRatioValue, mFontSize);
    }

    /**
     * Get current selected font ratio
     */
    public float getFontSizeRatio() {
        return mCurrentRatioValue;
    }

    /**
     * In {@link #setFontSizeRatio(float)}, the font size is computed by dividing this base value by the ratio.
     */
    public int getBaseValue() {
        return mScreenWidth;
    }

    /**
     * Get font size current picked.
     *
     */
    public float getFontSize() {
        return mFontSize;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is a table position; for example, 0 gives divisor 31 and the smallest size.
        mCurrentRatioValue = FONT_SIZE_MAP_TABLE.valueAt(newVal);
        mFontSize = mScreenWidth / mCurrentRatioValue;
        onFontSizeChanged(mCurrentRatioValue, mFontSize);
    }

    public void setOnFontSizeChangedListener(OnFontSizeChangedListener l) {
        this.mListener = l;
    }
}
