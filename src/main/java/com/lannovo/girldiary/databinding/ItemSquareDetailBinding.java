/*
 * Gives typed access to the views of the item_square_detail layout, whose root is a ScrollView
 * holding two RatioImageViews and four TextViews. Both inflate overloads end in bind. bind looks
 * up every required child by ID and either builds the holder or throws, naming the first ID it
 * could not find. The fields are final and are set once, so a holder keeps pointing at the same
 * view tree for its whole life.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemSquareDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RatioImageView viewAvatar;

  @NonNull
  public final TextView viewCity;

  @NonNull
  public final RatioImageView viewImg;

  @NonNull
  public final TextView viewLike;

  @NonNull
  public final TextView viewLikeNum;

  @NonNull
  public final TextView viewNickname;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ItemSquareDetailBinding(@NonNull ScrollView rootView, @NonNull RatioImageView viewAvatar,
      @NonNull TextView viewCity, @NonNull RatioImageView viewImg, @NonNull TextView viewLike,
      @NonNull TextView viewLikeNum, @NonNull TextView viewNickname) {
    this.rootView = rootView;
    this.viewAvatar = viewAvatar;
    this.viewCity = viewCity;
    this.viewImg = viewImg;
    this.viewLike = viewLike;
    this.viewLikeNum = viewLikeNum;
    this.viewNickname = viewNickname;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root and not the
    // parent. A given parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_square_detail, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareDetailBinding bind(@NonNull View rootView) {
    // Breaks out of missingId at the first required view that is not found.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the failing ID. The
      // lookup order decides which ID is reported: with view_avatar present and view_city absent,
      // the message names view_city.
      id = R.id.view_avatar;
      RatioImageView viewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatar == null) {
        break missingId;
      }

      id = R.id.view_city;
      TextView viewCity = ViewBindings.findChildViewById(rootView, id);
      if (viewCity == null) {
        break missingId;
      }

      id = R.id.view_img;
      RatioImageView viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }

      id = R.id.view_like;
      TextView viewLike = ViewBindings.findChildViewById(rootView, id);
      if (viewLike == null) {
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

      // The cast expects the passed root to be a ScrollView; any other root type fails here with a
      // ClassCastException.
      return new ItemSquareDetailBinding((ScrollView) rootView, viewAvatar, viewCity, viewImg,
          viewLike, viewLikeNum, viewNickname);
    }
    // getResourceName turns the numeric ID into its package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
