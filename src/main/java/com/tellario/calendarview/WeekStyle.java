/*
 * Holds the styling for the row of weekday labels, read once from the WeekView styleable
 * attributes: text size, colour list, font, background, label texts and weekend indexes. apply
 * builds an instance and loads it in one call. getTextColorState marks a day as weekend when its
 * index appears in the weekend array, and getTextColor resolves a colour for the resulting state.
 */
package com.tellario.calendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Arrays;

public final class WeekStyle {
    private Context context;
    private int textSize;
    private ColorStateList textColor;
    private Typeface font;
    private Drawable background;
    private String[] texts;
    private int[] weekendIndexes;

    public static WeekStyle apply(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        return new WeekStyle(context)
                .applyStyle(attrs, defStyle, defStyleRes);
    }

    private WeekStyle(Context context) {
        this.context = context;
    }

    public WeekStyle applyStyle(AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a;
        // With no attribute set, defStyle is passed as the style resource to read from.
        if (attrs == null) {
            a = context.obtainStyledAttributes(defStyle, R.styleable.WeekView);
        } else {
            a = context.obtainStyledAttributes(attrs, R.styleable.WeekView, defStyle, defStyleRes);
        }

        // Defaults to 14sp converted to pixels when the attribute is absent.
        textSize = a.getDimensionPixelSize(R.styleable.WeekView_android_textSize, Utils.sp2px(getResources(), 14));

        textColor = a.getColorStateList(R.styleable.WeekView_android_textColor);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.BLACK);
        }

        font = Utils.createFont(context, a.getString(R.styleable.WeekView_wvWeekTextFontUri));

        // An absent resource id leaves an empty array rather than null, for both the label texts
        // and the weekend indexes.
        int weekTextResId = a.getResourceId(R.styleable.WeekView_wvWeekTextResources, 0);
        if (weekTextResId != 0) {
            texts = getResources().getStringArray(weekTextResId);
        } else {
            texts = new String[0];
        }

        int weekendResId = a.getResourceId(R.styleable.WeekView_wvWeekendResourceIndexes, 0);
        if (weekendResId != 0) {
            weekendIndexes = getResources().getIntArray(weekendResId);
        } else {
            weekendIndexes = new int[0];
        }

        background = a.getDrawable(R.styleable.WeekView_android_background);

        // Every attribute read must come before recycle, because the TypedArray cannot be used
        // afterwards.
        a.recycle();

        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor(int... stateSet) {
        // A state with no match in the list falls back to the list's default colour.
        final int color = textColor.getDefaultColor();
        return textColor.getColorForState(stateSet, color);
    }

    public Typeface getFont() {
        return font;
    }

    public Drawable getBackground() {
        return background;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public int[] getWeekendIndexes() {
        return weekendIndexes;
    }

    public int[] getTextColorState(int day) {
        // Arrays.binarySearch needs the weekend array sorted in ascending order; for example, with
        // {0, 6}, day 6 is found and gets STATE_WEEKEND.
        if (Arrays.binarySearch(getWeekendIndexes(), day) >= 0) {
            return StateSet.STATE_WEEKEND;
        }

        return StateSet.STATE_DEFAULT;
    }

    public String[] getTexts() {
        return texts;
    }
}
