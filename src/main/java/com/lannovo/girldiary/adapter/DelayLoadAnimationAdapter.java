/*
 * Wraps a BaseAdapter so each row slides up into place as it appears, using the animation hooks of
 * SingleAnimationAdapter.
 */
package com.lannovo.girldiary.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.appearance.SingleAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class DelayLoadAnimationAdapter extends SingleAnimationAdapter {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "DelayLoadAnimationAdapter:";
    private static final String TRANSLATION_Y = "translationY";
    private long mDuration = 100L;

    public DelayLoadAnimationAdapter(@NonNull BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    @NonNull
    protected Animator getAnimator(@NonNull ViewGroup parent, @NonNull View view) {
        // Starts each row half the parent's measured height below its place and moves it to 0. For
        // example, a 800 px parent starts rows 400 px down, over mDuration ms (100 by default).
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y, new float[]{parent.getMeasuredHeight() >> 1, 0}).setDuration(mDuration);
    }

    /**
     * Only affects animators created after the call, because getAnimator reads mDuration each
     * time.
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }

}
