/*
 * Sign-in history: the totals, the user's money as a string and the streak length, plus the
 * per-sign-in entries.
 */
package com.tellario.android.model.redenvelopes;

import com.tellario.android.model.BaseData;

import java.util.List;

public class SignInRecord extends BaseData {

    /**
     *  用户签到总次数
     */
    public long signCount;
    /**
     * 用户金币总数（单位:分）
     */
    public String userMoney;
    /**
     *连续签到总次数
     */
    public long continuousSignNum;

    public List<SignInRecordModel> signList;
}
