/*
 * Gives typed access to the two views of the item_personal_list_text layout. Either inflate method
 * builds the view tree and hands its root to bind, which looks up the action_text container and
 * the view_text label under a FrameLayout root and throws if either is absent. Callers reach the
 * views through the final fields, which are set once at construction and never reassigned.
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

import com.tellario.clickeffect.CELinearLayout;
import com.lannovo.girldiary.R;

public final class ItemPersonalListTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CELinearLayout actionText;

  @NonNull
  public final TextView viewText;

  private ItemPersonalListTextBinding(@NonNull FrameLayout rootView,
      @NonNull CELinearLayout actionText, @NonNull TextView viewText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.viewText = viewText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalListTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalListTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build layout params from it
    // without adding the view. Attaching, when asked, is done by the next line, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_personal_list_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalListTextBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_text;
      // Lookups run in field order and stop at the first miss, so when both children are absent
      // the exception names action_text.
      CELinearLayout actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.view_text;
      TextView viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a root of any other type fails here
      // with ClassCastException.
      return new ItemPersonalListTextBinding((FrameLayout) rootView, actionText, viewText);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
