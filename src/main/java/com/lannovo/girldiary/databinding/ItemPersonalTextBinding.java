/*
 * Wraps the item_personal_text layout, a RatioCardView root with two clickable CELinearLayout
 * containers, an icon ImageView and three TextViews. inflate creates the views and calls bind.
 * bind resolves all six children in a fixed order and builds the binding only when every one is
 * present, otherwise it throws naming the first missing id. The fields are final, so a binding
 * always points at the same views it was built from.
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
import com.tellario.clickeffect.CELinearLayout;
import com.lannovo.girldiary.R;

public final class ItemPersonalTextBinding implements ViewBinding {
  @NonNull
  private final RatioCardView rootView;

  @NonNull
  public final CELinearLayout actionAccount;

  @NonNull
  public final CELinearLayout actionText;

  @NonNull
  public final TextView viewExtra;

  @NonNull
  public final ImageView viewIcon;

  @NonNull
  public final TextView viewName;

  @NonNull
  public final TextView viewText;

  private ItemPersonalTextBinding(@NonNull RatioCardView rootView,
      @NonNull CELinearLayout actionAccount, @NonNull CELinearLayout actionText,
      @NonNull TextView viewExtra, @NonNull ImageView viewIcon, @NonNull TextView viewName,
      @NonNull TextView viewText) {
    this.rootView = rootView;
    this.actionAccount = actionAccount;
    this.actionText = actionText;
    this.viewExtra = viewExtra;
    this.viewIcon = viewIcon;
    this.viewName = viewName;
    this.viewText = viewText;
  }

  @Override
  @NonNull
  public RatioCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attach false yields a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; the view is added by addView
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_personal_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalTextBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_account;
      // The lookup searches the views below rootView for the id. The result type is taken from the
      // assignment, so a view of another class with this id causes a ClassCastException instead of
      // a null.
      CELinearLayout actionAccount = ViewBindings.findChildViewById(rootView, id);
      if (actionAccount == null) {
        break missingId;
      }

      id = R.id.action_text;
      CELinearLayout actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.view_extra;
      TextView viewExtra = ViewBindings.findChildViewById(rootView, id);
      if (viewExtra == null) {
        break missingId;
      }

      id = R.id.view_icon;
      // If view_icon is the first absent child, the three lookups before it succeed and id holds
      // R.id.view_icon when the break jumps, so the exception names view_icon.
      ImageView viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      id = R.id.view_name;
      TextView viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.view_text;
      TextView viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the root must be a RatioCardView or
      // the cast throws ClassCastException.
      return new ItemPersonalTextBinding((RatioCardView) rootView, actionAccount, actionText,
          viewExtra, viewIcon, viewName, viewText);
    }
    // The int id is turned into its resource name so the NullPointerException says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
