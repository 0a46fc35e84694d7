/*
 * Binds the lehokit_dialog_loading layout: a RelativeLayout root containing a ProgressWheel. The
 * inflate overloads create the view tree and hand its root to bind. bind requires the progressBar
 * child and returns a binding holding both the root and the wheel.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.progress.ProgressWheel;
import com.lannovo.girldiary.R;

public final class LehokitDialogLoadingBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot exposes the concrete root class to callers.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressWheel progressBar;

  private LehokitDialogLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressWheel progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LehokitDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when there is no container yet: the tree is returned detached, with no parent layout
    // params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LehokitDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the RelativeLayout itself; attaching, when
    // requested, is done by addView.
    View root = inflater.inflate(R.layout.lehokit_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LehokitDialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child. Its absence sends control to the throw below, with id equal to
      // R.id.progressBar.
      id = R.id.progressBar;
      ProgressWheel progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if the layout's root has a different
      // type.
      return new LehokitDialogLoadingBinding((RelativeLayout) rootView, progressBar);
    }
    // The message carries the full resource name of progressBar, resolved from the root view's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
