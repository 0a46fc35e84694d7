/*
 * Holds typed references to the views of the activity_calendar layout: a calendar container, the
 * calendar layout, a refresh layout, a list and a calendar title bar. Both inflate overloads
 * inflate the layout without attaching it and pass the root to bind. bind resolves the five
 * children by id in a fixed order and constructs the binding only when all are present. Otherwise
 * it throws a NullPointerException with the name of the first id not found. The root must be a
 * LinearLayout, which bind casts it to.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.calendar.SCalendarLayout;
import com.tellario.android.ui.widget.diary.DRecyclerView;
import com.tellario.android.ui.widget.ptrrefresh.MasterTwinklingRefreshLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.CalendarBar;

public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendarContainer;

  @NonNull
  public final SCalendarLayout calendarLayout;

  @NonNull
  public final MasterTwinklingRefreshLayout ptrLayout;

  @NonNull
  public final DRecyclerView recyclerView;

  /**
   * Stored as CalendarBar, not the TitleBar type used by the other screens' title_bar entries.
   * Code that uses this field gets CalendarBar's members.
   */
  @NonNull
  public final CalendarBar titleBar;

  private ActivityCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendarContainer, @NonNull SCalendarLayout calendarLayout,
      @NonNull MasterTwinklingRefreshLayout ptrLayout, @NonNull DRecyclerView recyclerView,
      @NonNull CalendarBar titleBar) {
    this.rootView = rootView;
    this.calendarContainer = calendarContainer;
    this.calendarLayout = calendarLayout;
    this.ptrLayout = ptrLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false attach flag give a detached root whose XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. Passing parent lets the
    // root's layout params be generated for that parent type.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView cannot be called.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order of lookups decides which id is reported. For example, if both ptr_layout and title_bar
    // were absent, ptr_layout is named, because its check runs first and breaks out.
    missingId: {
      id = R.id.calendar_container;
      LinearLayout calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendar_layout;
      SCalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.ptr_layout;
      MasterTwinklingRefreshLayout ptrLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptrLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      DRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CalendarBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded, so all five @NonNull fields hold real views.
      return new ActivityCalendarBinding((LinearLayout) rootView, calendarContainer, calendarLayout,
          ptrLayout, recyclerView, titleBar);
    }
    // Turns the failing integer id into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
