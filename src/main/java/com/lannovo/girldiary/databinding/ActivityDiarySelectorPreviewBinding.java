/*
 * Binds the activity_diary_selector_preview layout, whose root is a FrameLayout, to five typed
 * child fields. Either inflate overload produces the view tree and passes its root to bind. bind
 * resolves the children one by one and, only when all are found, builds the binding through the
 * private constructor. A binding therefore never holds a null field. A missing child ends in a
 * NullPointerException that names the first absent id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityDiarySelectorPreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot as FrameLayout so callers can use the concrete root type without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CETextView actionFinish;

  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final TextView selectNumber;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind, which checks each view first, is the only way to fill these final fields.
   */
  private ActivityDiarySelectorPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull CETextView actionFinish, @NonNull LinearLayout bottomToolbar,
      @NonNull TextView selectNumber, @NonNull TitleBar titleBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionFinish = actionFinish;
    this.bottomToolbar = bottomToolbar;
    this.selectNumber = selectNumber;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiarySelectorPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiarySelectorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, even when a parent is given, so the root can be
    // added by addView and still be the view passed to bind.
    View root = inflater.inflate(R.layout.activity_diary_selector_preview, parent, false);
    // A true flag with a null parent fails on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiarySelectorPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id is reassigned before each lookup so that a break leaves it on the view that failed. If
    // title_bar is absent, action_finish, bottom_toolbar and select_number are found first and
    // then dropped, and the error names title_bar.
    missingId: {
      id = R.id.action_finish;
      CETextView actionFinish = ViewBindings.findChildViewById(rootView, id);
      if (actionFinish == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.select_number;
      TextView selectNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectNumber == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting after the lookups means a root of another type is caught only once every child has
      // been found.
      return new ActivityDiarySelectorPreviewBinding((FrameLayout) rootView, actionFinish,
          bottomToolbar, selectNumber, titleBar, viewPager);
    }
    // Converts the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
