/*
 * Binds the guide book layout, a RelativeLayout root holding an ImageView, into one object with
 * typed references. Both inflate methods end in bind. There the root itself becomes flConduct, and
 * the image is found by id among the root's descendants.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ActivityGuideBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout flConduct;

  @NonNull
  public final ImageView handImg;

  private ActivityGuideBookBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout flConduct, @NonNull ImageView handImg) {
    this.rootView = rootView;
    this.flConduct = flConduct;
    this.handImg = handImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is added to the parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_guide_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBookBinding bind(@NonNull View rootView) {
    // flConduct is the root itself, taken by cast rather than by lookup, so it can never be
    // reported missing. A root that is not a RelativeLayout throws ClassCastException before any
    // lookup.
    RelativeLayout flConduct = (RelativeLayout) rootView;

    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // hand_img is the only lookup, so it is the only id the error can ever name.
      id = R.id.hand_img;
      ImageView handImg = ViewBindings.findChildViewById(rootView, id);
      if (handImg == null) {
        break missingId;
      }

      // rootView and flConduct are the same object and are passed to the constructor twice.
      return new ActivityGuideBookBinding((RelativeLayout) rootView, flConduct, handImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
