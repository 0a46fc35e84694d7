/*
 * Editable text view whose cursor reappears on every touch down and can be hidden with hideCursor;
 * bold is applied through the paint's fake-bold flag rather than through a typeface.
 */
package com.tellario.android.ui.widget.book.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class JaneTextView  extends AppCompatEditText {
    public JaneTextView(Context context) {
        super(context);
    }

    public JaneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JaneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void setCursorVisible(boolean visible) {
        super.setCursorVisible(visible);
    }

    public void hideCursor() {
        setCursorVisible(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Only ACTION_DOWN turns the cursor back on; every event still goes on to the EditText
        // handling.
        if (action == MotionEvent.ACTION_DOWN) {
            setCursorVisible(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Redraws only when the bold state actually changes.
     */
    public void setTextBold(boolean bold) {
        if (isTextBold() != bold) {
            getPaint().setFakeBoldText(bold);
            invalidate();
        }
    }

    public boolean isTextBold() {
        return getPaint().isFakeBoldText();
    }
}
