/*
 * Turns one theme index into a background resource id, a loaded face drawable and a status-bar
 * color. Each array lookup wraps the index with modulo.
 */
package com.lannovo.girldiary.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.helper.AppThemes;

public class AppTheme {

    public int mResBackground;
    public Drawable mFace;
    public int mStatusBarColor;

    public AppTheme(int index) {

        Context context = AppApplication.getInstance();
        // Without an application instance, no resources can be loaded, and every field keeps its
        // default of 0 or null.
        if (null != context) {
            mResBackground = AppThemes.THEME_BGS[index % AppThemes.THEME_BGS.length];
            mFace = context.getResources().getDrawable(AppThemes.THEME_FACES[index % AppThemes.THEME_FACES.length]);
            mStatusBarColor = AppThemes.THEME_STATUS_BAR_COLORS[index % AppThemes.THEME_STATUS_BAR_COLORS.length];
        }
    }

}
