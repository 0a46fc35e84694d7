package com.lannovo.girldiary.theme;

import android.support.annotation.NonNull;

/**
 * Views implementing this are subscribed without a content-description tag, using action mode 4
 * and an empty Namespace.
 */
public interface ThemeSubscription {

    /**
     * 回调主题切换通知
     * 
     * @param resource
     *            The theme ResourcesCompat.
     * @param namespace
     *            The ResId namespace: drawable, color, mipmap, string etc.
     * @param appTheme
     *            The old theme.
     * @param newTheme
     *            The new theme.
     */
	void onThemeChanged(@NonNull ResourcesCompat resource, @NonNull Namespace namespace,
            @NonNull AppTheme appTheme, AppTheme newTheme);
}
