/*
 * Works out a page tile's width from its height and a height-to-width proportion.
 */
package com.tellario.android.ui.widget.book.pager;

import com.tellario.android.model.book.Pager;

public final class PagerUtils {
    private static final float BOOK_PAGER_PROPORTION = 1.6348f;//默认比例值，高度/宽度

    private PagerUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * Divides the height by the pager's papeTotalHeight, or by the default 1.6348 when there is no
     * pager or that value is zero; a height of 1000 with the default gives 612.
     */
    public static int computeContainerWidth(Pager pager, int heightSize) {
        if (pager == null || pager.papeTotalHeight == 0) {
            return Math.round(heightSize / BOOK_PAGER_PROPORTION);
        }
        return Math.round(heightSize / pager.papeTotalHeight);
    }
}
