/*
 * Binds the payment layout fragment_material_pay to typed fields: a title bar, order details
 * (image, title, description, two amounts and a pay action text) and four platform rows, each a
 * RelativeLayout with its own icon and CheckBox. inflate builds the view tree without attaching
 * it, adds it to the parent only on request and hands the root to bind. bind resolves nineteen
 * required views one after another and constructs the binding only if every lookup succeeds. The
 * first missing ID ends the search and is reported in a NullPointerException.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentMaterialPayBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot; it is typed as LinearLayout because
   * bind casts the passed view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderDesc;

  @NonNull
  public final ImageView orderImg;

  @NonNull
  public final TextView orderMoneyNum;

  @NonNull
  public final TextView orderPayAction;

  @NonNull
  public final TextView orderTitle;

  @NonNull
  public final TextView orderTotalMoneyNum;

  /**
   * Each platform is bound as three separate fields: the row container, its icon and its CheckBox.
   * Nothing here links them or keeps the checkboxes mutually exclusive, so any such rule lives
   * with whoever uses the binding.
   */
  @NonNull
  public final RelativeLayout platformAlipay;

  @NonNull
  public final CheckBox platformAlipayCb;

  @NonNull
  public final RelativeLayout platformColor;

  @NonNull
  public final CheckBox platformColorCb;

  @NonNull
  public final RelativeLayout platformHuawei;

  @NonNull
  public final CheckBox platformHuaweiCb;

  @NonNull
  public final ImageView platformIconAlipay;

  @NonNull
  public final ImageView platformIconColor;

  @NonNull
  public final ImageView platformIconHuawei;

  @NonNull
  public final ImageView platformIconWechat;

  @NonNull
  public final RelativeLayout platformWechat;

  @NonNull
  public final CheckBox platformWechatCb;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The constructor is private, so instances come only from bind, which passes a view here only
   * after checking that none of the nineteen lookups returned null.
   */
  private FragmentMaterialPayBinding(@NonNull LinearLayout rootView, @NonNull TextView orderDesc,
      @NonNull ImageView orderImg, @NonNull TextView orderMoneyNum,
      @NonNull TextView orderPayAction, @NonNull TextView orderTitle,
      @NonNull TextView orderTotalMoneyNum, @NonNull RelativeLayout platformAlipay,
      @NonNull CheckBox platformAlipayCb, @NonNull RelativeLayout platformColor,
      @NonNull CheckBox platformColorCb, @NonNull RelativeLayout platformHuawei,
      @NonNull CheckBox platformHuaweiCb, @NonNull ImageView platformIconAlipay,
      @NonNull ImageView platformIconColor, @NonNull ImageView platformIconHuawei,
      @NonNull ImageView platformIconWechat, @NonNull RelativeLayout platformWechat,
      @NonNull CheckBox platformWechatCb, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.orderDesc = orderDesc;
    this.orderImg = orderImg;
    this.orderMoneyNum = orderMoneyNum;
    this.orderPayAction = orderPayAction;
    this.orderTitle = orderTitle;
    this.orderTotalMoneyNum = orderTotalMoneyNum;
    this.platformAlipay = platformAlipay;
    this.platformAlipayCb = platformAlipayCb;
    this.platformColor = platformColor;
    this.platformColorCb = platformColorCb;
    this.platformHuawei = platformHuawei;
    this.platformHuaweiCb = platformHuaweiCb;
    this.platformIconAlipay = platformIconAlipay;
    this.platformIconColor = platformIconColor;
    this.platformIconHuawei = platformIconHuawei;
    this.platformIconWechat = platformIconWechat;
    this.platformWechat = platformWechat;
    this.platformWechatCb = platformWechatCb;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root's layout params are not applied, and the caller must attach
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that the inflater returns the layout root rather than the parent, which
    // bind requires; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_material_pay, parent, false);
    // A true attachToParent with a null parent makes addView throw, so the two arguments must
    // agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialPayBinding bind(@NonNull View rootView) {
    // id lives outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed, and the exception message below is built from it.
    int id;
    // Every null result breaks out of this block, skipping the constructor and falling through to
    // the throw, so there is one failure exit for all nineteen lookups.
    missingId: {
      // Lookups run in this fixed order, which decides the reported ID when several views are
      // absent. For example, if both order_img and title_bar are missing, the break happens while
      // id is R.id.order_img, and only that one is named.
      id = R.id.order_desc;
      TextView orderDesc = ViewBindings.findChildViewById(rootView, id);
      if (orderDesc == null) {
        break missingId;
      }

      id = R.id.order_img;
      ImageView orderImg = ViewBindings.findChildViewById(rootView, id);
      if (orderImg == null) {
        break missingId;
      }

      id = R.id.order_money_num;
      TextView orderMoneyNum = ViewBindings.findChildViewById(rootView, id);
      if (orderMoneyNum == null) {
        break missingId;
      }

      id = R.id.order_pay_action;
      TextView orderPayAction = ViewBindings.findChildViewById(rootView, id);
      if (orderPayAction == null) {
        break missingId;
      }

      id = R.id.order_title;
      TextView orderTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTitle == null) {
        break missingId;
      }

      id = R.id.order_total_money_num;
      TextView orderTotalMoneyNum = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalMoneyNum == null) {
        break missingId;
      }

      id = R.id.platform_alipay;
      RelativeLayout platformAlipay = ViewBindings.findChildViewById(rootView, id);
      if (platformAlipay == null) {
        break missingId;
      }

      id = R.id.platform_alipay_cb;
      CheckBox platformAlipayCb = ViewBindings.findChildViewById(rootView, id);
      if (platformAlipayCb == null) {
        break missingId;
      }

      id = R.id.platform_color;
      RelativeLayout platformColor = ViewBindings.findChildViewById(rootView, id);
      if (platformColor == null) {
        break missingId;
      }

      id = R.id.platform_color_cb;
      CheckBox platformColorCb = ViewBindings.findChildViewById(rootView, id);
      if (platformColorCb == null) {
        break missingId;
      }

      id = R.id.platform_huawei;
      RelativeLayout platformHuawei = ViewBindings.findChildViewById(rootView, id);
      if (platformHuawei == null) {
        break missingId;
      }

      id = R.id.platform_huawei_cb;
      CheckBox platformHuaweiCb = ViewBindings.findChildViewById(rootView, id);
      if (platformHuaweiCb == null) {
        break missingId;
      }

      id = R.id.platform_icon_alipay;
      ImageView platformIconAlipay = ViewBindings.findChildViewById(rootView, id);
      if (platformIconAlipay == null) {
        break missingId;
      }

      id = R.id.platform_icon_color;
      ImageView platformIconColor = ViewBindings.findChildViewById(rootView, id);
      if (platformIconColor == null) {
        break missingId;
      }

      id = R.id.platform_icon_huawei;
      ImageView platformIconHuawei = ViewBindings.findChildViewById(rootView, id);
      if (platformIconHuawei == null) {
        break missingId;
      }

      id = R.id.platform_icon_wechat;
      ImageView platformIconWechat = ViewBindings.findChildViewById(rootView, id);
      if (platformIconWechat == null) {
        break missingId;
      }

      id = R.id.platform_wechat;
      RelativeLayout platformWechat = ViewBindings.findChildViewById(rootView, id);
      if (platformWechat == null) {
        break missingId;
      }

      id = R.id.platform_wechat_cb;
      CheckBox platformWechatCb = ViewBindings.findChildViewById(rootView, id);
      if (platformWechatCb == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout, even after all
      // nineteen children were found.
      return new FragmentMaterialPayBinding((LinearLayout) rootView, orderDesc, orderImg,
          orderMoneyNum, orderPayAction, orderTitle, orderTotalMoneyNum, platformAlipay,
          platformAlipayCb, platformColor, platformColorCb, platformHuawei, platformHuaweiCb,
          platformIconAlipay, platformIconColor, platformIconHuawei, platformIconWechat,
          platformWechat, platformWechatCb, titleBar);
    }
    // getResourceName turns the numeric ID into a "package:id/name" string, so a missing
    // order_pay_action is reported as "Missing required view with ID:
    // <package>:id/order_pay_action".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
