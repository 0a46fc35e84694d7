/*
 * Binds the lehokit_dialog_share layout: a LinearLayout root wrapping one ShareLayout. The inflate
 * overloads create the root, optionally add it to a parent, and call bind. bind requires the
 * share_layout child and returns a binding exposing both the root and the ShareLayout.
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

import com.tellario.android.ui.widget.shareboard.ShareLayout;
import com.lannovo.girldiary.R;

public final class LehokitDialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Guaranteed non-null once construction succeeds, because bind throws before the constructor
   * when share_layout is missing.
   */
  @NonNull
  public final ShareLayout shareLayout;

  private LehokitDialogShareBinding(@NonNull LinearLayout rootView,
      @NonNull ShareLayout shareLayout) {
    this.rootView = rootView;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LehokitDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LehokitDialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the return value is the dialog's own root, never the parent passed
    // in. addView below attaches it only on request.
    View root = inflater.inflate(R.layout.lehokit_dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LehokitDialogShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // share_layout is the only id looked up, so it is the only id that can appear in the error
      // message.
      id = R.id.share_layout;
      ShareLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // A ClassCastException occurs here if the layout's root is not a LinearLayout.
      return new LehokitDialogShareBinding((LinearLayout) rootView, shareLayout);
    }
    // Reached only when share_layout is absent; the message then names that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
