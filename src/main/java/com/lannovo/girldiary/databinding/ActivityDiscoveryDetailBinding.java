/*
 * Binds the activity_discovery_detail layout to a ConstraintLayout root and six typed children.
 * inflate and bind form one path: inflate creates the view tree, optionally adds it to a parent,
 * then delegates to bind. bind resolves each id under the root and constructs the binding only
 * when none is missing. The three CETabView fields, the bottom toolbar, the title bar and the
 * pager are public finals, assigned once in the private constructor.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tellario.android.ui.widget.clickeffect.CETabView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityDiscoveryDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CETabView actionDownload;

  @NonNull
  public final CETabView actionLike;

  @NonNull
  public final CETabView actionShare;

  @NonNull
  public final RelativeLayout bottomToolbar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Called only from bind, so all seven arguments are non-null when they reach these final fields.
   */
  private ActivityDiscoveryDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CETabView actionDownload, @NonNull CETabView actionLike,
      @NonNull CETabView actionShare, @NonNull RelativeLayout bottomToolbar,
      @NonNull TitleBar titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionDownload = actionDownload;
    this.actionLike = actionLike;
    this.actionShare = actionShare;
    this.bottomToolbar = bottomToolbar;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached: the parent is null and attachToParent is false.
   */
  @NonNull
  public static ActivityDiscoveryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout parameters without
    // attaching it, so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.activity_discovery_detail, parent, false);
    // When attachToParent is true the caller must supply a parent, since addView runs on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoveryDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Views are checked in the order download, like, share, toolbar, title bar, pager. If
    // action_like is missing, actionDownload has already been found, but it is discarded and the
    // error names action_like because id was set just before that lookup.
    missingId: {
      id = R.id.action_download;
      CETabView actionDownload = ViewBindings.findChildViewById(rootView, id);
      if (actionDownload == null) {
        break missingId;
      }

      id = R.id.action_like;
      CETabView actionLike = ViewBindings.findChildViewById(rootView, id);
      if (actionLike == null) {
        break missingId;
      }

      id = R.id.action_share;
      CETabView actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      RelativeLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast last; a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityDiscoveryDetailBinding((ConstraintLayout) rootView, actionDownload,
          actionLike, actionShare, bottomToolbar, titleBar, viewPager);
    }
    // getResourceName gives the readable name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
