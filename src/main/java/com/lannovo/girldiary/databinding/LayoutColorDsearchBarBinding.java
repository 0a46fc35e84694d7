/*
 * Holds the views of a search title bar: a RelativeLayout root with a keyword EditText, a back
 * MenuItem and a menu container. inflate builds the tree and optionally attaches it. bind then
 * resolves the three children by id and fails fast with the missing resource name, so a
 * constructed binding always has all three.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.MenuItem;

public final class LayoutColorDsearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final MenuItem titleBack;

  @NonNull
  public final LinearLayout titleMenuContainer;

  private LayoutColorDsearchBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText keyword,
      @NonNull MenuItem titleBack, @NonNull LinearLayout titleMenuContainer) {
    this.rootView = rootView;
    this.keyword = keyword;
    this.titleBack = titleBack;
    this.titleMenuContainer = titleMenuContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorDsearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root is not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorDsearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so root stays the layout's own RelativeLayout,
    // which is what bind casts.
    View root = inflater.inflate(R.layout.layout_color_dsearch_bar, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorDsearchBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // keyword is checked first, then title_back, then title_menu_container. The first absent id
    // ends the block and is the one named in the exception.
    missingId: {
      id = R.id.keyword;
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.title_back;
      MenuItem titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_menu_container;
      LinearLayout titleMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleMenuContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new LayoutColorDsearchBarBinding((RelativeLayout) rootView, keyword, titleBack,
          titleMenuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
