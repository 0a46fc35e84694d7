/*
 * Holds typed references to the views of the activity_browser layout: an empty-state text, a
 * loading indicator, a title bar and a web view. The layout root is itself exposed as
 * offsetLayout. Both inflate overloads inflate the layout unattached and call bind. bind finds
 * each child by id in order and throws a NullPointerException naming the first missing id. The
 * root must be a RelativeLayout.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.progress.ProgressWheel;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;
import com.selritra.color.ui.widget.web.WebKitView;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyView;

  /**
   * Refers to the same object as the root that getRoot returns, not to a separate child.
   */
  @NonNull
  public final RelativeLayout offsetLayout;

  @NonNull
  public final ProgressWheel pbLoading;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebKitView webView;

  private ActivityBrowserBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyView,
      @NonNull RelativeLayout offsetLayout, @NonNull ProgressWheel pbLoading,
      @NonNull TitleBar titleBar, @NonNull WebKitView webView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.offsetLayout = offsetLayout;
    this.pbLoading = pbLoading;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. The parent is used only for layout
    // params unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is used. This entry can never be reported missing,
      // and it fails only through the cast if the root is not a RelativeLayout.
      RelativeLayout offsetLayout = (RelativeLayout) rootView;

      id = R.id.pb_loading;
      ProgressWheel pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebKitView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // offsetLayout and the root argument are the same object, cast twice.
      return new ActivityBrowserBinding((RelativeLayout) rootView, emptyView, offsetLayout,
          pbLoading, titleBar, webView);
    }
    // id holds the last id assigned before the break, which is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
