package com.tellario.android.ui.widget.card.photo;

import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.View;

import com.tellario.android.ui.widget.card.CardMatrix;

/**
 * Zoom and pan of a photo by touch: pinch, drag, fling and double tap, within the minimum,
 * medium and maximum scales; taps are reported on the photo (as fractions of it) or beside it.
 */
public interface IAttacher {

    float DEFAULT_MAX_SCALE = 3.0f;
    float DEFAULT_MID_SCALE = 1.75f;
    float DEFAULT_MIN_SCALE = 1.0f;
    long ZOOM_DURATION = 200L;

    interface OnPhotoTapListener {
        /** x and y are fractions (0..1) of the photo's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    interface OnViewTapListener {
        /** A tap outside the photo, in view pixels. */
        void onViewTap(View view, float x, float y);
    }

    interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    float getMinimumScale();

    float getMediumScale();

    float getMaximumScale();

    void setMinimumScale(float minimumScale);

    void setMediumScale(float mediumScale);

    void setMaximumScale(float maximumScale);

    boolean isPhotoEnable();

    void setPhotoEnable(boolean enable);

    boolean isEdgeDetectable();

    void setEdgeDetectable(boolean detectable);

    float getScale();

    void setScale(float scale);

    void setScale(float scale, boolean animate);

    void setScale(float scale, float focalX, float focalY, boolean animate);

    void setOrientation(int orientation);

    void setZoomTransitionDuration(long duration);

    void setAllowParentInterceptOnEdge(boolean allow);

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener);

    void setOnScaleChangeListener(OnScaleChangeListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnPhotoTapListener(OnPhotoTapListener listener);

    void setOnViewTapListener(OnViewTapListener listener);

    OnPhotoTapListener getOnPhotoTapListener();

    OnViewTapListener getOnViewTapListener();

    /** Shows an image of that size as the card matrix says (scale and position). */
    void update(int imageInfoWidth, int imageInfoHeight, CardMatrix matrix);

    /** As above for the drawable's size; false without a drawable. */
    boolean update(Drawable drawable, CardMatrix matrix);
}
