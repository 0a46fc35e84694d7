/*
 * Binds the item_purchase_font layout, whose root is itself the FontPurchaseItemLayout exposed as
 * fontProcessor. inflate builds the view and calls bind. bind does no child lookup: it only checks
 * and casts the root, so rootView and fontProcessor refer to the same object.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellario.android.ui.widget.text.FontPurchaseItemLayout;
import com.lannovo.girldiary.R;

public final class ItemPurchaseFontBinding implements ViewBinding {
  @NonNull
  private final FontPurchaseItemLayout rootView;

  @NonNull
  public final FontPurchaseItemLayout fontProcessor;

  private ItemPurchaseFontBinding(@NonNull FontPurchaseItemLayout rootView,
      @NonNull FontPurchaseItemLayout fontProcessor) {
    this.rootView = rootView;
    this.fontProcessor = fontProcessor;
  }

  @Override
  @NonNull
  public FontPurchaseItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseFontBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout is returned detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false; addView below attaches the root when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_purchase_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseFontBinding bind(@NonNull View rootView) {
    // The explicit null check throws with the text rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here; there are no child ids, so no
    // missing-id message applies.
    FontPurchaseItemLayout fontProcessor = (FontPurchaseItemLayout) rootView;

    // The same cast object is stored twice: once as the root and once as fontProcessor.
    return new ItemPurchaseFontBinding((FontPurchaseItemLayout) rootView, fontProcessor);
  }
}
