/*
 * Binds the dialog_exhibit_image layout: a LinearLayout root with a close CEImageButton and a
 * PhotoViewPager. inflate builds the tree and calls bind. bind finds both children by ID, throwing
 * a NullPointerException named after the first missing one, then returns the binding.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.viewpager.PhotoViewPager;
import com.tellario.clickeffect.CEImageButton;
import com.lannovo.girldiary.R;

public final class DialogExhibitImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEImageButton actionClose;

  /**
   * The binding only holds the pager; filling it with pages is left to the caller.
   */
  @NonNull
  public final PhotoViewPager viewPager;

  private DialogExhibitImageBinding(@NonNull LinearLayout rootView,
      @NonNull CEImageButton actionClose, @NonNull PhotoViewPager viewPager) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExhibitImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExhibitImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exhibit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExhibitImageBinding bind(@NonNull View rootView) {
    int id;
    // action_close is checked before view_pager, so when both are missing the error names
    // action_close.
    missingId: {
      id = R.id.action_close;
      CEImageButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.view_pager;
      PhotoViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new DialogExhibitImageBinding((LinearLayout) rootView, actionClose, viewPager);
    }
    // Only the break path gets here, with id holding the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
