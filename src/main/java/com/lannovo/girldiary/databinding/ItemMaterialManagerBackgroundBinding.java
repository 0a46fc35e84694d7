/*
 * Wraps one row of item_material_manager_background: a LinearLayout root holding a CheckBox, an
 * ImageView and a TextView, each exposed as a final field. inflate creates the tree and hands it
 * to bind. bind resolves the three children in the order cb_checkbox, sd_view, sticker_name. It
 * stops at the first one that is absent and throws a NullPointerException with that id's resource
 * name. A binding therefore exists only when all three children are found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemMaterialManagerBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final ImageView sdView;

  @NonNull
  public final TextView stickerName;

  private ItemMaterialManagerBackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbCheckbox, @NonNull ImageView sdView, @NonNull TextView stickerName) {
    this.rootView = rootView;
    this.cbCheckbox = cbCheckbox;
    this.sdView = sdView;
    this.stickerName = stickerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialManagerBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialManagerBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters. addView runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_material_manager_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialManagerBackgroundBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    // Each id is stored before its lookup, which searches below the root. If cb_checkbox resolves
    // but sd_view does not, the break leaves id at sd_view, and sticker_name is never looked up.
    missingId: {
      id = R.id.cb_checkbox;
      CheckBox cbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckbox == null) {
        break missingId;
      }

      id = R.id.sd_view;
      ImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      id = R.id.sticker_name;
      TextView stickerName = ViewBindings.findChildViewById(rootView, id);
      if (stickerName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise a ClassCastException is
      // thrown.
      return new ItemMaterialManagerBackgroundBinding((LinearLayout) rootView, cbCheckbox, sdView,
          stickerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
