/*
 * Binds the activity_sample_book layout, holding a button, a BookCurlLayout, a WhirlView, a text
 * view and a RatioFrameLayout as final fields beside the RelativeLayout root. inflate inflates the
 * layout and passes its root to bind, which resolves the five views by id in a fixed order and
 * constructs the binding only when all of them exist. Any absent view ends binding with a
 * NullPointerException naming its resource.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.book.BookCurlLayout;
import com.tellario.android.ui.widget.book.WhirlView;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout;

public final class ActivitySampleBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bookAction;

  @NonNull
  public final BookCurlLayout bookCurl;

  @NonNull
  public final WhirlView bookMusic;

  @NonNull
  public final TextView bookSkip;

  @NonNull
  public final RatioFrameLayout container;

  private ActivitySampleBookBinding(@NonNull RelativeLayout rootView, @NonNull Button bookAction,
      @NonNull BookCurlLayout bookCurl, @NonNull WhirlView bookMusic, @NonNull TextView bookSkip,
      @NonNull RatioFrameLayout container) {
    this.rootView = rootView;
    this.bookAction = bookAction;
    this.bookCurl = bookCurl;
    this.bookMusic = bookMusic;
    this.bookSkip = bookSkip;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivitySampleBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivitySampleBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the inflated layout itself because attachToParent is false here. If the caller asked
    // to attach, addView runs afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sample_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivitySampleBookBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leaves id at the view that was not found.
    // Because container is looked up last, a missing container is reported only if the other four
    // views exist.
    missingId: {
      id = R.id.book_action;
      Button bookAction = ViewBindings.findChildViewById(rootView, id);
      if (bookAction == null) {
        break missingId;
      }

      id = R.id.book_curl;
      BookCurlLayout bookCurl = ViewBindings.findChildViewById(rootView, id);
      if (bookCurl == null) {
        break missingId;
      }

      id = R.id.book_music;
      WhirlView bookMusic = ViewBindings.findChildViewById(rootView, id);
      if (bookMusic == null) {
        break missingId;
      }

      id = R.id.book_skip;
      TextView bookSkip = ViewBindings.findChildViewById(rootView, id);
      if (bookSkip == null) {
        break missingId;
      }

      id = R.id.container;
      RatioFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so a layout whose root has another type fails here
      // with ClassCastException.
      return new ActivitySampleBookBinding((RelativeLayout) rootView, bookAction, bookCurl,
          bookMusic, bookSkip, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
