/*
 * Holds typed references to the views of the dialog_list_opt layout: a FrameLayout root, a
 * CEButton cancel action, a FullListView list and a TextView title. The inflate overloads create
 * the view tree and pass its root to bind. bind resolves each child by id and builds the instance
 * only when every lookup succeeds, so callers never see a null field.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.abslist.FullListView;
import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;

public final class DialogListOptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CEButton actionCancel;

  @NonNull
  public final FullListView viewList;

  @NonNull
  public final TextView viewTitle;

  private DialogListOptBinding(@NonNull FrameLayout rootView, @NonNull CEButton actionCancel,
      @NonNull FullListView viewList, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.viewList = viewList;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListOptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root is detached and gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_list_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListOptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: action_cancel, view_list, view_title. The first null breaks out
    // with id still set to that view's id, and the code after the block turns that id into a
    // NullPointerException naming the resource.
    missingId: {
      id = R.id.action_cancel;
      CEButton actionCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.view_list;
      FullListView viewList = ViewBindings.findChildViewById(rootView, id);
      if (viewList == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the rootView passed to bind is not a FrameLayout.
      return new DialogListOptBinding((FrameLayout) rootView, actionCancel, viewList, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
