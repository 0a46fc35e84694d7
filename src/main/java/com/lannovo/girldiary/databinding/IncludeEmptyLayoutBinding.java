/*
 * Binds the include_empty_layout layout, a LinearLayout root holding an icon and a text view.
 * inflate creates the views and passes the root to bind. bind treats the root itself as viewEmpty,
 * looks up the two children by id, and throws with the resource name of the first one missing.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class IncludeEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; both refer to the layout's outer LinearLayout.
   */
  @NonNull
  public final LinearLayout viewEmpty;

  @NonNull
  public final ImageView viewEmptyIcon;

  @NonNull
  public final TextView viewEmptyText;

  private IncludeEmptyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewEmpty, @NonNull ImageView viewEmptyIcon,
      @NonNull TextView viewEmptyText) {
    this.rootView = rootView;
    this.viewEmpty = viewEmpty;
    this.viewEmptyIcon = viewEmptyIcon;
    this.viewEmptyText = viewEmptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // viewEmpty is the root itself, so it is taken by cast rather than looked up;
      // ViewBindings.findChildViewById searches only beneath the root. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout viewEmpty = (LinearLayout) rootView;

      // If view_empty_icon is missing, id holds its value at the break and view_empty_text is
      // never searched.
      id = R.id.view_empty_icon;
      ImageView viewEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyIcon == null) {
        break missingId;
      }

      id = R.id.view_empty_text;
      TextView viewEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyText == null) {
        break missingId;
      }

      // Both children were found, so every field of the binding is non-null.
      return new IncludeEmptyLayoutBinding((LinearLayout) rootView, viewEmpty, viewEmptyIcon,
          viewEmptyText);
    }
    // Reached only after a failed lookup; id names whichever child was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
