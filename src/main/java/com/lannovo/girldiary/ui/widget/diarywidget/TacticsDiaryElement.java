/*
 * A diary element that builds a gesture detector and a scale detector when the base class calls
 * its creation hook. Its touch handling passes events straight to the base class. Most interface
 * methods either ignore their argument or return 0, so size, place, scale and rotation always read
 * back as 0. recordDiaryElement hands back the inherited item unchanged.
 */
package com.lannovo.girldiary.ui.widget.diarywidget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.DiaryItem;

public class TacticsDiaryElement extends AbsDiaryElement {
    private static final String LOG_TAG = "TacticsDiaryElement:";
    private static final boolean DEBUG = true;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    public TacticsDiaryElement(Context context) {
        super(context);
    }

    public TacticsDiaryElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TacticsDiaryElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateDiaryTrickery(Context context, AttributeSet attrs, int bindResId, int defStyle) {
        // The base setup runs first, then the detectors are created and stored in fields.
        super.onCreateDiaryTrickery(context, attrs, bindResId, defStyle);

        onCreateGestureDetector(context);
    }

    private void onCreateGestureDetector(Context context) {
        mScaleGestureDetector = onInitializeScaleGestureDetector(context);
        mGestureDetector = onInitializeGestureDetector(context);
    }

    private GestureDetector onInitializeGestureDetector(Context context) {
        // Every callback returns false or does nothing, so this detector never reports a gesture
        // as handled.
        return new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * Protected, so a subclass can override it to supply its own scale detector.
     */
    protected ScaleGestureDetector onInitializeScaleGestureDetector(Context context) {
        return new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The default onScale returns false, so the detector keeps measuring the scale
                // factor from the last accepted event instead of from each new step.
                return super.onScale(detector);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Adds no interception of its own; the base class decides.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void restoreDiaryElement(@NonNull DiaryItem diaryItem, boolean requestFocus) {

    }

    @Override
    public DiaryItem recordDiaryElement() {
        // Returns the inherited item as it is; nothing from the view's current state is written
        // into it first.
        return mDiaryItem;
    }

    @Override
    public void setBoundVisibility(@VisibleMode int visibility) {

    }

    @Override
    public float getElementRotation() {
        // Always reports no rotation, and setElementRotation below ignores its argument.
        return 0;
    }

    @Override
    public void setElementScaleX(float scaleX) {

    }

    @Override
    public void setElementScaleY(float scaleY) {

    }

    @Override
    public void setElementRotation(float degree) {

    }

    @Override
    public void setPromptData(Alarm alarm) {

    }

    @Override
    public void setPromptText(CharSequence prompt) {

    }

    @Override
    public void setPromptIcon(@DrawableRes int resId) {

    }

    @Override
    public int getParamsHeight() {
        // Both size getters return 0 regardless of the layout params set.
        return 0;
    }

    @Override
    public int getParamsWidth() {
        return 0;
    }

    @Override
    public float getPlaceX() {
        // Placement setters discard their values, so both getters always return 0.
        return 0;
    }

    @Override
    public void setPlaceX(float x) {

    }

    @Override
    public float getPlaceY() {
        return 0;
    }

    @Override
    public void setPlaceY(float y) {

    }

    @Override
    public float getElementScaleX() {
        // Scale reads back as 0, not 1, and the scale setters above ignore their input.
        return 0;
    }

    @Override
    public float getElementScaleY() {
        return 0;
    }

    @Override
    public void setElementAlpha(float alphaRatio) {

    }
}
