/*
 * Binds the item_personal_user_info layout: a LinearLayout root with an account container, two
 * more clickable containers, an avatar ImageView and four TextViews. inflate builds the tree and
 * hands the root to bind. bind fetches the eight children one after another in field order and
 * returns a binding only if all are present; the first missing id ends the search and is named in
 * a NullPointerException. The final fields keep the views found at bind time for the life of the
 * binding.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CELinearLayout;
import com.tellario.clickeffect.CERelativeLayout;
import com.lannovo.girldiary.R;

public final class ItemPersonalUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CERelativeLayout actionAccount;

  @NonNull
  public final CELinearLayout actionBook;

  @NonNull
  public final CELinearLayout actionDiary;

  @NonNull
  public final ImageView viewAvatar;

  @NonNull
  public final TextView viewBookCount;

  @NonNull
  public final TextView viewDiaryCount;

  @NonNull
  public final TextView viewLikeNum;

  @NonNull
  public final TextView viewNickname;

  private ItemPersonalUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CERelativeLayout actionAccount, @NonNull CELinearLayout actionBook,
      @NonNull CELinearLayout actionDiary, @NonNull ImageView viewAvatar,
      @NonNull TextView viewBookCount, @NonNull TextView viewDiaryCount,
      @NonNull TextView viewLikeNum, @NonNull TextView viewNickname) {
    this.rootView = rootView;
    this.actionAccount = actionAccount;
    this.actionBook = actionBook;
    this.actionDiary = actionDiary;
    this.viewAvatar = viewAvatar;
    this.viewBookCount = viewBookCount;
    this.viewDiaryCount = viewDiaryCount;
    this.viewLikeNum = viewLikeNum;
    this.viewNickname = viewNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the parent only shapes layout params; the attaching
    // is done by addView below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_personal_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalUserInfoBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_account;
      // This child is looked up as a CERelativeLayout while the next two are CELinearLayout; if
      // the layout uses another class for this id, the assignment throws ClassCastException.
      CERelativeLayout actionAccount = ViewBindings.findChildViewById(rootView, id);
      if (actionAccount == null) {
        break missingId;
      }

      id = R.id.action_book;
      CELinearLayout actionBook = ViewBindings.findChildViewById(rootView, id);
      if (actionBook == null) {
        break missingId;
      }

      id = R.id.action_diary;
      CELinearLayout actionDiary = ViewBindings.findChildViewById(rootView, id);
      if (actionDiary == null) {
        break missingId;
      }

      id = R.id.view_avatar;
      // If the first three lookups succeed and view_avatar is absent, id equals R.id.view_avatar
      // at the break and the message names it.
      ImageView viewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatar == null) {
        break missingId;
      }

      id = R.id.view_book_count;
      TextView viewBookCount = ViewBindings.findChildViewById(rootView, id);
      if (viewBookCount == null) {
        break missingId;
      }

      id = R.id.view_diary_count;
      TextView viewDiaryCount = ViewBindings.findChildViewById(rootView, id);
      if (viewDiaryCount == null) {
        break missingId;
      }

      id = R.id.view_like_num;
      TextView viewLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (viewLikeNum == null) {
        break missingId;
      }

      // This is the last lookup, so a missing view_nickname is reported only when all seven views
      // before it exist.
      id = R.id.view_nickname;
      TextView viewNickname = ViewBindings.findChildViewById(rootView, id);
      if (viewNickname == null) {
        break missingId;
      }

      // Every child is non-null here; the cast needs the layout root to be a LinearLayout or it
      // throws ClassCastException.
      return new ItemPersonalUserInfoBinding((LinearLayout) rootView, actionAccount, actionBook,
          actionDiary, viewAvatar, viewBookCount, viewDiaryCount, viewLikeNum, viewNickname);
    }
    // Runs only after a break; id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
