/*
 * A popup of fixed dp size whose whole content is one image. It has a transparent background and
 * is focusable and dismissable by touching outside.
 */
package com.tellario.android.ui.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tellario.android.utils.DensityUtils;
import com.lannovo.girldiary.R;

public class ConductWindow extends PopupWindow {

    public ConductWindow(Context context) {
        super(context);

        initViews(context);
    }

    public ConductWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }


    private void initViews(Context context) {
        // Fully transparent, so only the image resource shows. A non-null background also lets
        // touches outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The sizes are given in dp and converted to pixels with the context's resources, so the
        // popup keeps its size across screen densities.
        setWidth(DensityUtils.dp2px(context.getResources(), 134));
        setHeight(DensityUtils.dp2px(context.getResources(), 41));
        setFocusable(true);
        setOutsideTouchable(true);

        ImageView view = new ImageView(context);
        view.setBackgroundResource(R.mipmap.selritra_card_conduct_add_remove_image);
        setContentView(view);
    }
}
