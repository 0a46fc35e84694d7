/*
 * Binds the activity_draft_list layout, a LinearLayout root with a refresh container and a title
 * bar, to typed fields. inflate creates the views and passes the root to bind. bind checks both
 * children and then builds the binding. If either child is missing, bind throws
 * NullPointerException with that child's resource name, so no binding has a null field.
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

public final class ActivityDraftListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RefreshContainerLayout refreshContainer;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Only bind calls this, after both children were found.
   */
  private ActivityDraftListBinding(@NonNull LinearLayout rootView,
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
  public static ActivityDraftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; parent only lends layout parameters, and
    // attaching happens below if asked.
    View root = inflater.inflate(R.layout.activity_draft_list, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // refresh_container is checked first, so if both views are absent the error names
    // refresh_container.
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

      // The cast to LinearLayout is the last check; another root type throws ClassCastException.
      return new ActivityDraftListBinding((LinearLayout) rootView, refreshContainer, titleBar);
    }
    // Only a break reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
