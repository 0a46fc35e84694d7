/*
 * Binds the item_diary_selector_head layout: a RelativeLayout root with a date text and a
 * select-all text view. inflate produces the view tree and passes its root to bind. bind finds
 * date and then select_all by id under that root and stores all three in final fields. A missing
 * child ends in a NullPointerException that names the missing id, so callers get either a fully
 * populated holder or an exception.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class ItemDiarySelectorHeadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final CETextView selectAll;

    private ItemDiarySelectorHeadBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
                                         @NonNull CETextView selectAll) {
        this.rootView = rootView;
        this.date = date;
        this.selectAll = selectAll;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDiarySelectorHeadBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent: nothing is attached, and the root gets no
        // container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiarySelectorHeadBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_diary_selector_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiarySelectorHeadBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and id is reassigned before each one so the shared error
        // path reports whichever id failed. For example, if date is found but select_all is not,
        // the message names select_all.
        missingId:
        {
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.select_all;
            CETextView selectAll = ViewBindings.findChildViewById(rootView, id);
            if (selectAll == null) {
                break missingId;
            }

            return new ItemDiarySelectorHeadBinding((RelativeLayout) rootView, date, selectAll);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
