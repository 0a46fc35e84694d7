/*
 * Binds the layout_text_color_item layout: a RatioRelativeLayout root holding a single ColorView.
 * The inflate overloads create the tree, optionally add it to a parent, and pass the root to bind.
 * bind requires the view_color child and casts the root to RatioRelativeLayout.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.indicator.ColorView;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioRelativeLayout;

public final class LayoutTextColorItemBinding implements ViewBinding {
  @NonNull
  private final RatioRelativeLayout rootView;

  @NonNull
  public final ColorView viewColor;

  /**
   * Private, so every instance comes from bind, and bind has already checked that both views
   * exist.
   */
  private LayoutTextColorItemBinding(@NonNull RatioRelativeLayout rootView,
      @NonNull ColorView viewColor) {
    this.rootView = rootView;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public RatioRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView, so the returned root
    // is the item view and never the parent.
    View root = inflater.inflate(R.layout.layout_text_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextColorItemBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, the labeled block has a single exit, reached when view_color
    // is absent.
    missingId: {
      id = R.id.view_color;
      ColorView viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RatioRelativeLayout, even when
      // view_color is present.
      return new LayoutTextColorItemBinding((RatioRelativeLayout) rootView, viewColor);
    }
    // getResourceName turns the numeric id into its package:id/view_color name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
