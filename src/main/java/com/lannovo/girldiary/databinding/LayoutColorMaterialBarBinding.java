/*
 * Binds the material mall title bar: a RelativeLayout holding two tab TextViews, their
 * LinearLayout container, a back MenuItem and a menu container. Either inflate overload produces
 * the view tree and hands it to bind. bind locates the five children in a fixed order and only
 * then builds the binding; any absent child aborts with an exception naming its id. The tabs and
 * tabContainer are separate fields, so each tab is reachable without going through the container.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.MenuItem;

public final class LayoutColorMaterialBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView materialMallTab1;

  @NonNull
  public final TextView materialMallTab2;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final MenuItem titleBack;

  @NonNull
  public final LinearLayout titleMenuContainer;

  private LayoutColorMaterialBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView materialMallTab1, @NonNull TextView materialMallTab2,
      @NonNull LinearLayout tabContainer, @NonNull MenuItem titleBack,
      @NonNull LinearLayout titleMenuContainer) {
    this.rootView = rootView;
    this.materialMallTab1 = materialMallTab1;
    this.materialMallTab2 = materialMallTab2;
    this.tabContainer = tabContainer;
    this.titleBack = titleBack;
    this.titleMenuContainer = titleMenuContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorMaterialBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the bar detached, with no parent for layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorMaterialBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so root stays the layout's own
    // RelativeLayout, and bind gets the right view whether or not a parent is given.
    View root = inflater.inflate(R.layout.layout_color_material_bar, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorMaterialBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Order is tab 1, tab 2, tab container, back, menu container. If tab_container and title_back
    // are both absent, only tab_container is reported, because the block exits at the first null.
    missingId: {
      id = R.id.material_mall_tab_1;
      TextView materialMallTab1 = ViewBindings.findChildViewById(rootView, id);
      if (materialMallTab1 == null) {
        break missingId;
      }

      id = R.id.material_mall_tab_2;
      TextView materialMallTab2 = ViewBindings.findChildViewById(rootView, id);
      if (materialMallTab2 == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.title_back;
      MenuItem titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_menu_container;
      LinearLayout titleMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleMenuContainer == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException for any other root type.
      return new LayoutColorMaterialBarBinding((RelativeLayout) rootView, materialMallTab1,
          materialMallTab2, tabContainer, titleBack, titleMenuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
