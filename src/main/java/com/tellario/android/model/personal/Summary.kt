/*
 * Carries per-user counts for diaries, orders and books, plus a weight change, a period day, an
 * owner id and an id. Gson fills it through the SerializedName keys, and it moves between Android
 * components as a Parcelable. It also gives a rounded, scaled view of the weight change for
 * display.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class Summary(@SerializedName("diaryCount")    var diaryCount      :Int    =   0,
                   @SerializedName("orderCount")    var orderCount      :Int    =   0,
                   @SerializedName("bookCount")     var bookCount       :Int    =   0,
                   @SerializedName("weightChange")  var weightChange    :Float  =  0f,
                   @SerializedName("periodDay")     var periodDay       :String? =  null,
                   @SerializedName("ownerUserId")   var ownerUserId     :Int    =   0,
                   @SerializedName("id")            override var id     :String? = "") : IdItem, Parcelable {
    /**
     * Reads the seven values in the order writeToParcel writes them. The int and string reads
     * depend on their position, so both methods must change together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(diaryCount)
        parcel.writeInt(orderCount)
        parcel.writeInt(bookCount)
        parcel.writeFloat(weightChange)
        parcel.writeString(periodDay)
        parcel.writeInt(ownerUserId)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel): Summary {
            return Summary(parcel)
        }

        override fun newArray(size: Int): Array<Summary?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Divides weightChange by 1000 and rounds half up to one decimal. For example, 1250 becomes
     * 1.25 and then 1.3, and 1234 becomes 1.2. Zero returns early.
     */
    fun getWeightChangeKG(): Float {
        if (weightChange == 0f) {
            return 0f
        }
        // The division by 1000 always ends in finitely many digits, so this divide, which has no
        // scale, does not throw.
        val decimal = BigDecimal.valueOf(weightChange.toDouble()).divide(BigDecimal(1000))
        return decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
    }
}
