/*
 * Turns each page about a vertical axis on its left or right edge, by 90 degrees per page of
 * offset, for a cube-like swipe.
 */
package com.lannovo.girldiary.ui.widget.convenientbanner.transforms;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
