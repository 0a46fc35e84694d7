/*
 * Cycles through eight themes whose face image, background drawable and status-bar color sit at
 * the same index in three parallel arrays. The shared index picks the theme, and each index's
 * AppTheme is built once and then cached.
 */
package com.lannovo.girldiary.helper;

import android.graphics.Color;
import android.util.SparseArray;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.AppTheme;

public final class AppThemes {
    /**
     * All three arrays keep the same animal order and length, so one index selects a matching set.
     */
    public static final int[] THEME_FACES = new int[]{
            R.mipmap.theme_face_bear, R.mipmap.theme_face_frog,
            R.mipmap.theme_face_pig, R.mipmap.theme_face_duck,
            R.mipmap.theme_face_elephant, R.mipmap.theme_face_cat,
            R.mipmap.theme_face_monkey, R.mipmap.theme_face_seal};
    public static final int[] THEME_BGS = new int[]{
            R.drawable.theme_bg_bear, R.drawable.theme_bg_frog,
            R.drawable.theme_bg_pig, R.drawable.theme_bg_duck,
            R.drawable.theme_bg_elephant, R.drawable.theme_bg_cat,
            R.drawable.theme_bg_monkey, R.drawable.theme_bg_seal};
    public static final int[] THEME_STATUS_BAR_COLORS = new int[]{
            Color.parseColor("#a67a5f"), Color.parseColor("#01ba9e"),
            Color.parseColor("#eb728b"), Color.parseColor("#eeb536"),
            Color.parseColor("#7286a7"), Color.parseColor("#eab3ad"),
            Color.parseColor("#e35858"), Color.parseColor("#4894ce")
    };

    /**
     * Cache of built themes keyed by index, filled lazily by the getters.
     */
    private static final SparseArray<AppTheme> mThemes = new SparseArray<>();

    /**
     * Public and mutable, so code outside this class can set the current theme directly.
     */
    public static int mCurrentThemeIndex = 0;

    public static final AppTheme getNextTheme() {
        // Advances before wrapping: from index 7, ++ gives 8, and 8 % 8 = 0, returning to the
        // first theme.
        mCurrentThemeIndex = (++mCurrentThemeIndex) % THEME_BGS.length;
        AppTheme currTheme = mThemes.get(mCurrentThemeIndex);
        if (null == currTheme) {
            currTheme = new AppTheme(mCurrentThemeIndex);
            mThemes.put(mCurrentThemeIndex, currTheme);
        }
        return currTheme;
    }

    public static final AppTheme getCurrentTheme() {
        // Wraps the index without advancing it, which folds an out-of-range value written from
        // outside back into the array bounds.
        mCurrentThemeIndex = (mCurrentThemeIndex) % THEME_BGS.length;
        AppTheme currTheme = mThemes.get(mCurrentThemeIndex);
        if (null == currTheme) {
            currTheme = new AppTheme(mCurrentThemeIndex);
            mThemes.put(mCurrentThemeIndex, currTheme);
        }
        return currTheme;
    }

}
