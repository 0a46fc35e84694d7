/*
 * Binds the item_image_selector_preview layout, a FrameLayout root with one PhotoView named image.
 * inflate produces the tree and calls bind, which finds image under the root and stores it with
 * the root. When image is absent, bind throws a NullPointerException naming that id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.card.photo.PhotoView;
import com.lannovo.girldiary.R;

public final class ItemImageSelectorPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PhotoView image;

    private ItemImageSelectorPreviewBinding(@NonNull FrameLayout rootView,
                                            @NonNull PhotoView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with a null parent and false, so the caller adds the root to a
        // container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached only through addView after inflation, and only on request; passing
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_image_selector_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageSelectorPreviewBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the error path can only report R.id.image, resolved to its
        // package:type/entry name.
        missingId:
        {
            id = R.id.image;
            PhotoView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new ItemImageSelectorPreviewBinding((FrameLayout) rootView, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
