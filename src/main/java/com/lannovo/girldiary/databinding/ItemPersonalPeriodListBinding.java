/*
 * Binds the item_personal_period_list layout, whose LinearLayout root must hold three TextViews
 * with ids text1, text2 and text3. inflate creates the tree and delegates to bind. bind checks
 * each child in turn and either returns a binding with every field set or throws naming the first
 * missing id, so no binding with partly set fields can exist.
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

public final class ItemPersonalPeriodListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  private ItemPersonalPeriodListBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalPeriodListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false returns a root that has no container layout params and is not added
    // to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalPeriodListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when a parent is given; the parent only supplies layout params,
    // and addView below does the attaching, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_personal_period_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalPeriodListBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.text1;
      // If text1 is found but text2 is not, id holds R.id.text2 when the break jumps out, and that
      // name is used in the message.
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // All three children were found at this point; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemPersonalPeriodListBinding((LinearLayout) rootView, text1, text2, text3);
    }
    // The message is built only on the failure path, after the labelled block is left through one
    // of the breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
