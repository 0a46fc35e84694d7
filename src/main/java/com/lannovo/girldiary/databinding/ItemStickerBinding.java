/*
 * Gives typed access to the item_sticker layout: a RelativeLayout root with a RatioCardView
 * container, a RatioImageView, a name TextView, an ImageView and a SmallProgressBar. Callers
 * either inflate a fresh tree or pass an existing root to bind. Both paths verify all five
 * children in a fixed order and throw if one is absent, so no half-filled holder is returned.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.progressbutton.SmallProgressBar;
import com.tellario.android.ui.widget.ratiolayout.RatioCardView;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioCardView sdContainer;

  @NonNull
  public final RatioImageView sdView;

  @NonNull
  public final TextView stickerName;

  @NonNull
  public final ImageView stickerNew;

  @NonNull
  public final SmallProgressBar stickerProgress;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private ItemStickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioCardView sdContainer, @NonNull RatioImageView sdView,
      @NonNull TextView stickerName, @NonNull ImageView stickerNew,
      @NonNull SmallProgressBar stickerProgress) {
    this.rootView = rootView;
    this.sdContainer = sdContainer;
    this.sdView = sdView;
    this.stickerName = stickerName;
    this.stickerNew = stickerNew;
    this.stickerProgress = stickerProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachment happens below, only on request, so the returned
    // root is the layout's own root either way.
    View root = inflater.inflate(R.layout.item_sticker, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerBinding bind(@NonNull View rootView) {
    // Breaks out of missingId at the first required view that is not found.
    int id;
    missingId: {
      // Each lookup writes its ID into id first. That way, a missing sd_view, with sd_container
      // found, leaves id equal to R.id.sd_view for the message.
      id = R.id.sd_container;
      RatioCardView sdContainer = ViewBindings.findChildViewById(rootView, id);
      if (sdContainer == null) {
        break missingId;
      }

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

      id = R.id.sticker_new;
      ImageView stickerNew = ViewBindings.findChildViewById(rootView, id);
      if (stickerNew == null) {
        break missingId;
      }

      id = R.id.sticker_progress;
      // The result is assigned to a SmallProgressBar, so a view of another type under
      // sticker_progress throws ClassCastException here rather than returning null.
      SmallProgressBar stickerProgress = ViewBindings.findChildViewById(rootView, id);
      if (stickerProgress == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemStickerBinding((RelativeLayout) rootView, sdContainer, sdView, stickerName,
          stickerNew, stickerProgress);
    }
    // Converts the failing numeric ID to its resource name so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
