/*
 * Binds the item_item_fragment_alarmlist layout: a LinearLayout root with a bell image, a delete
 * image, a content text and a time text. inflate builds the view tree from the layout and hands
 * its root to bind. bind resolves the four children in that order and keeps them with the root in
 * final public fields. When a child is absent, bind throws a NullPointerException carrying the
 * first missing id's resource name, so a holder is returned only with every field filled.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemItemFragmentAlarmlistBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot as a LinearLayout so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBellFragmentAlarmlist;

    @NonNull
    public final ImageView ivDelAlarmlist;

    @NonNull
    public final TextView tvContentFragmentAlarmlist;

    @NonNull
    public final TextView tvTimeFragmentAlarmlist;

    private ItemItemFragmentAlarmlistBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivBellFragmentAlarmlist, @NonNull ImageView ivDelAlarmlist,
            @NonNull TextView tvContentFragmentAlarmlist,
            @NonNull TextView tvTimeFragmentAlarmlist) {
        this.rootView = rootView;
        this.ivBellFragmentAlarmlist = ivBellFragmentAlarmlist;
        this.ivDelAlarmlist = ivDelAlarmlist;
        this.tvContentFragmentAlarmlist = tvContentFragmentAlarmlist;
        this.tvTimeFragmentAlarmlist = tvTimeFragmentAlarmlist;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemItemFragmentAlarmlistBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form without a parent: nothing is attached, and the root's XML layout params
        // are left unapplied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemItemFragmentAlarmlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment goes through addView after inflation so bind always receives the layout's own
        // root; attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_item_fragment_alarmlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemItemFragmentAlarmlistBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before searching, so a break leaves id at the failing child.
        // For example, with both images found but tv_content_fragment_alarmlist absent, the
        // message names that content id and the time text is never looked up.
        missingId:
        {
            id = R.id.iv_bell_fragment_alarmlist;
            ImageView ivBellFragmentAlarmlist = ViewBindings.findChildViewById(rootView, id);
            if (ivBellFragmentAlarmlist == null) {
                break missingId;
            }

            id = R.id.iv_del_alarmlist;
            ImageView ivDelAlarmlist = ViewBindings.findChildViewById(rootView, id);
            if (ivDelAlarmlist == null) {
                break missingId;
            }

            id = R.id.tv_content_fragment_alarmlist;
            TextView tvContentFragmentAlarmlist = ViewBindings.findChildViewById(rootView, id);
            if (tvContentFragmentAlarmlist == null) {
                break missingId;
            }

            id = R.id.tv_time_fragment_alarmlist;
            TextView tvTimeFragmentAlarmlist = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeFragmentAlarmlist == null) {
                break missingId;
            }

            // Runs only after all four lookups succeed; the cast requires the root to be a
            // LinearLayout.
            return new ItemItemFragmentAlarmlistBinding((LinearLayout) rootView,
                    ivBellFragmentAlarmlist, ivDelAlarmlist, tvContentFragmentAlarmlist,
                    tvTimeFragmentAlarmlist);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
