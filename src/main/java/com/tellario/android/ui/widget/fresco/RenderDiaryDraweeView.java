/*
 * Image view that loads an image URI with Glide, decoded at the size the caller passes, and shows
 * a loading image while waiting and on failure.
 */
package com.tellario.android.ui.widget.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.lannovo.girldiary.R;

/**
 * Shows a diary's rendered image (its renderImageSign), decoded at the cell's size.
 */
public class RenderDiaryDraweeView extends AppCompatImageView {

    public RenderDiaryDraweeView(Context context) {
        super(context);
    }

    public RenderDiaryDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderDiaryDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRenderURI(Uri uri, int width, int height) {
        // A null URI cancels any load for this view and clears its image instead of loading.
        if (uri == null) {
            Glide.with(getContext()).clear(this);
            return;
        }
        Glide.with(getContext()).load(uri).override(width, height)
                .placeholder(R.mipmap.image_loading).error(R.mipmap.image_loading).into(this);
    }
}
