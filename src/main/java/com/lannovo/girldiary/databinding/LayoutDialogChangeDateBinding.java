/*
 * Binds the change-date dialog layout to a date label, a DatePicker, a close ImageButton and a
 * confirm Button. inflate builds the view tree and hands it to bind, which checks the four
 * children in turn and constructs the binding only when all are present, so none of the public
 * fields is ever null. getRoot returns the RelativeLayout at the top of the layout.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.date.DatePicker;
import com.lannovo.girldiary.R;

public final class LayoutDialogChangeDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ImageButton dialogBtnClose;

  @NonNull
  public final Button dialogBtnConfirm;

  private LayoutDialogChangeDateBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull DatePicker datePicker, @NonNull ImageButton dialogBtnClose,
      @NonNull Button dialogBtnConfirm) {
    this.rootView = rootView;
    this.date = date;
    this.datePicker = datePicker;
    this.dialogBtnClose = dialogBtnClose;
    this.dialogBtnConfirm = dialogBtnConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogChangeDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to be resolved against when the
    // view is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogChangeDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true the view is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_change_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogChangeDateBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so after a break id names exactly the first
      // absent view and the later ones are never searched.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dialog_btn_close;
      ImageButton dialogBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnClose == null) {
        break missingId;
      }

      id = R.id.dialog_btn_confirm;
      Button dialogBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnConfirm == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new LayoutDialogChangeDateBinding((RelativeLayout) rootView, date, datePicker,
          dialogBtnClose, dialogBtnConfirm);
    }
    // getResourceName turns the failed id into its full resource name, so a layout without only
    // the picker yields a message ending in id/date_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
