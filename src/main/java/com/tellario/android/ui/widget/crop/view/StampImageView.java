/*
 * Declares an image view type that adds no behaviour to its superclass; its three constructors
 * forward their arguments unchanged.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbevia.cropimage.crop.view.RecycledSafeImageView;

public class StampImageView extends RecycledSafeImageView {
    public StampImageView(Context context) {
        super(context);
    }

    public StampImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StampImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
