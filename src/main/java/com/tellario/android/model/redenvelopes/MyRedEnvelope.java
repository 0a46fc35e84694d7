package com.tellario.android.model.redenvelopes;

import com.tellario.android.model.BaseData;

import java.util.List;

/**
 * The user's red-envelope account (UserMoneyAccount.getMoneyListWithSum): the balance and a page of
 * the money records.
 */
public class MyRedEnvelope extends BaseData {

    private static final long serialVersionUID = 1L;

    /**
     * 余额(分)
     */
    public long moneySum;

    public List<SignInRecord> datas;

    /**
     * One money record: its id, what it was for, when (in seconds) and how much (in fen).
     */
    public static class SignInRecord extends BaseData {

        private static final long serialVersionUID = 1L;

        public String id;

        public String message;

        public long time;

        public long gainMoney;
    }
}
