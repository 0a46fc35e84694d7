/*
 * Gives typed access to the views of item_report. inflate creates the tree and calls bind. bind
 * looks up the checkbox, the nested row and the label in that order and builds the binding only
 * when all three are found, otherwise it throws naming the first missing id.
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

import com.lannovo.girldiary.R;

/**
 * View holder for item_report: a LinearLayout root holding a nested LinearLayout (the row) with a
 * CheckBox and a TextView, all required.
 */
public final class ItemReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView tvText;

  private ItemReportBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCheckbox,
      @NonNull LinearLayout llLayout, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.cbCheckbox = cbCheckbox;
    this.llLayout = llLayout;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false attach leave the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens through addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    // id holds the child being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.cb_checkbox;
      // If cb_checkbox is absent the search stops at once, and the message names it even when the
      // other two are absent as well.
      CheckBox cbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckbox == null) {
        break missingId;
      }

      id = R.id.ll_layout;
      // The nested row is found by its own id; it is a different view from the LinearLayout root,
      // which is cast separately below.
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // All three children exist; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ItemReportBinding((LinearLayout) rootView, cbCheckbox, llLayout, tvText);
    }
    // id still holds the first failed lookup, for example R.id.tv_text if only the label is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
