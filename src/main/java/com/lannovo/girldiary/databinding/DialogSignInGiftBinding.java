/*
 * Holds typed references to the views of the dialog_sign_in_gift layout: a LinearLayout root, a
 * CEButton btnSeeNow, a CEImageButton close control, and TextViews signInGained and signInNextTip.
 * Inflating and binding are separate steps, joined by the inflate overloads. bind performs ordered
 * id lookups and fails on the first view it cannot find.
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

import com.tellario.clickeffect.CEButton;
import com.tellario.clickeffect.CEImageButton;
import com.lannovo.girldiary.R;

public final class DialogSignInGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEButton btnSeeNow;

  @NonNull
  public final CEImageButton dialogClose;

  @NonNull
  public final TextView signInGained;

  @NonNull
  public final TextView signInNextTip;

  private DialogSignInGiftBinding(@NonNull LinearLayout rootView, @NonNull CEButton btnSeeNow,
      @NonNull CEImageButton dialogClose, @NonNull TextView signInGained,
      @NonNull TextView signInNextTip) {
    this.rootView = rootView;
    this.btnSeeNow = btnSeeNow;
    this.dialogClose = dialogClose;
    this.signInGained = signInGained;
    this.signInNextTip = signInNextTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignInGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignInGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only provides layout params. A true attachToParent
    // then calls addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_sign_in_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignInGiftBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in field order. Breaking out leaves id at the first missing view, so
    // missing sign_in_gained and sign_in_next_tip together report only sign_in_gained.
    missingId: {
      id = R.id.btn_see_now;
      CEButton btnSeeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeNow == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      // dialog_close must resolve to a CEImageButton in this layout. A plain ImageButton with that
      // id would fail the implicit assignment cast with ClassCastException.
      CEImageButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.sign_in_gained;
      TextView signInGained = ViewBindings.findChildViewById(rootView, id);
      if (signInGained == null) {
        break missingId;
      }

      id = R.id.sign_in_next_tip;
      TextView signInNextTip = ViewBindings.findChildViewById(rootView, id);
      if (signInNextTip == null) {
        break missingId;
      }

      return new DialogSignInGiftBinding((LinearLayout) rootView, btnSeeNow, dialogClose,
          signInGained, signInNextTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
