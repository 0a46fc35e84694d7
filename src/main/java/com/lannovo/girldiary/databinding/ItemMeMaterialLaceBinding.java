/*
 * Binds the item_me_material_lace layout to its sd_view, sticker_name and view_indication
 * children. Inflation loads the layout and bind resolves the three children by id. Only then does
 * the private constructor store them, so no instance exists with a missing child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemMeMaterialLaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatioImageView sdView;

  @NonNull
  public final TextView stickerName;

  @NonNull
  public final ImageView viewIndication;

  private ItemMeMaterialLaceBinding(@NonNull LinearLayout rootView,
      @NonNull RatioImageView sdView, @NonNull TextView stickerName,
      @NonNull ImageView viewIndication) {
    this.rootView = rootView;
    this.sdView = sdView;
    this.stickerName = stickerName;
    this.viewIndication = viewIndication;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeMaterialLaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached item: with no parent and no attach, the root is returned unattached
    // and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeMaterialLaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_me_material_lace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeMaterialLaceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.sd_view;
      // findChildViewById searches the descendants of rootView, skipping rootView itself, and
      // returns null when no view has the id. A view with this id but of another class throws
      // ClassCastException at this assignment.
      RatioImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      id = R.id.sticker_name;
      TextView stickerName = ViewBindings.findChildViewById(rootView, id);
      if (stickerName == null) {
        break missingId;
      }

      id = R.id.view_indication;
      ImageView viewIndication = ViewBindings.findChildViewById(rootView, id);
      if (viewIndication == null) {
        break missingId;
      }

      // The root is cast, not checked: a root that is not a LinearLayout throws ClassCastException
      // here, after all three children were found.
      return new ItemMeMaterialLaceBinding((LinearLayout) rootView, sdView, stickerName,
          viewIndication);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
