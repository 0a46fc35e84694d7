/*
 * Hides the soft keyboard when a touch starts outside the focused EditText inside this
 * FrameLayout. On each ACTION_DOWN, dispatchTouchEvent checks the focused descendant against the
 * touch point in screen coordinates, remembers it and posts HideKeyboard, which asks KeyboardUtils
 * to hide input for that field. The touch is still passed on to the children either way. The
 * behaviour is switched by the kklKeepKeyboard attribute, true by default, and the keyboard is
 * also hidden when the layout leaves its window.
 */
package com.tellario.android.ui.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

import com.tellario.android.utils.KeyboardUtils;
import com.lannovo.girldiary.R;

/**
 * Desc: 点击获取焦点的输入框以外区域时收起键盘的FrameLayout控件
 */
public class KeepKeyboardLayout extends FrameLayout {

    @SuppressWarnings("unused")
    private static final String TAG = "KeepKeyboardLayout";

    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated per touch.
     */
    private final int[] mTEMP_ARRAY = new int[2];

    private final HideKeyboard mHideKeyboard = new HideKeyboard();
    /**
     * Defaults to true; the one-argument constructor reads no attributes, so it keeps this value.
     */
    private boolean mKeepKeyboard = true;

    /**
     * The last focused EditText that a touch landed outside of; read later by HideKeyboard and not
     * cleared after use.
     */
    private EditText mFocusEdit;


    public KeepKeyboardLayout(@NonNull Context context) {
        super(context);
    }

    public KeepKeyboardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        keepAttributeSet(context, attrs, 0, 0);
    }

    public KeepKeyboardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keepAttributeSet(context, attrs, defStyleAttr, 0);
    }

    public KeepKeyboardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        keepAttributeSet(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void keepAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeepKeyboardLayout, defStyleAttr, defStyleRes);
        // Passing the current field as the default keeps true when the attribute is missing.
        mKeepKeyboard = a.getBoolean(R.styleable.KeepKeyboardLayout_kklKeepKeyboard, mKeepKeyboard);
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (mKeepKeyboard && action == MotionEvent.ACTION_DOWN) {
            View current = findFocus();
            // Only EditText focus counts; a focused view of another type, or no focus at all,
            // leaves the keyboard alone.
            if (current instanceof EditText && !shouldTouchPointInView(current, event)) {
                mFocusEdit = (EditText) current;
                // Removing before posting keeps at most one pending hide, so rapid taps do not
                // queue several.
                removeCallbacks(mHideKeyboard);
                post(mHideKeyboard);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The touch and the view position are both in screen coordinates. Edges
     * count as inside.
     */
    protected boolean shouldTouchPointInView(View view, MotionEvent event) {
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();
        view.getLocationOnScreen(mTEMP_ARRAY);
        final int viewX = mTEMP_ARRAY[0];
        final int viewY = mTEMP_ARRAY[1];
        // Example: a view at screen position (100, 200) sized 50 by 40 spans x 100 to 150 and y
        // 200 to 240; a touch at (150, 240) is inside, one at (151, 240) is outside.
        if (rawX < viewX || rawX > (viewX + view.getWidth()) ||
                rawY < viewY || rawY > (viewY + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The Activity-based hide helper is called only when the context is an Activity; other
        // contexts skip it.
        if (getContext() instanceof Activity) {
            KeyboardUtils.hideSoftInput((Activity) getContext());
        }
        super.onDetachedFromWindow();
    }

    private class HideKeyboard implements Runnable {
        @Override
        public void run() {
            if (mFocusEdit != null) {
                KeyboardUtils.hideSoftInput(getContext(), mFocusEdit);
            }
        }
    }
}
