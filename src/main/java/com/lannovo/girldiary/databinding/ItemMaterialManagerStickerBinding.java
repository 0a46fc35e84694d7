/*
 * Wraps one row of item_material_manager_sticker: a LinearLayout root holding a CheckBox, a
 * TextView and an AutoRatioImageView in sdView, where the background, lace and template bindings
 * use a plain ImageView. inflate creates the tree and passes it to bind. bind resolves
 * cb_checkbox, sd_view and sticker_name in turn. On the first one missing, bind throws a
 * NullPointerException with its resource name instead of building a partial binding.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.AutoRatioImageView;

public final class ItemMaterialManagerStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final AutoRatioImageView sdView;

  @NonNull
  public final TextView stickerName;

  private ItemMaterialManagerStickerBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbCheckbox, @NonNull AutoRatioImageView sdView,
      @NonNull TextView stickerName) {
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
  public static ItemMaterialManagerStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialManagerStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters. The root is added only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_material_manager_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialManagerStickerBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    // Each lookup searches the root's descendants after id is set. If cb_checkbox is missing, the
    // break happens at once and the message names cb_checkbox.
    missingId: {
      id = R.id.cb_checkbox;
      CheckBox cbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckbox == null) {
        break missingId;
      }

      id = R.id.sd_view;
      // The child found under sd_view is returned as an AutoRatioImageView, so the view with that
      // id in this layout must be of that type.
      AutoRatioImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      id = R.id.sticker_name;
      TextView stickerName = ViewBindings.findChildViewById(rootView, id);
      if (stickerName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the layout root.
      return new ItemMaterialManagerStickerBinding((LinearLayout) rootView, cbCheckbox, sdView,
          stickerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
