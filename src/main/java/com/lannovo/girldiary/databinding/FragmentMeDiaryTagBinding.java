/*
 * Binds fragment_me_diary_tag to final fields: a LinearLayout holding a page indicator and an
 * androidx ViewPager (the older widget, not ViewPager2). inflate optionally attaches the root to a
 * parent and always passes it to bind. bind requires both views, checks the indicator before the
 * pager and throws a NullPointerException that names the first missing ID.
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
import androidx.viewpager.widget.ViewPager;

import com.tellario.android.ui.widget.materialmall.MaterialPageIndicator;
import com.lannovo.girldiary.R;

public final class FragmentMeDiaryTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialPageIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  private FragmentMeDiaryTagBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialPageIndicator indicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeDiaryTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeDiaryTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from returning the parent, so bind receives this layout's root; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_me_diary_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeDiaryTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      MaterialPageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root and throws ClassCastException for any other class,
      // even when both children were found.
      return new FragmentMeDiaryTagBinding((LinearLayout) rootView, indicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
