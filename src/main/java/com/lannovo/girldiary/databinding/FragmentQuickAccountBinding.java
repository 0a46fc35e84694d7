/*
 * Wraps the fragment_quick_account layout, exposing its two CEButton actions, the username,
 * password and SMS code EditTexts, and its TitleBar as typed fields. Both inflate overloads go
 * through bind. bind looks up the six ids in a fixed order, leaves the labeled block on the first
 * lookup that returns null, and reports that id in a NullPointerException. When all six exist it
 * calls the private constructor, so a returned binding never holds a null view.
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

import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentQuickAccountBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind supplies it after casting the passed view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEButton actionGetSms;

  @NonNull
  public final CEButton actionNext;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputSmsCode;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final TitleBar titleBar;

  private FragmentQuickAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CEButton actionGetSms, @NonNull CEButton actionNext,
      @NonNull EditText inputPassword, @NonNull EditText inputSmsCode,
      @NonNull EditText inputUsername, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.actionGetSms = actionGetSms;
    this.actionNext = actionNext;
    this.inputPassword = inputPassword;
    this.inputSmsCode = inputSmsCode;
    this.inputUsername = inputUsername;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflation from attaching; the addView below attaches instead, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quick_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.action_get_sms;
      CEButton actionGetSms = ViewBindings.findChildViewById(rootView, id);
      if (actionGetSms == null) {
        break missingId;
      }

      id = R.id.action_next;
      CEButton actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.input_password;
      // The generic result is cast to the variable's type, so an input_password element that is
      // not an EditText fails with a ClassCastException instead of the missing-id message.
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_sms_code;
      EditText inputSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (inputSmsCode == null) {
        break missingId;
      }

      id = R.id.input_username;
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentQuickAccountBinding((LinearLayout) rootView, actionGetSms, actionNext,
          inputPassword, inputSmsCode, inputUsername, titleBar);
    }
    // For example, if input_sms_code and title_bar are both absent, the block stops at
    // input_sms_code, so only its name, in the form package:id/input_sms_code, appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
