/*
 * Payment order fields that Gson maps from lowercase JSON keys to camel-case Java fields, plus a
 * status flag and extra data. check() is the gate for whether the order holds every field that a
 * payment request needs.
 */
package com.tellario.android.model.pay;

import android.text.TextUtils;

import com.tellario.android.model.BaseData;
import com.google.gson.annotations.SerializedName;

public class WeChatOrder extends BaseData {

    @SerializedName("appid")
    public String appId;
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("package")
    public String packageValue;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("sign")
    public String sign;

    @SerializedName("payStatus")
    public boolean payStatus;

    @SerializedName("extData")
    public String extData;

    /**
     * Returns true only when all seven request fields are non-null and non-empty; payStatus and
     * extData are not checked. For example, an order whose sign is "" makes this return false,
     * even if every other field is set.
     */
    public boolean check() {
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(nonceStr)
                && !TextUtils.isEmpty(packageValue)
                && !TextUtils.isEmpty(partnerId)
                && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(timestamp)
                && !TextUtils.isEmpty(sign);
    }
}
