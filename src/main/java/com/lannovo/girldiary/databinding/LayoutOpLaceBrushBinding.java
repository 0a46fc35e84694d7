/*
 * Binds the lace brush tool layout: an arrow image in its container, a bottom tool bar, seven
 * separately bound size-level images and a style label. inflate creates the view tree and passes
 * it to bind, which runs eleven lookups in a fixed order and constructs the binding only when all
 * succeed. A failed lookup throws at once with the name of that id, so a returned binding has
 * every field set. The root is a RelativeLayout, returned by getRoot.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class LayoutOpLaceBrushBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView laceBottomToolArrow;

  /**
   * Bound separately from the arrow it holds; both ids must be present for bind to succeed.
   */
  @NonNull
  public final FrameLayout laceBottomToolArrowContainer;

  @NonNull
  public final LinearLayout laceBottomToolBar;

  /**
   * The seven levels are separate fields, not an array, so code choosing a level by number must
   * map it to the matching field itself.
   */
  @NonNull
  public final ImageView laceSizeLevel1;

  @NonNull
  public final ImageView laceSizeLevel2;

  @NonNull
  public final ImageView laceSizeLevel3;

  @NonNull
  public final ImageView laceSizeLevel4;

  @NonNull
  public final ImageView laceSizeLevel5;

  @NonNull
  public final ImageView laceSizeLevel6;

  @NonNull
  public final ImageView laceSizeLevel7;

  @NonNull
  public final TextView laceStyle;

  /**
   * The parameter order here must match the argument order in bind, since several parameters share
   * the ImageView type and a swap would still compile.
   */
  private LayoutOpLaceBrushBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView laceBottomToolArrow,
      @NonNull FrameLayout laceBottomToolArrowContainer,
      @NonNull LinearLayout laceBottomToolBar, @NonNull ImageView laceSizeLevel1,
      @NonNull ImageView laceSizeLevel2, @NonNull ImageView laceSizeLevel3,
      @NonNull ImageView laceSizeLevel4, @NonNull ImageView laceSizeLevel5,
      @NonNull ImageView laceSizeLevel6, @NonNull ImageView laceSizeLevel7,
      @NonNull TextView laceStyle) {
    this.rootView = rootView;
    this.laceBottomToolArrow = laceBottomToolArrow;
    this.laceBottomToolArrowContainer = laceBottomToolArrowContainer;
    this.laceBottomToolBar = laceBottomToolBar;
    this.laceSizeLevel1 = laceSizeLevel1;
    this.laceSizeLevel2 = laceSizeLevel2;
    this.laceSizeLevel3 = laceSizeLevel3;
    this.laceSizeLevel4 = laceSizeLevel4;
    this.laceSizeLevel5 = laceSizeLevel5;
    this.laceSizeLevel6 = laceSizeLevel6;
    this.laceSizeLevel7 = laceSizeLevel7;
    this.laceStyle = laceStyle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOpLaceBrushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOpLaceBrushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params, and the addView below attaches
    // the view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_op_lace_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOpLaceBrushBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.lace_bottom_tool_arrow;
      ImageView laceBottomToolArrow = ViewBindings.findChildViewById(rootView, id);
      if (laceBottomToolArrow == null) {
        break missingId;
      }

      id = R.id.lace_bottom_tool_arrow_container;
      FrameLayout laceBottomToolArrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (laceBottomToolArrowContainer == null) {
        break missingId;
      }

      id = R.id.lace_bottom_tool_bar;
      LinearLayout laceBottomToolBar = ViewBindings.findChildViewById(rootView, id);
      if (laceBottomToolBar == null) {
        break missingId;
      }

      // The levels are checked from 1 up to 7; if lace_size_level4 is absent, levels 1 to 3 have
      // already been found, levels 5 to 7 and lace_style are never searched, and the message names
      // lace_size_level4.
      id = R.id.lace_size_level1;
      ImageView laceSizeLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (laceSizeLevel1 == null) {
        break missingId;
      }

      id = R.id.lace_size_level2;
      ImageView laceSizeLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (laceSizeLevel2 == null) {
        break missingId;
      }

      id = R.id.lace_size_level3;
      ImageView laceSizeLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (laceSizeLevel3 == null) {
        break missingId;
      }

      id = R.id.lace_size_level4;
      ImageView laceSizeLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (laceSizeLevel4 == null) {
        break missingId;
      }

      id = R.id.lace_size_level5;
      ImageView laceSizeLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (laceSizeLevel5 == null) {
        break missingId;
      }

      id = R.id.lace_size_level6;
      ImageView laceSizeLevel6 = ViewBindings.findChildViewById(rootView, id);
      if (laceSizeLevel6 == null) {
        break missingId;
      }

      id = R.id.lace_size_level7;
      ImageView laceSizeLevel7 = ViewBindings.findChildViewById(rootView, id);
      if (laceSizeLevel7 == null) {
        break missingId;
      }

      // lace_style is the last lookup, so it is reported only when all ten earlier views exist.
      id = R.id.lace_style;
      TextView laceStyle = ViewBindings.findChildViewById(rootView, id);
      if (laceStyle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new LayoutOpLaceBrushBinding((RelativeLayout) rootView, laceBottomToolArrow,
          laceBottomToolArrowContainer, laceBottomToolBar, laceSizeLevel1, laceSizeLevel2,
          laceSizeLevel3, laceSizeLevel4, laceSizeLevel5, laceSizeLevel6, laceSizeLevel7,
          laceStyle);
    }
    // Turns the failed id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
