/*
 * Wraps the layout_toolbox_component layout, which exposes no child views. inflate places the
 * layout's views into the given parent and binds that parent as the root. bind only checks that
 * the root is non-null.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lannovo.girldiary.R;

public final class LayoutToolboxComponentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutToolboxComponentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's contents are inflated into the parent. The returned binding's root is that same
   * parent, not a new view.
   */
  @NonNull
  public static LayoutToolboxComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_toolbox_component, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutToolboxComponentBinding bind(@NonNull View rootView) {
    // This is the only check in bind, because no child ids are required. Any non-null view yields
    // a binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutToolboxComponentBinding(rootView);
  }
}
