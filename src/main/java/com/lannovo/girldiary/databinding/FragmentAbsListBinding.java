/*
 * Binds a layout whose root is a RefreshContainerLayout. bind does no child lookup: it casts the
 * root and stores it both as the root and as refreshContainer, so both fields refer to one view.
 * Both inflate overloads end in that bind call.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellario.android.ui.widget.ptrrefresh.RefreshContainerLayout;
import com.lannovo.girldiary.R;

/**
 * Both fields always hold the same object, so getRoot() and refreshContainer can be used
 * interchangeably.
 */
public final class FragmentAbsListBinding implements ViewBinding {
  @NonNull
  private final RefreshContainerLayout rootView;

  @NonNull
  public final RefreshContainerLayout refreshContainer;

  private FragmentAbsListBinding(@NonNull RefreshContainerLayout rootView,
      @NonNull RefreshContainerLayout refreshContainer) {
    this.rootView = rootView;
    this.refreshContainer = refreshContainer;
  }

  @Override
  @NonNull
  public RefreshContainerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows parent only for layout parameters; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_abs_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsListBinding bind(@NonNull View rootView) {
    // Rejects a null root early, since the cast below would let null through into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a RefreshContainerLayout, or this throws ClassCastException.
    RefreshContainerLayout refreshContainer = (RefreshContainerLayout) rootView;

    return new FragmentAbsListBinding((RefreshContainerLayout) rootView, refreshContainer);
  }
}
