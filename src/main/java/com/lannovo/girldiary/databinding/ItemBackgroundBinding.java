/*
 * Inflates or wraps the background-item layout and hands back typed references to its six child
 * views plus the RelativeLayout root. Both inflate overloads lead into bind, which resolves every
 * child by id and throws with the resource name of the first one it cannot find, so a binding
 * object exists only when the whole view set is present. Fields are final and set once in the
 * private constructor, so callers obtain instances only through inflate or bind.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.progressbutton.SmallProgressBar;
import com.tellario.android.ui.widget.ratiolayout.RatioCardView;
import com.lannovo.girldiary.R;

public final class ItemBackgroundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundIndication;

  @NonNull
  public final TextView backgroundName;

  @NonNull
  public final ImageView backgroundNew;

  @NonNull
  public final SmallProgressBar backgroundProgress;

  @NonNull
  public final RatioCardView sdContainer;

  @NonNull
  public final ImageView sdView;

  private ItemBackgroundBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundIndication, @NonNull TextView backgroundName,
      @NonNull ImageView backgroundNew, @NonNull SmallProgressBar backgroundProgress,
      @NonNull RatioCardView sdContainer, @NonNull ImageView sdView) {
    this.rootView = rootView;
    this.backgroundIndication = backgroundIndication;
    this.backgroundName = backgroundName;
    this.backgroundNew = backgroundNew;
    this.backgroundProgress = backgroundProgress;
    this.sdContainer = sdContainer;
    this.sdView = sdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout parameters
    // against, so they are left for whoever adds the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but a real parent still lets the parent build the root's
    // layout parameters, and the view is then added by hand below. When attachToParent is true the
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after a break id names the view that was
    // missing, and the first absent view in this order decides the message.
    missingId: {
      id = R.id.background_indication;
      ImageView backgroundIndication = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIndication == null) {
        break missingId;
      }

      id = R.id.background_name;
      TextView backgroundName = ViewBindings.findChildViewById(rootView, id);
      if (backgroundName == null) {
        break missingId;
      }

      id = R.id.background_new;
      ImageView backgroundNew = ViewBindings.findChildViewById(rootView, id);
      if (backgroundNew == null) {
        break missingId;
      }

      id = R.id.background_progress;
      SmallProgressBar backgroundProgress = ViewBindings.findChildViewById(rootView, id);
      if (backgroundProgress == null) {
        break missingId;
      }

      id = R.id.sd_container;
      RatioCardView sdContainer = ViewBindings.findChildViewById(rootView, id);
      if (sdContainer == null) {
        break missingId;
      }

      id = R.id.sd_view;
      ImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; binding any other kind of view
      // here throws ClassCastException.
      return new ItemBackgroundBinding((RelativeLayout) rootView, backgroundIndication,
          backgroundName, backgroundNew, backgroundProgress, sdContainer, sdView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the error text, so
    // a layout lacking sd_view yields a message ending in id/sd_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
