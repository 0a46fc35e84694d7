package com.tellario.android.ui.widget.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The banner of the home and discovery screens.
 */
@SuppressWarnings("rawtypes")
public class RatioBanner extends Banner {

    public RatioBanner(Context context) {
        super(context);
    }

    public RatioBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
