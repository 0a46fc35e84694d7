/*
 * Holds typed references to the nine views of the fragment_find_account layout under a
 * LinearLayout root, so callers reach the three buttons, the three text inputs, the title bar and
 * the phone prefix and divider without their own id lookups. Callers get an instance from an
 * inflate method, which builds the view tree and hands it to bind, or from bind directly on a tree
 * they already inflated. bind resolves every id before the private constructor runs, so an
 * instance exists only when all nine views were found; otherwise it throws.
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

public final class FragmentFindAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEButton actionAccountType;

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

  @NonNull
  public final View viewPhoneDivider;

  @NonNull
  public final TextView viewPhonePrefix;

  private FragmentFindAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CEButton actionAccountType, @NonNull CEButton actionGetSms,
      @NonNull CEButton actionNext, @NonNull EditText inputPassword, @NonNull EditText inputSmsCode,
      @NonNull EditText inputUsername, @NonNull TitleBar titleBar,
      @NonNull View viewPhoneDivider, @NonNull TextView viewPhonePrefix) {
    this.rootView = rootView;
    this.actionAccountType = actionAccountType;
    this.actionGetSms = actionGetSms;
    this.actionNext = actionNext;
    this.inputPassword = inputPassword;
    this.inputSmsCode = inputSmsCode;
    this.inputUsername = inputUsername;
    this.titleBar = titleBar;
    this.viewPhoneDivider = viewPhoneDivider;
    this.viewPhonePrefix = viewPhonePrefix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes in the XML have no parent to be resolved
    // against, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches afterwards by hand, so root is the
    // inflated layout itself and not the parent that LayoutInflater returns when it attaches;
    // parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_find_account, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was not
    // found; checks run in this order, so only the first missing view is reported. Example: if
    // input_password is absent, the three buttons resolve, id is set to R.id.input_password, and
    // the block exits at that check.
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

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_phone_divider;
      View viewPhoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoneDivider == null) {
        break missingId;
      }

      id = R.id.view_phone_prefix;
      TextView viewPhonePrefix = ViewBindings.findChildViewById(rootView, id);
      if (viewPhonePrefix == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the cast throws ClassCastException if
      // the root of the given tree is not a LinearLayout.
      return new FragmentFindAccountBinding((LinearLayout) rootView, actionAccountType,
          actionGetSms, actionNext, inputPassword, inputSmsCode, inputUsername, titleBar,
          viewPhoneDivider, viewPhonePrefix);
    }
    // getResourceName gives the full name in the form package:id/entry, so in the example above
    // the message ends with id/input_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
