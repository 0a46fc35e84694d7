/*
 * Binds fragment_material_category_ext, whose LinearLayout root holds an MCategoryBar, a
 * ViewPager2 and a NestedScrollableHost. bind looks them up as title_bar, view_pager and
 * view_pager_container and returns a binding only when all three exist; otherwise it throws a
 * NullPointerException with the first missing id's name.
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
import androidx.viewpager2.widget.ViewPager2;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.NestedScrollableHost;
import com.selritra.color.ui.widget.titlebar.MCategoryBar;

public final class FragmentMaterialCategoryExtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * titleBar here is an MCategoryBar found under R.id.title_bar, the id other bindings type as
   * TitleBar; the lookup result is cast to this field's type, so a view of another class under
   * that id fails with ClassCastException inside bind.
   */
  @NonNull
  public final MCategoryBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NestedScrollableHost viewPagerContainer;

  private FragmentMaterialCategoryExtBinding(@NonNull LinearLayout rootView,
      @NonNull MCategoryBar titleBar, @NonNull ViewPager2 viewPager,
      @NonNull NestedScrollableHost viewPagerContainer) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialCategoryExtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialCategoryExtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_material_category_ext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialCategoryExtBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run title_bar, view_pager, view_pager_container; a break leaves id at the first one
    // not found.
    missingId: {
      id = R.id.title_bar;
      MCategoryBar titleBar = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all three lookups returned views.
      return new FragmentMaterialCategoryExtBinding((LinearLayout) rootView, titleBar, viewPager,
          viewPagerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
