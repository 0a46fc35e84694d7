package com.tellario.android.ui.widget.card.photo;

/**
 * Callbacks for pinch scaling around a focus point, drags, flings with velocity, and the end of
 * scaling.
 */
public interface OnScaleDragGestureListener {
    public void onScale(float scaleFactor, float focusX, float focusY);
    public void onDrag(float dx, float dy);
    public void onFling(float px, float py, float vx, float vy);
    public void onScaleEnd();
}
