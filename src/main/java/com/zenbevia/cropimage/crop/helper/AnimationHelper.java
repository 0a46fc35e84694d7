/*
 * Starts translate and alpha animations on views and sets activity transitions. Most methods build
 * a TranslateAnimation or AlphaAnimation, wrap it in an AnimationSet with a duration and an
 * optional listener, and start it on the view. runVeriticalTranslateAnim is the only method that
 * changes the view's visibility, applying the target visibility when its slide ends.
 */
package com.zenbevia.cropimage.crop.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.zenbevia.cropimage.R;

public class AnimationHelper {
    /**
     * Durations are in milliseconds, as Animation.setDuration takes them.
     */
    public static final int HORIZONTALITY_ANI_DURATION = 300;

    public static final int VERTICALITY_ANI_DURATION = 200;

    /**
     * Adapter that leaves only onAnimationEnd to implement.
     */
    public abstract static class EndAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationRepeat(Animation animation) {
            // nothing
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // nothing
        }

    }

    public AnimationHelper() {
    }

    /**
     * With in true, popup_out is passed as the enter animation and popup_in as the exit animation;
     * otherwise both are 0, which turns the transition off.
     */
    public static void doFlipAnimationSDKIndenpendently(Activity activity, boolean in) {
        if (in) {
            activity.overridePendingTransition(R.anim.popup_out, R.anim.popup_in);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns early when the view already has the target visibility. Offsets are RELATIVE_TO_SELF,
     * so 1 means one full view height. Showing slides from sign to 0 and hiding slides from 0 to
     * sign; flip makes sign -1, so the view moves from or to above instead of below. For example,
     * hiding with flip false goes from 0 to 1, down by the view's own height.
     */
    public void runVeriticalTranslateAnim(final View view, final boolean flip, final int visibility,
            final EndAnimationListener endAnimationListener) {
        if (view.getVisibility() == visibility) {
            return;
        }
        final boolean in = (visibility == View.VISIBLE);
        final int sign = flip ? -1 : 1;

        final float startY = in ? sign : 0.0f;
        final float endY = in ? 0.0f : sign;

        Animation animation;
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, startY, TranslateAnimation.RELATIVE_TO_SELF, endY);

        // The view must be drawn while it slides, even when hiding. The requested visibility is
        // applied only at the end, before the caller's listener runs.
        view.setVisibility(View.VISIBLE);
        animation.setDuration(VERTICALITY_ANI_DURATION);
        animation.setAnimationListener(new EndAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                if (endAnimationListener != null) {
                    endAnimationListener.onAnimationEnd(animation);
                }
            }

        });
        view.startAnimation(animation);
    }

    public static void switchAlphaAnimation(final View view, float from, float to, int duration,
            Animation.AnimationListener endAnimationListener) {
        Animation ani0 = new AlphaAnimation(from, to);
        ani0.setDuration(duration);

        // AnimationSet(true) shares the set's interpolator with its child. No fill-after is set,
        // so the alpha change is not kept once the animation ends.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ani0);

        animationSet.setDuration(duration);
        if (endAnimationListener != null) {
            animationSet.setAnimationListener(endAnimationListener);
        }
        view.startAnimation(animationSet);
    }

    public static void switchHorizontalityAnimation(final View view, final boolean in, final boolean flip,
            Animation.AnimationListener endAnimationListener) {
        // Offsets are absolute pixels equal to the parent's width, so the parent must be a View.
        // With width 1080 and flip false, entering goes from x 1080 to 0 (in from the right) and
        // leaving goes from 0 to -1080 (out to the left); flip mirrors both.
        int baseOffset = ((View) view.getParent()).getWidth();
        if (flip) {
            baseOffset = -baseOffset;
        }

        // 動畫移動的方向、距離
        float start = 0;
        float end = 0;
        if (in) {
            // 進場
            start = baseOffset;
        } else {
            // 離場
            end = -baseOffset;
        }

        Animation ani0 = new TranslateAnimation(start, end, 0, 0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ani0);

        animationSet.setDuration(HORIZONTALITY_ANI_DURATION);
        if (endAnimationListener != null) {
            animationSet.setAnimationListener(endAnimationListener);
        }
        view.startAnimation(animationSet);
    }

    public static void switchVerticalityAnimation(final View view, final boolean up) {
        switchVerticalityAnimation(view, up, null);
    }

    /**
     * Cancels any running animation on the view first. Going up slides from +offset to 0 while
     * fading in; going down slides from 0 to +offset while fading out.
     */
    public static void switchVerticalityAnimation(final View view, final boolean up,
            Animation.AnimationListener endAnimationListener) {
        view.clearAnimation();
        // Half the parent's height, in pixels: with a parent 800 high the view travels 400.
        final int baseOffset = ((View) view.getParent()).getHeight() / 2;

        // 動畫移動的方向、距離
        float start = up ? baseOffset : 0;
        float end = up ? 0 : baseOffset;

        Animation ani0 = new TranslateAnimation(0, 0, start, end);

        float start2 = up ? 0 : 1;
        float end2 = up ? 1 : 0;
        Animation ani1 = new AlphaAnimation(start2, end2);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ani0);
        animationSet.addAnimation(ani1);

        animationSet.setDuration(VERTICALITY_ANI_DURATION);
        if (endAnimationListener != null) {
            animationSet.setAnimationListener(endAnimationListener);
        }
        // ZORDER_TOP draws the animating view above other content while the animation runs.
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        view.startAnimation(animationSet);
    }

    /**
     * Same slide as switchVerticalityAnimation but with no fade; the caller gives the pixel offset
     * below the resting position and the duration.
     */
    public static void switchVerticalityAnimationWithDelta(final View view, int baseOffset, final boolean up, int duration,
            Animation.AnimationListener endAnimationListener) {
        // 動畫移動的方向、距離
        float start = up ? baseOffset : 0;
        float end = up ? 0 : baseOffset;

        Animation ani0 = new TranslateAnimation(0, 0, start, end);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ani0);

        animationSet.setDuration(duration);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        if (endAnimationListener != null) {
            animationSet.setAnimationListener(endAnimationListener);
        }
        view.startAnimation(animationSet);
    }

    /**
     * Same as the overload above, with the duration fixed at VERTICALITY_ANI_DURATION.
     */
    public static void switchVerticalityAnimationWithDelta(final View view, int baseOffset, final boolean up,
            Animation.AnimationListener endAnimationListener) {
        // 動畫移動的方向、距離
        float start = up ? baseOffset : 0;
        float end = up ? 0 : baseOffset;

        Animation ani0 = new TranslateAnimation(0, 0, start, end);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ani0);

        animationSet.setDuration(VERTICALITY_ANI_DURATION);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        if (endAnimationListener != null) {
            animationSet.setAnimationListener(endAnimationListener);
        }
        view.startAnimation(animationSet);
    }

}
