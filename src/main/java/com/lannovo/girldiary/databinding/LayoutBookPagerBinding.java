/*
 * Gives typed access to the book pager layout: a FrameLayout root holding an edit button, a
 * PagerContainer, a page-number TextView and a ProgressBar. inflate builds the tree, optionally
 * adds it to a parent, and passes it to bind. bind resolves the four children by id before
 * constructing the binding. A missing child, or a root that is not a FrameLayout, makes bind throw
 * instead of returning a partial binding.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.book.pager.PagerContainer;
import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;

public final class LayoutBookPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CEButton actionEdit;

  @NonNull
  public final PagerContainer container;

  @NonNull
  public final TextView pagerNumber;

  @NonNull
  public final ProgressBar progress;

  private LayoutBookPagerBinding(@NonNull FrameLayout rootView, @NonNull CEButton actionEdit,
      @NonNull PagerContainer container, @NonNull TextView pagerNumber,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.actionEdit = actionEdit;
    this.container = container;
    this.pagerNumber = pagerNumber;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and attaching by hand afterwards means bind always receives the
    // layout's own FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_book_pager, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // The ids are checked in the order action_edit, container, pager_number, progress. The error
    // names only the first absent one, so a layout missing both container and progress reports
    // container.
    missingId: {
      id = R.id.action_edit;
      CEButton actionEdit = ViewBindings.findChildViewById(rootView, id);
      if (actionEdit == null) {
        break missingId;
      }

      id = R.id.container;
      PagerContainer container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pager_number;
      TextView pagerNumber = ViewBindings.findChildViewById(rootView, id);
      if (pagerNumber == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other view type passed to bind throws
      // ClassCastException here, after all lookups succeed.
      return new LayoutBookPagerBinding((FrameLayout) rootView, actionEdit, container, pagerNumber,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
