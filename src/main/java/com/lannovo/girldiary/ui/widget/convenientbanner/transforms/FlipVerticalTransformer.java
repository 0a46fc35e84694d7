/*
 * Flips pages about their horizontal centre line, 180 degrees per page of offset, hiding any page
 * turned past 90 degrees so its back never shows.
 */
package com.lannovo.girldiary.ui.widget.convenientbanner.transforms;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        final float rotation = -180f * position;
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
