/*
 * Binds fragment_image_selector, whose root is a DrawerLayout holding two RecyclerViews, two
 * CETextViews and a TitleBar. inflate builds the tree and calls bind; bind resolves album_view,
 * image_album, image_finish, recycler_view and title_bar in order and throws on the first one it
 * cannot find. The root is exposed twice, through getRoot and through the drawerLayout field, and
 * both refer to the same object.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentImageSelectorBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RecyclerView albumView;

  /**
   * Same object as rootView; set from the cast of the root in bind, not from a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CETextView imageAlbum;

  @NonNull
  public final CETextView imageFinish;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  private FragmentImageSelectorBinding(@NonNull DrawerLayout rootView,
      @NonNull RecyclerView albumView, @NonNull DrawerLayout drawerLayout,
      @NonNull CETextView imageAlbum, @NonNull CETextView imageFinish,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.albumView = albumView;
    this.drawerLayout = drawerLayout;
    this.imageAlbum = imageAlbum;
    this.imageFinish = imageFinish;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.album_view;
      RecyclerView albumView = ViewBindings.findChildViewById(rootView, id);
      if (albumView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the drawer, being the root, is taken by
      // a cast instead of looked up; there is no null check to fail here, though a root that is
      // not a DrawerLayout throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.image_album;
      CETextView imageAlbum = ViewBindings.findChildViewById(rootView, id);
      if (imageAlbum == null) {
        break missingId;
      }

      id = R.id.image_finish;
      CETextView imageFinish = ViewBindings.findChildViewById(rootView, id);
      if (imageFinish == null) {
        break missingId;
      }

      // albumView and recyclerView are both RecyclerViews told apart only by id, so swapping the
      // two ids in the layout would still bind without error.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentImageSelectorBinding((DrawerLayout) rootView, albumView, drawerLayout,
          imageAlbum, imageFinish, recyclerView, titleBar);
    }
    // Reached only through a break; the message names the first absent id among the five looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
