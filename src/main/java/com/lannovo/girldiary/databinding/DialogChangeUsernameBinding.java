/*
 * Binds the dialog_change_username layout: a LinearLayout holding two CETextView buttons and an
 * EditText. inflate builds the layout and passes it to bind. bind looks up button1, button2 and
 * content in that order and builds the binding, or throws a NullPointerException naming the first
 * ID not found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class DialogChangeUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named after its ID; which action each button triggers is wired by the code using the binding.
   */
  @NonNull
  public final CETextView button1;

  @NonNull
  public final CETextView button2;

  @NonNull
  public final EditText content;

  private DialogChangeUsernameBinding(@NonNull LinearLayout rootView, @NonNull CETextView button1,
      @NonNull CETextView button2, @NonNull EditText content) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so attaching depends solely on the addView below.
    View root = inflater.inflate(R.layout.dialog_change_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeUsernameBinding bind(@NonNull View rootView) {
    int id;
    // If button2 and content are both missing, the error names button2, since the block exits at
    // the first failed lookup.
    missingId: {
      id = R.id.button1;
      CETextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      CETextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Reached only when all three views were found, so every field passed to the constructor is
      // non-null.
      return new DialogChangeUsernameBinding((LinearLayout) rootView, button1, button2, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
