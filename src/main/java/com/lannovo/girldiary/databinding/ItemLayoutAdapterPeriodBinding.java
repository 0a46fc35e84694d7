/*
 * Binds the item_layout_adapter_period layout, a FrameLayout root containing a CalendarView with
 * id calendar_view, and keeps that calendar in a final field. inflate produces the tree and hands
 * it to bind. bind performs a single lookup. When the calendar is missing, bind throws a
 * NullPointerException naming calendar_view, so any instance returned always holds a non-null
 * calendar.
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

import com.tellario.calendarview.CalendarView;
import com.lannovo.girldiary.R;

public final class ItemLayoutAdapterPeriodBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  private ItemLayoutAdapterPeriodBinding(@NonNull FrameLayout rootView,
      @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutAdapterPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no parent layout parameters until it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutAdapterPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent contributes layout parameters only. The view
    // is added manually when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_layout_adapter_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutAdapterPeriodBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    // calendar_view is looked up among the root's descendants, so a root carrying that id would
    // not count.
    missingId: {
      id = R.id.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // This cast holds only while the layout's root is a FrameLayout.
      return new ItemLayoutAdapterPeriodBinding((FrameLayout) rootView, calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
