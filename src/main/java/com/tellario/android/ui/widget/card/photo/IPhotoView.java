package com.tellario.android.ui.widget.card.photo;

import android.graphics.RectF;

import com.tellario.android.ui.card.CardStyle;

/**
 * A view showing one photo of a card.
 */
public interface IPhotoView {

    /** The ImageView scale types, by their platform number. */
    enum ScaleType {
        MATRIX(0), FIT_XY(1), FIT_START(2), FIT_CENTER(3), FIT_END(4), CENTER(5), CENTER_CROP(6),
        CENTER_INSIDE(7);

        public final int typeInt;

        ScaleType(int typeInt) {
            this.typeInt = typeInt;
        }
    }

    void setPhotoScaleType(ScaleType scaleType);

    /** The photo's own bounds (before zoom). */
    void getImageBounds(RectF rect);

    CardStyle getCardStyle();
}
