/*
 * Binds a refresh container made of an EmptyView, a RecyclerView and a SmartRefreshLayout, whose
 * views are inflated directly into a caller-supplied parent. inflate attaches them to the parent
 * and then binds the parent itself. bind finds the three children by id in field order and throws
 * on the first one that is absent.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.ptrrefresh.EmptyView;
import com.lannovo.girldiary.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutRefreshContainerBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind, unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private LayoutRefreshContainerBinding(@NonNull View rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRefreshContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check runs before inflation, so a null parent never reaches the inflater; the NonNull
    // annotation alone would not stop it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the views to it. The parent then holds the
    // three ids and becomes the binding's root.
    inflater.inflate(R.layout.layout_refresh_container, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRefreshContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the error path below always knows which view was
    // missing.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // All three views are guaranteed non-null at this point, which matches the @NonNull contract
      // on the fields.
      return new LayoutRefreshContainerBinding(rootView, emptyView, recyclerView, refreshLayout);
    }
    // For example, when empty_view and recyclerView exist but refreshLayout does not, the message
    // names the refreshLayout id resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
