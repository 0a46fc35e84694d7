/*
 * Binds the browser layout to typed references to its web view, progress wheel, close icon,
 * empty-state text and title bar. inflate builds the tree from R.layout.fragment_browser and hands
 * the root to bind. bind looks up five child IDs in a fixed order and throws NullPointerException
 * naming the first one that is missing. offsetLayout is not searched for; it is the root itself,
 * so offsetLayout and getRoot return the same ConstraintLayout.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.progress.ProgressWheel;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;
import com.selritra.color.ui.widget.web.NoHandlerWebKitView;

/**
 * 浏览器
 */
public final class FragmentBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Same object as rootView, so changing its padding or layout params changes the root of the
   * whole tree.
   */
  @NonNull
  public final ConstraintLayout offsetLayout;

  @NonNull
  public final ProgressWheel pbLoading;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final NoHandlerWebKitView webView;

  private FragmentBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyView,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout offsetLayout,
      @NonNull ProgressWheel pbLoading, @NonNull TitleBar titleBar,
      @NonNull NoHandlerWebKitView webView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivClose = ivClose;
    this.offsetLayout = offsetLayout;
    this.pbLoading = pbLoading;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching afterwards keeps the inflated
    // ConstraintLayout as the view handed to bind. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root layout itself is the offset layout.
      ConstraintLayout offsetLayout = (ConstraintLayout) rootView;

      // The cast above runs after the first two lookups and before this one. If empty_view and
      // iv_close are present but the root is not a ConstraintLayout, bind fails with
      // ClassCastException before pb_loading is checked.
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
      NoHandlerWebKitView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentBrowserBinding((ConstraintLayout) rootView, emptyView, ivClose,
          offsetLayout, pbLoading, titleBar, webView);
    }
    // id still holds the ID of the failed lookup, for example R.id.web_view when only that view is
    // absent, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
