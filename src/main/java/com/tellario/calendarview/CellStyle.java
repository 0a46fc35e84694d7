/*
 * Reads the CalendarView styleable attributes into one mutable object that holds cell sizing,
 * text, background, spacing and padding. apply builds it from view attributes, and applyStyle can
 * later refill the same instance from a style. Missing attributes get defaults: 14sp text, opaque
 * black text, transparent cell background and zero spacing and padding. Color getters resolve a
 * ColorStateList against a cell's state set. The size mode and aspect ratio decide how
 * CalendarView turns cell width into cell height.
 */
package com.tellario.calendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public final class CellStyle {

    /**
     * Kept to read attributes again in applyStyle and to reach resources.
     */
    private Context context;

    //-------------- size mode
    private SizeMode sizeMode = SizeMode.SQUARE;
    /**
     * Also the fallback when the attribute is absent, so a reapplied style without a ratio keeps
     * the earlier value.
     */
    private float aspectRatio = 1;

    //-------------- text mode
    private int textSize;
    private ColorStateList textColor;
    private Typeface font;

    //-------------- background mode
    private int cornerRoundRadius;
    private ColorStateList backgroundColor;
    private Drawable background;

    private int horizontalSpacing;
    private int verticalSpacing;
    private Rect padding = new Rect();


    /**
     * Used by the CalendarView constructors; the constructor is private, so this is the only way
     * to build one.
     */
    public static CellStyle apply(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return new CellStyle(context).applyStyle(attrs, defStyleAttr, defStyleRes);
    }

    private CellStyle(Context context) {
        this.context = context;
    }

    public CellStyle applyStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a;
        // Without attrs, defStyleAttr is passed as a style resource id; this is the path
        // applyStyle(int) takes.
        if (attrs == null) {
            a = context.obtainStyledAttributes(defStyleAttr, R.styleable.CalendarView);
        } else {
            a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView,
                    defStyleAttr, defStyleRes);
        }
        // An unknown mode value falls back to SQUARE.
        sizeMode = SizeMode.apply(
                a.getInt(R.styleable.CalendarView_cvCellSizeMode, 0));
        aspectRatio = a.getFloat(R.styleable.CalendarView_cvCellAspectRatio,
                aspectRatio);

        textSize = a.getDimensionPixelSize(
                R.styleable.CalendarView_android_textSize,
                Utils.sp2px(getResources(), 14));
        textColor = a
                .getColorStateList(R.styleable.CalendarView_android_textColor);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xff000000);
        }
        font = Utils.createFont(context, a
                .getString(R.styleable.CalendarView_cvCellTextFontUri));
        cornerRoundRadius = a.getDimensionPixelSize(
                R.styleable.CalendarView_cvCellBackgroundCornerRoundRadius, 0);
        backgroundColor = a
                .getColorStateList(R.styleable.CalendarView_cvCellBackgroundColor);
        if (backgroundColor == null) {
            backgroundColor = ColorStateList.valueOf(0x00000000);
        }

        horizontalSpacing = a.getDimensionPixelSize(
                R.styleable.CalendarView_android_horizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(
                R.styleable.CalendarView_android_verticalSpacing, 0);

        int cellPadding = a.getDimensionPixelSize(
                R.styleable.CalendarView_cvCellPadding, 0);
        // The shared padding fills all four sides first, and each per-side attribute then
        // overrides its own side. Padding 4 with left 10 gives left 10 and 4 on the other three
        // sides.
        padding.bottom = padding.right = padding.top = padding.left = cellPadding;
        padding.left = a.getDimensionPixelSize(
                R.styleable.CalendarView_cvCellPaddingLeft, padding.left);
        padding.top = a.getDimensionPixelSize(
                R.styleable.CalendarView_cvCellPaddingTop, padding.top);
        padding.right = a.getDimensionPixelSize(
                R.styleable.CalendarView_cvCellPaddingRight, padding.right);
        padding.bottom = a.getDimensionPixelSize(
                R.styleable.CalendarView_cvCellPaddingBottom, padding.bottom);
        background = a
                .getDrawable(R.styleable.CalendarView_android_background);
        // Every value has been read by this point, so the TypedArray can be recycled.
        a.recycle();
        return this;
    }

    public SizeMode getSizeMode() {
        return sizeMode;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * A state set that matches no entry returns the list's default color.
     */
    public int getTextColor(int... stateSet) {
        int defaultColor = textColor.getDefaultColor();
        return textColor.getColorForState(stateSet,
                defaultColor);
    }

    public Typeface getFont() {
        return font;
    }

    public Rect getPadding() {
        // Returns this style's own Rect, so changes to it alter the padding onDraw uses.
        return padding;
    }

    public float getCornerRoundRadius() {
        return cornerRoundRadius;
    }

    public int getBackgroundColor(int... stateSet) {
        final int defaultColor = backgroundColor.getDefaultColor();
        return backgroundColor.getColorForState(stateSet, defaultColor);
    }

    public Drawable getBackground() {
        return background;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public enum SizeMode {

        SQUARE(0), RATIO(1);

        final int mode;

        SizeMode(int mode) {
            this.mode = mode;
        }

        public static SizeMode apply(int mode) {
            // Only value 1 selects RATIO; every other value gives SQUARE.
            return RATIO.mode == mode ? RATIO : SQUARE;
        }
    }


}
