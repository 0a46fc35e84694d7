/*
 * Binds the activity_personal_book_shelf layout. inflate inflates it and forwards the root to
 * bind, which finds three required descendants by id in order and stores them, with the root, in
 * final fields. A missing descendant stops binding with a NullPointerException naming the resource
 * id, so a returned binding never holds a null view.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityPersonalBookShelfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CEButton flGenBook;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TitleBar titleBar;

  private ActivityPersonalBookShelfBinding(@NonNull ConstraintLayout rootView,
      @NonNull CEButton flGenBook, @NonNull FrameLayout fragmentContainer,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.flGenBook = flGenBook;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalBookShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalBookShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the inflated layout rather than the
    // parent, which bind needs. Attaching is then done by addView, and only when requested.
    View root = inflater.inflate(R.layout.activity_personal_book_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivityPersonalBookShelfBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, so
    // each id must belong to a descendant. The first null result breaks out with id still set to
    // the missing view's id.
    missingId: {
      id = R.id.fl_gen_book;
      CEButton flGenBook = ViewBindings.findChildViewById(rootView, id);
      if (flGenBook == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityPersonalBookShelfBinding((ConstraintLayout) rootView, flGenBook,
          fragmentContainer, titleBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
