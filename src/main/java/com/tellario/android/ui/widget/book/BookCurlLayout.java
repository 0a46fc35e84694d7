/*
 * A view pager preset for book pages: it keeps two pages alive on each side of the current one,
 * spaces pages 10 dp apart and animates swipes with a depth transformer.
 */
package com.tellario.android.ui.widget.book;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.tellario.android.utils.DensityUtils;
import com.eftimoff.viewpagertransformers.DepthPageTransformer;

public class BookCurlLayout extends ViewPager {
    public BookCurlLayout(Context context) {
        super(context);
        initBookCurl();
    }

    public BookCurlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBookCurl();
    }

    private void initBookCurl() {
        setOffscreenPageLimit(2);
        setPageMargin(DensityUtils.dp2px(getResources(), 10));
        setPageTransformer(true, new DepthPageTransformer());
    }
}
