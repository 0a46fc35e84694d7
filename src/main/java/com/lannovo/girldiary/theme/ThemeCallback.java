package com.lannovo.girldiary.theme;

/**
 * Description: Theme status callback.
 */
public interface ThemeCallback {

    /**
     * Called by ThemeBus.postTheme after dispatch, or right away when the theme is already
     * current.
     */
    void onSuccess();

    /**
     * Receives the exception caught in postTheme; it is not rethrown.
     */
    void onError(Exception e);
}
