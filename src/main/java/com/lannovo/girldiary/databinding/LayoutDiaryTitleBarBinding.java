/*
 * Binds the diary title bar to its operation container, redo and undo CELinearLayouts, back and
 * save menu items, and the title container. bind searches for five children by id, stopping at the
 * first one missing, and then takes the title container from the root itself, so that view is
 * never looked up. inflate builds the tree and passes it to bind, and the private constructor is
 * reached only after every lookup succeeds, so no field is null.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CELinearLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.MenuItem;

public final class LayoutDiaryTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout diaryTitleOperate;

  @NonNull
  public final CELinearLayout laceRedo;

  @NonNull
  public final CELinearLayout laceUndo;

  @NonNull
  public final MenuItem leftBack;

  @NonNull
  public final MenuItem rightSave;

  /**
   * Refers to the same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final RelativeLayout titleContainer;

  private LayoutDiaryTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout diaryTitleOperate, @NonNull CELinearLayout laceRedo,
      @NonNull CELinearLayout laceUndo, @NonNull MenuItem leftBack, @NonNull MenuItem rightSave,
      @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.diaryTitleOperate = diaryTitleOperate;
    this.laceRedo = laceRedo;
    this.laceUndo = laceUndo;
    this.leftBack = leftBack;
    this.rightSave = rightSave;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiaryTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDiaryTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_diary_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDiaryTitleBarBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks run in this order and stop at the first miss, so if lace_undo is absent, lace_redo
      // has already been found and left_back and right_save are never searched.
      id = R.id.diary_title_operate;
      LinearLayout diaryTitleOperate = ViewBindings.findChildViewById(rootView, id);
      if (diaryTitleOperate == null) {
        break missingId;
      }

      id = R.id.lace_redo;
      CELinearLayout laceRedo = ViewBindings.findChildViewById(rootView, id);
      if (laceRedo == null) {
        break missingId;
      }

      id = R.id.lace_undo;
      CELinearLayout laceUndo = ViewBindings.findChildViewById(rootView, id);
      if (laceUndo == null) {
        break missingId;
      }

      id = R.id.left_back;
      MenuItem leftBack = ViewBindings.findChildViewById(rootView, id);
      if (leftBack == null) {
        break missingId;
      }

      id = R.id.right_save;
      MenuItem rightSave = ViewBindings.findChildViewById(rootView, id);
      if (rightSave == null) {
        break missingId;
      }

      // The title container is the root view itself, so it is taken by a cast instead of a child
      // lookup; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout titleContainer = (RelativeLayout) rootView;

      return new LayoutDiaryTitleBarBinding((RelativeLayout) rootView, diaryTitleOperate, laceRedo,
          laceUndo, leftBack, rightSave, titleContainer);
    }
    // Only the five looked-up ids can reach this message; the title container is never reported as
    // missing because it is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
