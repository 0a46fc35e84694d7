/*
 * Binds the main screen layout: a LinearLayout root holding nine required children, which are
 * three image buttons, four linear layouts, an image view and a RatioBanner, exposed as public
 * final fields. Both inflate methods end in bind. bind resolves each child by id in declaration
 * order, stops at the first one missing and names it in the exception. Otherwise it casts the root
 * and builds the object.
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

import com.tellario.android.ui.widget.ratiolayout.RatioBanner;
import com.tellario.clickeffect.CEImageButton;
import com.tellario.clickeffect.CEImageView;
import com.tellario.clickeffect.CELinearLayout;
import com.lannovo.girldiary.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEImageButton actionAddDiary;

  /**
   * actionAllDiary, actionFindSquare, actionMaterialMall and actionMeBook share the CELinearLayout
   * type, so a mix-up among them in the constructor call would not fail to compile. Only the
   * argument order keeps each one bound to its own id.
   */
  @NonNull
  public final CELinearLayout actionAllDiary;

  @NonNull
  public final CELinearLayout actionFindSquare;

  @NonNull
  public final CELinearLayout actionMaterialMall;

  @NonNull
  public final CEImageButton actionMe;

  @NonNull
  public final CELinearLayout actionMeBook;

  @NonNull
  public final CEImageButton actionSign;

  @NonNull
  public final CEImageView actionVip;

  /**
   * banner is the last lookup. If the layout lacks only this view, all eight earlier lookups still
   * run before the error is thrown.
   */
  @NonNull
  public final RatioBanner banner;

  /**
   * The constructor is private, so instances come only from bind, which has already checked all
   * nine children for null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull CEImageButton actionAddDiary, @NonNull CELinearLayout actionAllDiary,
      @NonNull CELinearLayout actionFindSquare, @NonNull CELinearLayout actionMaterialMall,
      @NonNull CEImageButton actionMe, @NonNull CELinearLayout actionMeBook,
      @NonNull CEImageButton actionSign, @NonNull CEImageView actionVip,
      @NonNull RatioBanner banner) {
    this.rootView = rootView;
    this.actionAddDiary = actionAddDiary;
    this.actionAllDiary = actionAllDiary;
    this.actionFindSquare = actionFindSquare;
    this.actionMaterialMall = actionMaterialMall;
    this.actionMe = actionMe;
    this.actionMeBook = actionMeBook;
    this.actionSign = actionSign;
    this.actionVip = actionVip;
    this.banner = banner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attachToParent true, the root is added
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.action_add_diary;
      CEImageButton actionAddDiary = ViewBindings.findChildViewById(rootView, id);
      if (actionAddDiary == null) {
        break missingId;
      }

      id = R.id.action_all_diary;
      CELinearLayout actionAllDiary = ViewBindings.findChildViewById(rootView, id);
      if (actionAllDiary == null) {
        break missingId;
      }

      id = R.id.action_find_square;
      CELinearLayout actionFindSquare = ViewBindings.findChildViewById(rootView, id);
      if (actionFindSquare == null) {
        break missingId;
      }

      id = R.id.action_material_mall;
      CELinearLayout actionMaterialMall = ViewBindings.findChildViewById(rootView, id);
      if (actionMaterialMall == null) {
        break missingId;
      }

      // action_me is checked before action_me_book. If both are absent, the error names action_me.
      id = R.id.action_me;
      CEImageButton actionMe = ViewBindings.findChildViewById(rootView, id);
      if (actionMe == null) {
        break missingId;
      }

      id = R.id.action_me_book;
      CELinearLayout actionMeBook = ViewBindings.findChildViewById(rootView, id);
      if (actionMeBook == null) {
        break missingId;
      }

      id = R.id.action_sign;
      CEImageButton actionSign = ViewBindings.findChildViewById(rootView, id);
      if (actionSign == null) {
        break missingId;
      }

      id = R.id.action_vip;
      CEImageView actionVip = ViewBindings.findChildViewById(rootView, id);
      if (actionVip == null) {
        break missingId;
      }

      id = R.id.banner;
      RatioBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups returned non-null, so every @NonNull field
      // holds a real view. A root that is not a LinearLayout throws ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, actionAddDiary, actionAllDiary,
          actionFindSquare, actionMaterialMall, actionMe, actionMeBook, actionSign, actionVip,
          banner);
    }
    // The resource name has the form package:id/entry. With only the banner missing, for example,
    // the message ends in id/banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
