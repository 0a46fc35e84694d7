/*
 * Gives typed access to the two children of the item_watermark layout, a TextView and a
 * RatioImageView under a RelativeLayout root. inflate creates the tree and hands it to bind. bind
 * checks both IDs in order and either returns the holder or throws, naming the missing ID.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemWatermarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView defautMark;

  @NonNull
  public final RatioImageView watermarkImg;

  /**
   * Only bind constructs this, after both views are confirmed present.
   */
  private ItemWatermarkBinding(@NonNull RelativeLayout rootView, @NonNull TextView defautMark,
      @NonNull RatioImageView watermarkImg) {
    this.rootView = rootView;
    this.defautMark = defautMark;
    this.watermarkImg = watermarkImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so the returned view is the layout's RelativeLayout root.
    View root = inflater.inflate(R.layout.item_watermark, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatermarkBinding bind(@NonNull View rootView) {
    // Breaks out of missingId at the first required view that is not found.
    int id;
    missingId: {
      // defautMark is looked up first, so if both views are missing the message names
      // R.id.defautMark.
      id = R.id.defautMark;
      TextView defautMark = ViewBindings.findChildViewById(rootView, id);
      if (defautMark == null) {
        break missingId;
      }

      id = R.id.watermarkImg;
      RatioImageView watermarkImg = ViewBindings.findChildViewById(rootView, id);
      if (watermarkImg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; another root type throws ClassCastException.
      return new ItemWatermarkBinding((RelativeLayout) rootView, defautMark, watermarkImg);
    }
    // Reached only when a lookup returned null, with id holding that lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
