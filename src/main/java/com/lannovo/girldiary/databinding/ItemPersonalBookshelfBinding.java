/*
 * Binds the item_personal_bookshelf layout, a FrameLayout holding an action_remove button and an
 * sd_view image. Inflation feeds bind, which checks action_remove before sd_view. The binding is
 * created only when both exist.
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

import com.tellario.clickeffect.CEImageButton;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemPersonalBookshelfBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed CEImageButton, so bind accepts a child with id action_remove only if it is that class or
   * a subclass.
   */
  @NonNull
  public final CEImageButton actionRemove;

  @NonNull
  public final RatioImageView sdView;

  private ItemPersonalBookshelfBinding(@NonNull FrameLayout rootView,
      @NonNull CEImageButton actionRemove, @NonNull RatioImageView sdView) {
    this.rootView = rootView;
    this.actionRemove = actionRemove;
    this.sdView = sdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent; call the other inflate with a container to have its layout
    // params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personal_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalBookshelfBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_remove;
      CEImageButton actionRemove = ViewBindings.findChildViewById(rootView, id);
      if (actionRemove == null) {
        break missingId;
      }

      id = R.id.sd_view;
      RatioImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      // Reached only after both lookups; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new ItemPersonalBookshelfBinding((FrameLayout) rootView, actionRemove, sdView);
    }
    // If action_remove is absent, the message names it even when sd_view is also missing, since
    // the search stops at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
