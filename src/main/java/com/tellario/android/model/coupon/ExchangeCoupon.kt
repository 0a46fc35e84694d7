/*
 * Parcelable holder of an optional coupon list, plus total and expire values. The list is
 * flattened inline by calling each Coupon's own writeToParcel, and CREATOR rebuilds it through
 * Coupon.CREATOR. Both sides therefore depend on Coupon's field order.
 */
package com.tellario.android.model.coupon

import android.os.Parcel
import android.os.Parcelable

data class ExchangeCoupon(
        var datas: List<Coupon>? = null,

        var total: Long = 0,

        var expire: Long = 0
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 0 marks a null list, 1 a list followed by its size and items
        if (datas == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(datas!!.size)
            for (c in datas!!) {
                c.writeToParcel(dest, flags)
            }
        }
        dest.writeLong(total)
        dest.writeLong(expire)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeCoupon> {
            override fun createFromParcel(parcel: Parcel): ExchangeCoupon {
                var datas: ArrayList<Coupon>? = null
                // A zero marker leaves datas null. A list written with size zero comes back as an
                // empty list, not null.
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    datas = ArrayList(size)
                    for (i in 0 until size) {
                        // Each call consumes exactly one coupon's thirteen values, leaving the
                        // parcel positioned at the next coupon.
                        datas.add(Coupon.CREATOR.createFromParcel(parcel))
                    }
                }
                // total and expire follow the last coupon, so every coupon must be read fully
                // before these.
                val total = parcel.readLong()
                val expire = parcel.readLong()
                return ExchangeCoupon(datas, total, expire)
            }

            override fun newArray(size: Int): Array<ExchangeCoupon?> {
                return arrayOfNulls(size)
            }
        }
    }


}
