/*
 * Binds the item_diary_selector_grid_item layout to a holder with its square root, its check view
 * and its drawee image. inflate creates the tree and hands the root to bind. bind resolves the
 * check view first and the image second, and builds the holder only when both are found. Otherwise
 * it throws a NullPointerException naming the first id it could not find.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.book.CheckedView;
import com.tellario.android.ui.widget.fresco.RenderDiaryDraweeView;
import com.tellario.android.ui.widget.ratiolayout.SquareFrameLayout;
import com.lannovo.girldiary.R;

public final class ItemDiarySelectorGridItemBinding implements ViewBinding {
    @NonNull
    private final SquareFrameLayout rootView;

    @NonNull
    public final CheckedView checkbox;

    @NonNull
    public final RenderDiaryDraweeView image;

    private ItemDiarySelectorGridItemBinding(@NonNull SquareFrameLayout rootView,
            @NonNull CheckedView checkbox, @NonNull RenderDiaryDraweeView image) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.image = image;
    }

    @Override
    @NonNull
    public SquareFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDiarySelectorGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiarySelectorGridItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only shapes the inflated root's layout params here; the
        // explicit addView below is the sole place attachment happens.
        View root = inflater.inflate(R.layout.item_diary_selector_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiarySelectorGridItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds that lookup's id. checkbox is checked before image, so if both are absent the
        // message names checkbox.
        missingId:
        {
            id = R.id.checkbox;
            CheckedView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.image;
            RenderDiaryDraweeView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // Requires a SquareFrameLayout root; any other container type throws
            // ClassCastException at this cast.
            return new ItemDiarySelectorGridItemBinding((SquareFrameLayout) rootView, checkbox,
                    image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
