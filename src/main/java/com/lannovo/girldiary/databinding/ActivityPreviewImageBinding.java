/*
 * Binds the activity_preview_image layout, whose root is a RelativeLayout that also serves as the
 * container field. bind takes the root itself as container and looks up three required descendants
 * by id, throwing on the first one missing. inflate inflates the layout and routes through bind.
 * Both rootView and container therefore refer to the same RelativeLayout object.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lannovo.girldiary.R;

public final class ActivityPreviewImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView imagePosition;

  @NonNull
  public final Button save;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityPreviewImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView imagePosition, @NonNull Button save,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.imagePosition = imagePosition;
    this.save = save;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPreviewImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than searched for, because findChildViewById only looks below
      // rootView and would never return the root itself. A root of another type throws
      // ClassCastException here, before any lookup runs.
      RelativeLayout container = (RelativeLayout) rootView;

      // The three lookups run in the order image_position, save, view_pager, so the first absent
      // one is the id reported.
      id = R.id.image_position;
      TextView imagePosition = ViewBindings.findChildViewById(rootView, id);
      if (imagePosition == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityPreviewImageBinding((RelativeLayout) rootView, container, imagePosition,
          save, viewPager);
    }
    // id still holds the id of the failed lookup, because container needs no lookup and every
    // other lookup assigns id first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
