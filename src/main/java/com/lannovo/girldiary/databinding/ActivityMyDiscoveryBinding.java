/*
 * Binds the discovery screen layout: a ConstraintLayout root holding a fragment container, a title
 * bar, two text views and a RelativeLayout, exposed as public final fields. Both inflate methods
 * end in bind. bind resolves the five children in declaration order, fails on the first one
 * absent, and otherwise casts the root and builds the object. tvLikeNumber and viewLikeNumLayout
 * are looked up separately, so nothing here requires one to sit inside the other.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityMyDiscoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvLikeNumber;

  @NonNull
  public final RelativeLayout viewLikeNumLayout;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityMyDiscoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull TitleBar titleBar, @NonNull TextView tvClose,
      @NonNull TextView tvLikeNumber, @NonNull RelativeLayout viewLikeNumLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
    this.tvClose = tvClose;
    this.tvLikeNumber = tvLikeNumber;
    this.viewLikeNumLayout = viewLikeNumLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true, the root is added
    // through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDiscoveryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // fragment_container is looked up first and view_like_num_layout last. If both are absent,
      // the error names fragment_container.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // tv_like_number and view_like_num_layout are separate required ids. A layout that keeps the
      // layout but drops the text view still fails here.
      id = R.id.tv_like_number;
      TextView tvLikeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNumber == null) {
        break missingId;
      }

      id = R.id.view_like_num_layout;
      RelativeLayout viewLikeNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLikeNumLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last. A root of another type throws ClassCastException
      // instead of the missing-view NullPointerException.
      return new ActivityMyDiscoveryBinding((ConstraintLayout) rootView, fragmentContainer,
          titleBar, tvClose, tvLikeNumber, viewLikeNumLayout);
    }
    // id still holds the failed lookup, and getResourceName renders it as package:id/entry, for
    // example ending in id/tv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
