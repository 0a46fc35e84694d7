/*
 * Binds the item_image_selector_image layout, a RatioFrameLayout root with a check image and a
 * RatioImageView. inflate creates the view tree and passes it to bind. bind resolves checkbox and
 * then image under the root, and only then builds the holder. A missing id ends in a
 * NullPointerException naming it.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout;
import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemImageSelectorImageBinding implements ViewBinding {
    @NonNull
    private final RatioFrameLayout rootView;

    @NonNull
    public final ImageView checkbox;

    @NonNull
    public final RatioImageView image;

    private ItemImageSelectorImageBinding(@NonNull RatioFrameLayout rootView,
            @NonNull ImageView checkbox, @NonNull RatioImageView image) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.image = image;
    }

    @Override
    @NonNull
    public RatioFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageSelectorImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent and no attaching, which leaves placement and layout
        // params to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageSelectorImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by the explicit addView below rather than by the inflater, so
        // bind receives the item root and never the parent.
        View root = inflater.inflate(R.layout.item_image_selector_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageSelectorImageBinding bind(@NonNull View rootView) {
        int id;
        // checkbox is looked up before image, so when both are absent the error names checkbox; id
        // keeps the id of whichever lookup broke out.
        missingId:
        {
            id = R.id.checkbox;
            ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.image;
            RatioImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // Needs a RatioFrameLayout root; otherwise the cast throws ClassCastException.
            return new ItemImageSelectorImageBinding((RatioFrameLayout) rootView, checkbox, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
