/*
 * Wraps one inflated item_lace_pattern row so callers reach its name label, its new-marker image,
 * its progress bar, its card container and its image view through typed final fields instead of
 * repeated lookups. Both inflate overloads lead into bind. bind resolves the five children by id
 * and builds an instance only once all of them are found. A layout that lacks any of them fails
 * with a NullPointerException naming that id. getRoot returns the RelativeLayout that holds the
 * fields, and the row is placed in a parent or list through it.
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

public final class ItemLacePatternBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView laceName;

  @NonNull
  public final ImageView laceNew;

  @NonNull
  public final SmallProgressBar laceProgress;

  @NonNull
  public final RatioCardView sdContainer;

  @NonNull
  public final ImageView sdView;

  private ItemLacePatternBinding(@NonNull RelativeLayout rootView, @NonNull TextView laceName,
      @NonNull ImageView laceNew, @NonNull SmallProgressBar laceProgress,
      @NonNull RatioCardView sdContainer, @NonNull ImageView sdView) {
    this.rootView = rootView;
    this.laceName = laceName;
    this.laceNew = laceNew;
    this.laceProgress = laceProgress;
    this.sdContainer = sdContainer;
    this.sdView = sdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLacePatternBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout parameters from a parent, so the
    // caller must add it somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLacePatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout parameters. The row is added by
    // hand only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lace_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLacePatternBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    // Lookups search below the root, and each one sets id before searching. If lace_name and
    // lace_new resolve but lace_progress does not, the break leaves id at lace_progress and the
    // message names it.
    missingId: {
      id = R.id.lace_name;
      TextView laceName = ViewBindings.findChildViewById(rootView, id);
      if (laceName == null) {
        break missingId;
      }

      id = R.id.lace_new;
      ImageView laceNew = ViewBindings.findChildViewById(rootView, id);
      if (laceNew == null) {
        break missingId;
      }

      id = R.id.lace_progress;
      SmallProgressBar laceProgress = ViewBindings.findChildViewById(rootView, id);
      if (laceProgress == null) {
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

      // The cast needs the layout root to be a RelativeLayout. Any other root type fails here with
      // a ClassCastException.
      return new ItemLacePatternBinding((RelativeLayout) rootView, laceName, laceNew, laceProgress,
          sdContainer, sdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
