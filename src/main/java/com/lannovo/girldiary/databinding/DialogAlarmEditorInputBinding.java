/*
 * Binds the dialog_alarm_editor_input layout: a LinearLayout row with an EditText, an icon
 * ImageView and two TextViews for title and unit. inflate builds the row and passes it to bind.
 * bind requires all four children, checking their IDs in order and throwing a NullPointerException
 * named after the first one missing; otherwise it returns a binding with every field set.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class DialogAlarmEditorInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a reference to the view is kept; the binding holds no text of its own, so reading the
   * input always goes through this EditText.
   */
  @NonNull
  public final EditText content;

  @NonNull
  public final ImageView viewIcon;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final TextView viewUnit;

  private DialogAlarmEditorInputBinding(@NonNull LinearLayout rootView, @NonNull EditText content,
      @NonNull ImageView viewIcon, @NonNull TextView viewTitle, @NonNull TextView viewUnit) {
    this.rootView = rootView;
    this.content = content;
    this.viewIcon = viewIcon;
    this.viewTitle = viewTitle;
    this.viewUnit = viewUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmEditorInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmEditorInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the inflater's return is the row root; with attachToParent
    // true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.dialog_alarm_editor_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmEditorInputBinding bind(@NonNull View rootView) {
    int id;
    // The content ID is checked first, so a layout missing every child reports content rather than
    // view_unit.
    missingId: {
      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.view_unit;
      TextView viewUnit = ViewBindings.findChildViewById(rootView, id);
      if (viewUnit == null) {
        break missingId;
      }

      // Construction happens only after all four lookups succeed, which is why the fields can be
      // final and non-null.
      return new DialogAlarmEditorInputBinding((LinearLayout) rootView, content, viewIcon,
          viewTitle, viewUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
