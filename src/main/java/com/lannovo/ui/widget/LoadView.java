/*
 * Loading indicator in which five image views hop upward one after another in a loop.
 * playAnimation lifts the current view with a decelerating animation. The shared end listener
 * drops that view back with an elastic bounce and, while the run flag is set, advances the index
 * with wraparound and lifts the next view. stop only clears the flag, so the hop in progress still
 * lands before the loop halts.
 */
package com.lannovo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannovo.girldiary.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class LoadView extends FrameLayout {
    /**
     * Index into mImageViews of the view now rising or next to rise; stays in 0..4.
     */
    private int mCurrentPlayIndex = 0;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIv5;
    private ImageView[] mImageViews;

    /**
     * Duration in milliseconds used for both the up and the down animation.
     */
    private int mCurrentDuration = 250;
    /**
     * Negative pixel offset, so translationY moves a view up by 20 dp.
     */
    private float mAnimHeight;

    public LoadView(Context context) {
        super(context);
        init();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private EaseOutElasticInterpolator mEaseOutElasticInterpolator;

    /**
     * Elastic ease-out: 2^(-10t) times a sine of period 0.3, plus 1; the p/4 shift makes the curve
     * start at 0. Example t=0.5: 2^-5 = 0.03125 times a sine of 0.5 gives about 1.016, a slight
     * overshoot dying away toward 1.
     */
    public class EaseOutElasticInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float t) {
            // The ends are returned exactly so the animation starts and stops on its given values.
            if (t == 0) {
                return 0;
            }
            if (t == 1) {
                return 1;
            }
            float p = 0.3f;
            float s = p / 4;
            return (float) (Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI / p)) + 1);
        }
    }

    private DecelerateInterpolator mDecelerateInterpolator;
    /**
     * True while the hop loop should keep going; playAnimation sets it and stop clears it.
     */
    private boolean isNotRuning;

    /**
     * True from the start of an up animation until its end handler runs.
     */
    private boolean mUpAnimating;

    public void stop() {
        isNotRuning = false;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.load_view_layout, this);
        mIv1 = (ImageView) findViewById(R.id.iv_1);
        mIv2 = (ImageView) findViewById(R.id.iv_2);
        mIv3 = (ImageView) findViewById(R.id.iv_3);
        mIv4 = (ImageView) findViewById(R.id.iv_4);
        mIv5 = (ImageView) findViewById(R.id.iv_5);

        mImageViews = new ImageView[]{mIv1, mIv2, mIv3, mIv4, mIv5};
        mEaseOutElasticInterpolator = new EaseOutElasticInterpolator();
        mDecelerateInterpolator = new DecelerateInterpolator();
        mAnimHeight = -LoadView.dip2px(getContext(), 20);
    }

    /**
     * Calling this after stop while a view is still rising only sets the flag; that rising hop's
     * end handler then resumes the loop, so a second chain never starts.
     */
    public void playAnimation() {
        if (!isNotRuning) {
            isNotRuning = true;
            if (!mUpAnimating) {
                playUpAnimation(mImageViews[mCurrentPlayIndex], mCurrentDuration);
            }
        }
    }

    public void playDownAnimation(final View v, int duration) {
        // The elastic curve carries the view past its rest position before it settles at 0.
        ObjectAnimator a = ObjectAnimator.ofFloat(v, "translationY", mAnimHeight, 0);
        a.setDuration(duration);
        a.setInterpolator(mEaseOutElasticInterpolator);
        a.start();
    }

    // Each finished up-animation drops its view back and lifts the next one in turn
    private Animator.AnimatorListener mUpAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // mCurrentPlayIndex still points at the view that just rose, so that view drops back
            // before the index advances.
            mUpAnimating = false;
            playDownAnimation(mImageViews[mCurrentPlayIndex], mCurrentDuration);
            if (isNotRuning) {
                mCurrentPlayIndex++;
                // Wraps after the last view: index 4 goes back to 0.
                if (mCurrentPlayIndex > mImageViews.length - 1) {
                    mCurrentPlayIndex = 0;
                }
                playUpAnimation(mImageViews[mCurrentPlayIndex], mCurrentDuration);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public void playUpAnimation(final View v, int duration) {
        ObjectAnimator a = ObjectAnimator.ofFloat(v, "translationY", 0, mAnimHeight);
        a.setDuration(duration);
        a.setInterpolator(mDecelerateInterpolator);
        a.addListener(mUpAnimationListener);
        mUpAnimating = true;
        a.start();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 20 dp gives 30.5, truncated to 30.
        return (int) (dpValue * scale + 0.5f);
    }
}
