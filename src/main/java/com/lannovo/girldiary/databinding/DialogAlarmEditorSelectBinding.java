/*
 * Binds the dialog_alarm_editor_select layout: a LinearLayout row holding an icon ImageView, a
 * CETextView used as the selection display and a title TextView. inflate creates the row and calls
 * bind. bind resolves the three children by ID and throws a NullPointerException naming the first
 * absent ID, or else returns the filled binding.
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

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class DialogAlarmEditorSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView viewIcon;

  /**
   * Typed as CETextView rather than plain TextView, so callers reach that class's methods without
   * casting.
   */
  @NonNull
  public final CETextView viewSelect;

  @NonNull
  public final TextView viewTitle;

  private DialogAlarmEditorSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView viewIcon, @NonNull CETextView viewSelect, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.viewIcon = viewIcon;
    this.viewSelect = viewSelect;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmEditorSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmEditorSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alarm_editor_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmEditorSelectBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked before the select and title views, so a row missing both view_icon and
    // view_select reports view_icon.
    missingId: {
      id = R.id.view_icon;
      ImageView viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      id = R.id.view_select;
      CETextView viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; another root type throws ClassCastException.
      return new DialogAlarmEditorSelectBinding((LinearLayout) rootView, viewIcon, viewSelect,
          viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
