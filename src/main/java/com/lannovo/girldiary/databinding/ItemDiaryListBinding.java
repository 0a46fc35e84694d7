/*
 * Binds the diary list item, a CELinearLayout root with a single ImageView found by id. inflate
 * builds the row and passes it to bind, which throws with the view_img resource name if that child
 * is missing and otherwise wraps the root and the image.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CELinearLayout;
import com.lannovo.girldiary.R;

public final class ItemDiaryListBinding implements ViewBinding {
  @NonNull
  private final CELinearLayout rootView;

  @NonNull
  public final ImageView viewImg;

  private ItemDiaryListBinding(@NonNull CELinearLayout rootView, @NonNull ImageView viewImg) {
    this.rootView = rootView;
    this.viewImg = viewImg;
  }

  @Override
  @NonNull
  public CELinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiaryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only; attachment, when requested, happens through
    // addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_diary_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiaryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_img;
      ImageView viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }

      // The root must be a CELinearLayout or this cast throws ClassCastException.
      return new ItemDiaryListBinding((CELinearLayout) rootView, viewImg);
    }
    // Reached only when view_img was not found, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
