/*
 * Wraps the item_diary_selector_grid layout, whose root is itself the grid. inflate builds the
 * tree and bind casts that root, so getRoot and gridView return the same object. No child lookup
 * is needed, so binding fails only on a null root or a root that is not a FullGridView.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellario.android.ui.widget.abslist.FullGridView;
import com.lannovo.girldiary.R;

public final class ItemDiarySelectorGridBinding implements ViewBinding {
    @NonNull
    private final FullGridView rootView;

    @NonNull
    public final FullGridView gridView;

    private ItemDiarySelectorGridBinding(@NonNull FullGridView rootView,
            @NonNull FullGridView gridView) {
        this.rootView = rootView;
        this.gridView = gridView;
    }

    @Override
    @NonNull
    public FullGridView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDiarySelectorGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiarySelectorGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; addView runs only when attachToParent is true, and then parent must
        // not be null.
        View root = inflater.inflate(R.layout.item_diary_selector_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiarySelectorGridBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The grid is the root view rather than a child, so one reference fills both fields; any
        // other root type throws ClassCastException here.
        FullGridView gridView = (FullGridView) rootView;

        return new ItemDiarySelectorGridBinding((FullGridView) rootView, gridView);
    }
}
