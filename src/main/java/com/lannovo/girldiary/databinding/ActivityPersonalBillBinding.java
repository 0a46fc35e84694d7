/*
 * Holds direct references to the views of the activity_personal_bill layout, so callers do not
 * have to repeat view lookups. A caller gets an instance through inflate or bind. inflate builds
 * the view tree and hands its root to bind. bind looks up seven required descendants by id and
 * passes them, with the root, to the private constructor. Every field is final and set once, so an
 * instance stays tied to one view tree, and a missing view or a root that is not a
 * ConstraintLayout makes construction fail rather than leave a null field.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tellario.clickeffect.CEImageButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityPersonalBillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CEImageButton actionNextMonth;

  @NonNull
  public final CEImageButton actionPreMonth;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView viewMonth;

  @NonNull
  public final ViewPager viewPager;

  private ActivityPersonalBillBinding(@NonNull ConstraintLayout rootView,
      @NonNull CEImageButton actionNextMonth, @NonNull CEImageButton actionPreMonth,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull TitleBar titleBar, @NonNull TextView viewMonth, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionNextMonth = actionNextMonth;
    this.actionPreMonth = actionPreMonth;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
    this.viewMonth = viewMonth;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated without parent layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here, so the inflater uses parent only to create layout params and
    // the explicit addView below does the attaching. When attachToParent is true and parent is
    // null, that addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_personal_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalBillBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit. Each lookup stores its id first, so when a view is
    // missing the break leaves id holding that id for the error message below. Lookups run in a
    // fixed order, so if both title_bar and view_month are absent, only title_bar is reported.
    missingId: {
      id = R.id.action_next_month;
      CEImageButton actionNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (actionNextMonth == null) {
        break missingId;
      }

      id = R.id.action_pre_month;
      CEImageButton actionPreMonth = ViewBindings.findChildViewById(rootView, id);
      if (actionPreMonth == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_month;
      TextView viewMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewMonth == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a
      // ConstraintLayout, even when every child was found.
      return new ActivityPersonalBillBinding((ConstraintLayout) rootView, actionNextMonth,
          actionPreMonth, coordinatorLayout, fragmentContainer, titleBar, viewMonth, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
