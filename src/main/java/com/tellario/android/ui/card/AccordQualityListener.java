/*
 * Shows or hides a view once a card image finishes loading: the view becomes VISIBLE only when the
 * loaded size fails the card style's quality check, and INVISIBLE when it passes or the load
 * fails. The view is held weakly, so the listener does not keep it alive.
 */
package com.tellario.android.ui.card;

import android.view.View;

import com.tellario.android.ui.widget.card.photo.DraweeImageListener;

import java.lang.ref.WeakReference;

public class AccordQualityListener implements DraweeImageListener {

    private CardStyle style;
    private WeakReference<View> reference;

    public AccordQualityListener(View view, CardStyle style) {
        initAccordQuality(view, style);
    }

    /**
     * Can be called again to rebind. A null view keeps any earlier reference rather than clearing
     * it.
     */
    public void initAccordQuality(View view, CardStyle style) {
        this.style = style;
        if (null != view) {
            reference = new WeakReference<View>(view);
        }
    }

    @Override
    public void onImageLoadFinish(int imageWidth, int imageHeight) {
        if (reference == null || reference.get() == null || null == style) {
            return;
        }
        boolean accordQuality = style.accordQuality(imageWidth, imageHeight);
        reference.get().setVisibility(accordQuality ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onImageLoadFail() {
        if (reference == null || reference.get() == null || null == style) {
            return;
        }
        reference.get().setVisibility(View.INVISIBLE);
    }

}
