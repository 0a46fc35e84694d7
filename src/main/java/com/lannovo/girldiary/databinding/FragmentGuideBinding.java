/*
 * Binds the fragment_guide layout, a RelativeLayout root holding a ViewPager and a view_enter
 * view, and exposes both as final fields. inflate builds the tree and passes it to bind, which
 * checks view_enter first and then view_pager and throws a NullPointerException naming the first
 * id it fails to find.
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
import androidx.viewpager.widget.ViewPager;

import com.lannovo.girldiary.R;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View viewEnter;

  @NonNull
  public final ViewPager viewPager;

  private FragmentGuideBinding(@NonNull RelativeLayout rootView, @NonNull View viewEnter,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewEnter = viewEnter;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand below, so bind receives the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only two lookups, a tree missing both views reports view_enter, since that check runs
    // first.
    missingId: {
      id = R.id.view_enter;
      View viewEnter = ViewBindings.findChildViewById(rootView, id);
      if (viewEnter == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast assumes bind was given this layout's root; any other root type
      // fails here with ClassCastException.
      return new FragmentGuideBinding((RelativeLayout) rootView, viewEnter, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
