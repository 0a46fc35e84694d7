/*
 * Binds fragment_material_record to final fields: a LinearLayout holding a title bar, a tab layout
 * and a ViewPager2 stored as materialPager. inflate creates the tree, attaches it to the parent
 * only on request and passes the root to bind. bind finds the three views in order and throws a
 * NullPointerException that names the first one absent.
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
import com.google.android.material.tabs.TabLayout;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentMaterialRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 materialPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  private FragmentMaterialRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 materialPager, @NonNull TabLayout tabLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.materialPager = materialPager;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns this layout's root and not the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_material_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialRecordBinding bind(@NonNull View rootView) {
    // id outlives the labelled block so the throw can name the lookup that failed. For example,
    // with the tab layout absent, the break happens while id is R.id.tab_layout, and the title bar
    // is never searched.
    int id;
    missingId: {
      id = R.id.materialPager;
      ViewPager2 materialPager = ViewBindings.findChildViewById(rootView, id);
      if (materialPager == null) {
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

      // The cast requires the passed root to be a LinearLayout; any other class throws
      // ClassCastException here.
      return new FragmentMaterialRecordBinding((LinearLayout) rootView, materialPager, tabLayout,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
