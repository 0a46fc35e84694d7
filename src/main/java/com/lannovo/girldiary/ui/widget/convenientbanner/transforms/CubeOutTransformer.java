/*
 * Turns each page about a vertical axis through the midpoint of its centre-facing edge, 90 degrees
 * per page of offset, so neighbouring pages meet like cube faces.
 */
package com.lannovo.girldiary.ui.widget.convenientbanner.transforms;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }


    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
