/*
 * Binds the item_fragment_alarmlist layout: a LinearLayout root with a FullListView and three text
 * views for day, month and week. inflate turns the layout into views and passes the root to bind.
 * bind resolves the list first and then the three texts, and once all four are found it stores
 * them in final public fields. The first id that cannot be found stops binding with a
 * NullPointerException carrying its resource name, so an instance with a null field is never
 * built.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.abslist.FullListView;
import com.lannovo.girldiary.R;

public final class ItemFragmentAlarmlistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FullListView lvItemAlarmFragment;

    @NonNull
    public final TextView tvDayFragmentAlarmlist;

    @NonNull
    public final TextView tvMonthFragmentAlarmlist;

    @NonNull
    public final TextView tvWeekFragmentAlarmlist;

    private ItemFragmentAlarmlistBinding(@NonNull LinearLayout rootView,
            @NonNull FullListView lvItemAlarmFragment, @NonNull TextView tvDayFragmentAlarmlist,
            @NonNull TextView tvMonthFragmentAlarmlist, @NonNull TextView tvWeekFragmentAlarmlist) {
        this.rootView = rootView;
        this.lvItemAlarmFragment = lvItemAlarmFragment;
        this.tvDayFragmentAlarmlist = tvDayFragmentAlarmlist;
        this.tvMonthFragmentAlarmlist = tvMonthFragmentAlarmlist;
        this.tvWeekFragmentAlarmlist = tvWeekFragmentAlarmlist;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFragmentAlarmlistBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the result is a detached root whose XML layout params
        // are not applied until the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFragmentAlarmlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only for layout params. Attaching is left to addView so
        // that bind always runs on the layout's own root; if the inflater attached the root
        // itself, it would return the parent instead.
        View root = inflater.inflate(R.layout.item_fragment_alarmlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFragmentAlarmlistBinding bind(@NonNull View rootView) {
        int id;
        // Four lookups share one error path, and id is overwritten before each. For example, if
        // the list and the day text are found but tv_month_fragment_alarmlist is missing, the
        // break leaves id at that month id and the week lookup never runs.
        missingId:
        {
            id = R.id.lv_item_alarm_fragment;
            FullListView lvItemAlarmFragment = ViewBindings.findChildViewById(rootView, id);
            if (lvItemAlarmFragment == null) {
                break missingId;
            }

            id = R.id.tv_day_fragment_alarmlist;
            TextView tvDayFragmentAlarmlist = ViewBindings.findChildViewById(rootView, id);
            if (tvDayFragmentAlarmlist == null) {
                break missingId;
            }

            id = R.id.tv_month_fragment_alarmlist;
            TextView tvMonthFragmentAlarmlist = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthFragmentAlarmlist == null) {
                break missingId;
            }

            id = R.id.tv_week_fragment_alarmlist;
            TextView tvWeekFragmentAlarmlist = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekFragmentAlarmlist == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast requires a LinearLayout root.
            return new ItemFragmentAlarmlistBinding((LinearLayout) rootView, lvItemAlarmFragment,
                    tvDayFragmentAlarmlist, tvMonthFragmentAlarmlist, tvWeekFragmentAlarmlist);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
