/*
 * Holds typed references to the views of the dialog_material_unlock layout: a RelativeLayout root,
 * an ImageButton close control, a TextView description and three Buttons for the comment, pay and
 * share unlock choices. Inflation and binding are split so that a caller holding an already
 * inflated root can call bind directly. Every path ends in the same ordered id lookups before the
 * private constructor stores the views.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class DialogMaterialUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton dialogClose;

  @NonNull
  public final Button unlockCommentUnlock;

  @NonNull
  public final TextView unlockDesc;

  @NonNull
  public final Button unlockPayUnlock;

  @NonNull
  public final Button unlockShareUnlock;

  private DialogMaterialUnlockBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton dialogClose, @NonNull Button unlockCommentUnlock,
      @NonNull TextView unlockDesc, @NonNull Button unlockPayUnlock,
      @NonNull Button unlockShareUnlock) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.unlockCommentUnlock = unlockCommentUnlock;
    this.unlockDesc = unlockDesc;
    this.unlockPayUnlock = unlockPayUnlock;
    this.unlockShareUnlock = unlockShareUnlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaterialUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaterialUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching is done by hand
    // below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_material_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaterialUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in order: dialog_close, unlock_comment_unlock, unlock_desc,
    // unlock_pay_unlock, unlock_share_unlock. If unlock_desc and unlock_share_unlock are both
    // absent, the block exits at unlock_desc, so only that name reaches the exception message.
    missingId: {
      // If dialog_close resolves to a view that is not an ImageButton, the implicit cast on
      // assignment throws ClassCastException instead of reaching the missing-id path.
      id = R.id.dialog_close;
      ImageButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.unlock_comment_unlock;
      Button unlockCommentUnlock = ViewBindings.findChildViewById(rootView, id);
      if (unlockCommentUnlock == null) {
        break missingId;
      }

      id = R.id.unlock_desc;
      TextView unlockDesc = ViewBindings.findChildViewById(rootView, id);
      if (unlockDesc == null) {
        break missingId;
      }

      id = R.id.unlock_pay_unlock;
      Button unlockPayUnlock = ViewBindings.findChildViewById(rootView, id);
      if (unlockPayUnlock == null) {
        break missingId;
      }

      id = R.id.unlock_share_unlock;
      Button unlockShareUnlock = ViewBindings.findChildViewById(rootView, id);
      if (unlockShareUnlock == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a RelativeLayout fails with
      // ClassCastException only after all five children were found.
      return new DialogMaterialUnlockBinding((RelativeLayout) rootView, dialogClose,
          unlockCommentUnlock, unlockDesc, unlockPayUnlock, unlockShareUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
