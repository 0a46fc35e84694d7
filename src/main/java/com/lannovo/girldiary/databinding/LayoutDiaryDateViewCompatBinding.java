/*
 * Binds the compact diary date view, which holds a FontTextView for the date and a TextView for
 * the week. bind requires both children to be found under the root and the root to be a
 * LinearLayout; inflate builds the tree and defers to bind, so either path returns fully populated
 * fields or throws.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.text.FontTextView;
import com.lannovo.girldiary.R;

public final class LayoutDiaryDateViewCompatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView titleTxtDate;

  @NonNull
  public final TextView titleTxtWeek;

  private LayoutDiaryDateViewCompatBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView titleTxtDate, @NonNull TextView titleTxtWeek) {
    this.rootView = rootView;
    this.titleTxtDate = titleTxtDate;
    this.titleTxtWeek = titleTxtWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiaryDateViewCompatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDiaryDateViewCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens in the next step, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_diary_date_view_compat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDiaryDateViewCompatBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The date view is looked up first, so when both children are absent the exception names
      // title_txt_date.
      id = R.id.title_txt_date;
      FontTextView titleTxtDate = ViewBindings.findChildViewById(rootView, id);
      if (titleTxtDate == null) {
        break missingId;
      }

      id = R.id.title_txt_week;
      TextView titleTxtWeek = ViewBindings.findChildViewById(rootView, id);
      if (titleTxtWeek == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutDiaryDateViewCompatBinding((LinearLayout) rootView, titleTxtDate,
          titleTxtWeek);
    }
    // id is the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
