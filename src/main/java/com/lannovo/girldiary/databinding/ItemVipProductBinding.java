/*
 * Gives typed access to the item_vip_product layout, a ConstraintLayout root with three TextViews
 * and one AppCompatTextView. inflate builds the view tree and passes it to bind. bind finds the
 * four children in a fixed order and only then constructs the holder, so every public field refers
 * to a real view.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemVipProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productSale;

  @NonNull
  public final AppCompatTextView productTitle;

  /**
   * Invoked only by bind, once all four children are found.
   */
  private ItemVipProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productDesc, @NonNull TextView productPrice, @NonNull TextView productSale,
      @NonNull AppCompatTextView productTitle) {
    this.rootView = rootView;
    this.productDesc = productDesc;
    this.productPrice = productPrice;
    this.productSale = productSale;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; parent, if present,
    // only contributes layout params.
    View root = inflater.inflate(R.layout.item_vip_product, parent, false);
    // When attachToParent is true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipProductBinding bind(@NonNull View rootView) {
    // Breaks out of missingId at the first required view that is not found.
    int id;
    missingId: {
      // If product_desc is found but product_price is not, id ends as R.id.product_price and that
      // ID is named.
      id = R.id.product_desc;
      TextView productDesc = ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_sale;
      TextView productSale = ViewBindings.findChildViewById(rootView, id);
      if (productSale == null) {
        break missingId;
      }

      id = R.id.product_title;
      // product_title is typed as AppCompatTextView, so a plain view of another class under that
      // ID throws ClassCastException on assignment.
      AppCompatTextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new ItemVipProductBinding((ConstraintLayout) rootView, productDesc, productPrice,
          productSale, productTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
