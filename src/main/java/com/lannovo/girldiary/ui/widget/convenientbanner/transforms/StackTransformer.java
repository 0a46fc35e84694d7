/*
 * Pages at or right of centre are shifted back by width × position, staying stacked under the
 * departing page.
 */
package com.lannovo.girldiary.ui.widget.convenientbanner.transforms;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }

}
