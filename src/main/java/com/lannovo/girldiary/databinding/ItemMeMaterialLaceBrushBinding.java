/*
 * Binds the item_me_material_lace_brush layout, whose FrameLayout root holds two ImageView
 * children, sd_view and view_indication. Inflation hands the root to bind, which must find both
 * children before the private constructor runs.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemMeMaterialLaceBrushBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain ImageView, so bind accepts any ImageView with the sd_view id in this layout.
   */
  @NonNull
  public final ImageView sdView;

  @NonNull
  public final ImageView viewIndication;

  private ItemMeMaterialLaceBrushBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView sdView, @NonNull ImageView viewIndication) {
    this.rootView = rootView;
    this.sdView = sdView;
    this.viewIndication = viewIndication;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeMaterialLaceBrushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeMaterialLaceBrushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply the parent's layout params to the
    // root while still returning the root itself. Attaching then follows only when asked.
    View root = inflater.inflate(R.layout.item_me_material_lace_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeMaterialLaceBrushBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.sd_view;
      ImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      id = R.id.view_indication;
      ImageView viewIndication = ViewBindings.findChildViewById(rootView, id);
      if (viewIndication == null) {
        break missingId;
      }

      return new ItemMeMaterialLaceBrushBinding((FrameLayout) rootView, sdView, viewIndication);
    }
    // Turns the int id into a resource name such as <package>:id/view_indication for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
