/*
 * Binds the activity_watermark_list layout: a LinearLayout root holding a RefreshContainerLayout
 * and a TitleBar. inflate builds the tree from the layout resource and passes it to bind. bind
 * finds each child by ID and fails with a NullPointerException naming the first missing ID;
 * otherwise it returns the binding, and getRoot gives back the LinearLayout.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.ptrrefresh.RefreshContainerLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityWatermarkListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RefreshContainerLayout refreshContainer;

  @NonNull
  public final TitleBar titleBar;

  private ActivityWatermarkListBinding(@NonNull LinearLayout rootView,
      @NonNull RefreshContainerLayout refreshContainer, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.refreshContainer = refreshContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatermarkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatermarkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than by the inflater, so the value handed
    // to bind is always the inflated root and never the parent.
    View root = inflater.inflate(R.layout.activity_watermark_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatermarkListBinding bind(@NonNull View rootView) {
    int id;
    // refresh_container is looked up before title_bar, so if both are absent only
    // refresh_container is reported.
    missingId: {
      id = R.id.refresh_container;
      RefreshContainerLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityWatermarkListBinding((LinearLayout) rootView, refreshContainer, titleBar);
    }
    // Reached only through a break. getResourceName turns the int ID held in id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
