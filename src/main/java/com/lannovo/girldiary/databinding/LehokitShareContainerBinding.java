/*
 * Binds the lehokit_share_container layout, whose views are inflated straight into a
 * caller-supplied parent that then serves as the root. bind requires one child, a
 * PlatformGridLayout with the id container_grid. It throws with that id's resource name when the
 * child is absent.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.shareboard.PlatformGridLayout;
import com.lannovo.girldiary.R;

public final class LehokitShareContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlatformGridLayout containerGrid;

  private LehokitShareContainerBinding(@NonNull View rootView,
      @NonNull PlatformGridLayout containerGrid) {
    this.rootView = rootView;
    this.containerGrid = containerGrid;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always adds the layout's views to the given parent; no detached variant is offered.
   */
  @NonNull
  public static LehokitShareContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before inflating, because the views cannot be placed
    // without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.lehokit_share_container, parent);
    // bind receives the parent, since the two-argument inflate has already attached the grid
    // inside it.
    return bind(parent);
  }

  @NonNull
  public static LehokitShareContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_grid;
      PlatformGridLayout containerGrid = ViewBindings.findChildViewById(rootView, id);
      if (containerGrid == null) {
        break missingId;
      }

      // rootView is kept uncast, so any view that contains container_grid can act as the root.
      return new LehokitShareContainerBinding(rootView, containerGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
