/*
 * Binds the dialog_alarm layout: a LinearLayout root holding a close CEImageButton, an OK
 * CETextView, a RecyclerView, and two TextViews for title and info. Callers get an instance
 * through inflate or bind. bind resolves all five children by ID before constructing, so no
 * instance ever has a null view field. A lookup failure throws a NullPointerException carrying the
 * resource name of the first missing ID.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEImageButton;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class DialogAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEImageButton actionClose;

  @NonNull
  public final CETextView actionOk;

  /**
   * Only the reference is held here; adapters and layout managers are left to whoever uses the
   * binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView viewInfo;

  @NonNull
  public final TextView viewTitle;

  private DialogAlarmBinding(@NonNull LinearLayout rootView, @NonNull CEImageButton actionClose,
      @NonNull CETextView actionOk, @NonNull RecyclerView recyclerView, @NonNull TextView viewInfo,
      @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionOk = actionOk;
    this.recyclerView = recyclerView;
    this.viewInfo = viewInfo;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means the parent is used for layout params
    // even when it is not attached to.
    View root = inflater.inflate(R.layout.dialog_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups in fixed order. Each stores its ID in id before searching, so whichever check
    // breaks out leaves that ID for the message below.
    missingId: {
      id = R.id.action_close;
      CEImageButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_ok;
      CETextView actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_info;
      TextView viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      return new DialogAlarmBinding((LinearLayout) rootView, actionClose, actionOk, recyclerView,
          viewInfo, viewTitle);
    }
    // Resolves the int ID into a name of the form package:id/entry, such as one ending in
    // view_info when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
