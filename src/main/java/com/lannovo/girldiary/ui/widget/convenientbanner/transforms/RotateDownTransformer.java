/*
 * Swings each page about its bottom centre by 18.75 degrees per page of offset (-15 × -1.25), so a
 * page one place to the right tilts 18.75 degrees clockwise.
 */
package com.lannovo.girldiary.ui.widget.convenientbanner.transforms;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
