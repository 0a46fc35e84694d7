package com.tellario.android.ui.editor.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger rotation: the change of angle of the line between the first two pointers.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        /**
         * true when the change was used: the next delta is then measured from here.
         */
        boolean onRotate(RotateGestureDetector detector);

        /**
         * true to follow this gesture.
         */
        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    private final OnRotateGestureListener mListener;
    private boolean mGestureInProgress;
    private float mPrevDiffX, mPrevDiffY;
    private float mCurrDiffX, mCurrDiffY;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mGestureInProgress && event.getPointerCount() >= 2) {
                    readDiff(event);
                    mPrevDiffX = mCurrDiffX;
                    mPrevDiffY = mCurrDiffY;
                    mGestureInProgress = mListener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mGestureInProgress && event.getPointerCount() >= 2) {
                    readDiff(event);
                    if (mListener.onRotate(this)) {
                        mPrevDiffX = mCurrDiffX;
                        mPrevDiffY = mCurrDiffY;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureInProgress) {
                    mGestureInProgress = false;
                    mListener.onRotateEnd(this);
                }
                break;
        }
        return true;
    }

    private void readDiff(MotionEvent event) {
        mCurrDiffX = event.getX(1) - event.getX(0);
        mCurrDiffY = event.getY(1) - event.getY(0);
    }

    public boolean isInProgress() {
        return mGestureInProgress;
    }

    /**
     * Degrees from the current line back to the line of the last used change (counterclockwise
     * on screen is positive).
     */
    public float getRotationDegreesDelta() {
        double diffRadians = Math.atan2(mPrevDiffY, mPrevDiffX) - Math.atan2(mCurrDiffY, mCurrDiffX);
        return (float) Math.toDegrees(diffRadians);
    }
}
