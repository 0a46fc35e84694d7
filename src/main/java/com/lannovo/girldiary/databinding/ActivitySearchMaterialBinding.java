/*
 * Binds the activity_search_material layout, exposing seven required descendants: two
 * LinearLayouts, a FullGridView, a ListView, a RefreshContainerLayout, an MSearchBar stored as
 * titleBar, and a count text view. inflate inflates the layout and passes its root to bind. bind
 * finds each view by id in a fixed order and constructs the binding with all of them and the
 * ConstraintLayout root. If any lookup returns null, binding stops with a NullPointerException
 * naming that resource.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.abslist.FullGridView;
import com.tellario.android.ui.widget.ptrrefresh.RefreshContainerLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.MSearchBar;

public final class ActivitySearchMaterialBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns the same ConstraintLayout that bind
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout flSearch;

  @NonNull
  public final FullGridView gridViewHot;

  @NonNull
  public final LinearLayout linSearchResult;

  @NonNull
  public final ListView listHistory;

  @NonNull
  public final RefreshContainerLayout refreshContainer;

  @NonNull
  public final MSearchBar titleBar;

  @NonNull
  public final TextView tvSearchCount;

  private ActivitySearchMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout flSearch, @NonNull FullGridView gridViewHot,
      @NonNull LinearLayout linSearchResult, @NonNull ListView listHistory,
      @NonNull RefreshContainerLayout refreshContainer, @NonNull MSearchBar titleBar,
      @NonNull TextView tvSearchCount) {
    this.rootView = rootView;
    this.flSearch = flSearch;
    this.gridViewHot = gridViewHot;
    this.linSearchResult = linSearchResult;
    this.listHistory = listHistory;
    this.refreshContainer = refreshContainer;
    this.titleBar = titleBar;
    this.tvSearchCount = tvSearchCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivitySearchMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached and
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivitySearchMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout, so root is the inflated layout itself. Attaching
    // happens only through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ConstantConditions")
  public static ActivitySearchMaterialBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById checks only descendants of rootView. The first null result breaks out with
    // id still set, so when both list_history and tv_search_count are missing, list_history is
    // reported.
    missingId: {
      id = R.id.fl_search;
      LinearLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.grid_view_hot;
      FullGridView gridViewHot = ViewBindings.findChildViewById(rootView, id);
      if (gridViewHot == null) {
        break missingId;
      }

      id = R.id.lin_search_result;
      LinearLayout linSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (linSearchResult == null) {
        break missingId;
      }

      id = R.id.list_history;
      ListView listHistory = ViewBindings.findChildViewById(rootView, id);
      if (listHistory == null) {
        break missingId;
      }

      id = R.id.refresh_container;
      RefreshContainerLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      MSearchBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_search_count;
      TextView tvSearchCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCount == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root cast still throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new ActivitySearchMaterialBinding((ConstraintLayout) rootView, flSearch, gridViewHot,
          linSearchResult, listHistory, refreshContainer, titleBar, tvSearchCount);
    }
    // id names the first missing view, and getResourceName expands it to the full resource name
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
