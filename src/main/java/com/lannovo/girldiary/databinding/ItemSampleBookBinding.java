/*
 * Binds the item_sample_book layout, a FrameLayout root that must contain a DrawFilterDraweeView
 * with id img. inflate builds the tree and passes the root to bind, which returns the binding or
 * throws if img cannot be found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.fresco.DrawFilterDraweeView;
import com.lannovo.girldiary.R;

public final class ItemSampleBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DrawFilterDraweeView img;

  private ItemSampleBookBinding(@NonNull FrameLayout rootView,
      @NonNull DrawFilterDraweeView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSampleBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root comes back detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSampleBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false; addView below attaches the root when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_sample_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSampleBookBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.img;
      // The only lookup. A null result jumps to the message, while a view of another class with
      // this id throws ClassCastException at the assignment.
      DrawFilterDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Needs the layout root to be a FrameLayout; any other type fails the cast.
      return new ItemSampleBookBinding((FrameLayout) rootView, img);
    }
    // Runs only after the break, with id equal to R.id.img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
