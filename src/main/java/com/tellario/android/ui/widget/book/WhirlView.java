/*
 * Image view that spins its image around the view's centre by reposting a runnable to its own
 * message queue, turning 0.7 degrees on each run while the playing flag is set. Start, pause and
 * stop toggle that flag and the pending runnable, and stop also returns the image to 0 degrees.
 * Detaching drops the pending run but keeps the flag, so reattaching resumes the spin.
 */
package com.tellario.android.ui.widget.book;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class WhirlView extends AppCompatImageView {
    private Matrix mMatrix;
    private WhirAnimation mAnimation;
    private float mRotate;
    private boolean mPlaying;

    public WhirlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatrix = new Matrix();
        mPlaying = false;
        // The image matrix only takes effect with the MATRIX scale type.
        setScaleType(ImageView.ScaleType.MATRIX);
        setupAnimation();
    }

    public WhirlView(Context context) {
        this(context, null);
    }

    public WhirlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void setupAnimation() {
        mAnimation = new WhirAnimation();
    }

    public void startAnimation() {
        if (!isPlaying()) {
            mPlaying = true;
            post(mAnimation);
        }
    }

    public void pauseAnimation() {
        if (isPlaying()) {
            mPlaying = false;
            removeCallbacks(mAnimation);
        }
    }

    public void stopAnimation() {
        pauseAnimation();
        postRotate(0);
    }

    private void postRotate(final float rotate) {
        if (mRotate != rotate) {
            mRotate = rotate;
            // The pivot uses the current size, so before layout it is the top-left corner.
            mMatrix.setRotate(rotate, getWidth() / 2f, getHeight() / 2f);
            update();
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    protected void update() {
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isPlaying()) {
            removeCallbacks(mAnimation);
            post(mAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mAnimation);
    }

    private class WhirAnimation implements Runnable {
        @Override
        public void run() {
            if (!isPlaying()) {
                removeCallbacks(this);
            } else {
                // The modulo keeps the angle below 360: 359.9 + 0.7 gives about 0.6.
                postRotate((mRotate + 0.7f) % 360);
                post(this);
            }
        }
    }
}
