/*
 * Binds the activity_discovery_report layout: a LinearLayout root holding a submit button, a
 * ListView, a title TextView and a title bar. Both inflate overloads end in bind. bind verifies
 * the four children in order and then calls the private constructor. No binding exists with a
 * missing view; bind throws NullPointerException naming the first absent id instead.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityDiscoveryReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEButton btnSubmit;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Reached only from bind after every view has passed its null check.
   */
  private ActivityDiscoveryReportBinding(@NonNull LinearLayout rootView,
      @NonNull CEButton btnSubmit, @NonNull ListView list, @NonNull TextView reportTitle,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.list = list;
    this.reportTitle = reportTitle;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoveryReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoveryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is always the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.activity_discovery_report, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoveryReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The id is set before each lookup, so a break keeps the failing one. Missing both list and
    // report_title reports only list, which is checked first.
    missingId: {
      id = R.id.btn_submit;
      CEButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes every lookup and then fails on this cast.
      return new ActivityDiscoveryReportBinding((LinearLayout) rootView, btnSubmit, list,
          reportTitle, titleBar);
    }
    // The resource name makes the message readable instead of showing a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
