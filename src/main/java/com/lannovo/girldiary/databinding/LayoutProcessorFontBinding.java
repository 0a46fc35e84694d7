/*
 * Gives typed access to the views of the layout_processor_font layout: a RatioFrameLayout root
 * holding a CBProgressBar, two ImageViews and a price TextView. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each child by id and either returns a binding
 * holding all four views or throws, naming the first id it could not find.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.progress.CBProgressBar;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout;

public final class LayoutProcessorFontBinding implements ViewBinding {
  /**
   * Typed as RatioFrameLayout, so getRoot returns the concrete layout class and callers need no
   * cast; bind's cast is what guarantees this type.
   */
  @NonNull
  private final RatioFrameLayout rootView;

  @NonNull
  public final CBProgressBar cbProgress;

  @NonNull
  public final ImageView fontExampleAction;

  @NonNull
  public final ImageView fontExampleImg;

  @NonNull
  public final TextView fontExamplePrice;

  private LayoutProcessorFontBinding(@NonNull RatioFrameLayout rootView,
      @NonNull CBProgressBar cbProgress, @NonNull ImageView fontExampleAction,
      @NonNull ImageView fontExampleImg, @NonNull TextView fontExamplePrice) {
    this.rootView = rootView;
    this.cbProgress = cbProgress;
    this.fontExampleAction = fontExampleAction;
    this.fontExampleImg = fontExampleImg;
    this.fontExamplePrice = fontExamplePrice;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProcessorFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the inflated tree detached, and the root's XML layout params
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProcessorFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because inflate would then return
    // the parent instead of the new root. The parent is passed only so the root gets matching
    // layout params; attaching is done by addView below, and bind receives the inflated root
    // itself.
    View root = inflater.inflate(R.layout.layout_processor_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProcessorFontBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup exit to one shared error path, and id always
    // holds the id of the lookup that just failed.
    missingId: {
      id = R.id.cb_progress;
      CBProgressBar cbProgress = ViewBindings.findChildViewById(rootView, id);
      if (cbProgress == null) {
        break missingId;
      }

      id = R.id.font_example_action;
      ImageView fontExampleAction = ViewBindings.findChildViewById(rootView, id);
      if (fontExampleAction == null) {
        break missingId;
      }

      id = R.id.font_example_img;
      ImageView fontExampleImg = ViewBindings.findChildViewById(rootView, id);
      if (fontExampleImg == null) {
        break missingId;
      }

      id = R.id.font_example_price;
      TextView fontExamplePrice = ViewBindings.findChildViewById(rootView, id);
      if (fontExamplePrice == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RatioFrameLayout; any other root type
      // makes it throw ClassCastException.
      return new LayoutProcessorFontBinding((RatioFrameLayout) rootView, cbProgress,
          fontExampleAction, fontExampleImg, fontExamplePrice);
    }
    // For example, if cb_progress is found but font_example_action is not, id still equals
    // R.id.font_example_action, and the message reads "Missing required view with ID: " followed
    // by a name in package:id/font_example_action form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
