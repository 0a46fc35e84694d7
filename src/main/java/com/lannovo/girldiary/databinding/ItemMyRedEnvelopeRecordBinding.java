/*
 * Binds the item_my_red_envelope_record layout, a RelativeLayout row with three text children. Two
 * of them use platform-defined ids and one an app id. bind resolves them in field order and builds
 * the binding only after all three are found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemMyRedEnvelopeRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tvMoney;

  private ItemMyRedEnvelopeRecordBinding(@NonNull RelativeLayout rootView, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView tvMoney) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.tvMoney = tvMoney;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyRedEnvelopeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyRedEnvelopeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_red_envelope_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyRedEnvelopeRecordBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // text1 and text2 come from the platform's android.R.id set, not the app's own ids. The
      // layout must declare them as @android:id/text1 and @android:id/text2 for the lookup to
      // match.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // tv_money is the only child looked up under the app's own resource ids.
      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      return new ItemMyRedEnvelopeRecordBinding((RelativeLayout) rootView, text1, text2, tvMoney);
    }
    // getResourceName uses the package of the id. A missing text1 therefore reports
    // android:id/text1, while a missing tv_money reports the app's package followed by
    // :id/tv_money.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
