/*
 * Holds typed references to the views of the dialog_promotion layout: a RelativeLayout root, a
 * close ImageView and the ImageView sdImg. rlLayout is the root itself rather than a separate
 * child. Both inflate overloads end in bind, which looks up the two child views by id and throws
 * when one is absent.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class DialogPromotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final ImageView sdImg;

  private DialogPromotionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlLayout, @NonNull ImageView sdImg) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rlLayout = rlLayout;
    this.sdImg = sdImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromotionBinding bind(@NonNull View rootView) {
    int id;
    // Only iv_close and sd_img are looked up. A break from either check leaves id at that view's
    // id, which the code after the block turns into the exception message.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // rlLayout is the root view itself, not a looked-up child. rlLayout and getRoot() therefore
      // return the same object, and id is not changed at this step. A root that is not a
      // RelativeLayout throws ClassCastException at this cast.
      RelativeLayout rlLayout = (RelativeLayout) rootView;

      id = R.id.sd_img;
      ImageView sdImg = ViewBindings.findChildViewById(rootView, id);
      if (sdImg == null) {
        break missingId;
      }

      return new DialogPromotionBinding((RelativeLayout) rootView, ivClose, rlLayout, sdImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
