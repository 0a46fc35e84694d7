/*
 * Binds the item_exhibit_image_preview layout, a FrameLayout root holding a single PhotoView.
 * inflate builds the tree and calls bind, which looks up img under the root and wraps both. An
 * absent img ends in a NullPointerException naming that id.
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

public final class ItemExhibitImagePreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PhotoView img;

    private ItemExhibitImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView img) {
        this.rootView = rootView;
        this.img = img;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExhibitImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExhibitImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater. The root is added by hand below only
        // when requested, and then parent must not be null.
        View root = inflater.inflate(R.layout.item_exhibit_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExhibitImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, id can only hold R.id.img when the error path runs.
        missingId:
        {
            id = R.id.img;
            PhotoView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new ItemExhibitImagePreviewBinding((FrameLayout) rootView, img);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
