/*
 * Gives typed access to the item_template layout, whose RelativeLayout root holds a RatioCardView,
 * three ImageViews, a TextView and a SmallProgressBar. Inflation and binding form one path:
 * inflate builds the tree, optionally adds it to a parent, and hands it to bind. bind checks the
 * six children in a fixed order and either returns a complete holder or throws, naming the first
 * missing ID.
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

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioCardView sdContainer;

  @NonNull
  public final ImageView sdView;

  @NonNull
  public final ImageView templateIndication;

  @NonNull
  public final TextView templateName;

  @NonNull
  public final ImageView templateNew;

  @NonNull
  public final SmallProgressBar templateProgress;

  /**
   * Private so that callers cannot build a holder with views bind has not checked.
   */
  private ItemTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioCardView sdContainer, @NonNull ImageView sdView,
      @NonNull ImageView templateIndication, @NonNull TextView templateName,
      @NonNull ImageView templateNew, @NonNull SmallProgressBar templateProgress) {
    this.rootView = rootView;
    this.sdContainer = sdContainer;
    this.sdView = sdView;
    this.templateIndication = templateIndication;
    this.templateName = templateName;
    this.templateNew = templateNew;
    this.templateProgress = templateProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets default layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root's layout params for
    // that parent while still returning the root itself.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    // parent is dereferenced without a check, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Breaks out of missingId at the first required view that is not found.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's parameters. If several views are
      // absent, only the first in that order is reported.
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

      // template_indication is required like the others; its absence stops binding and names
      // R.id.template_indication in the exception.
      id = R.id.template_indication;
      ImageView templateIndication = ViewBindings.findChildViewById(rootView, id);
      if (templateIndication == null) {
        break missingId;
      }

      id = R.id.template_name;
      TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      id = R.id.template_new;
      ImageView templateNew = ViewBindings.findChildViewById(rootView, id);
      if (templateNew == null) {
        break missingId;
      }

      id = R.id.template_progress;
      SmallProgressBar templateProgress = ViewBindings.findChildViewById(rootView, id);
      if (templateProgress == null) {
        break missingId;
      }

      // Casting to RelativeLayout means a root of any other type throws ClassCastException.
      return new ItemTemplateBinding((RelativeLayout) rootView, sdContainer, sdView,
          templateIndication, templateName, templateNew, templateProgress);
    }
    // id still holds the value set just before the failed lookup, and this turns it into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
