/*
 * Binds the activity_discovery layout to typed fields for its ConstraintLayout root and five
 * children. inflate creates the views from that layout and calls bind. bind checks each child in
 * turn before calling the private constructor, so callers get either a fully populated binding or
 * an exception. The fields are public and final, so they can be read directly but never
 * reassigned.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tellario.android.ui.widget.ratiolayout.RatioBanner;
import com.lannovo.girldiary.R;
import com.google.android.material.tabs.TabLayout;
import com.selritra.color.ui.widget.NestedScrollableHost;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityDiscoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatioBanner banner;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NestedScrollableHost viewPagerContainer;

  /**
   * Receives views that bind has already checked for null, so each field is assigned once and
   * never holds null.
   */
  private ActivityDiscoveryBinding(@NonNull ConstraintLayout rootView, @NonNull RatioBanner banner,
      @NonNull TabLayout tabLayout, @NonNull TitleBar titleBar, @NonNull ViewPager2 viewPager,
      @NonNull NestedScrollableHost viewPagerContainer) {
    this.rootView = rootView;
    this.banner = banner;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false regardless of the flag. parent, when given, only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_discovery, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoveryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup starts from rootView rather than from a previously found view, so view_pager is
    // found by id on its own. The order here decides which id is reported when several are
    // missing; with both tab_layout and view_pager absent, only tab_layout is named.
    missingId: {
      id = R.id.banner;
      RatioBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.view_pager_container;
      NestedScrollableHost viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a ConstraintLayout, even when every
      // child exists.
      return new ActivityDiscoveryBinding((ConstraintLayout) rootView, banner, tabLayout, titleBar,
          viewPager, viewPagerContainer);
    }
    // Only a break reaches this point, and id then holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
