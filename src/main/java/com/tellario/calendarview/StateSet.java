/*
 * Single-attribute drawable state arrays used to look up cell and weekday text colours in colour
 * state lists. STATE_DEFAULT is empty, so it resolves to an entry with no state requirement or to
 * the list's default colour.
 */
package com.tellario.calendarview;

public interface StateSet {
    int[] STATE_DEFAULT = new int[0];
    /**
     * Reuses the platform's selected state; the other arrays use this library's own attributes.
     */
    int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    int[] STATE_TODAY = new int[]{R.attr.state_cv_today};
    int[] STATE_OVERSTEP = new int[]{R.attr.state_cv_overstep};
    int[] STATE_WEEKEND = new int[]{R.attr.state_cv_weekend};

    int[] STATE_EXTRA_0 = new int[]{R.attr.state_cv_extra_0};
    int[] STATE_EXTRA_1 = new int[]{R.attr.state_cv_extra_1};
    int[] STATE_EXTRA_2 = new int[]{R.attr.state_cv_extra_2};
    int[] STATE_EXTRA_3 = new int[]{R.attr.state_cv_extra_3};
    int[] STATE_EXTRA_4 = new int[]{R.attr.state_cv_extra_4};
    int[] STATE_EXTRA_5 = new int[]{R.attr.state_cv_extra_5};
    int[] STATE_EXTRA_6 = new int[]{R.attr.state_cv_extra_6};
    int[] STATE_EXTRA_7 = new int[]{R.attr.state_cv_extra_7};
    int[] STATE_EXTRA_8 = new int[]{R.attr.state_cv_extra_8};
    int[] STATE_EXTRA_9 = new int[]{R.attr.state_cv_extra_9};

}
