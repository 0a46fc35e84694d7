/*
 * Binds the item_printer_diary_sort layout, a FrameLayout root holding a CheckedView and a
 * RenderDiaryDraweeView. inflate builds the tree and passes the root to bind. bind looks up
 * checkbox, then image, and either returns a binding with both set or throws naming the first
 * missing one. The final fields tie the binding to the views found at bind time.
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

import com.tellario.android.ui.widget.book.CheckedView;
import com.tellario.android.ui.widget.fresco.RenderDiaryDraweeView;
import com.lannovo.girldiary.R;

public final class ItemPrinterDiarySortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckedView checkbox;

  @NonNull
  public final RenderDiaryDraweeView image;

  private ItemPrinterDiarySortBinding(@NonNull FrameLayout rootView,
      @NonNull CheckedView checkbox, @NonNull RenderDiaryDraweeView image) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrinterDiarySortBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attach false returns a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrinterDiarySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params without attaching; addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_printer_diary_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrinterDiarySortBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkbox;
      // The search covers the views below rootView. If both children are missing, the search ends
      // here and the exception names checkbox.
      CheckedView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      // Reached only if checkbox was found, so a failure here reports image.
      RenderDiaryDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Both children exist; a root that is not a FrameLayout fails the cast with
      // ClassCastException.
      return new ItemPrinterDiarySortBinding((FrameLayout) rootView, checkbox, image);
    }
    // id holds the failed lookup, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
