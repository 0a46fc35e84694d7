/*
 * Wraps the book-cover template thumbnail layout: a FrameLayout root containing a
 * RatioRelativeLayout container and a DrawFilterDraweeView image. Callers either inflate a fresh
 * copy, optionally attached to a parent, or bind an existing view; both paths end in bind, which
 * returns a binding only after finding both children and otherwise throws with the missing id's
 * resource name.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.fresco.DrawFilterDraweeView;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioRelativeLayout;

public final class ItemBookCoverTemplateThumbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioRelativeLayout container;

  @NonNull
  public final DrawFilterDraweeView templateImg;

  private ItemBookCoverTemplateThumbBinding(@NonNull FrameLayout rootView,
      @NonNull RatioRelativeLayout container, @NonNull DrawFilterDraweeView templateImg) {
    this.rootView = rootView;
    this.container = container;
    this.templateImg = templateImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCoverTemplateThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCoverTemplateThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachment happens through addView, so the
    // parent serves only for layout parameters unless the caller asks for more.
    View root = inflater.inflate(R.layout.item_book_cover_template_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCoverTemplateThumbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is container, then template_img, so if both are missing only container is
      // reported.
      id = R.id.container;
      RatioRelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.template_img;
      DrawFilterDraweeView templateImg = ViewBindings.findChildViewById(rootView, id);
      if (templateImg == null) {
        break missingId;
      }

      // Throws ClassCastException when the bound view is not a FrameLayout.
      return new ItemBookCoverTemplateThumbBinding((FrameLayout) rootView, container, templateImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
