/*
 * Inflates or wraps a list section layout whose RelativeLayout root holds a full-height grid, a
 * nested RelativeLayout and a name label. The inflate overloads pass the inflated view to bind.
 * bind searches for the grid, the nested layout and the label in that order, and returns the
 * holder once all are present. Otherwise it throws, naming the first id it could not find.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.abslist.FullGridView;
import com.lannovo.girldiary.R;

public final class DiaryTagListContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FullGridView gridView;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvName;

  private DiaryTagListContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FullGridView gridView, @NonNull RelativeLayout rl, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.rl = rl;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryTagListContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryTagListContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still uses the parent's layout parameters; addView below
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.diary_tag_list_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryTagListContentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first null, and id then holds that view's id for the error message
    // below.
    missingId: {
      id = R.id.grid_view;
      FullGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.rl;
      // This is a separate RelativeLayout found below the root with its own id, so it is a
      // different object from getRoot().
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or the cast throws ClassCastException.
      return new DiaryTagListContentItemBinding((RelativeLayout) rootView, gridView, rl, tvName);
    }
    // Converts the id that failed into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
