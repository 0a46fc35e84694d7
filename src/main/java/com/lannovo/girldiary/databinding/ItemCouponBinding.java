/*
 * Binds the coupon item layout, a FrameLayout root with eight children that describe one coupon:
 * five TextViews, a RelativeLayout around the discount and two ImageViews. Both inflate paths
 * produce a view tree and hand it to bind, which walks the eight ids in a fixed order and
 * constructs the binding only if every one resolves. A missing child ends the walk at once with a
 * NullPointerException whose message holds that child's resource name, so a layout edit that drops
 * or renames an id surfaces on the first bind rather than later as a null field.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class ItemCouponBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final RelativeLayout couponDiscountContainer;

  @NonNull
  public final TextView couponExpire;

  @NonNull
  public final TextView couponFlag;

  @NonNull
  public final ImageView couponNotAvailable;

  @NonNull
  public final TextView couponPrompt;

  @NonNull
  public final ImageView couponSelect;

  @NonNull
  public final TextView couponType;

  private ItemCouponBinding(@NonNull FrameLayout rootView, @NonNull TextView couponDiscount,
      @NonNull RelativeLayout couponDiscountContainer, @NonNull TextView couponExpire,
      @NonNull TextView couponFlag, @NonNull ImageView couponNotAvailable,
      @NonNull TextView couponPrompt, @NonNull ImageView couponSelect, @NonNull TextView couponType) {
    this.rootView = rootView;
    this.couponDiscount = couponDiscount;
    this.couponDiscountContainer = couponDiscountContainer;
    this.couponExpire = couponExpire;
    this.couponFlag = couponFlag;
    this.couponNotAvailable = couponNotAvailable;
    this.couponPrompt = couponPrompt;
    this.couponSelect = couponSelect;
    this.couponType = couponType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attachToParent true adds the root through addView and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from coupon_discount first to coupon_type last; if several ids are absent, only
    // the earliest in this order is reported.
    missingId: {
      id = R.id.coupon_discount;
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.coupon_discount_container;
      RelativeLayout couponDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountContainer == null) {
        break missingId;
      }

      id = R.id.coupon_expire;
      TextView couponExpire = ViewBindings.findChildViewById(rootView, id);
      if (couponExpire == null) {
        break missingId;
      }

      id = R.id.coupon_flag;
      TextView couponFlag = ViewBindings.findChildViewById(rootView, id);
      if (couponFlag == null) {
        break missingId;
      }

      id = R.id.coupon_not_available;
      ImageView couponNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (couponNotAvailable == null) {
        break missingId;
      }

      id = R.id.coupon_prompt;
      TextView couponPrompt = ViewBindings.findChildViewById(rootView, id);
      if (couponPrompt == null) {
        break missingId;
      }

      id = R.id.coupon_select;
      ImageView couponSelect = ViewBindings.findChildViewById(rootView, id);
      if (couponSelect == null) {
        break missingId;
      }

      id = R.id.coupon_type;
      TextView couponType = ViewBindings.findChildViewById(rootView, id);
      if (couponType == null) {
        break missingId;
      }

      // bind accepts only a FrameLayout root; any other view fails this cast, which is reached
      // only after all eight lookups have succeeded.
      return new ItemCouponBinding((FrameLayout) rootView, couponDiscount, couponDiscountContainer,
          couponExpire, couponFlag, couponNotAvailable, couponPrompt, couponSelect, couponType);
    }
    // getResourceName maps the stored id back to its resource name, so for a layout lacking
    // coupon_flag the message ends in id/coupon_flag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
