/*
 * Result of one sign-in: the money gained, the day, whether the user has signed, the elapsed time,
 * the streak length and any bonus coupon.
 */
package com.tellario.android.model.redenvelopes;

import com.tellario.android.model.BaseData;
import com.tellario.android.model.coupon.Coupon;

public class RedEnvelopeInfo extends BaseData {

    /**
     * Pins the version id that Java serialization uses for this class.
     */
    private static final long serialVersionUID = -1928755499095683331L;

    /**
     * 签到得钱数(分)
     */
    public long gainMoney;
    /**
     * 签到日期(如:2017-07-30)
     */
    public String signDate;
    /**
     * 是否已经签到[ 0:未签到  1:已签到 ]
     */
    public int valid;
    /**
     * 最近签到距离现在的时间毫秒
     */
    public long time;
    /**
     * 连续签到天数(从今天开始往前推)
     */
    public int recently;
    /**
     * 连续签到 额外获得优惠券  -1:为空, 优惠券信息
     */
    public Coupon coupon;

}
