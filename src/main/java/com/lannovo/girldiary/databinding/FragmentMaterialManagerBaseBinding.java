/*
 * Binds fragment_material_manager_base, a FrameLayout root with a RecyclerView and an included
 * empty-state layout. bind finds the empty_view root, passes it to IncludeEmptyLayoutBinding.bind
 * to get a nested binding, then finds recycler_view, and builds the instance only after both
 * steps.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class FragmentMaterialManagerBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the nested binding for the included layout, not the included view itself.
   */
  @NonNull
  public final IncludeEmptyLayoutBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMaterialManagerBaseBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeEmptyLayoutBinding emptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialManagerBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialManagerBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_material_manager_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialManagerBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before recycler_view is checked, so it is done even when this method
      // later fails on recycler_view; any exception it throws leaves this method before the
      // missing-id handling below.
      IncludeEmptyLayoutBinding binding_emptyView = IncludeEmptyLayoutBinding.bind(emptyView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentMaterialManagerBaseBinding((FrameLayout) rootView, binding_emptyView,
          recyclerView);
    }
    // Names empty_view or recycler_view, whichever check broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
