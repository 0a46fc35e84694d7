/*
 * Holds typed references to the views of the app-widget diary layout: a LinearLayout root with
 * four image buttons and a GridView. Both inflate overloads end in bind. bind looks each view up
 * by id under the root and passes the results to the private constructor, so an instance exists
 * only once every view has been found. The fields are final and set once, so a binding stays tied
 * to one inflated view tree.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class LayoutAppWidgetDiaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appWidgetAddDiary;

  @NonNull
  public final ImageView appWidgetDrawSticker;

  @NonNull
  public final ImageView appWidgetFindSquare;

  @NonNull
  public final ImageView appWidgetMaterialMall;

  @NonNull
  public final GridView appWidgetTemplates;

  private LayoutAppWidgetDiaryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appWidgetAddDiary, @NonNull ImageView appWidgetDrawSticker,
      @NonNull ImageView appWidgetFindSquare, @NonNull ImageView appWidgetMaterialMall,
      @NonNull GridView appWidgetTemplates) {
    this.rootView = rootView;
    this.appWidgetAddDiary = appWidgetAddDiary;
    this.appWidgetDrawSticker = appWidgetDrawSticker;
    this.appWidgetFindSquare = appWidgetFindSquare;
    this.appWidgetMaterialMall = appWidgetMaterialMall;
    this.appWidgetTemplates = appWidgetTemplates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppWidgetDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller gets a detached tree and must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppWidgetDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent here only supplies layout
    // parameters for the root; any attachment happens below through addView.
    View root = inflater.inflate(R.layout.layout_app_widget_diary, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppWidgetDiaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Lookups run in field order and stop at the first missing view. For example, if
    // app_widget_add_diary is found but app_widget_draw_sticker is not, id still holds the sticker
    // id when the break reaches the throw below.
    missingId: {
      id = R.id.app_widget_add_diary;
      ImageView appWidgetAddDiary = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetAddDiary == null) {
        break missingId;
      }

      id = R.id.app_widget_draw_sticker;
      ImageView appWidgetDrawSticker = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetDrawSticker == null) {
        break missingId;
      }

      id = R.id.app_widget_find_square;
      ImageView appWidgetFindSquare = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetFindSquare == null) {
        break missingId;
      }

      id = R.id.app_widget_material_mall;
      ImageView appWidgetMaterialMall = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetMaterialMall == null) {
        break missingId;
      }

      id = R.id.app_widget_templates;
      GridView appWidgetTemplates = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetTemplates == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails with
      // ClassCastException even when all five children exist.
      return new LayoutAppWidgetDiaryBinding((LinearLayout) rootView, appWidgetAddDiary,
          appWidgetDrawSticker, appWidgetFindSquare, appWidgetMaterialMall, appWidgetTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
