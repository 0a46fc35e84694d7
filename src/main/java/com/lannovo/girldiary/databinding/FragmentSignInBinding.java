/*
 * Binds the fragment_sign_in layout. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind looks up each required child by id and returns an object holding
 * typed references to them. bind stops at the first id it cannot find and throws, so a binding
 * object exists only when every view was present. The root must be a LinearLayout, because bind
 * casts it to one.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.signin.SignInLayout;
import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEButton btnSignIn;

  @NonNull
  public final RelativeLayout divider;

  @NonNull
  public final TextView signInCount;

  @NonNull
  public final SignInLayout signInLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private: instances come only from bind, after every view has been found, which is why each
   * field can be final and non-null.
   */
  private FragmentSignInBinding(@NonNull LinearLayout rootView, @NonNull CEButton btnSignIn,
      @NonNull RelativeLayout divider, @NonNull TextView signInCount,
      @NonNull SignInLayout signInLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.divider = divider;
    this.signInCount = signInCount;
    this.signInLayout = signInLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the parent only supply layout params, and the call
    // returns the layout's own root, which bind needs. Attaching is done separately below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this block leaves id set to
    // the first missing view. For example, if sign_in_count is absent, sign_in_layout and
    // title_bar are never searched and the message names sign_in_count.
    missingId: {
      id = R.id.btn_sign_in;
      CEButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.divider;
      RelativeLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sign_in_count;
      TextView signInCount = ViewBindings.findChildViewById(rootView, id);
      if (signInCount == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      SignInLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentSignInBinding((LinearLayout) rootView, btnSignIn, divider, signInCount,
          signInLayout, titleBar);
    }
    // Turns the numeric id into its resource name so the error text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
