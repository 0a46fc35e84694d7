/*
 * Gives typed access to the views of the item_square_list layout, whose root is a RatioCardView
 * holding a CEImageButton, two ImageViews and three TextViews. Inflating goes through inflate,
 * which hands the new root to bind. bind resolves the six children in a fixed order before any
 * holder exists, so a holder is only created when all of them are present.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.ratiolayout.RatioCardView;
import com.tellario.clickeffect.CEImageButton;
import com.lannovo.girldiary.R;

public final class ItemSquareListBinding implements ViewBinding {
  @NonNull
  private final RatioCardView rootView;

  @NonNull
  public final CEImageButton actionLike;

  @NonNull
  public final ImageView viewAvatar;

  @NonNull
  public final TextView viewDate;

  @NonNull
  public final ImageView viewImg;

  @NonNull
  public final TextView viewLikeNum;

  @NonNull
  public final TextView viewNickname;

  /**
   * Private, and reached only from bind after all six lookups succeed, so no field is ever null.
   */
  private ItemSquareListBinding(@NonNull RatioCardView rootView, @NonNull CEImageButton actionLike,
      @NonNull ImageView viewAvatar, @NonNull TextView viewDate, @NonNull ImageView viewImg,
      @NonNull TextView viewLikeNum, @NonNull TextView viewNickname) {
    this.rootView = rootView;
    this.actionLike = actionLike;
    this.viewAvatar = viewAvatar;
    this.viewDate = viewDate;
    this.viewImg = viewImg;
    this.viewLikeNum = viewLikeNum;
    this.viewNickname = viewNickname;
  }

  @Override
  @NonNull
  public RatioCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquareListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller adds the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the layout params of that parent
    // without adding the view yet. This lets attachToParent decide attachment separately.
    View root = inflater.inflate(R.layout.item_square_list, parent, false);
    // attachToParent true with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareListBinding bind(@NonNull View rootView) {
    // Breaks out of missingId at the first required view that is not found.
    int id;
    missingId: {
      // action_like is checked first, so if several IDs are missing the message names the earliest
      // one in this sequence.
      id = R.id.action_like;
      CEImageButton actionLike = ViewBindings.findChildViewById(rootView, id);
      if (actionLike == null) {
        break missingId;
      }

      id = R.id.view_avatar;
      ImageView viewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatar == null) {
        break missingId;
      }

      id = R.id.view_date;
      TextView viewDate = ViewBindings.findChildViewById(rootView, id);
      if (viewDate == null) {
        break missingId;
      }

      id = R.id.view_img;
      ImageView viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }

      id = R.id.view_like_num;
      TextView viewLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (viewLikeNum == null) {
        break missingId;
      }

      id = R.id.view_nickname;
      TextView viewNickname = ViewBindings.findChildViewById(rootView, id);
      if (viewNickname == null) {
        break missingId;
      }

      // rootView must be a RatioCardView; the cast throws ClassCastException for any other root.
      return new ItemSquareListBinding((RatioCardView) rootView, actionLike, viewAvatar, viewDate,
          viewImg, viewLikeNum, viewNickname);
    }
    // Reached only through a break, when id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
