/*
 * Binds the calendar row for an existing diary, a DTimelineLayout root with a date TextView and a
 * RatioImageView. inflate creates the tree, optionally adds it to a parent, and passes it to bind;
 * bind looks up view_date, then view_img, and returns a binding only when both exist, otherwise
 * throwing with the resource name of the first one missing.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.diary.DTimelineLayout;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemCalendarDiaryBinding implements ViewBinding {
  @NonNull
  private final DTimelineLayout rootView;

  @NonNull
  public final TextView viewDate;

  @NonNull
  public final RatioImageView viewImg;

  private ItemCalendarDiaryBinding(@NonNull DTimelineLayout rootView, @NonNull TextView viewDate,
      @NonNull RatioImageView viewImg) {
    this.rootView = rootView;
    this.viewDate = viewDate;
    this.viewImg = viewImg;
  }

  @Override
  @NonNull
  public DTimelineLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters even when not attaching; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_calendar_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDiaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The add-diary row uses the same view_date id, so both calendar bindings find their date
      // text under one id, each within its own layout.
      id = R.id.view_date;
      TextView viewDate = ViewBindings.findChildViewById(rootView, id);
      if (viewDate == null) {
        break missingId;
      }

      id = R.id.view_img;
      RatioImageView viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }

      // The root must be a DTimelineLayout or this cast throws ClassCastException.
      return new ItemCalendarDiaryBinding((DTimelineLayout) rootView, viewDate, viewImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
