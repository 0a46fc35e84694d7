/*
 * Gson-mapped, Parcelable coupon record whose identity for equality and hashing is couponId alone.
 * Two instances with the same couponId are equal even when id, discount, usage or times differ, so
 * hash sets and maps keep only one of them. writeToParcel and CREATOR read and write thirteen
 * values in one fixed order. Changing either side alone shifts every later field on read.
 */
package com.tellario.android.model.coupon

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName
import com.selritra.color.util.HashCodeUtil

class Coupon(
        @SerializedName("id")
        override var id: String? = "",

        @SerializedName("discount")
        var discount: Long = 0,

        @SerializedName("type")
        var type: Long = 0,

        @SerializedName("flag")
        var flag: Long = 0,

        @SerializedName("fullMoney")
        var fullMoney: Long = 0,

        @SerializedName("isUsed")
        var isUsed: Long = 0,

        @SerializedName("usedTime")
        var usedTime: Long = 0,

        @SerializedName("expireTime")
        var expireTime: Long = 0,

        @SerializedName("time")
        var time: Long = 0,

        @SerializedName("enabled")
        var enabled: Int = 0,

        @SerializedName("couponId")
        var couponId: String? = null,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("describe")
        var describe: String? = null


) : IdItem, Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        // TextUtils.equals treats two null couponIds as equal, so all coupons lacking a couponId
        // compare equal to one another.
        return TextUtils.equals(this.couponId, (other as Coupon).couponId)
    }


    override fun hashCode(): Int {
        // Hashes couponId only, in line with equals, so equal coupons always share a hash.
        return HashCodeUtil.hashCode(couponId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must mirror createFromParcel exactly, because a Parcel carries no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(discount)
        dest.writeLong(type)
        dest.writeLong(flag)
        dest.writeLong(fullMoney)
        dest.writeLong(isUsed)
        dest.writeLong(usedTime)
        dest.writeLong(expireTime)
        dest.writeLong(time)
        // enabled is the only Int among the numeric fields, so it uses writeInt here and readInt
        // on the read side.
        dest.writeInt(enabled)
        dest.writeString(couponId)
        dest.writeString(title)
        dest.writeString(describe)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Coupon> {
            override fun createFromParcel(parcel: Parcel): Coupon {
                val id = parcel.readString()
                val discount = parcel.readLong()
                val type = parcel.readLong()
                val flag = parcel.readLong()
                val fullMoney = parcel.readLong()
                val isUsed = parcel.readLong()
                val usedTime = parcel.readLong()
                val expireTime = parcel.readLong()
                val time = parcel.readLong()
                val enabled = parcel.readInt()
                val couponId = parcel.readString()
                val title = parcel.readString()
                val describe = parcel.readString()
                // The values read above are passed positionally in constructor order, which equals
                // the parcel order.
                return Coupon(id, discount, type, flag, fullMoney, isUsed, usedTime, expireTime, time, enabled, couponId, title, describe)
            }

            override fun newArray(size: Int): Array<Coupon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
