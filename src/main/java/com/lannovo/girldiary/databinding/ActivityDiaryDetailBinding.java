/*
 * Binds the activity_diary_detail layout to a holder exposing its root ConstraintLayout and seven
 * children: a back button, three action tabs, their toolbar container, a status view and a
 * ViewPager2. Callers reach bind either directly with an inflated view or through the inflate
 * methods. bind verifies each child before it constructs anything, so the holder's fields are
 * never null. A failed check throws with the missing view's resource name.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tellario.android.ui.widget.clickeffect.CETabView;
import com.tellario.clickeffect.CEImageView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.StatusView;

public final class ActivityDiaryDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CEImageView actionBack;

  /**
   * actionEdit, actionRemove and actionShare share the CETabView type and differ only by ID.
   */
  @NonNull
  public final CETabView actionEdit;

  @NonNull
  public final CETabView actionRemove;

  @NonNull
  public final CETabView actionShare;

  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final StatusView statusBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private and called only from bind once all seven views are known to be non-null.
   */
  private ActivityDiaryDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CEImageView actionBack, @NonNull CETabView actionEdit,
      @NonNull CETabView actionRemove, @NonNull CETabView actionShare,
      @NonNull LinearLayout bottomToolbar, @NonNull StatusView statusBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionEdit = actionEdit;
    this.actionRemove = actionRemove;
    this.actionShare = actionShare;
    this.bottomToolbar = bottomToolbar;
    this.statusBar = statusBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and the parent only supplies layout params. Attaching with
   * addView when attachToParent is true needs a non-null parent.
   */
  @NonNull
  public static ActivityDiaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diary_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiaryDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_back;
      CEImageView actionBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBack == null) {
        break missingId;
      }

      id = R.id.action_edit;
      CETabView actionEdit = ViewBindings.findChildViewById(rootView, id);
      if (actionEdit == null) {
        break missingId;
      }

      id = R.id.action_remove;
      CETabView actionRemove = ViewBindings.findChildViewById(rootView, id);
      if (actionRemove == null) {
        break missingId;
      }

      id = R.id.action_share;
      CETabView actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The result is cast to ViewPager2, so a different view class under view_pager throws
      // ClassCastException instead of taking the missing-view path.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityDiaryDetailBinding((ConstraintLayout) rootView, actionBack, actionEdit,
          actionRemove, actionShare, bottomToolbar, statusBar, viewPager);
    }
    // For example, if both bottom_toolbar and view_pager were missing, the message names
    // bottom_toolbar, since lookup stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
