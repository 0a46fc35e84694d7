/*
 * Binds the fragment_register_account layout, with its three CEButton actions, three EditText
 * inputs, a checkbox, text views and a divider, to public final fields. Either inflate overload
 * inflates the layout and sends the root to bind. bind looks up all twelve children in a fixed
 * order, exits at the first missing one, and throws an exception that names it. Only when every
 * lookup succeeds does the private constructor run, so a binding instance never holds a null view.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentRegisterAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEButton actionAccountType;

  @NonNull
  public final CEButton actionGetSms;

  @NonNull
  public final CEButton actionNext;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputSmsCode;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView usage;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewPhoneDivider;

  @NonNull
  public final TextView viewPhonePrefix;

  /**
   * The arguments must stay in the same order as the call in bind. Several share a type, such as
   * three CEButtons and three EditTexts, so a swap would still compile and wire the wrong view to
   * a field.
   */
  private FragmentRegisterAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CEButton actionAccountType, @NonNull CEButton actionGetSms,
      @NonNull CEButton actionNext, @NonNull CheckBox checkBox, @NonNull EditText inputPassword,
      @NonNull EditText inputSmsCode, @NonNull EditText inputUsername, @NonNull TextView privacy,
      @NonNull TitleBar titleBar, @NonNull TextView usage, @NonNull View viewPhoneDivider,
      @NonNull TextView viewPhonePrefix) {
    this.rootView = rootView;
    this.actionAccountType = actionAccountType;
    this.actionGetSms = actionGetSms;
    this.actionNext = actionNext;
    this.checkBox = checkBox;
    this.inputPassword = inputPassword;
    this.inputSmsCode = inputSmsCode;
    this.inputUsername = inputUsername;
    this.privacy = privacy;
    this.titleBar = titleBar;
    this.usage = usage;
    this.viewPhoneDivider = viewPhoneDivider;
    this.viewPhonePrefix = viewPhonePrefix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root therefore gets no parent layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, and the view is added afterwards, so the value handed
    // to bind is always the layout root and never the parent. attachToParent true with a null
    // parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_register_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Because the lookups run in this order, action_account_type is the one reported when several
    // IDs are missing at once. A later ID is only named when every earlier lookup has succeeded.
    missingId: {
      id = R.id.action_account_type;
      CEButton actionAccountType = ViewBindings.findChildViewById(rootView, id);
      if (actionAccountType == null) {
        break missingId;
      }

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

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.input_password;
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

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.usage;
      TextView usage = ViewBindings.findChildViewById(rootView, id);
      if (usage == null) {
        break missingId;
      }

      id = R.id.view_phone_divider;
      // findChildViewById returns a generic type, so a view found under an ID but of the wrong
      // class fails with ClassCastException at the assignment, not with the missing-ID exception
      // below.
      View viewPhoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoneDivider == null) {
        break missingId;
      }

      id = R.id.view_phone_prefix;
      TextView viewPhonePrefix = ViewBindings.findChildViewById(rootView, id);
      if (viewPhonePrefix == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout. A root view of any other class throws
      // ClassCastException here.
      return new FragmentRegisterAccountBinding((LinearLayout) rootView, actionAccountType,
          actionGetSms, actionNext, checkBox, inputPassword, inputSmsCode, inputUsername, privacy,
          titleBar, usage, viewPhoneDivider, viewPhonePrefix);
    }
    // id still holds the last ID tried. If only view_phone_prefix is missing, for example, the
    // message reads "Missing required view with ID: <package>:id/view_phone_prefix".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
