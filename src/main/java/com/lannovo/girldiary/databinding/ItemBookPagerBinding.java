/*
 * Binds the book-pager item, whose layout is inflated straight into a caller-supplied parent
 * rather than being returned as a root of its own. That parent becomes the binding's root, and
 * bind looks up the BookComponent beneath it, throwing with the resource name when it is absent.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.editor.component.BookComponent;
import com.lannovo.girldiary.R;

public final class ItemBookPagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BookComponent bookLayout;

  private ItemBookPagerBinding(@NonNull View rootView, @NonNull BookComponent bookLayout) {
    this.rootView = rootView;
    this.bookLayout = bookLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with a NullPointerException whose message is the parameter
    // name, before any inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so bind
    // runs on parent rather than on a new view, and getRoot later returns that same parent.
    inflater.inflate(R.layout.item_book_pager, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemBookPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.book_layout;
      BookComponent bookLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookLayout == null) {
        break missingId;
      }

      // No cast is needed because the root is held as a plain View.
      return new ItemBookPagerBinding(rootView, bookLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
