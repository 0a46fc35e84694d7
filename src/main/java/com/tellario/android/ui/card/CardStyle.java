/*
 * Card styles, each packing four 16-bit fields into one long, with content bounds, a background
 * color and a minimum image size. The getters pull fields out with their mask and shift, and
 * fromStyle maps a stored long or string back to a constant.
 */
package com.tellario.android.ui.card;

import android.graphics.Rect;

// [16 bits 页数] + [16 bits 宽度] + [16 bits 高度] + [16 bits 类型]

public enum CardStyle {
    POSTCARD(2258899551453200L, new Rect(0, 0, 0, 0),  -1),
    LOMOCARD(4508607670583328L, new Rect(95, 95, 95, 341), -1);

    public static final long STYLE_POSTCARD = 0x10L;
    public static final long STYLE_LOMOCARD = 0x20L;

    public static final int STYLE_TYPE_SHIFT = 0;
    public static final long STYLE_TYPE_MASK = 0x000000000000FFFFL;

    public static final int STYLE_HEIGHT_SHIFT = 16;
    public static final long STYLE_HEIGHT_MASK = 0x00000000FFFF0000L;

    public static final int STYLE_WIDTH_SHIFT = 32;
    public static final long STYLE_WIDTH_MASK = 0x0000FFFF00000000L;

    public static final int STYLE_PAGE_NUM_SHIFT = 48;
    public static final long STYLE_PAGE_NUM_MASK = 0xFFFF000000000000L;

    final long style;
    final Rect bounds;
    final int backgroundColor;

    CardStyle(long style, Rect bounds, int backgroundColor) {
        this.style = style;
        this.bounds = bounds;
        this.backgroundColor = backgroundColor;
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public long getStyle() {
        return style;
    }

    public int getWidth() {
        // Masks the field and shifts it down to bit 0, so the 16-bit value is returned as an int.
        return (int) ((style & STYLE_WIDTH_MASK) >> STYLE_WIDTH_SHIFT);
    }

    public int getHeight() {
        return (int) ((style & STYLE_HEIGHT_MASK) >> STYLE_HEIGHT_SHIFT);
    }

    public int getPageNum() {
        return (int) ((style & STYLE_PAGE_NUM_MASK) >> STYLE_PAGE_NUM_SHIFT);
    }

    public long getType() {
        // The type sits in the low 16 bits, so no shift is needed.
        return (style & STYLE_TYPE_MASK);
    }

    public String getSimpleName() {
        return (this == LOMOCARD) ? "lomocard" : "postcard";
    }

    /**
     * A non-positive width or height counts as passing. Otherwise both sides must reach the
     * style's minimum: for LOMOCARD, 900x1200 passes, while 800x1200 fails on width (below 854).
     */
    public boolean accordQuality(int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) return true;
          return imageWidth >= (this == LOMOCARD ? 854 : 1446)
                && imageHeight >= (this == LOMOCARD  ? 1105 : 2094);
    }

    /**
     * Any value other than LOMOCARD's packed long, including unknown ones, falls back to POSTCARD.
     */
    public static CardStyle fromStyle(long style) {
        return LOMOCARD.style == style ? LOMOCARD : POSTCARD;
    }

    /**
     * A string that does not parse as a long also gives POSTCARD.
     */
    public static CardStyle fromStyle(String style) {
        try {
            return fromStyle(Long.parseLong(style));
        } catch (NumberFormatException ignored) {

        }
        return POSTCARD;
    }
}
