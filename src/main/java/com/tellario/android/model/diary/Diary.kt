/*
 * Holds one diary page's total height, items, lace lines and background, and carries them across
 * an Android Parcel. valid decides whether the page has anything to show, and sortedDiary orders
 * the items. writeToParcel and Creator form a matched pair that writes and reads every field in
 * one fixed order, with a 0/1 flag before each nullable list or background.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable

import com.tellario.android.model.IdItem
import com.tellario.android.model.material.Background
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

class Diary(var totalHeight: Float = 0f, var  __renderImageSign: String? = null, var datas: ArrayList<DiaryItem>? = null, var laces: List<LaceLine>? = null, var diaryBg: Background? = null
            , var dateVersion : Int = 0, var sys: String? = null, @SerializedName("id") override var id : String? = "") : IdItem, Parcelable{

    fun valid(): Boolean {
        // The height must be positive first, and NaN also fails. After that, non-empty datas,
        // non-empty laces or a non-null background suffices, so a height of 0 is invalid even with
        // items.
        if (!(totalHeight > 0)) {
            return false
        } else if (null != datas && datas!!.isNotEmpty()) {
            return true
        } else if (null != laces && laces!!.isNotEmpty()) {
            return true
        } else if (null != diaryBg) {
            return true
        }
        return false
    }

    val isOldVersionDate: Boolean
        get() = dateVersion == 0

    fun sortedDiary() {
        // Sorts in place by DiaryItem's natural order, and a null datas is left untouched.
        datas?.sort()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match the argument order in createFromParcel exactly, because a Parcel
        // carries no field names. Each list is written as a flag, then its size, then each
        // element.
        dest.writeFloat(this.totalHeight)
        dest.writeString(this.__renderImageSign)
        if (this.datas == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.datas!!.size)
            for (d in this.datas!!) {
                dest.writeParcelable(d, flags)
            }
        }
        if (this.laces == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.laces!!.size)
            for (d in this.laces!!) {
                dest.writeSerializable(d)
            }
        }
        if (this.diaryBg == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The background is written inline with no class name, so reading uses Background's
            // generated creator directly.
            this.diaryBg!!.writeToParcel(dest, flags)
        }
        dest.writeInt(this.dateVersion)
        dest.writeString(this.sys)
        dest.writeString(this.id)
    }

    class Creator : Parcelable.Creator<Diary> {
        // Items are added unchecked, so null or mismatched entries are kept as read
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): Diary {
            // Kotlin evaluates these arguments left to right, which keeps each read aligned with
            // its write. Reordering the parameters or arguments would misread the stream.
            return Diary(
                    source.readFloat(), source.readString(), if (source.readInt() == 0)
                null
            else
            {
                val listSize = source.readInt()
                val listDatas = ArrayList<DiaryItem?>(listSize)
                for (i in 0 until listSize) {
                    listDatas.add(source.readParcelable<DiaryItem>(Diary::class.java.getClassLoader()))
                }
                listDatas as ArrayList<DiaryItem>
            },
                    if (source.readInt() == 0)
                        null
                    else
                    {
                        val listSize = source.readInt()
                        val listLaces = ArrayList<Any?>(listSize)
                        for (i in 0 until listSize) {
                            listLaces.add(source.readSerializable())
                        }
                        listLaces as List<LaceLine>
                    },
                    if (source.readInt() != 0) parcelableCreator<Background>().createFromParcel(source) else null,
                    source.readInt(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<Diary?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        private const val serialVersionUID = 4619754541298273281L

        @JvmField
        val CREATOR: Parcelable.Creator<Diary> = Creator()
    }
}
