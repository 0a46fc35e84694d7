/*
 * Shows or hides a view either at once or with an alpha fade, and records in AnimatingAwareHelper
 * whether a fade is running. show clears the view's current animation, then either sets visibility
 * directly or starts an AlphaAnimation whose listener sets the animating flag at start and the
 * final visibility at the end. An Integer tag on the view under R.id.id_tag_animationtype picks a
 * per-type animating flag instead of the global one.
 */
package com.tellario.android.ui.widget.crop.help;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lannovo.girldiary.R;

@Deprecated
public class AlphaAnimationHelper {

    public interface OnEndAnimationListener {
        void onEndAnimation();
    }

    public static void show(View aView, boolean aShow, boolean aAnimation, int aDuration) {
        show(aView, aShow, aAnimation, aDuration, null);
    }

    public static void show(View aView, boolean aShow, boolean aAnimation, int aDuration, OnEndAnimationListener aAnimationListener) {
        aView.clearAnimation();
        if (!aAnimation) {
            aView.setVisibility(aShow ? View.VISIBLE : View.GONE);
        } else {
            startAnimation(aView, aShow, aDuration, aAnimationListener);
        }
    }

    private static void startAnimation(View aView, boolean aShow, int aDuration, OnEndAnimationListener aAnimationListener) {
        // A request that matches the current state does nothing: VISIBLE counts as shown, and both
        // INVISIBLE and GONE count as hidden, so showing an INVISIBLE view still fades it in.
        if ((aView.getVisibility() == View.VISIBLE) == aShow) {
            return;
        }

        // Showing fades alpha from 0 to 1, hiding from 1 to 0.
        float start = aShow ? 0f : 1f;
        float end = aShow ? 1f : 0f;
        AlphaAnimation aa = new AlphaAnimation(start, end);
        aa.setDuration(aDuration);
        aa.setAnimationListener(new AlphaAnimationListener(aShow, aView, aAnimationListener));
        aView.startAnimation(aa);
    }

    /**
     * Holds the target state so that the view's visibility is only changed once the fade has
     * started or ended.
     */
    private static final class AlphaAnimationListener implements Animation.AnimationListener {
        private final boolean visible;

        private final View view;

        private final OnEndAnimationListener listener;

        private AlphaAnimationListener(boolean aShow, View aView, OnEndAnimationListener aAnimationListener) {
            visible = aShow;
            view = aView;
            listener = aAnimationListener;
        }

        private void updateAnimating(boolean aIsAnimation) {
            // With the tag, the flag for that animation-type id is updated; without it, the single
            // global flag is updated.
            if (view.getTag(R.id.id_tag_animationtype) != null) {
                AnimatingAwareHelper.setAnimating(((Integer) view.getTag(R.id.id_tag_animationtype)).intValue(), aIsAnimation);
            } else {
                AnimatingAwareHelper.setAnimating(aIsAnimation);
            }
        }

        @Override
        public void onAnimationEnd(Animation aAnimation) {
            // The animating flag is cleared and the caller notified even when a newer animation
            // has replaced this one on the view.
            updateAnimating(false);

            if (listener != null)
                listener.onEndAnimation();

            // A replaced fade leaves the visibility to the animation that is now on the view.
            if (view.getAnimation() != aAnimation) {
                return;
            }

            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation aAnimation) {

        }

        @Override
        public void onAnimationStart(Animation aAnimation) {

            // Start callbacks of replaced fades are ignored, so they neither set the flag nor make
            // the view visible.
            if (view.getAnimation() != aAnimation) {
                return;
            }

            updateAnimating(true);
            // A fade-in from GONE is only drawn once the view is VISIBLE; for a fade-out the view
            // is already visible here.
            view.setVisibility(View.VISIBLE);
        }
    }
}
