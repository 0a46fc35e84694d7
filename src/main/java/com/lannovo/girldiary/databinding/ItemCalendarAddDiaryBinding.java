/*
 * Binds the calendar row used to add a diary entry: a DTimelineLayout root holding an add button
 * and a date TextView. Both inflate overloads build the view tree and defer to bind, which fetches
 * the two children by id and throws a NullPointerException carrying the missing view's resource
 * name if either is absent.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.diary.DTimelineLayout;
import com.lannovo.girldiary.R;

public final class ItemCalendarAddDiaryBinding implements ViewBinding {
  @NonNull
  private final DTimelineLayout rootView;

  @NonNull
  public final Button addDiary;

  @NonNull
  public final TextView viewDate;

  private ItemCalendarAddDiaryBinding(@NonNull DTimelineLayout rootView,
      @NonNull Button addDiary, @NonNull TextView viewDate) {
    this.rootView = rootView;
    this.addDiary = addDiary;
    this.viewDate = viewDate;
  }

  @Override
  @NonNull
  public DTimelineLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarAddDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload leaves the root detached, and its XML layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarAddDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_calendar_add_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarAddDiaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path, with id
    // still holding the id just tried.
    missingId: {
      id = R.id.add_diary;
      Button addDiary = ViewBindings.findChildViewById(rootView, id);
      if (addDiary == null) {
        break missingId;
      }

      id = R.id.view_date;
      TextView viewDate = ViewBindings.findChildViewById(rootView, id);
      if (viewDate == null) {
        break missingId;
      }

      // Casting to DTimelineLayout means bind accepts only a root of that type.
      return new ItemCalendarAddDiaryBinding((DTimelineLayout) rootView, addDiary, viewDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
