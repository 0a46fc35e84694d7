/*
 * Turns single taps on a frame layout into page-turn callbacks: a tap right of the middle asks the
 * listener for the next page, and any other tap asks for the previous one. Touches reach a gesture
 * detector first and fall back to normal frame layout handling when the detector does not consume
 * them.
 */
package com.tellario.android.ui.widget.book;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BookActionLayout extends FrameLayout {
    private OnBookActionListener mOnBookActionListener;
    private GestureDetector mGestureDetector;

    public BookActionLayout(Context context) {
        this(context, null);
    }

    public BookActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent ev) {
                // Returning true consumes the down event, so the rest of the gesture is delivered
                // here and taps can be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                float x = ev.getX();
                if (getWidth() > 0 && mOnBookActionListener != null) {
                    // Width is halved as an integer: at 1081 the split is 540, so x 540.5 turns
                    // forward and x 540 turns back.
                    if (x > getWidth() / 2) {
                        mOnBookActionListener.onNextPage();
                    } else {
                        mOnBookActionListener.onPrePage();
                    }
                    return super.onSingleTapConfirmed(ev);
                } else {
                    return super.onSingleTapConfirmed(ev);
                }
            }
        });
    }

    public void setOnBookActionListener(OnBookActionListener onBookActionListener) {
        this.mOnBookActionListener = onBookActionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface OnBookActionListener {
        void onNextPage();
        void onPrePage();
    }
}
