/*
 * Describes one purchasable product as mapped from JSON by Gson, with kind-based checks and
 * Android Parcel support. The kind string is resolved through PaymentKind.of to tell consumable
 * products from subscriptions. writeToParcel and CREATOR handle the same fourteen fields in one
 * fixed order, so the two must change together.
 */
package com.tellario.android.model.pay

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName
import com.selritra.color.purchase.PaymentKind

/**
 * Gson fills properties by their SerializedName keys, so the priceType and productId keys land in
 * hwPriceType and hwProductId.
 */
data class ProductItem(
        @SerializedName("id")
        override var id: String? = "",
        @SerializedName("type")
        val type: String,
        @SerializedName("duration")
        val duration: Long,//时长值
        @SerializedName("payMoney")
        val payMoney: Int,
        @SerializedName("title")
        var title: String,//名称
        @SerializedName("price")
        var price: String,//价格
        @SerializedName("desc")
        var desc: String? = null,//描述
        @SerializedName("note")
        var note: String? = null,//备注
        @SerializedName("sale")
        var sale: String,//优待
        @SerializedName("methods")
        var methods: String = "normal",//支付方式
        @SerializedName("sort")
        val sort: Int = 1,
        @SerializedName("kind")
        var kind: String = "consume",//消耗，订阅
        @SerializedName("priceType")
        val hwPriceType: Int = 0,
        @SerializedName("productId")
        var hwProductId: String? = null


) : IdItem, Parcelable {

    /**
     * Resolved from kind on every call, so reassigning kind changes the results of both checks
     * below.
     */
    fun getPaymentKind() = PaymentKind.of(kind)
    fun isConsumeKind() = getPaymentKind() == PaymentKind.CONSUME
    fun isSubscribeKind() = getPaymentKind() == PaymentKind.SUBSCRIBE

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the constructor parameter order that createFromParcel reads back; a
     * field moved or added in one place must move in the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(type)
            writeLong(duration)
            writeInt(payMoney)
            writeString(title)
            writeString(price)
            writeString(desc)
            writeString(note)
            writeString(sale)
            writeString(methods)
            writeInt(sort)
            writeString(kind)
            writeInt(hwPriceType)
            writeString(hwProductId)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductItem> = object : Parcelable.Creator<ProductItem> {
            // type, title, price, sale, methods and kind are read with !!, so a null written for
            // any of them makes unparcelling throw, while id, desc, note and hwProductId may come
            // back null.
            override fun createFromParcel(parcel: Parcel) = ProductItem(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ProductItem>(size)

        }
    }
}
