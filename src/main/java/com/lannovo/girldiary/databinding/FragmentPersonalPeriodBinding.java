/*
 * Wraps the fragment_personal_period layout: a calendar layout, a RecyclerView, a TitleBar and
 * three text views, all exposed as typed public fields. Callers either call inflate, which creates
 * the view tree and passes its root to bind, or call bind on a tree inflated elsewhere. bind
 * resolves the ids in a fixed order and builds the instance only after every lookup has succeeded,
 * so no field of a returned binding is null.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.calendarview.CalendarLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentPersonalPeriodBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView viewInfo1;

  @NonNull
  public final TextView viewInfo2;

  @NonNull
  public final TextView viewMonth;

  private FragmentPersonalPeriodBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar, @NonNull TextView viewInfo1, @NonNull TextView viewInfo2,
      @NonNull TextView viewMonth) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.viewInfo1 = viewInfo1;
    this.viewInfo2 = viewInfo2;
    this.viewMonth = viewMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is told not to attach, and the addView below attaches instead, so the root is
    // attached at most once; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalPeriodBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      // Lookups run in this order, so if several views are missing the error names the first,
      // calendar_layout ahead of recycler_view and so on.
      id = R.id.calendar_layout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_info1;
      TextView viewInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo1 == null) {
        break missingId;
      }

      id = R.id.view_info2;
      TextView viewInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo2 == null) {
        break missingId;
      }

      id = R.id.view_month;
      TextView viewMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewMonth == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast assumes the layout root is a
      // LinearLayout.
      return new FragmentPersonalPeriodBinding((LinearLayout) rootView, calendarLayout,
          recyclerView, titleBar, viewInfo1, viewInfo2, viewMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
