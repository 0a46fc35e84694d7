/*
 * Binds the add-pager layout, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. inflate adds the layout's views to the parent and then
 * runs bind on that same parent. As a result, getRoot() returns the parent, and addPager is found
 * among its descendants.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class LayoutBookAddPagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout addPager;

  private LayoutBookAddPagerBinding(@NonNull View rootView, @NonNull LinearLayout addPager) {
    this.rootView = rootView;
    this.addPager = addPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookAddPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked before inflating because it receives the inflated views and becomes
    // the binding's root; a null parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to it, so no
    // addView call is needed.
    inflater.inflate(R.layout.layout_book_add_pager, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBookAddPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.add_pager;
      LinearLayout addPager = ViewBindings.findChildViewById(rootView, id);
      if (addPager == null) {
        break missingId;
      }

      return new LayoutBookAddPagerBinding(rootView, addPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
