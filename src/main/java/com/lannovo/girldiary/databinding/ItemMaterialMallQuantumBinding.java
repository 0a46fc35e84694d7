/*
 * Wraps the item_material_mall_quantum layout, whose root view is itself a QuantumMaterialLayout,
 * so bind needs no child lookup. bind casts the given root and stores the same object in both
 * rootView and quantumLayout. getRoot and the public field therefore refer to one view.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellario.android.ui.widget.materialmall.QuantumMaterialLayout;
import com.lannovo.girldiary.R;

public final class ItemMaterialMallQuantumBinding implements ViewBinding {
  @NonNull
  private final QuantumMaterialLayout rootView;

  @NonNull
  public final QuantumMaterialLayout quantumLayout;

  private ItemMaterialMallQuantumBinding(@NonNull QuantumMaterialLayout rootView,
      @NonNull QuantumMaterialLayout quantumLayout) {
    this.rootView = rootView;
    this.quantumLayout = quantumLayout;
  }

  @Override
  @NonNull
  public QuantumMaterialLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialMallQuantumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialMallQuantumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_material_mall_quantum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialMallQuantumBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException with the message
    // rootView, before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    QuantumMaterialLayout quantumLayout = (QuantumMaterialLayout) rootView;

    return new ItemMaterialMallQuantumBinding((QuantumMaterialLayout) rootView, quantumLayout);
  }
}
