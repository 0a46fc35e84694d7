/*
 * Binds the item_layout_adapter_diary layout: a FrameLayout root holding a DCalendarView under id
 * calendar_view. Unlike the counting and period bindings, this calendar field is a DCalendarView.
 * inflate creates the tree and always routes it through bind. bind returns a binding only when the
 * calendar is found, and otherwise throws a NullPointerException with the resource name of
 * calendar_view.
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

import com.tellario.android.ui.widget.calendar.DCalendarView;
import com.lannovo.girldiary.R;

public final class ItemLayoutAdapterDiaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DCalendarView calendarView;

  private ItemLayoutAdapterDiaryBinding(@NonNull FrameLayout rootView,
      @NonNull DCalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutAdapterDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutAdapterDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout parameters. The view is added only
    // when attachToParent is true, and a non-null parent is needed then.
    View root = inflater.inflate(R.layout.item_layout_adapter_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutAdapterDiaryBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    // The lookup looks below the root for calendar_view. The root view itself is never matched.
    missingId: {
      id = R.id.calendar_view;
      DCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemLayoutAdapterDiaryBinding((FrameLayout) rootView, calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
