/*
 * Gives typed access to the four views of one guide page, fragment_guide_page: a button, an image
 * and two texts under a ConstraintLayout root. The two inflate methods create that tree and
 * delegate to bind, which looks each view up in a fixed order and builds the instance through the
 * private constructor only when all four are present. A page with any of them missing causes a
 * NullPointerException whose message carries the full name of the first absent id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

/**
 * Fields are final and set once in the constructor, so the references stay tied to the views of
 * the tree given to bind.
 */
public final class FragmentGuidePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionNext;

  @NonNull
  public final TextView guideDesc;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView guideTitle;

  private FragmentGuidePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionNext, @NonNull TextView guideDesc,
      @NonNull ImageView guideImage, @NonNull TextView guideTitle) {
    this.rootView = rootView;
    this.actionNext = actionNext;
    this.guideDesc = guideDesc;
    this.guideImage = guideImage;
    this.guideTitle = guideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuidePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go action_next, guide_desc, guide_image, guide_title; if guide_image and guide_title
    // are both absent, id still holds R.id.guide_image when the block is left.
    missingId: {
      id = R.id.action_next;
      AppCompatButton actionNext = ViewBindings.findChildViewById(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.guide_desc;
      TextView guideDesc = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc == null) {
        break missingId;
      }

      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      return new FragmentGuidePageBinding((ConstraintLayout) rootView, actionNext, guideDesc,
          guideImage, guideTitle);
    }
    // Runs only after a break, never after the return inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
