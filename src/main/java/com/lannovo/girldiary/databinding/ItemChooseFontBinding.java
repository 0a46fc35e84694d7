/*
 * Binds the font-choice item, whose root view is itself the FontProcessorLayout, so no child
 * lookup by id happens. getRoot and the fontProcessor field refer to the same object.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellario.android.ui.widget.text.FontProcessorLayout;
import com.lannovo.girldiary.R;

public final class ItemChooseFontBinding implements ViewBinding {
  @NonNull
  private final FontProcessorLayout rootView;

  @NonNull
  public final FontProcessorLayout fontProcessor;

  private ItemChooseFontBinding(@NonNull FontProcessorLayout rootView,
      @NonNull FontProcessorLayout fontProcessor) {
    this.rootView = rootView;
    this.fontProcessor = fontProcessor;
  }

  @Override
  @NonNull
  public FontProcessorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_choose_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseFontBinding bind(@NonNull View rootView) {
    // With no id lookups there is no resource name to report, so a null root is signalled by a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched for; a view of any other type throws
    // ClassCastException here, before the binding is built.
    FontProcessorLayout fontProcessor = (FontProcessorLayout) rootView;

    return new ItemChooseFontBinding((FontProcessorLayout) rootView, fontProcessor);
  }
}
