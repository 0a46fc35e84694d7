/*
 * Gives typed access to the item_personal_weight_list layout, a LinearLayout root holding two
 * TextViews. inflate creates the tree and calls bind. bind finds view_text1, then view_text2, and
 * returns a binding only if both exist; otherwise it throws naming the first one it could not
 * find.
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

public final class ItemPersonalWeightListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewText1;

  @NonNull
  public final TextView viewText2;

  private ItemPersonalWeightListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView viewText1, @NonNull TextView viewText2) {
    this.rootView = rootView;
    this.viewText1 = viewText1;
    this.viewText2 = viewText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalWeightListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false attach return a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalWeightListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; attaching is done by addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_personal_weight_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalWeightListBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.view_text1;
      // Children are searched below rootView. If neither view exists, the search stops here and
      // the message names view_text1.
      TextView viewText1 = ViewBindings.findChildViewById(rootView, id);
      if (viewText1 == null) {
        break missingId;
      }

      id = R.id.view_text2;
      TextView viewText2 = ViewBindings.findChildViewById(rootView, id);
      if (viewText2 == null) {
        break missingId;
      }

      // Both lookups succeeded; a root that is not a LinearLayout throws ClassCastException here.
      return new ItemPersonalWeightListBinding((LinearLayout) rootView, viewText1, viewText2);
    }
    // The id left from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
