/*
 * Binds the fragment_subscribe layout, whose ConstraintLayout root has fifteen required
 * descendants, among them a RecyclerView, a NestedScrollableHost, a progress bar, a check box and
 * several text and image views. inflate creates the tree from the resource and passes its root to
 * bind, which resolves every view by id before constructing the binding. A missing view stops bind
 * at the first failed lookup and raises an exception naming it, so a returned binding always has
 * every field set.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.NestedScrollableHost;
import com.selritra.color.ui.widget.StatusView;

public final class FragmentSubscribeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once in the constructor; bind never builds a binding
   * with any of them null.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatButton continueAction;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final TextView productNote;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView readAndAgree;

  @NonNull
  public final TextView recovery;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollableHost recyclerViewHost;

  @NonNull
  public final StatusView statusBar;

  @NonNull
  public final LinearLayout subscriptionNoteLayout;

  @NonNull
  public final TextView vipDesc;

  @NonNull
  public final TextView vipExpire;

  @NonNull
  public final ImageView vipImage;

  @NonNull
  public final TextView vipTitle;

  /**
   * Private, with one parameter per field in the order bind supplies them. Adding a view to the
   * layout means extending this list, the fields and bind together.
   */
  private FragmentSubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull AppCompatButton continueAction, @NonNull ImageView icClose,
      @NonNull TextView productNote, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull TextView readAndAgree, @NonNull TextView recovery, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollableHost recyclerViewHost, @NonNull StatusView statusBar,
      @NonNull LinearLayout subscriptionNoteLayout, @NonNull TextView vipDesc,
      @NonNull TextView vipExpire, @NonNull ImageView vipImage, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.continueAction = continueAction;
    this.icClose = icClose;
    this.productNote = productNote;
    this.progressBar = progressBar;
    this.readAndAgree = readAndAgree;
    this.recovery = recovery;
    this.recyclerView = recyclerView;
    this.recyclerViewHost = recyclerViewHost;
    this.statusBar = statusBar;
    this.subscriptionNoteLayout = subscriptionNoteLayout;
    this.vipDesc = vipDesc;
    this.vipExpire = vipExpire;
    this.vipImage = vipImage;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root then gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root that bind expects,
    // while the parent, if present, still supplies layout params. addView follows only when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run in a fixed order, each writing id first. If, say, recycler_view is
    // missing, check_box through recovery have already been found, id equals R.id.recycler_view,
    // the break skips the rest, and the exception names recycler_view.
    missingId: {
      id = R.id.check_box;
      // The lookup returns whatever view has this id, and the assignment fixes its static type, so
      // a view of another class would fail here with ClassCastException.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.continue_action;
      AppCompatButton continueAction = ViewBindings.findChildViewById(rootView, id);
      if (continueAction == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.product_note;
      TextView productNote = ViewBindings.findChildViewById(rootView, id);
      if (productNote == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.read_and_agree;
      TextView readAndAgree = ViewBindings.findChildViewById(rootView, id);
      if (readAndAgree == null) {
        break missingId;
      }

      id = R.id.recovery;
      TextView recovery = ViewBindings.findChildViewById(rootView, id);
      if (recovery == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_host;
      NestedScrollableHost recyclerViewHost = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHost == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.subscription_note_layout;
      LinearLayout subscriptionNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNoteLayout == null) {
        break missingId;
      }

      id = R.id.vip_desc;
      TextView vipDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.vip_expire;
      TextView vipExpire = ViewBindings.findChildViewById(rootView, id);
      if (vipExpire == null) {
        break missingId;
      }

      id = R.id.vip_image;
      ImageView vipImage = ViewBindings.findChildViewById(rootView, id);
      if (vipImage == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root cast assumes the layout's outer
      // element is a ConstraintLayout.
      return new FragmentSubscribeBinding((ConstraintLayout) rootView, checkBox, continueAction,
          icClose, productNote, progressBar, readAndAgree, recovery, recyclerView,
          recyclerViewHost, statusBar, subscriptionNoteLayout, vipDesc, vipExpire, vipImage,
          vipTitle);
    }
    // id is definitely assigned here because the block sets it before any break can happen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
