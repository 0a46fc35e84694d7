/*
 * Totals for a user's sign-ins: the count, the money summed in cents and the time since the last
 * one.
 */
package com.tellario.android.model.redenvelopes;

import com.tellario.android.model.BaseData;

public class SignInInfo extends BaseData {
    /**
     * 已经签到的总次数
     */
    public long signCount;
    /**
     * 已经签到金币总数(分)
     */
    public long moneySum;
    /**
     * 最近签到距离现在的时间毫秒
     */
    public long recently;
}
