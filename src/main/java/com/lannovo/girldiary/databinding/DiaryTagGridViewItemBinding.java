/*
 * Inflates or wraps a grid cell layout whose root is a LinearLayout holding a ratio image and a
 * text label. Both inflate overloads pass the new view to bind. bind finds the image, then the
 * text, by id, and returns a holder only if both exist; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class DiaryTagGridViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatioImageView tagImg;

  @NonNull
  public final TextView tagText;

  private DiaryTagGridViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull RatioImageView tagImg, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.tagImg = tagImg;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryTagGridViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryTagGridViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; it is attached below when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.diary_tag_grid_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryTagGridViewItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still naming that view; if tag_img is missing, tag_text
    // is never searched.
    missingId: {
      id = R.id.tag_img;
      RatioImageView tagImg = ViewBindings.findChildViewById(rootView, id);
      if (tagImg == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DiaryTagGridViewItemBinding((LinearLayout) rootView, tagImg, tagText);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
