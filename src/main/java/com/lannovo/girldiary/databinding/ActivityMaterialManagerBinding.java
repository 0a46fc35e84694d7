/*
 * Binds the material manager screen layout, giving typed references to a TabLayout, a title bar, a
 * prompt text view and a ViewPager2 under a LinearLayout root. Both inflate methods end in bind.
 * bind resolves the four children in a fixed order and throws on the first one absent. The binding
 * holds the tabs and the pager side by side but does not connect them.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lannovo.girldiary.R;
import com.google.android.material.tabs.TabLayout;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityMaterialManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDeletePrompt;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor is private, so instances exist only after bind has found all four children.
   */
  private ActivityMaterialManagerBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull TitleBar titleBar, @NonNull TextView tvDeletePrompt,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvDeletePrompt = tvDeletePrompt;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. It is added through addView only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_material_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialManagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups go tab_layout, title_bar, tv_delete_prompt, view_pager. With both title_bar and
      // view_pager absent, for example, the error names title_bar.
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

      id = R.id.tv_delete_prompt;
      TextView tvDeletePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletePrompt == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Here the pager is a descendant found by lookup. In the guide binding, by contrast, the
      // pager is the root itself.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four lookups succeed. A root of another type
      // throws ClassCastException, not the missing-view error.
      return new ActivityMaterialManagerBinding((LinearLayout) rootView, tabLayout, titleBar,
          tvDeletePrompt, viewPager);
    }
    // Reached only through a break, so id is the first absent view in lookup order, named in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
