/*
 * Starts view animations and activity transitions. Most static methods build a translate or alpha
 * animation inside an AnimationSet and start it on the view with an optional listener. Offsets
 * come from the view's own size, its parent's size or a given delta. runVeriticalTranslateAnim is
 * the one instance method, and it also applies a visibility to the view once its slide ends.
 * EndAnimationListener lets callers react to the end of an animation without writing the other
 * callbacks.
 */
package com.tellario.android.ui.widget.crop.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * Durations in milliseconds. The horizontal one is used by switchHorizontalityAnimation; the
     * vertical one is used by the vertical slides unless a duration is passed in.
     */
    public static final int HORIZONTALITY_ANI_DURATION = 300;
    public static final int VERTICALITY_ANI_DURATION = 200;

    /**
     * Must be called right after an activity is started or finished, because
     * overridePendingTransition only affects the transition just requested. Passing false gives no
     * animation at all.
     */
    public static void doFlipAnimationSDKIndenpendently(final Activity activity, boolean continuous) {
        if(continuous == false)
        {
            activity.overridePendingTransition(0,0);
        }
        else
        {
            // flip zoom-in / zoom-out animation resources
            activity.overridePendingTransition(2131034148, 2131034149);
        }
    }

    public void runVeriticalTranslateAnim(final View view, boolean downToUp, final int visibility, final EndAnimationListener endAnimationListener) {

        // Nothing is animated when the view already has the target visibility, so repeated calls
        // do not replay the slide.
        if(view.getVisibility() == visibility) return;

        boolean show = (visibility == View.VISIBLE);

        int flag = downToUp ? -1 : 1;

        // Offsets are fractions of the view's own height. With downToUp true, showing slides from
        // -1 (one height above its place) to 0, and hiding slides from 0 to -1. With false the
        // sign is +1.
        float startYValue = show ? flag : 0f;
        float endYValue = show ? 0f : flag;

        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, startYValue,
                        Animation.RELATIVE_TO_SELF, endYValue);
        // The view is made visible first so it is drawn even while sliding out. The requested
        // visibility is only applied in onAnimationEnd, and the caller's listener, if any, is
        // called after that.
        view.setVisibility(View.VISIBLE);
        translateAnimation.setDuration(VERTICALITY_ANI_DURATION);
        translateAnimation.setAnimationListener(new EndAnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {

                view.setVisibility(visibility);
                if(endAnimationListener!= null) endAnimationListener.onAnimationEnd(animation);
            }
        });
        view.startAnimation(translateAnimation);

    }


    public static void switchAlphaAnimation(View view, float startValue, float endValue, int duration,
            AnimationListener animationListener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(startValue, endValue);
        // The duration is set on both the alpha and its enclosing set; the set shares one
        // interpolator across its children.
        alphaAnimation.setDuration(duration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        if (animationListener != null) {
            animationSet.setAnimationListener(animationListener);
        }
        view.startAnimation(animationSet);
    }

    public static void switchHorizontalityAnimation(View view,
            boolean show, boolean rightToLeft, AnimationListener animationListener) {
        // Offsets are absolute pixels taken from the parent's width, so the parent must be a View
        // that has already been laid out. With a 720 px parent, show slides from 720 to 0 and hide
        // slides from 0 to -720; rightToLeft flips the signs, so show then comes from -720.
        int parentWidth = ((View)(view.getParent())).getWidth();

        parentWidth = (rightToLeft ? - parentWidth : parentWidth);

        float startXValue = show ? parentWidth : 0f;
        float endXValue = show ? 0f : (-parentWidth);

        TranslateAnimation translateAnimation =
                new TranslateAnimation(startXValue, endXValue, 0f, 0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(HORIZONTALITY_ANI_DURATION);
        if (animationListener != null) {
            animationSet.setAnimationListener(animationListener);
        }
        view.startAnimation(animationSet);
    }

    public static void switchVerticalityAnimation(View view, boolean show) {
        switchVerticalityAnimation(view, show, null);
    }

    public static void switchVerticalityAnimation(View view, boolean show,
            AnimationListener animationListener) {
        // Any running animation is cancelled first. The slide distance is half the parent height,
        // e.g. 400 for an 800 px parent. Showing moves up from +400 while fading in, and hiding
        // moves down to +400 while fading out.
        view.clearAnimation();
        int parentHeight = ((View)(view.getParent())).getHeight()/2;
        float startYValue = show ? parentHeight : 0f;
        float endYValue = show ? 0f : parentHeight;

        TranslateAnimation translateAnimation =
                new TranslateAnimation(0f, 0f, startYValue, endYValue);

        final float fromAlpha = show ? 0f : 1.0f;
        final float toAlpha = show ? 1.0f : 0f;

        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(VERTICALITY_ANI_DURATION);
        if (animationListener != null) {
            animationSet.setAnimationListener(animationListener);
        }
        // ZORDER_TOP draws the view above its siblings while the animation runs.
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        view.startAnimation(animationSet);
    }

    public static void switchVerticalityAnimationWithDelta(View view, int delta, boolean show,
            AnimationListener animationListener) {
        switchVerticalityAnimationWithDelta(view, delta, show, VERTICALITY_ANI_DURATION, animationListener);
    }

    public static void switchVerticalityAnimationWithDelta(View view, int delta, boolean show,
            int duration,
                                                           AnimationListener animationListener) {
        // delta is a pixel offset: showing moves from delta to 0, and hiding moves from 0 to
        // delta, so a negative delta reverses the direction.
        float startYValue = show ? delta : 0f;
        float endYValue = show ? 0f : delta;

        TranslateAnimation translateAnimation =
                new TranslateAnimation(0f, 0f, startYValue, endYValue);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(duration);
        animationSet.setZAdjustment(Animation.ZORDER_TOP);
        if (animationListener != null) {
            animationSet.setAnimationListener(animationListener);
        }
        view.startAnimation(animationSet);
    }

    // caution: not all method of AnimatoinListener should be instantiated
    public abstract static class EndAnimationListener implements AnimationListener {

        /**
         * Subclasses write only this callback; the start and repeat callbacks do nothing.
         */
        @Override
        abstract public void onAnimationEnd(Animation animation);

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }
}
