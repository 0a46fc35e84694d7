/*
 * Binds the item_image_selector_album layout: a RelativeLayout root holding a count text, an
 * image, a selection image and a name text. inflate builds the tree from the layout and passes the
 * root to bind. bind resolves the four children in the order count, image, iv_select, name and
 * stores them with the root. A missing child stops binding with a NullPointerException naming the
 * first id not found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemImageSelectorAlbumBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView count;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView name;

    private ItemImageSelectorAlbumBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView count, @NonNull ImageView image, @NonNull ImageView ivSelect,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.count = count;
        this.image = image;
        this.ivSelect = ivSelect;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageSelectorAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageSelectorAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned root is this layout's own top view. It is added
        // to parent afterwards only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.item_image_selector_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageSelectorAlbumBinding bind(@NonNull View rootView) {
        int id;
        // id doubles as the failure marker: each lookup sets it first, so the break leaves it at
        // the missing child. If count and image are found but iv_select is not, the message ends
        // with the resource name of iv_select and name is never looked up.
        missingId:
        {
            id = R.id.count;
            TextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout; a layout with another root type fails here with
            // ClassCastException.
            return new ItemImageSelectorAlbumBinding((RelativeLayout) rootView, count, image,
                    ivSelect, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
