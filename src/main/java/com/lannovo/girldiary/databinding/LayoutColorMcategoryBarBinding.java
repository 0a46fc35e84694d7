/*
 * Binds the material category title bar: a RelativeLayout root with a TabLayout, a back MenuItem
 * and a menu container. inflate creates the view tree and optionally attaches it. bind resolves
 * the three views by id before the private constructor stores them, so a binding is never built
 * with a missing view.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.google.android.material.tabs.TabLayout;
import com.selritra.color.ui.widget.titlebar.MenuItem;

public final class LayoutColorMcategoryBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MenuItem titleBack;

  @NonNull
  public final LinearLayout titleMenuContainer;

  private LayoutColorMcategoryBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull MenuItem titleBack,
      @NonNull LinearLayout titleMenuContainer) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleBack = titleBack;
    this.titleMenuContainer = titleMenuContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorMcategoryBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false); the caller receives an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorMcategoryBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only informs the root's layout parameters here; adding to it
    // happens in the next step, and only on request.
    View root = inflater.inflate(R.layout.layout_color_mcategory_bar, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorMcategoryBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // tab_layout is checked first; if it is absent, the error names tab_layout even when the other
    // two ids are also missing.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_back;
      MenuItem titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_menu_container;
      LinearLayout titleMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleMenuContainer == null) {
        break missingId;
      }

      // Binding a root that is not a RelativeLayout throws ClassCastException at this cast.
      return new LayoutColorMcategoryBarBinding((RelativeLayout) rootView, tabLayout, titleBack,
          titleMenuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
