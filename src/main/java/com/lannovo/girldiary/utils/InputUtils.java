package com.lannovo.girldiary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public final class InputUtils {

    /** How long timerHideKeyboard waits, so that a tap's own focus change has settled. */
    private static final long HIDE_DELAY_MILLIS = 100;

    private InputUtils() {
    }

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void timerHideKeyboard(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(view);
            }
        }, HIDE_DELAY_MILLIS);
    }

    /** "open" shows the keyboard for the view after a moment; anything else hides it. */
    public static void keyBoard(final View view, String action) {
        if ("open".equals(action)) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(view);
                }
            }, HIDE_DELAY_MILLIS);
        } else {
            hideKeyboard(view);
        }
    }
}
