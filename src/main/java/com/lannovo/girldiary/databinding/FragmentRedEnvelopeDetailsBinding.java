/*
 * Binds the views of the fragment_red_envelope_details layout to typed fields so callers need no
 * findViewById calls. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves the six children by ID and throws at the first one that is absent; otherwise it builds
 * the instance through the private constructor, so every field holds a non-null view.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentRedEnvelopeDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btMyRedEnvelope;

  @NonNull
  public final AppCompatButton btSignInRecord;

  @NonNull
  public final ImageView sdView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNickname;

  /**
   * Private, so bind is the only way to get an instance, and it checks every argument for null
   * first.
   */
  private FragmentRedEnvelopeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btMyRedEnvelope, @NonNull AppCompatButton btSignInRecord,
      @NonNull ImageView sdView, @NonNull TitleBar titleBar, @NonNull TextView tvMoney,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.btMyRedEnvelope = btMyRedEnvelope;
    this.btSignInRecord = btSignInRecord;
    this.sdView = sdView;
    this.titleBar = titleBar;
    this.tvMoney = tvMoney;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedEnvelopeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent layout params are applied and the caller has to attach
    // the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedEnvelopeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the view separately, so bind sees the layout
    // root in both cases. With attachToParent true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_red_envelope_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedEnvelopeDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just tried; reaching
    // the return means all six were found.
    missingId: {
      id = R.id.bt_my_red_envelope;
      AppCompatButton btMyRedEnvelope = ViewBindings.findChildViewById(rootView, id);
      if (btMyRedEnvelope == null) {
        break missingId;
      }

      id = R.id.bt_sign_in_record;
      AppCompatButton btSignInRecord = ViewBindings.findChildViewById(rootView, id);
      if (btSignInRecord == null) {
        break missingId;
      }

      id = R.id.sd_view;
      ImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      return new FragmentRedEnvelopeDetailsBinding((LinearLayout) rootView, btMyRedEnvelope,
          btSignInRecord, sdView, titleBar, tvMoney, tvNickname);
    }
    // A missing tv_money, for example, gives "Missing required view with ID:
    // <package>:id/tv_money".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
