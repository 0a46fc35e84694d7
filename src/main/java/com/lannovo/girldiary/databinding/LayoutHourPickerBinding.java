/*
 * Binds the hour picker layout, a LinearLayout holding two NumberPickers kept in the fields second
 * and third. inflate builds the view tree and calls bind, which finds both pickers by id and
 * builds the binding only when both exist, so neither field is null.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.numberpicker.NumberPicker;
import com.lannovo.girldiary.R;

public final class LayoutHourPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker second;

  @NonNull
  public final NumberPicker third;

  private LayoutHourPickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker second,
      @NonNull NumberPicker third) {
    this.rootView = rootView;
    this.second = second;
    this.third = third;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHourPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHourPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so a call with attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_hour_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHourPickerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // second is looked up first, so if both pickers are absent the exception names second.
      id = R.id.second;
      NumberPicker second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      NumberPicker third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LayoutHourPickerBinding((LinearLayout) rootView, second, third);
    }
    // id holds the picker whose lookup returned null, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
