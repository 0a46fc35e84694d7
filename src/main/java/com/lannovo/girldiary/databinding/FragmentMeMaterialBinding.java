/*
 * Binds fragment_me_material to final fields: a FrameLayout holding a RecyclerView and an included
 * empty-state layout. The included layout is exposed as its own IncludeEmptyLayoutBinding rather
 * than a plain view, so its children are reached through that nested binding. bind finds both
 * views in order and throws a NullPointerException that names the first missing ID.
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

public final class FragmentMeMaterialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeEmptyLayoutBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMeMaterialBinding(@NonNull FrameLayout rootView,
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
  public static FragmentMeMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return this layout's root instead of the parent; attaching, which
    // needs a non-null parent, is done separately.
    View root = inflater.inflate(R.layout.fragment_me_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeMaterialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The include root is wrapped right after it is found and before recycler_view is searched,
      // so if IncludeEmptyLayoutBinding.bind throws, that error surfaces instead of a report about
      // a missing recycler view.
      IncludeEmptyLayoutBinding binding_emptyView = IncludeEmptyLayoutBinding.bind(emptyView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Here the root is cast to FrameLayout, so a root of any other class throws
      // ClassCastException.
      return new FragmentMeMaterialBinding((FrameLayout) rootView, binding_emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
