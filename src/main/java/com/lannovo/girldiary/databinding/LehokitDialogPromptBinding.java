/*
 * Binds the lehokit_dialog_prompt layout: a LinearLayout root holding two CETextView buttons, a
 * divider View and a content TextView. Both inflate overloads produce a standalone root, which is
 * added to a parent only when attachToParent is true, and then pass it to bind. bind looks up the
 * four children in order and builds the binding only if all are present. Otherwise it throws,
 * naming the first missing id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class LehokitDialogPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CETextView button1;

  @NonNull
  public final CETextView button2;

  /**
   * Declared as plain View, so any view type with the button_divider id satisfies the lookup.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final TextView content;

  private LehokitDialogPromptBinding(@NonNull LinearLayout rootView, @NonNull CETextView button1,
      @NonNull CETextView button2, @NonNull View buttonDivider, @NonNull TextView content) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.buttonDivider = buttonDivider;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LehokitDialogPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the prompt with no parent, leaving it detached so a caller can place it wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LehokitDialogPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params fit it. The root itself
    // is attached afterwards by addView, so bind always sees the LinearLayout.
    View root = inflater.inflate(R.layout.lehokit_dialog_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LehokitDialogPromptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go button1, button2, button_divider, content, and stop at the first one that returns
    // null.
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

      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      // content is checked last, so a layout that is also missing a button reports the button's id
      // instead.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the four child views have already been confirmed
      // non-null.
      return new LehokitDialogPromptBinding((LinearLayout) rootView, button1, button2, buttonDivider,
          content);
    }
    // For example, if both buttons are found but button_divider is missing, id is
    // R.id.button_divider, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
