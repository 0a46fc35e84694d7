/*
 * Binds the item_personal_counting_list layout, a LinearLayout with three text children:
 * view_text1, view_text2 and view_text3. Both inflate methods end in bind, which resolves the
 * three ids in order and only then builds the binding. None of the public fields is ever null.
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

public final class ItemPersonalCountingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewText1;

  @NonNull
  public final TextView viewText2;

  @NonNull
  public final TextView viewText3;

  private ItemPersonalCountingListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView viewText1, @NonNull TextView viewText2, @NonNull TextView viewText3) {
    this.rootView = rootView;
    this.viewText1 = viewText1;
    this.viewText2 = viewText2;
    this.viewText3 = viewText3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalCountingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalCountingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personal_counting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalCountingListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup reuses id, so at any break it holds the id that just failed. One child's
      // absence stops the remaining ones from being searched.
      id = R.id.view_text1;
      TextView viewText1 = ViewBindings.findChildViewById(rootView, id);
      if (viewText1 == null) {
        break missingId;
      }

      id = R.id.view_text2;
      TextView viewText2 = ViewBindings.findChildViewById(rootView, id);
      if (viewText2 == null) {
        break missingId;
      }

      id = R.id.view_text3;
      TextView viewText3 = ViewBindings.findChildViewById(rootView, id);
      if (viewText3 == null) {
        break missingId;
      }

      // The three TextViews go in by position, so swapping arguments here would silently bind the
      // wrong views. The root cast to LinearLayout throws ClassCastException for any other root.
      return new ItemPersonalCountingListBinding((LinearLayout) rootView, viewText1, viewText2,
          viewText3);
    }
    // For example, a row with view_text1 and view_text3 but no view_text2 produces a message
    // ending in id/view_text2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
