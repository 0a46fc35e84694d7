/*
 * Binds the layout_time_picker layout: a LinearLayout root holding three NumberPickers with the
 * ids first, second and third. The inflate overloads build the tree, optionally attach it to a
 * parent, and delegate to bind. bind resolves the pickers in that order and creates the binding
 * only when all three are present.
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

public final class LayoutTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three picker fields are filled in bind's lookup order: first, then second, then third.
   */
  @NonNull
  public final NumberPicker first;

  @NonNull
  public final NumberPicker second;

  @NonNull
  public final NumberPicker third;

  private LayoutTimePickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker first,
      @NonNull NumberPicker second, @NonNull NumberPicker third) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the tree is created detached, and
    // parent-dependent layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the picker's own root. The later
    // addView attaches it when asked, so bind always receives the LinearLayout.
    View root = inflater.inflate(R.layout.layout_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails jumps past the constructor call to the shared throw. A binding is
    // therefore never built with only some of the pickers.
    missingId: {
      id = R.id.first;
      NumberPicker first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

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

      // The cast assumes the layout's root is a LinearLayout, and getRoot relies on that typed
      // reference.
      return new LayoutTimePickerBinding((LinearLayout) rootView, first, second, third);
    }
    // For example, if first and second resolve but third is missing, id is R.id.third, and the
    // message ends with its package:id/third name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
