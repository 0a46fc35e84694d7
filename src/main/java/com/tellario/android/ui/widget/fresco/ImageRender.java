/*
 * Shows a bitmap that Glide loads from a URI; the string overload parses through UriUtils and
 * delegates to the Uri version. Each call clears the previous custom target before it starts a new
 * request, so each view has at most one load pending. A loaded bitmap is stretched to fill the
 * view, and a cleared load is replaced by a centered placeholder resource.
 */
package com.tellario.android.ui.widget.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tellario.android.utils.UriUtils;
import com.lannovo.girldiary.R;

public class ImageRender extends AppCompatImageView {

    private CustomTarget<Bitmap> target;

    public ImageRender(Context context) {
        this(context, null);
    }

    public ImageRender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURI(String uri){
        setImageURI(UriUtils.parseUriOrNull(uri));
    }

    @Override
    public void setImageURI(Uri uri) {

        // Clearing the earlier target cancels its request and runs its onLoadCleared, so a slow
        // earlier load cannot later replace the newer image.
        if (target != null) {
            Glide.with(getContext()).clear(target);
        }
        // into returns the same target it was given, which is kept so the next call can clear it.
        target = Glide.with(getContext())
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setScaleType(ImageView.ScaleType.FIT_XY);
                        setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        setScaleType(ImageView.ScaleType.CENTER);
                        setImageResource(R.mipmap.note_image_dismiss);
                    }
                });
    }
}
