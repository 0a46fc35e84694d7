/*
 * Binds the lehokit_reuse_activity_container layout, whose FrameLayout root also serves as the
 * container for other content. The inflate overloads create the root, optionally add it to a
 * parent, and call bind. bind performs no id lookups: it casts the root and stores it twice, as
 * the root and as the container.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannovo.girldiary.R;

public final class LehokitReuseActivityContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Always the same object as rootView, as bind shows.
   */
  @NonNull
  public final FrameLayout container;

  private LehokitReuseActivityContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LehokitReuseActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LehokitReuseActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout itself rather than the parent, which
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.lehokit_reuse_activity_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LehokitReuseActivityContainerBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, the null root is the only error bind reports, with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the container.
    FrameLayout container = (FrameLayout) rootView;

    // Both constructor arguments are the same FrameLayout, so container and getRoot() refer to one
    // view.
    return new LehokitReuseActivityContainerBinding((FrameLayout) rootView, container);
  }
}
