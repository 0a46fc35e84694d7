/*
 * Holds one payment order's fields as Gson reads them, each property bound to the JSON key in its
 * SerializedName and left at its default when that key is missing. toString prints every field, so
 * the order can be logged in one line.
 */
package com.selritra.color.purchase

import com.google.gson.annotations.SerializedName

class PaymentOrder {
    @SerializedName("appid")
    var appid: String = ""

    @SerializedName("noncestr")
    var noncestr: String = ""

    @SerializedName("package")
    var packageStr: String = ""

    @SerializedName("partnerid")
    var partnerid: String = ""

    @SerializedName("prepayid")
    var prepayid: String = ""

    @SerializedName("timestamp")
    var timestamp: String = ""

    @SerializedName("sign")
    var sign: String = ""

    @SerializedName("extData")
    var extData: String = ""

    @SerializedName("data")
    var data: String = ""

    @SerializedName("developerPayload")
    var developerPayload: String = ""

    @SerializedName("orderId")
    var orderId: String = ""

    /**
     * Read from either "productId" or "hwProductId"; stays null when neither key appears.
     */
    @SerializedName(value = "productId", alternate = ["hwProductId"])
    var hwProductId: String? = null

    /**
     * A read-only val from Kotlin's side that starts at 0 and is bound to the "priceType" key.
     */
    @SerializedName("priceType")
    val hwPriceType: Int = 0

    override fun toString(): String {
        return "PaymentOrder(appid='$appid', noncestr='$noncestr', packageStr='$packageStr', partnerid='$partnerid', prepayid='$prepayid', timestamp='$timestamp', sign='$sign', extData='$extData', data='$data', developerPayload='$developerPayload', orderId='$orderId', hwPriceType=$hwPriceType, hwProductId=$hwProductId)"
    }


}
