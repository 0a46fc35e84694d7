/*
 * Binds the calendar title bar: a RelativeLayout root with previous- and next-month image buttons,
 * a back MenuItem, a menu container and a title TextView. Instances come from inflate or bind, and
 * both paths end in bind, which checks all five ids before the constructor runs. Every public
 * field is therefore non-null once an instance exists. The fields only reference views; nothing
 * here reacts to clicks or changes the title.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEImageButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.MenuItem;

public final class LayoutColorCalendarBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CEImageButton calendarNextMonth;

  @NonNull
  public final CEImageButton calendarPreMonth;

  @NonNull
  public final MenuItem titleBack;

  @NonNull
  public final LinearLayout titleMenuContainer;

  @NonNull
  public final TextView titleText;

  private LayoutColorCalendarBarBinding(@NonNull RelativeLayout rootView,
      @NonNull CEImageButton calendarNextMonth, @NonNull CEImageButton calendarPreMonth,
      @NonNull MenuItem titleBack, @NonNull LinearLayout titleMenuContainer,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.calendarNextMonth = calendarNextMonth;
    this.calendarPreMonth = calendarPreMonth;
    this.titleBack = titleBack;
    this.titleMenuContainer = titleMenuContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorCalendarBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the bar is built detached and the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorCalendarBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater read the root's layout
    // attributes against that parent without adding the root yet.
    View root = inflater.inflate(R.layout.layout_color_calendar_bar, parent, false);
    // When attachToParent is true, parent must be non-null; addView appends the bar after the
    // parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorCalendarBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Lookup order is next month, previous month, back, menu container, title. For example, a
    // layout lacking only title_text passes four checks and then reports title_text.
    missingId: {
      id = R.id.calendar_next_month;
      CEImageButton calendarNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (calendarNextMonth == null) {
        break missingId;
      }

      id = R.id.calendar_pre_month;
      CEImageButton calendarPreMonth = ViewBindings.findChildViewById(rootView, id);
      if (calendarPreMonth == null) {
        break missingId;
      }

      id = R.id.title_back;
      MenuItem titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_menu_container;
      LinearLayout titleMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleMenuContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if bind is handed a root of another
      // type.
      return new LayoutColorCalendarBarBinding((RelativeLayout) rootView, calendarNextMonth,
          calendarPreMonth, titleBack, titleMenuContainer, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
