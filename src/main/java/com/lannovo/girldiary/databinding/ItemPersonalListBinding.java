/*
 * Binds the item_personal_list layout, whose root is a RatioCardView holding four children: an
 * action_account container, a view_icon image, a view_list list and a view_name text. bind finds
 * all four in that order and builds the binding only when each exists. Both inflate methods reach
 * it the same way, so the fields are never null.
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

import com.tellario.android.ui.widget.abslist.FullListView;
import com.tellario.android.ui.widget.ratiolayout.RatioCardView;
import com.tellario.clickeffect.CELinearLayout;
import com.lannovo.girldiary.R;

public final class ItemPersonalListBinding implements ViewBinding {
  /**
   * getRoot returns this typed as RatioCardView, so callers reach the card without casting.
   */
  @NonNull
  private final RatioCardView rootView;

  @NonNull
  public final CELinearLayout actionAccount;

  @NonNull
  public final ImageView viewIcon;

  /**
   * Typed FullListView; bind throws ClassCastException if the view_list child is another kind of
   * view.
   */
  @NonNull
  public final FullListView viewList;

  @NonNull
  public final TextView viewName;

  private ItemPersonalListBinding(@NonNull RatioCardView rootView,
      @NonNull CELinearLayout actionAccount, @NonNull ImageView viewIcon,
      @NonNull FullListView viewList, @NonNull TextView viewName) {
    this.rootView = rootView;
    this.actionAccount = actionAccount;
    this.viewIcon = viewIcon;
    this.viewList = viewList;
    this.viewName = viewName;
  }

  @Override
  @NonNull
  public RatioCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the card root while attach stays false, so the card
    // itself, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_personal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Checked first: a card lacking action_account fails here, and the message names
      // action_account no matter which other children are missing.
      id = R.id.action_account;
      CELinearLayout actionAccount = ViewBindings.findChildViewById(rootView, id);
      if (actionAccount == null) {
        break missingId;
      }

      id = R.id.view_icon;
      ImageView viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      id = R.id.view_list;
      FullListView viewList = ViewBindings.findChildViewById(rootView, id);
      if (viewList == null) {
        break missingId;
      }

      id = R.id.view_name;
      TextView viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      // The constructor runs only after all four children are found; the root is cast to
      // RatioCardView without a check.
      return new ItemPersonalListBinding((RatioCardView) rootView, actionAccount, viewIcon,
          viewList, viewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
