/*
 * Holds typed references to the views of the activity_all_alarm layout so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up each required child by id, in a fixed order, and builds the binding only when
 * every one is found. Otherwise it throws a NullPointerException that names the first missing id.
 * The root is cast to LinearLayout, so the layout's root element must be one.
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

import com.tellario.android.ui.widget.ptrrefresh.RefreshContainerLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityAllAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RefreshContainerLayout refreshContainer;

  @NonNull
  public final TitleBar titleBar;

  private ActivityAllAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull RefreshContainerLayout refreshContainer, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.refreshContainer = refreshContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params are not resolved against any container, and the
    // returned tree is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means bind always gets the
    // inflated root, not the parent. Passing parent still lets the root's layout params be built
    // for it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_all_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllAlarmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block to one shared error path. Because id is set
    // before each lookup, it still holds the id that was not found.
    missingId: {
      id = R.id.refresh_container;
      RefreshContainerLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAllAlarmBinding((LinearLayout) rootView, refreshContainer, titleBar);
    }
    // getResourceName gives the full resource name in the usual "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
