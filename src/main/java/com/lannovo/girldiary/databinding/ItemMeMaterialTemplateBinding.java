/*
 * Binds the item_me_material_template layout, holding its sd_view and sticker_name children.
 * Callers either inflate or bind an existing root, and both routes end in bind. bind fills the two
 * fields only once every child is found.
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

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemMeMaterialTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires the sd_view child to be a RatioImageView or a subclass; otherwise the assignment
   * throws ClassCastException.
   */
  @NonNull
  public final RatioImageView sdView;

  @NonNull
  public final TextView stickerName;

  private ItemMeMaterialTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull RatioImageView sdView, @NonNull TextView stickerName) {
    this.rootView = rootView;
    this.sdView = sdView;
    this.stickerName = stickerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeMaterialTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the item is built detached and can be added to
    // a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeMaterialTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_me_material_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeMaterialTemplateBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.sd_view;
      RatioImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      id = R.id.sticker_name;
      TextView stickerName = ViewBindings.findChildViewById(rootView, id);
      if (stickerName == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root is cast to LinearLayout without a check.
      return new ItemMeMaterialTemplateBinding((LinearLayout) rootView, sdView, stickerName);
    }
    // For a root lacking sd_view, id still holds R.id.sd_view, so the message names sd_view and
    // sticker_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
