/*
 * Static helpers shared by the calendar views: conversion of units to pixels, loading a font from
 * a URI string, a search for a CalendarView in a view tree, and a month-level comparison of two
 * calendars.
 */
package com.tellario.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

final class Utils {
    private Utils() {
        throw new AssertionError("no instance!");
    }

    static int dp2px(Resources resources, float dp) {
        // Rounds to the nearest pixel, so 1.5dp at density 1 becomes 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics()));
    }

    /**
     * The argument is read as sp, so the user's font scale applies.
     */
    static int sp2px(Resources resources, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                resources.getDisplayMetrics()));
    }

    static Typeface createFont(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        // A string without a scheme falls back to the default typeface, as does any scheme other
        // than assets or file.
        if (uri.getScheme() == null) {
            return Typeface.DEFAULT;
        }
        switch (uri.getScheme()) {
            case "assets":
                return Typeface.createFromAsset(context.getAssets(), uri.getPath());
            case "file":
                return Typeface.createFromFile(uri.getPath());
        }

        return Typeface.DEFAULT;
    }

    static CalendarView findCalendarView(View view) {
        if (view == null)
            return null;

        // Searches depth-first and checks a view before its children, so the first CalendarView in
        // child order is returned.
        if (view instanceof CalendarView) {
            return ((CalendarView) view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                CalendarView calendarView = findCalendarView(viewGroup.getChildAt(i));
                if (calendarView != null) return calendarView;
            }
        }

        return null;
    }

    static int compareMonth(Calendar cal1, Calendar cal2) {
        int month1 = cal1.get(Calendar.MONTH);
        int year1 = cal1.get(Calendar.YEAR);
        int month2 = cal2.get(Calendar.MONTH);
        int year2 = cal2.get(Calendar.YEAR);
        // Day and time are ignored: March 31 and March 1 of the same year compare as 0, and any
        // later year compares as 1 whatever its month.
        if (year1 == year2 && month1 == month2) {
            return 0;
        } else if (year1 > year2 || (year1 == year2 && month1 > month2)) {
            return 1;
        }
        return -1;
    }
}
