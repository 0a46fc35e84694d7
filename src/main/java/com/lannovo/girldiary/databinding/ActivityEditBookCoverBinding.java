/*
 * Binds the activity_edit_book_cover layout to typed fields: the root, which is a
 * KeepKeyboardLayout, plus a cover layout, a RecyclerView and a title bar. inflate produces the
 * tree from that layout and calls bind. bind looks up each child and passes them to the private
 * constructor only when all three exist. getRoot returns the root as KeepKeyboardLayout, so
 * callers get that type without casting.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.book.cover.BookCoverLayout;
import com.tellario.android.ui.widget.keyboard.KeepKeyboardLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityEditBookCoverBinding implements ViewBinding {
  @NonNull
  private final KeepKeyboardLayout rootView;

  @NonNull
  public final BookCoverLayout coverLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, and reached only after bind's checks, so the three child fields are never null.
   */
  private ActivityEditBookCoverBinding(@NonNull KeepKeyboardLayout rootView,
      @NonNull BookCoverLayout coverLayout, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.coverLayout = coverLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public KeepKeyboardLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBookCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBookCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is always the layout root that bind
    // casts.
    View root = inflater.inflate(R.layout.activity_edit_book_cover, parent, false);
    // A null parent with this flag set fails on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBookCoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks run cover, recycler, title bar. If recycler_view is absent, coverLayout is found
    // first but then discarded, and the message names recycler_view.
    missingId: {
      id = R.id.cover_layout;
      BookCoverLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Here rootView must be a KeepKeyboardLayout; any other root throws ClassCastException after
      // the lookups succeed.
      return new ActivityEditBookCoverBinding((KeepKeyboardLayout) rootView, coverLayout,
          recyclerView, titleBar);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
