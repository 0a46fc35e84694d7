/*
 * Maps account fields through Gson names. Each birth getter returns its private part when that
 * part is positive, otherwise it takes the part from birth, otherwise it returns 0.
 */
package com.tellario.android.model.account

import com.google.gson.annotations.SerializedName

data class Account(
    @SerializedName("userId") var userId: Int = 0,
    @SerializedName("nickName") var nickName: String? = null,
    @SerializedName("sex") var sex: String? = null,
    @SerializedName("SPSSID") var SPSSID: String = "",
    @SerializedName("headImageSign") var headImageSign: String? = null,
    @SerializedName("isLogin") var isLogin: Boolean = false,
    @SerializedName("isSDIDUsed") var isSDIDUsed: Boolean = false,
    @SerializedName("thirdType") var thirdType: String? = null,
    @SerializedName("birth") var birth: Int = 0,
    @SerializedName("hasPassword") var hasPassword: Int = 0,
    @SerializedName("phoneNum") var phoneNum: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("isVip") var isVip: Boolean = false,
    @SerializedName("vipExpireTime")var vipExpireTime: Long = 0
) {
    /**
     * These are private, so only this class can set them, and a positive value here takes
     * precedence over birth.
     */
    private var birthDay: Int = 0
    private var birthMonth: Int = 0
    private var birthYear: Int = 0

    // Falls back to the packed yyyyMMdd value in birth
    val birthYearInt : Int
    get() {
        if(birthYear > 0)
            return birthYear
        // For birth 19900715, 19900715 / 10000 gives year 1990.
        return if(birth > 0) birth / 10000 else 0
    }
    val birthMonthInt : Int
        get() {
        if(birthMonth > 0)
            return birthMonth
        // 19900715 / 100 is 199007, and % 100 leaves month 7.
        return if(birth > 0) (birth / 100 % 100) else 0
    }
    val birthDayInt : Int
    get() {
        if(birthDay > 0)
            return birthDay
        // 19900715 % 100 leaves day 15.
        return if(birth > 0) (0 + birth % 100) else 0
    }
}
