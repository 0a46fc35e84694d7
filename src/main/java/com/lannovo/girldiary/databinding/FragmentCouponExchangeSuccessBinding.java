/*
 * Binds the coupon exchange success layout to typed references: TextViews under coupon_discount,
 * coupon_expire and immediately_use, a FullListView and a title bar. inflate builds the tree from
 * R.layout.fragment_coupon_exchange_success and hands its root to bind. bind checks the five IDs
 * in declaration order and throws NullPointerException naming the first missing one. The private
 * constructor is reached only from bind, so every public field is non-null in any instance.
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

import com.tellario.android.ui.widget.abslist.FullListView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentCouponExchangeSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final TextView couponExpire;

  /**
   * Typed as TextView, so the view under immediately_use may be a Button or another TextView
   * subclass, but only TextView methods are reachable through this field.
   */
  @NonNull
  public final TextView immediatelyUse;

  /**
   * bind requires the view under list_view to be a FullListView or a subclass; otherwise the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final FullListView listView;

  @NonNull
  public final TitleBar titleBar;

  private FragmentCouponExchangeSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponDiscount, @NonNull TextView couponExpire,
      @NonNull TextView immediatelyUse, @NonNull FullListView listView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.couponDiscount = couponDiscount;
    this.couponExpire = couponExpire;
    this.immediatelyUse = immediatelyUse;
    this.listView = listView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens afterwards, so bind always
    // receives the LinearLayout root.
    View root = inflater.inflate(R.layout.fragment_coupon_exchange_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponExchangeSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coupon_discount;
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.coupon_expire;
      TextView couponExpire = ViewBindings.findChildViewById(rootView, id);
      if (couponExpire == null) {
        break missingId;
      }

      id = R.id.immediately_use;
      TextView immediatelyUse = ViewBindings.findChildViewById(rootView, id);
      if (immediatelyUse == null) {
        break missingId;
      }

      id = R.id.list_view;
      FullListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentCouponExchangeSuccessBinding((LinearLayout) rootView, couponDiscount,
          couponExpire, immediatelyUse, listView, titleBar);
    }
    // For example, if coupon_expire is absent, id equals R.id.coupon_expire here and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
