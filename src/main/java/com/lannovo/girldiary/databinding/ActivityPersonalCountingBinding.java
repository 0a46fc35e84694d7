/*
 * Binds the activity_personal_counting layout, which has nine required descendant views: a
 * calendar layout, a coordinator layout, a fragment container, a title bar and several text views.
 * inflate creates the view tree and delegates to bind. bind resolves each view by id in a fixed
 * order and either builds the binding with all of them or throws on the first one missing. The
 * root must be a ConstraintLayout, since bind casts it to that type.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.calendarview.CalendarLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityPersonalCountingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView viewInfo1;

  @NonNull
  public final TextView viewMonth;

  @NonNull
  public final TextView viewName;

  /**
   * Private, so instances come only from bind, which ensures that every argument is non-null.
   */
  private ActivityPersonalCountingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TitleBar titleBar, @NonNull TextView viewInfo1, @NonNull TextView viewMonth,
      @NonNull TextView viewName) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentContainer = fragmentContainer;
    this.text1 = text1;
    this.text2 = text2;
    this.titleBar = titleBar;
    this.viewInfo1 = viewInfo1;
    this.viewMonth = viewMonth;
    this.viewName = viewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalCountingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalCountingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater derive the root's layout params from
    // parent. The explicit addView afterwards attaches the root when attachToParent is true, and
    // throws NullPointerException if parent is null in that case.
    View root = inflater.inflate(R.layout.activity_personal_counting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalCountingBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so the throw after the block can name the view that
    // failed. The nine checks run in sequence, so a layout missing both text2 and view_name
    // reports text2, because that check comes first.
    missingId: {
      id = R.id.calendar_layout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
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

      id = R.id.view_month;
      TextView viewMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewMonth == null) {
        break missingId;
      }

      id = R.id.view_name;
      TextView viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The cast of rootView can still fail
      // with ClassCastException if the layout root is another type.
      return new ActivityPersonalCountingBinding((ConstraintLayout) rootView, calendarLayout,
          coordinatorLayout, fragmentContainer, text1, text2, titleBar, viewInfo1, viewMonth,
          viewName);
    }
    // Reached only through a break, so id is the first missing view. The message joins the fixed
    // prefix with that view's resource name, for example the name of view_info1 when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
