/*
 * One chart entry pairing a showDate string with income and outgo amounts, read from JSON by Gson
 * and passed through Android Parcels. getMonth extracts the month number from showDate.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

data class BillChartData(
        @SerializedName("showDate")
        var showDate: String,
        @SerializedName("billin")
        var billin: Float,
        @SerializedName("billout")
        var billout: Float,
        @SerializedName("id")
        override var id: String? = ""


): IdItem,Parcelable {

    // showDate is yyyyMMdd; the month sits at positions 4..5
    fun getMonth(): Int {
        // An empty or non-8-character showDate gives 0. Otherwise a middle pair such as "03"
        // yields 3, and non-digits there make toInt throw NumberFormatException.
        if(TextUtils.isEmpty(showDate) || showDate.length != 8 ){
            return 0
        }
        val month = showDate.substring(4,6)
        return month.toInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.apply {
            writeString(showDate)
            writeFloat(billin)
            writeFloat(billout)
            writeString(id)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillChartData> = object : Parcelable.Creator<BillChartData> {
            // Reads in the order writeToParcel wrote. showDate is read with !!, so it must not
            // have been null.
            override fun createFromParcel(parcel: Parcel) = BillChartData(
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<BillChartData>(size)

        }
    }
}
