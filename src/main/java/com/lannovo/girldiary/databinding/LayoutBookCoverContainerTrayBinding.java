/*
 * Wraps the cover tray layout, which holds a single BookCoverContainer and is inflated directly
 * into a parent view. The parent doubles as the binding's root: inflate attaches the layout's
 * views to it, and bind then finds cover_container under it. If that lookup fails, bind throws
 * with the resource name.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.book.cover.BookCoverContainer;
import com.lannovo.girldiary.R;

public final class LayoutBookCoverContainerTrayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BookCoverContainer coverContainer;

  private LayoutBookCoverContainerTrayBinding(@NonNull View rootView,
      @NonNull BookCoverContainer coverContainer) {
    this.rootView = rootView;
    this.coverContainer = coverContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookCoverContainerTrayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with NullPointerException("parent"), since the parent
    // both receives the inflated views and is passed to bind as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_book_cover_container_tray, parent);
    // bind receives the parent, not the inflated result, so getRoot() returns the caller's own
    // view group.
    return bind(parent);
  }

  @NonNull
  public static LayoutBookCoverContainerTrayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cover_container;
      BookCoverContainer coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      return new LayoutBookCoverContainerTrayBinding(rootView, coverContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
