/*
 * Holds direct references to the children of one inflated item layout so callers skip repeated
 * lookups. Either inflate method loads the item_me_material_background layout and passes its root
 * to bind. bind looks up each required child by id before calling the private constructor, so
 * every instance carries three non-null children.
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

public final class ItemMeMaterialBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatioImageView sdView;

  @NonNull
  public final TextView stickerName;

  @NonNull
  public final ImageView viewIndication;

  private ItemMeMaterialBackgroundBinding(@NonNull LinearLayout rootView,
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
  public static ItemMeMaterialBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeMaterialBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step because inflating with attach set true would return the parent, not
    // the item root, and bind would then search the wrong view. An attachToParent of true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_me_material_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeMaterialBackgroundBinding bind(@NonNull View rootView) {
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

      id = R.id.view_indication;
      ImageView viewIndication = ViewBindings.findChildViewById(rootView, id);
      if (viewIndication == null) {
        break missingId;
      }

      return new ItemMeMaterialBackgroundBinding((LinearLayout) rootView, sdView, stickerName,
          viewIndication);
    }
    // Reached only through a break, so id holds the first child that was missing. For example,
    // with sd_view found but sticker_name absent, the message ends in id/sticker_name and
    // view_indication is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
