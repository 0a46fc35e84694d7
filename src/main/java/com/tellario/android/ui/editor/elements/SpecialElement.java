package com.tellario.android.ui.editor.elements;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A special tag (count down, counting, period, weight, course, tally): a sticker with texts laid
 * over it. Subclasses place their texts from elementSize in initSubView, and again from the
 * element's height in setSubviewSize each time the layout bounds are restored.
 */
public class SpecialElement extends StickerElement {

    public SpecialElement(Context context, float datum) {
        super(context, datum);
    }

    public SpecialElement(Context context, AttributeSet attrs, float datum) {
        super(context, attrs, datum);
    }

    /**
     * The side of the tag in pixels before it has data: the default size share of datumSize.
     */
    public float getElementSize() {
        return getDatumSize() * getDefaultElementSize();
    }

    /**
     * Called with the element view's new size (pixels) after the bounds are restored.
     */
    public void setSubviewSize(int w, int h) {
    }

    @Override
    protected void restoreLayoutBounds(float scale, float x, float y, float width, float height) {
        super.restoreLayoutBounds(scale, x, y, width, height);
        setSubviewSize(Math.round(width), Math.round(height));
    }
}
