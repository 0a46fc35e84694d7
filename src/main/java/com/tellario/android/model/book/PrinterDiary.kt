/*
 * Carries the diary fields used for printing as a Parcelable. The from helpers build it from an
 * AbsDiary or from a bare diary id. writeToParcel, the constructor's parameter order and CREATOR's
 * reads must all follow the same field sequence.
 */
package com.tellario.android.model.book

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.tellario.android.model.diary.AbsDiary

/**
 * @see AbsDiary
 */
data class PrinterDiary(
        override var id: String? = "",
        var diaryId: String? = null,
        var showDate: String? = null,
        var renderImageSign: String? = null,
        /**
         * 日记的时间
         */
        var time: Long = 0L
) : IdItem, Parcelable {

    /**
     * Throws NullPointerException when diaryId is null, as with the default constructor or
     * from(null).
     */
    override fun toString() = diaryId!!

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(diaryId)
        writeString(showDate)
        writeString(renderImageSign)
        writeLong(time)
    }

    companion object {

        fun from(simpleDiary: AbsDiary?) = simpleDiary?.let {
            PrinterDiary(diaryId = it.diaryId, time = it.time, renderImageSign = it.renderImageSign, showDate = it.showDate)
        }

        fun from(diaryId: String?) = PrinterDiary(diaryId = diaryId)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PrinterDiary> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                PrinterDiary(readString(), readString(), readString(), readString(), readLong())
            }

            override fun newArray(size: Int) = arrayOfNulls<PrinterDiary>(size)
        }

    }
}
