/*
 * Binds the bill-record row layout, a LinearLayout holding a BillChartView and one TextView, and
 * exposes both as final fields. inflate creates the view tree and delegates to bind, which looks
 * each child up by id and throws, naming the first missing one, instead of returning a partly
 * filled binding.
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

import com.tellario.android.ui.widget.personal.BillChartView;
import com.lannovo.girldiary.R;

public final class ItemBillRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BillChartView rbvBillRecordItem;

  @NonNull
  public final TextView viewInfo1;

  private ItemBillRecordBinding(@NonNull LinearLayout rootView,
      @NonNull BillChartView rbvBillRecordItem, @NonNull TextView viewInfo1) {
    this.rootView = rootView;
    this.rbvBillRecordItem = rbvBillRecordItem;
    this.viewInfo1 = viewInfo1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is done separately
    // by addView so the same code serves both modes, and attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_bill_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the code after the block can report exactly which of
    // the two views was absent.
    missingId: {
      id = R.id.rbv_bill_record_item;
      BillChartView rbvBillRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (rbvBillRecordItem == null) {
        break missingId;
      }

      id = R.id.view_info1;
      TextView viewInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo1 == null) {
        break missingId;
      }

      // rootView must really be a LinearLayout; the cast throws ClassCastException otherwise.
      return new ItemBillRecordBinding((LinearLayout) rootView, rbvBillRecordItem, viewInfo1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
