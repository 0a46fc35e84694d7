/*
 * Computed order price result: the total, the discount and the applied coupon.
 */
package com.tellario.android.model.order;

import com.tellario.android.model.coupon.Coupon;

public class OrderCalcMoney {
    // 计算得到总金额;
    public int total;
    public int discount;
    public Coupon coupon;
}
