/*
 * Infers whether the soft keyboard is showing from how tall the window's visible display frame is
 * after each layout pass, and reports changes to one listener. The first measurement is taken as
 * the keyboard-free height. Later heights are compared against it with a gap between the show and
 * hide thresholds, so small changes do not flip the state.
 */
package com.tellario.android.ui.widget.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KeyboardWatchLayout extends KeepKeyboardLayout {


    private OnKeyboardWatchListener mListener;

    /**
     * Set to -1 until the first layout; any non-positive value counts as not yet recorded.
     */
    private int mInitHeight = -1;
    private boolean mKeyboardShow = false;

    private final Rect rect = new Rect();

    public KeyboardWatchLayout(@NonNull Context context) {
        super(context);
    }

    public KeyboardWatchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardWatchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardWatchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        if (mInitHeight <= 0) {
            mInitHeight = height;
            return;
        }
        // Example: with a first height of 1800, a height of 1650 reports shown with keyboardHeight
        // 150. The state flips back only at 1790 or more, so heights from 1700 to 1789 change
        // nothing.
        if (height < mInitHeight - 100) {
            if (!mKeyboardShow) {
                mKeyboardShow = true;
                if (mListener != null) {
                    mListener.onKeyboardShow(KeyboardWatchLayout.this, mInitHeight - height);
                }
            }
        } else if (height >= mInitHeight - 10 && mKeyboardShow) {
            mKeyboardShow = false;
            if (mListener != null) {
                mListener.onKeyboardHide(KeyboardWatchLayout.this);
            }
        }
    }

    public void setOnKeyboardWatchListener(OnKeyboardWatchListener listener) {
        mListener = listener;
    }

    public interface OnKeyboardWatchListener {
        void onKeyboardShow(KeyboardWatchLayout layout, int keyboardHeight);

        void onKeyboardHide(KeyboardWatchLayout layout);
    }
}
