/*
 * Reports its visibility to an OnDisplayChangedListener. Each setVisibility call sends the new
 * value together with a flag telling whether it differs from the last recorded value.
 * onFinishInflate reports once if the inflated visibility is not VISIBLE, but only to a listener
 * that is already set at that point.
 */
package com.lannovo.girldiary.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutVector extends LinearLayout {
    private static final String LOG_TAG = "LinearLayoutVector:";
    private static final boolean DEBUG = true;
    /**
     * The last visibility seen, starting at VISIBLE. It is updated even when no listener is set,
     * so later flags compare against the real previous value.
     */
    private int mCurrentVisibility = View.VISIBLE;
    private OnDisplayChangedListener mListener;

    public LinearLayoutVector(Context context) {
        super(context);
    }

    public LinearLayoutVector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LinearLayoutVector(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutVector(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final int visibility = getVisibility();
        if (visibility != mCurrentVisibility) {

            if (mListener != null) {
                mListener.onDisplayChanged(visibility, true);
            }
            mCurrentVisibility = visibility;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mListener != null) {
            // The listener hears every call, including repeats: setting VISIBLE twice gives
            // (VISIBLE,false) the second time.
            mListener.onDisplayChanged(visibility, (visibility != mCurrentVisibility));
        }
        mCurrentVisibility = visibility;
    }

    public interface OnDisplayChangedListener {
        /**
         * @param visibility current visibilty
         * @param visibilityChanged true - visibility is changed, otherwise not changed.
         */
        void onDisplayChanged(int visibility, boolean visibilityChanged);
    }

    public void setOnDisplayChangedListener(OnDisplayChangedListener l) {
        mListener = l;
    }
}
