/*
 * Shows or hides a View by fading its alpha between 0 and 1, or sets its visibility at once when
 * animation is off. The listener makes the view VISIBLE as the fade starts and applies the final
 * VISIBLE or GONE when it ends. It also records in AnimatingAwareHelper that a fade is running,
 * under the index in the view's key_animation_index tag, or in the global flag when no tag is set.
 */
package com.zenbevia.cropimage.crop.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zenbevia.cropimage.R;

@Deprecated
public class AlphaAnimationHelper {

    public interface OnEndAnimationListener {

        void onEndAnimation();

    }

    private static final class AlphaAnimationListener implements Animation.AnimationListener {

        private AlphaAnimationListener(boolean visible, View view, OnEndAnimationListener listener) {
            this.visible = visible;
            this.view = view;
            this.listener = listener;
        }

        private final boolean visible;

        private final View view;

        private final OnEndAnimationListener listener;

        private void updateAnimating(boolean animating) {
            // Start and end both use this lookup, so the flag set on start is the same one cleared
            // on end.
            if (view.getTag(R.id.key_animation_index) != null) {
                AnimatingAwareHelper.setAnimating((Integer) view.getTag(R.id.key_animation_index), animating);
            } else {
                AnimatingAwareHelper.setAnimating(animating);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            updateAnimating(false);
            if (listener != null) {
                listener.onEndAnimation();
            }
            // The end callback always clears the flag and notifies the listener. Only the
            // animation still attached to the view may set the final visibility, so a fade
            // replaced by a newer one cannot override it.
            if (view.getAnimation() != animation) {
                return;
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (view.getAnimation() != animation) {
                return;
            }
            updateAnimating(true);
            view.setVisibility(View.VISIBLE);
        }

    }

    public static void show(View view, boolean visible, final boolean useAnimation, final int duration) {
        show(view, visible, useAnimation, duration, null);
    }

    public static void show(View view, boolean visible, final boolean useAnimation, final int duration,
            OnEndAnimationListener listener) {
        // Clearing first detaches any running fade, so the listener's guards treat only the new
        // animation as current.
        view.clearAnimation();
        if (!useAnimation) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        startAnimation(view, visible, duration, listener);
    }

    private static void startAnimation(View view, boolean visible, final int duration,
            OnEndAnimationListener listener) {
        // Does nothing when the view is already in the target state; INVISIBLE counts as hidden,
        // so hiding an INVISIBLE view is a no-op while showing it fades in.
        if ((view.getVisibility() == View.VISIBLE) == visible)
            return;

        float start = visible ? 0.0f : 1.0f;
        float end = visible ? 1.0f : 0.0f;

        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setDuration(duration);

        animation.setAnimationListener(new AlphaAnimationListener(visible, view, listener));
        view.startAnimation(animation);
    }

}
