/*
 * Binds the crop_thumb_item layout: a FrameLayout root with two ImageViews and a LinearLayout, all
 * found by ID. inflate creates the views and calls bind. bind checks the three IDs in turn and
 * throws a NullPointerException naming the first one that is absent; otherwise it builds a binding
 * whose fields stay fixed for its life.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class CropThumbItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView shapeCropThumbImage;

  @NonNull
  public final ImageView shapeCropThumbIndicator;

  /**
   * Found by ID among the root's descendants, like the two ImageViews. The binding records no
   * parent-child link between this layout and the images.
   */
  @NonNull
  public final LinearLayout shapeCropThumbLayout;

  private CropThumbItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView shapeCropThumbImage, @NonNull ImageView shapeCropThumbIndicator,
      @NonNull LinearLayout shapeCropThumbLayout) {
    this.rootView = rootView;
    this.shapeCropThumbImage = shapeCropThumbImage;
    this.shapeCropThumbIndicator = shapeCropThumbIndicator;
    this.shapeCropThumbLayout = shapeCropThumbLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropThumbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropThumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the returned View is the layout root itself, which
    // bind then casts to FrameLayout.
    View root = inflater.inflate(R.layout.crop_thumb_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropThumbItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go image, indicator, layout. With only the indicator missing, the message names
    // shape_crop_thumb_indicator; if the image is missing as well, it names
    // shape_crop_thumb_image, because the search stops at the first failure.
    missingId: {
      id = R.id.shape_crop_thumb_image;
      ImageView shapeCropThumbImage = ViewBindings.findChildViewById(rootView, id);
      if (shapeCropThumbImage == null) {
        break missingId;
      }

      id = R.id.shape_crop_thumb_indicator;
      ImageView shapeCropThumbIndicator = ViewBindings.findChildViewById(rootView, id);
      if (shapeCropThumbIndicator == null) {
        break missingId;
      }

      id = R.id.shape_crop_thumb_layout;
      LinearLayout shapeCropThumbLayout = ViewBindings.findChildViewById(rootView, id);
      if (shapeCropThumbLayout == null) {
        break missingId;
      }

      return new CropThumbItemBinding((FrameLayout) rootView, shapeCropThumbImage,
          shapeCropThumbIndicator, shapeCropThumbLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
