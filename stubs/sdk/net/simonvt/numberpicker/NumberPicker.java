// Stand-in for net.simonvt.numberpicker.NumberPicker in the app's modified fork (the served apklib
// lacks setEditable and incrementByOne): a wheel of three rows (previous, current, next value)
// that is dragged up or down one value per row height, or tapped above or below the middle to step
// by one. Values are shown through the displayed values or the Formatter. setValue moves quietly;
// a change by the user tells the OnValueChangeListener. An editable picker shows its input text
// over the middle row and takes a typed value on the IME action.
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps value within minValue to maxValue, and changes made by the user go through
 * setValueInternal, which wraps or clamps the value and tells the listener only when asked to. A
 * drag adds the finger's movement to scrollOffset and steps once for each whole row height,
 * keeping the rest: with 40-pixel rows, 100 pixels down steps back two values and leaves 20.
 * Unlike the library, the constructor reads no XML attributes.
 */
public class NumberPicker extends LinearLayout {
    private static final int ROWS = 3;

    private final EditText inputText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel;
    private boolean editable;
    private String[] displayedValues;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;
    private float downY;
    private float lastY;
    private float scrollOffset;
    private boolean dragging;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setSingleLine(true);
        inputText.setBackground(null);
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                commitInput();
                return false;
            }
        });
        addView(inputText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setEditable(true);
    }

    public static void incrementByOne(NumberPicker picker) {
        // The fork calls this after setting a Formatter so that the shown value is formatted at
        // once; this picker always draws through the Formatter, so it only redraws.
        picker.updateInput();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        inputText.setVisibility(editable ? VISIBLE : INVISIBLE);
        inputText.setFocusable(editable);
        inputText.setFocusableInTouchMode(editable);
        updateInput();
    }

    public EditText getInputText() {
        return inputText;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        rangeChanged();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        rangeChanged();
    }

    private void rangeChanged() {
        wrapSelectorWheel = maxValue - minValue > ROWS;
        updateInput();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        if (!wrapSelectorWheel || maxValue - minValue >= ROWS) {
            this.wrapSelectorWheel = wrapSelectorWheel;
        }
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateInput();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        updateInput();
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    private void setValueInternal(int newValue, boolean notify) {
        if (wrapSelectorWheel) {
            int count = maxValue - minValue + 1;
            newValue = minValue + Math.floorMod(newValue - minValue, count);
        } else {
            newValue = Math.max(minValue, Math.min(newValue, maxValue));
        }
        int oldValue = value;
        if (newValue == oldValue) {
            return;
        }
        value = newValue;
        updateInput();
        if (notify && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    /** The value shown at the given row offset from the current one, or null past an end. */
    private String valueText(int offset) {
        int shown = value + offset;
        if (wrapSelectorWheel) {
            shown = minValue + Math.floorMod(shown - minValue, maxValue - minValue + 1);
        } else if (shown < minValue || shown > maxValue) {
            return null;
        }
        if (displayedValues != null) {
            int index = shown - minValue;
            return index >= 0 && index < displayedValues.length ? displayedValues[index] : null;
        }
        return formatter != null ? formatter.format(shown) : String.valueOf(shown);
    }

    private void updateInput() {
        String text = valueText(0);
        inputText.setText(text == null ? "" : text);
        invalidate();
    }

    /**
     * Looks for an exact match with each value's displayed or formatted text before parsing a
     * number, and on no match only restores the shown text, where the library matches displayed
     * values case-insensitively by their start.
     */
    private void commitInput() {
        String text = inputText.getText().toString().trim();
        for (int candidate = minValue; candidate <= maxValue; candidate++) {
            String shown = displayedValues != null
                    ? (candidate - minValue < displayedValues.length ? displayedValues[candidate - minValue] : null)
                    : formatter != null ? formatter.format(candidate) : String.valueOf(candidate);
            if (text.equals(shown)) {
                setValueInternal(candidate, true);
                return;
            }
        }
        try {
            setValueInternal(Integer.parseInt(text), true);
        } catch (NumberFormatException e) {
            updateInput();
        }
    }

    private float rowHeight() {
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int row = inputText.getLineHeight() + inputText.getPaddingTop() + inputText.getPaddingBottom();
            int height = row * ROWS + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            lastY = downY;
            dragging = false;
            return !editable;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float rowHeight = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && rowHeight > 0) {
                    scrollOffset += event.getY() - lastY;
                    while (scrollOffset >= rowHeight) {
                        scrollOffset -= rowHeight;
                        setValueInternal(value - 1, true);
                    }
                    while (scrollOffset <= -rowHeight) {
                        scrollOffset += rowHeight;
                        setValueInternal(value + 1, true);
                    }
                    invalidate();
                }
                lastY = event.getY();
                return true;
            // With no fling or long-press repeat, unlike the library, a release only settles the
            // drag: leftover scrollOffset past half a row steps one more value, so 20 of 40 pixels
            // stays put and 21 steps.
            case MotionEvent.ACTION_UP:
                if (!dragging && rowHeight > 0) {
                    if (event.getY() < rowHeight) {
                        setValueInternal(value - 1, true);
                    } else if (event.getY() > rowHeight * 2) {
                        setValueInternal(value + 1, true);
                    }
                } else if (Math.abs(scrollOffset) > rowHeight / 2) {
                    setValueInternal(scrollOffset > 0 ? value - 1 : value + 1, true);
                }
                scrollOffset = 0;
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Draws no selection dividers, unlike the library; a row past each visible end is drawn too,
     * so text slides in while scrollOffset is nonzero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        textPaint.setTextSize(inputText.getTextSize());
        textPaint.setColor(inputText.getCurrentTextColor());
        float baselineShift = -(textPaint.ascent() + textPaint.descent()) / 2f;
        for (int offset = -ROWS / 2 - 1; offset <= ROWS / 2 + 1; offset++) {
            if (offset == 0 && editable) {
                continue;
            }
            String text = valueText(offset);
            if (text == null) {
                continue;
            }
            float centerY = rowHeight * (offset + 1.5f) + scrollOffset;
            textPaint.setAlpha(offset == 0 ? 255 : 100);
            canvas.drawText(text, getWidth() / 2f, centerY + baselineShift, textPaint);
        }
    }

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
