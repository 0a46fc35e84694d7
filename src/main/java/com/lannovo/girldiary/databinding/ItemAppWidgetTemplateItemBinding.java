/*
 * Binds the item_app_widget_template_item layout, a FrameLayout root containing one ImageView
 * preview. inflate builds the views and hands the root to bind. bind finds the preview by id and
 * reuses the root as the preview container, throwing with the id's name if the preview is absent.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemAppWidgetTemplateItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appWidgetTemplatePreview;

  /**
   * Refers to the same FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout appWidgetTemplatePreviewContainer;

  private ItemAppWidgetTemplateItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView appWidgetTemplatePreview,
      @NonNull FrameLayout appWidgetTemplatePreviewContainer) {
    this.rootView = rootView;
    this.appWidgetTemplatePreview = appWidgetTemplatePreview;
    this.appWidgetTemplatePreviewContainer = appWidgetTemplatePreviewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppWidgetTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppWidgetTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns this layout's FrameLayout rather than the
    // parent, which bind's cast relies on. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_app_widget_template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppWidgetTemplateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failure always reports app_widget_template_preview.
      id = R.id.app_widget_template_preview;
      ImageView appWidgetTemplatePreview = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetTemplatePreview == null) {
        break missingId;
      }

      // The container is the root itself, which the child search would not return, so it is cast
      // after the preview is found. A root of another type throws ClassCastException.
      FrameLayout appWidgetTemplatePreviewContainer = (FrameLayout) rootView;

      return new ItemAppWidgetTemplateItemBinding((FrameLayout) rootView, appWidgetTemplatePreview,
          appWidgetTemplatePreviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
