/*
 * Wraps the fragment_publish_success layout: two CEButton actions, a sync CheckBox, a ShareLayout,
 * a TitleBar and an info text view, all under a LinearLayout root. The inflate overloads create
 * the view tree and pass its root to bind, and bind can also be used on a tree inflated elsewhere.
 * bind resolves all six ids in a fixed order and throws on the first that is missing. Only then
 * does it call the private constructor, so every field of a returned binding is non-null.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.shareboard.ShareLayout;
import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentPublishSuccessBinding implements ViewBinding {
  /**
   * The root bind was given, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEButton actionCreateBook;

  @NonNull
  public final CEButton actionSaveLocal;

  @NonNull
  public final CheckBox cbSyncToSquare;

  @NonNull
  public final ShareLayout shareLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView viewInfo;

  private FragmentPublishSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull CEButton actionCreateBook, @NonNull CEButton actionSaveLocal,
      @NonNull CheckBox cbSyncToSquare, @NonNull ShareLayout shareLayout,
      @NonNull TitleBar titleBar, @NonNull TextView viewInfo) {
    this.rootView = rootView;
    this.actionCreateBook = actionCreateBook;
    this.actionSaveLocal = actionSaveLocal;
    this.cbSyncToSquare = cbSyncToSquare;
    this.shareLayout = shareLayout;
    this.titleBar = titleBar;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublishSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does when attachToParent is true, and a parent
    // passed without attaching only lends its layout params.
    View root = inflater.inflate(R.layout.fragment_publish_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      // Order matters only for the error: if several views are absent, the message names the
      // earliest here, starting with action_create_book.
      id = R.id.action_create_book;
      CEButton actionCreateBook = ViewBindings.findChildViewById(rootView, id);
      if (actionCreateBook == null) {
        break missingId;
      }

      id = R.id.action_save_local;
      CEButton actionSaveLocal = ViewBindings.findChildViewById(rootView, id);
      if (actionSaveLocal == null) {
        break missingId;
      }

      id = R.id.cb_sync_to_square;
      CheckBox cbSyncToSquare = ViewBindings.findChildViewById(rootView, id);
      if (cbSyncToSquare == null) {
        break missingId;
      }

      id = R.id.share_layout;
      ShareLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_info;
      TextView viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      // Reached only after all six lookups found their views; the cast needs the layout root to be
      // a LinearLayout.
      return new FragmentPublishSuccessBinding((LinearLayout) rootView, actionCreateBook,
          actionSaveLocal, cbSyncToSquare, shareLayout, titleBar, viewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
