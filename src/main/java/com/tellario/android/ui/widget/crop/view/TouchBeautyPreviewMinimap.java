/*
 * Shows a square preview of the area around a point of a source ImageView in a top corner of a
 * RelativeLayout parent. Callers supply the source view, a copy of its image matrix, the touch
 * operation view and the finger position, then call show with the preview center. show reveals the
 * map at once or after a posted delay, and hide posts a fade-out; both share the same two
 * runnables so each call cancels the other's pending work. When revealed with the finger over it,
 * the map slides to the opposite corner and then swaps its layout params and bounds to that side.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellario.android.ui.widget.crop.help.AlphaAnimationHelper;

/**
 * Magnified preview of the touched image area, shown in a top corner of the parent.
 */
public class TouchBeautyPreviewMinimap extends View {
    /**
     * The two corners the map can sit in; moveToNextPosition toggles between them.
     */
    enum Position { TOP_LEFT, TOP_RIGHT }
    
    protected final int minimapLength;      // the length of the mini-map
    protected final float minimapHalfLength;
    protected ImageView sourceImageView;
    protected final Matrix imageMatrix;
    /**
     * Point in the source view's coordinates that onDraw places at the map's center.
     */
    protected float previewX, previewY;
    private float fingerX, fingerY;         // the position of the finger
    private TouchOperationView touchOperationView;
    private Paint borderPaint;
    /**
     * Rectangle the map occupies in parent coordinates, used for the finger hit test and kept in
     * step with currentPosition.
     */
    private Rect boundsInScreen;

    private Position currentPosition;
    private int bgColor;    // the background color of this view

    /**
     * Runs the helper's 300 ms alpha animation; hide posts it with a delay.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimationHelper.show(TouchBeautyPreviewMinimap.this, false, true, 300);
        }
    };
    /**
     * One shared instance for the delayed and immediate paths of show, so removeCallbacks can
     * cancel a pending reveal.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // if the finger is over the mini-map, move the mini-map to the other side.
            setVisibility(View.VISIBLE);
            if (isTouchOverMinimap((int) fingerX, (int) fingerY)) {
                moveToNextPosition();
            } else {
                invalidate();
            }
        }
    };
    /**
     * True while the slide runs, so further moveToNextPosition calls are ignored instead of
     * stacking animations.
     */
    private volatile boolean bAnimationing = false;

    public TouchBeautyPreviewMinimap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageMatrix = new Matrix();
        this.borderPaint = new Paint();
        this.boundsInScreen = new Rect();
        this.currentPosition = Position.TOP_LEFT;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 30% of the shorter screen side; for example 1080x1920 gives 324 pixels.
        this.minimapLength = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.3);
        this.minimapHalfLength = minimapLength / 2.0f;
        // Matches TOP_LEFT, which needs no parent width, unknown in the constructor.
        this.boundsInScreen.set(0, 0, minimapLength, minimapLength); // initially at top left
        this.bgColor = 0xFF000000;
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The 30 px stroke is centered on the map's edge, so half of it falls outside the view and
        // is clipped.
        borderPaint.setStrokeWidth(30);
    }

    private boolean isTouchOverMinimap(int x, int y) {
        return boundsInScreen.contains(x, y);
    }

    private void moveToLeft() {
        // New RelativeLayout params replace the old ones, keeping only the map's size and this
        // alignment rule.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(boundsInScreen.width(), boundsInScreen.height());
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        setLayoutParams(params);
        setBoundsInScreen(Position.TOP_LEFT);
    }

    private void moveToRight() {
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(boundsInScreen.width(), boundsInScreen.height());
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);
        setBoundsInScreen(Position.TOP_RIGHT);
    }

    /**
     * update boundsInScreen for the given position of this view
     */
    private void setBoundsInScreen(Position position) {
        // Right-corner bounds use the parent's current width, so this must run after the parent
        // has been laid out.
        View parent = (View) getParent();
        final int parentWidth = parent.getWidth();
        switch (position) {
            case TOP_LEFT:
                boundsInScreen.set(0, 0, minimapLength, minimapLength);
                break;
            case TOP_RIGHT:
                boundsInScreen.set(parentWidth - minimapLength, 0, parentWidth, minimapLength);
                break;
        }
        currentPosition = position;
    }

    /**
     * Cancels any pending reveal, then fades out after 300 ms; calling again restarts that delay.
     */
    public void hide() {
        invalidate();
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 300);
    }

    /**
     * Cancels both pending tasks and removes the map from layout without animation.
     */
    public void hideImmediately() {
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        this.setVisibility(View.GONE);
    }

    /**
     * make the mini-map move to the next position
     */
    public void moveToNextPosition() {
        if (bAnimationing) {
            return;
        }
        View parent = (View) getParent();
        float deltaX = 0;
        switch (currentPosition) {
            case TOP_LEFT:
                // Distance between the two corners, parent width minus map width; positive slides
                // right, negative slides left.
                deltaX =  (parent.getWidth() - boundsInScreen.width());
                break;
            case TOP_RIGHT:
                deltaX = - (parent.getWidth() - boundsInScreen.width());
                break;
        }
        // The animation only shifts the drawing; the real move happens in onAnimationEnd by
        // swapping layout params, after which clearAnimation drops the offset.
        TranslateAnimation moveAnimation = new TranslateAnimation(0, deltaX, 0, 0);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(moveAnimation);
        animationSet.setDuration(300);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bAnimationing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                if (currentPosition == Position.TOP_LEFT) {
                    moveToRight();

                } else if (currentPosition == Position.TOP_RIGHT) {
                    moveToLeft();
                }
                clearAnimation();
                bAnimationing = false;
            }
        });
        startAnimation(animationSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Filled first so any area not covered by the image shows opaque black.
        canvas.drawColor(bgColor);

        if (sourceImageView == null) {
            return;
        }
        canvas.save();
        // keep the current working area position to be the center of the mini-map
        canvas.translate(-previewX + minimapHalfLength, -previewY + minimapHalfLength);
        Drawable drawable = sourceImageView.getDrawable();
        if (drawable != null) {
            canvas.save();
            // Concatenating the copied source matrix reproduces the source view's placement, so
            // preview coordinates are in the source view's space.
            canvas.concat(imageMatrix);
            drawable.draw(canvas);
            canvas.restore();
        }
        if (touchOperationView != null) {
            // Drawn in the same translated space, so its overlay lines up with the image.
            touchOperationView.draw(canvas);
        }
        canvas.restore();
        // draw minimap border
        canvas.drawRect(0, 0, minimapLength, minimapLength, borderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always square at minimapLength, ignoring the parent's measure specs.
        setMeasuredDimension(minimapLength, minimapLength);
    }

    public void setFingerPosition(float x, float y) {
        this.fingerX = x;
        this.fingerY = y;
    }

    public void setMatrix(Matrix source) {
        // Copied, so later changes to the source matrix are not seen until setMatrix is called
        // again.
        this.imageMatrix.set(source);
    }

    public void setSourceImageView(ImageView sourceImageView) {
        this.sourceImageView = sourceImageView;
    }

    public void setTouchOperationView(TouchOperationView touchOperationView) {
        this.touchOperationView = touchOperationView;
    }

    /**
     * set the position of the minimap, position specify the center of the working area position
     */
    public void show(float previewX, float previewY, long delay) {
        this.previewX = previewX;
        this.previewY = previewY;

        // delay == -1 only refreshes an already visible mini-map
        if (delay == -1 && this.getVisibility() != View.VISIBLE) {
            return;
        }
        // A positive delay first cancels any slide in progress.
        if (delay > 0) clearAnimation();
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        // A nonzero delay on a hidden map posts the reveal; delay 0 or an already visible map runs
        // it now. Example: show(x, y, 200) on a hidden map reveals after 200 ms, while show(x, y,
        // -1) on a visible one redraws at once.
        if (delay != 0 && this.getVisibility() != View.VISIBLE) {
            postDelayed(showRunnable, delay);
        } else {
            showRunnable.run();
        }
    }
}
