/*
 * DiaryItem describes one element placed on a diary page: its kind, its position given as rates,
 * its size, style and text or image fields, plus an optional alarm and optional special-tag
 * values. Gson maps the fields through the serialized names, and Android Parcel carries them
 * between components. The type checks hand the type string to DiaryItems, apart from isTag and the
 * two image-kind checks. writeToParcel and Creator.createFromParcel must keep the same field
 * order. equals and hashCode compare by __eId when it is non-negative and otherwise fall back to
 * identity.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.model.IdItem
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.ui.editor.component.DiaryItems
import com.google.gson.annotations.SerializedName

/**
 * Defaults mark a fresh item: id "", __eId -1 (so identity equality applies), fontSize 18, scale
 * 0, and null for the nested alarm and special-tag objects.
 */
open class DiaryItem(
    @SerializedName("id") override var id: String? = "",
    @SerializedName("__eId") var __eId: Int = -1,
    @SerializedName("type") var type: String? = null,
    @SerializedName("xRate") var xRate: Float = 0f,
    @SerializedName("yRate") var yRate: Float = 0f,
    @SerializedName("width") var width: Float = 0f,
    @SerializedName("height") var height: Float = 0f,
    @SerializedName("scale") var scale: Float = 0f,
    @SerializedName("zIndex") var zIndex: Int = 0,
    @SerializedName("fontSize") var fontSize: Float = 18f,
    @SerializedName("fontType") var fontType: String? = "",
    @SerializedName("color") var color: String? = "",
    @SerializedName("rotate") var rotate: Int = 0,
    @SerializedName("imageSign") var imageSign: String? = null,
    @SerializedName("tagBgName") var tagBgName: String? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("textLayout") var textLayout: Array<String?>? = null,
    @SerializedName("alarm") var alarm: Alarm? = null,
    @SerializedName("specialTagData") var specialTagData: SpecialTagExt? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("mark") var mark: String? = null,
    @SerializedName("mImagePath") var mImagePath: String? = null,
    @SerializedName("__imagePath") var __imagePath: String? = null,
    @SerializedName("__imageTemp") var __imageTemp: String? = null,
    @SerializedName("__imageUrl") var __imageUrl: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("imageType") var imageType: String? = null,
    @SerializedName("reflectType") var reflectType: Int = 0,
    @SerializedName("tag") var tag: String? = null,
    @SerializedName("horizonAlign") var horizonAlign: String? = null,
    @SerializedName("verticalAlign") var verticalAlign: String? = null,
    @SerializedName("limited") var limited: Int = 0
) : IdItem, Parcelable, Comparable<DiaryItem>, Cloneable {

    // True only when an alarm object exists and its isNoId is false.
    val isAlarmAvailable: Boolean
        get() = alarm != null && !alarm!!.isNoId

    val isOriginalTag: Boolean
        get() = DiaryItems.isOriginalTag(mark)

    // Any non-empty status counts as deleted, whatever its value.
    val isDeleted: Boolean
        get() = !TextUtils.isEmpty(status)

    // Checks the prefix directly, so any type string starting with "tag" passes, while null or
    // empty gives false.
    val isTag: Boolean
        get() = !TextUtils.isEmpty(type) && type!!.startsWith("tag")

    val isCustomTag: Boolean
        get() = DiaryItems.isCustomTag(type)

    val isSystemTag: Boolean
        get() = DiaryItems.isSystemTag(type)

    val isLocationTag: Boolean
        get() = DiaryItems.isLocationTag(type)

    val isWeatherTag: Boolean
        get() = DiaryItems.isWeatherTag(type)

    val isWeightTag: Boolean
        get() = DiaryItems.isWeightTag(type)

    val isPeriodTag: Boolean
        get() = DiaryItems.isPeriodTag(type)

    val isCountdownTag: Boolean
        get() = DiaryItems.isCountDownTag(type)

    val isCountingTag: Boolean
        get() = DiaryItems.isCountingTag(type)

    val isCourseTag: Boolean
        get() = DiaryItems.isCourseTag(type)

    val isIncomeTag: Boolean
        get() = DiaryItems.isIncomeTag(type)

    val isPayOutTag: Boolean
        get() = DiaryItems.isPayOutTag(type)

    val isFaceMaskTag: Boolean
        get() = DiaryItems.isFaceMaskTag(type)

    val isImage: Boolean
        get() = DiaryItems.isImage(type)

    val isText: Boolean
        get() = DiaryItems.isText(type)

    val isNewText: Boolean
        get() = DiaryItems.isNewText(type)

    // Unlike its neighbours this is a function, but it too only asks DiaryItems about the type
    // string.
    fun canBeAlarm(): Boolean {
        return DiaryItems.canBeAlarm(type)
    }

    val isSpecialTag: Boolean
        get() = DiaryItems.isSpecialTag(type)

    val isDateTag: Boolean
        get() = DiaryItems.isDateTag(type)

    // Both conditions must hold: an image type with imageType "image_type_crop". An image with
    // null imageType is neither crop nor common.
    val isCropImage: Boolean
        get() = DiaryItems.isImage(type) && "image_type_crop" == imageType

    val isCommonImage: Boolean
        get() = DiaryItems.isImage(type) && "image_type_common" == imageType

    val isRepeatTag: Boolean
        get() = DiaryItems.isRepeatTag(type)

    // Needs xRate exactly 0f and an id that is null or empty. An item already given an id is never
    // new, even at xRate 0.
    val isNew: Boolean
        get() = xRate == 0f && TextUtils.isEmpty(id)

    // Shallow copy: textLayout, alarm and specialTagData are the same objects in both items, so
    // changing them through one changes the other. It always builds a plain DiaryItem, even when
    // called on a subclass.
    public override fun clone(): DiaryItem {
        return DiaryItem(
            id, __eId, type,
            xRate, yRate, width, height, scale,
            zIndex,
            fontSize, fontType, color, rotate,
            imageSign, tagBgName, text, textLayout,
            alarm, specialTagData,
            status, mark, mImagePath, __imagePath,
            __imageTemp, __imageUrl, name, imageType, reflectType,
            tag, horizonAlign, verticalAlign, limited
        )
    }

    // Clears placement and styling but sets scale to 1, not the constructor default 0. id, __eId,
    // type, text, fontSize, status, textLayout and specialTagData are kept.
    fun reset() {
        xRate = 0f
        yRate = 0f
        width = 0f
        height = 0f
        scale = 1f
        zIndex = 0
        fontType = ""
        color = ""
        rotate = 0

        tagBgName = null
        mark = null
        alarm = null
        __imagePath = null
    }

    // Orders by zIndex only. For example, zIndex 2 against 5 gives -1, so sorting puts lower
    // zIndex first. Items with equal zIndex compare as 0 even when their other fields differ.
    override fun compareTo(other: DiaryItem): Int {
        return if (this.zIndex < other.zIndex) {
            -1
        } else if (this.zIndex == other.zIndex) {
            0
        } else {
            1
        }
    }

    // Below 0 this is reference equality.
    override fun equals(other: Any?): Boolean {
        if (__eId < 0) {
            return super.equals(other)
        }

        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        // Equal hashes stand in for equal __eId. Items sharing __eId 7 are equal even if every
        // other field differs.
        return this.hashCode() == other.hashCode()
    }

    // Items with a non-negative editor id are identified by that id alone
    override fun hashCode(): Int {
        if (__eId < 0) {
            return super.hashCode()
        }

        // XOR with a fixed constant maps each __eId to its own hash: __eId 0 gives 1234321, and
        // two different ids never collide.
        return 1234321 xor __eId
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each write here pairs with a read in Creator.createFromParcel in the same position. Adding,
    // removing or moving a field on one side only shifts every later value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(__eId)
        dest.writeString(type)
        dest.writeFloat(xRate)
        dest.writeFloat(yRate)
        dest.writeFloat(width)
        dest.writeFloat(height)
        dest.writeFloat(scale)
        dest.writeInt(zIndex)
        dest.writeFloat(fontSize)
        dest.writeString(fontType)
        dest.writeString(color)
        dest.writeInt(rotate)
        dest.writeString(imageSign)
        dest.writeString(tagBgName)
        dest.writeString(text)
        dest.writeStringArray(textLayout)
        // An int flag, 0 for null and 1 for present, comes before each nullable nested object,
        // because the reader checks it before it decides whether to parse the object.
        if (alarm == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            alarm!!.writeToParcel(dest, flags)
        }
        if (specialTagData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            specialTagData!!.writeToParcel(dest, flags)
        }
        dest.writeString(status)
        dest.writeString(mark)
        dest.writeString(mImagePath)
        dest.writeString(__imagePath)
        dest.writeString(__imageTemp)
        dest.writeString(__imageUrl)
        dest.writeString(name)
        dest.writeString(imageType)
        dest.writeInt(reflectType)
        dest.writeString(tag)
        dest.writeString(horizonAlign)
        dest.writeString(verticalAlign)
        dest.writeInt(limited)
    }

    // Holds the extra values for special tags: a start date, period and cycle lengths, a value as
    // int with a decimal field, a string value and a day of week.
    class SpecialTagExt(
        @SerializedName("date") var date: Long = 0,
        @SerializedName("period") var period: Int = 0,
        @SerializedName("cycle") var cycle: Int = 0,
        @SerializedName("valueInt") var valueInt: Int = 0,
        @SerializedName("decimal") var decimal: Int = 0,
        @SerializedName("valueString") var valueString: String? = null,
        @SerializedName("dayOfWeek") var dayOfWeek: Int = 0
    ) : Parcelable, Cloneable {
        /**
         * Returns null unless date, period and cycle are all positive. period becomes
         * durationPeriod and cycle becomes cyclePeriod: date 1000, period 5, cycle 28 yields start
         * 1000, duration 5, cycle 28.
         */
        fun copyAsPeriod(): Period? {
            if (date <= 0 || period <= 0 || cycle <= 0) {
                return null
            }

            val ret = Period()
            ret.startPeriod = date
            ret.cyclePeriod = cycle
            ret.durationPeriod = period
            return ret
        }

        /**
         * Copies all seven fields. valueString is an immutable String, so sharing it does not link
         * the copies.
         */
        public override fun clone(): SpecialTagExt {
            val ret = SpecialTagExt()
            ret.date = date
            ret.period = period
            ret.cycle = cycle
            ret.valueInt = valueInt
            ret.decimal = decimal
            ret.valueString = valueString
            ret.dayOfWeek = dayOfWeek
            return ret
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must stay exactly as constructed in Creator.createFromParcel below:
         * long, four ints, string, int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(date)
            dest.writeInt(period)
            dest.writeInt(cycle)
            dest.writeInt(valueInt)
            dest.writeInt(decimal)
            dest.writeString(valueString)
            dest.writeInt(dayOfWeek)
        }

        class Creator : Parcelable.Creator<SpecialTagExt> {
            override fun createFromParcel(source: Parcel): SpecialTagExt {
                // Kotlin evaluates arguments left to right, so the reads follow the constructor
                // order, which matches the write order.
                return SpecialTagExt(
                    source.readLong(), source.readInt(), source.readInt(), source.readInt()
                    , source.readInt(), source.readString(), source.readInt()
                )
            }

            override fun newArray(size: Int): Array<SpecialTagExt?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SpecialTagExt> = Creator()
        }
    }

    class Creator : Parcelable.Creator<DiaryItem> {
        /**
         * The flag read in each conditional argument runs right before the nested parse it guards,
         * because the arguments are evaluated left to right. The alarm comes before
         * specialTagData, matching writeToParcel.
         */
        override fun createFromParcel(source: Parcel): DiaryItem {
            return DiaryItem(
                source.readString(), source.readInt(), source.readString(), source.readFloat(),
                source.readFloat(), source.readFloat(), source.readFloat(), source.readFloat(),
                source.readInt(), source.readFloat(), source.readString(), source.readString(),
                source.readInt(), source.readString(), source.readString(), source.readString(),
                source.createStringArray(),
                if (source.readInt() == 0) null else Alarm.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else DiaryItem.SpecialTagExt.CREATOR.createFromParcel(source),
                source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readInt(), source.readString(), source.readString(),
                source.readString(), source.readInt())
        }

        override fun newArray(size: Int): Array<DiaryItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * DiaryItem needs its own static CREATOR field for Parcel to rebuild it, just as
         * SpecialTagExt does.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DiaryItem> = Creator()
    }
}
