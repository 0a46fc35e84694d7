/*
 * Binds the diary-detail render layout, a ScrollView root wrapping a LinearLayout image container
 * and a RatioImageView. inflate builds the tree and delegates to bind, which requires both
 * children by id and throws with the resource name of the first one missing.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemDiaryDetailRenderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final RatioImageView viewImg;

  private ItemDiaryDetailRenderBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout imageContainer, @NonNull RatioImageView viewImg) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.viewImg = viewImg;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiaryDetailRenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaryDetailRenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters during inflation; adding to it is a
    // separate step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_diary_detail_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiaryDetailRenderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // image_container is looked up before view_img, which decides which name is reported when
      // both are missing.
      id = R.id.image_container;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.view_img;
      RatioImageView viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView and throws ClassCastException otherwise.
      return new ItemDiaryDetailRenderBinding((ScrollView) rootView, imageContainer, viewImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
