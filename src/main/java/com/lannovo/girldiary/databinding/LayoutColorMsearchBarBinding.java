/*
 * Binds a search title bar inside a RelativeLayout root: a keyword EditText, a CETextView for the
 * search type, a back MenuItem and a menu container. Both inflate overloads converge on bind. bind
 * finds the four children by id in a set order and constructs the binding only when all of them
 * exist; otherwise it throws with the first missing resource name.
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

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.MenuItem;

public final class LayoutColorMsearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final CETextView searchType;

  @NonNull
  public final MenuItem titleBack;

  @NonNull
  public final LinearLayout titleMenuContainer;

  private LayoutColorMsearchBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText keyword,
      @NonNull CETextView searchType, @NonNull MenuItem titleBack,
      @NonNull LinearLayout titleMenuContainer) {
    this.rootView = rootView;
    this.keyword = keyword;
    this.searchType = searchType;
    this.titleBack = titleBack;
    this.titleMenuContainer = titleMenuContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorMsearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorMsearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that root stays the layout's RelativeLayout; with attach true the
    // inflater would return the parent instead, and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.layout_color_msearch_bar, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorMsearchBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Checks run keyword, search_type, title_back, title_menu_container. A layout missing only
    // search_type gets past keyword and then reports search_type.
    missingId: {
      id = R.id.keyword;
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.search_type;
      CETextView searchType = ViewBindings.findChildViewById(rootView, id);
      if (searchType == null) {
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

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutColorMsearchBarBinding((RelativeLayout) rootView, keyword, searchType,
          titleBack, titleMenuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
