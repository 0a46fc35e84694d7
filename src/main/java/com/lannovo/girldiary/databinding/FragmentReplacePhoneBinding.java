/*
 * Binds the fragment_replace_phone layout, made of three EditText fields, three CEButtons, a title
 * bar, a text view and a spacer view, to public final fields. Both inflate overloads inflate the
 * layout and pass the root to bind. bind resolves the nine children in a fixed order and throws on
 * the first one absent, or else calls the private constructor. As a result every field is non-null
 * once an instance exists.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentReplacePhoneBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the layout's outermost element
   * must be of that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CEButton tvBt;

  @NonNull
  public final TextView tvDomain;

  @NonNull
  public final CEButton tvGetSms;

  @NonNull
  public final CEButton tvSwitchBind;

  /**
   * Declared as plain View, so the lookup accepts a view of any class under this ID.
   */
  @NonNull
  public final View viewSpace;

  /**
   * Private, so instances only come from bind. The argument order must match the call there,
   * because three EditTexts and three CEButtons share types and a swap would still compile.
   */
  private FragmentReplacePhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText etNumber,
      @NonNull EditText etPwd, @NonNull EditText etSmsCode, @NonNull TitleBar titleBar,
      @NonNull CEButton tvBt, @NonNull TextView tvDomain, @NonNull CEButton tvGetSms,
      @NonNull CEButton tvSwitchBind, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.etNumber = etNumber;
    this.etPwd = etPwd;
    this.etSmsCode = etSmsCode;
    this.titleBar = titleBar;
    this.tvBt = tvBt;
    this.tvDomain = tvDomain;
    this.tvGetSms = tvGetSms;
    this.tvSwitchBind = tvSwitchBind;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplacePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplacePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and adds the view afterwards, so bind always gets the layout
    // root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_replace_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplacePhoneBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each null result breaks out with id set to the failing ID. Only the first missing ID in this
    // order is reported.
    missingId: {
      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bt;
      CEButton tvBt = ViewBindings.findChildViewById(rootView, id);
      if (tvBt == null) {
        break missingId;
      }

      id = R.id.tv_domain;
      TextView tvDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvDomain == null) {
        break missingId;
      }

      id = R.id.tv_get_sms;
      CEButton tvGetSms = ViewBindings.findChildViewById(rootView, id);
      if (tvGetSms == null) {
        break missingId;
      }

      id = R.id.tv_switch_bind;
      CEButton tvSwitchBind = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchBind == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentReplacePhoneBinding((LinearLayout) rootView, etNumber, etPwd, etSmsCode,
          titleBar, tvBt, tvDomain, tvGetSms, tvSwitchBind, viewSpace);
    }
    // For example, if et_pwd is absent but et_number exists, id is R.id.et_pwd and the message
    // ends in "<package>:id/et_pwd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
