/*
 * Binds the dialog_alarm_editor_action_toggle layout: a LinearLayout row with a ToggleButton, an
 * icon ImageView and a title TextView. inflate creates the row and hands it to bind. bind fetches
 * the three children by ID and returns the binding, or throws a NullPointerException naming the
 * first ID it could not find.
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
import com.zcw.togglebutton.ToggleButton;

public final class DialogAlarmEditorActionToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This ToggleButton is the imported class, not one from android.widget, so its API follows that
   * import.
   */
  @NonNull
  public final ToggleButton actionToggle;

  @NonNull
  public final ImageView viewIcon;

  @NonNull
  public final TextView viewTitle;

  private DialogAlarmEditorActionToggleBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton actionToggle, @NonNull ImageView viewIcon, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.actionToggle = actionToggle;
    this.viewIcon = viewIcon;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmEditorActionToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmEditorActionToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater; addView does that only when asked, and it throws
    // if parent is null.
    View root = inflater.inflate(R.layout.dialog_alarm_editor_action_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmEditorActionToggleBinding bind(@NonNull View rootView) {
    int id;
    // The order is toggle, icon, title. If action_toggle is found but both view_icon and
    // view_title are missing, the message names view_icon.
    missingId: {
      id = R.id.action_toggle;
      ToggleButton actionToggle = ViewBindings.findChildViewById(rootView, id);
      if (actionToggle == null) {
        break missingId;
      }

      id = R.id.view_icon;
      ImageView viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a LinearLayout.
      return new DialogAlarmEditorActionToggleBinding((LinearLayout) rootView, actionToggle,
          viewIcon, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
