/*
 * AddDiaryResponse holds the reply to adding a diary: Gson fills its fields by the names in
 * @SerializedName, and Android can pass it between components as a Parcelable. equals and hashCode
 * compare arrays by their elements, so two separately decoded responses with the same data are
 * equal. writeToParcel flattens the fields in a fixed order, and Creator.createFromParcel reads
 * them back in exactly that order as constructor arguments. Nullable arrays and lists are written
 * as a 0/1 presence int, then a size, then the items. The companion CREATOR field exposes the
 * Creator under the static name the Parcelable mechanism looks up.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable

import com.tellario.android.api.DiaryApi
import com.google.gson.annotations.SerializedName

/**
 * AddDiaryResponse
 * 新增 diary 所返回的数据
 */
data class AddDiaryResponse(
        @field:SerializedName("id")
        override var id: String? = "",

        @field:SerializedName("mTime")
        override var mTime: Long = 0,

        @field:SerializedName("showDate")
        override var showDate: String? = null,

        @field:SerializedName("diaryId")
        override var diaryId: String? = null,

        @field:SerializedName("title")
        override var title: String? = null,

        @field:SerializedName("weather")
        override var weather: String? = null,

        @field:SerializedName("imgSign")
        override var imgSign: String? = null,

        @field:SerializedName("time")
        override var time: Long = 0,

        @field:SerializedName("mCreateTime")
        override var mCreateTime: Long = 0,

        @field:SerializedName("type")
        override var type: String? = null,

        @field:SerializedName("longtitude")
        override var longtitude: Long = 0,

        @field:SerializedName("latitude")
        override var latitude: Long = 0,

        @field:SerializedName("cityNum")
        override var cityNum: Int = 0,

        @field:SerializedName("auth")
        override var auth: String? = null,

        @field:SerializedName("anonymous")
        override var anonymous: String? = null,

        @field:SerializedName("status")
        override var status: String? = null,

        @field:SerializedName("modifyTime")
        override var modifyTime: Long = 0,

        @field:SerializedName("ownerUserId")
        override var ownerUserId: String? = null,

        @field:SerializedName("images")
        override var images: Array<Image>? = null,

        @field:SerializedName("subjectId")
        override var subjectId: String? = null,

        @field:SerializedName("contentText")
        override var contentText: String? = null,

        @field:SerializedName("weatherIcon")
        override var weatherIcon: String? = null,

        @field:SerializedName("showTag")
        override var showTag: Array<DiaryItem>? = null,

        @field:SerializedName("listTag")
        override var listTag: Array<DiaryItem>? = null,

        @field:SerializedName("isOldDiary")
        override var isOldDiary: Boolean = false,

        @field:SerializedName("mDefaultTags")
        override var mDefaultTags: List<DiaryItem>? = null,

        @field:SerializedName("renderImageSign")
        override var renderImageSign: String? = null,

        @field:SerializedName("previewImagePath")
        override var previewImagePath: String? = null,

        @field:SerializedName("musicDownload")
        override var musicDownload: String? = null,

        @field:SerializedName("contentJson")
        override var contentJson: Diary? = null,

        @field:SerializedName("content")
        override var content: Array<String>? = null,

        @field:SerializedName("defaultTags")
        override var defaultTags: java.util.ArrayList<DiaryItem>? = null,

        @field:SerializedName("mSavedTimeInSeconds")
        override var mSavedTimeInSeconds: Long = 0,

        @field:SerializedName("totalCount")
        override var totalCount: String? = null
) : AbsDiaryResponse(), Parcelable {

    // Overwrites time with mTime so both hold the same value. Nothing in this class calls it, so
    // time keeps whatever was decoded or parcelled until a caller does.
    fun initTime() {
        time = mTime
    }

    /** 判断此对象是不是今天的记录 */
    fun isToday(): Boolean = DiaryApi.formatShowDate(System.currentTimeMillis()) == showDate

    // Compares every constructor property except id, so two responses that differ only in id are
    // equal. hashCode also leaves out id, which keeps the two consistent.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so an instance of a subclass is never equal to an
        // AddDiaryResponse.
        if (javaClass != other?.javaClass) return false

        // The javaClass check above guarantees this cast succeeds. From here on, other's
        // properties can be read directly.
        other as AddDiaryResponse

        if (mTime != other.mTime) return false
        if (showDate != other.showDate) return false
        if (diaryId != other.diaryId) return false
        if (title != other.title) return false
        if (weather != other.weather) return false
        if (imgSign != other.imgSign) return false
        if (time != other.time) return false
        if (mCreateTime != other.mCreateTime) return false
        if (type != other.type) return false
        if (longtitude != other.longtitude) return false
        if (latitude != other.latitude) return false
        if (cityNum != other.cityNum) return false
        if (auth != other.auth) return false
        if (anonymous != other.anonymous) return false
        if (status != other.status) return false
        if (modifyTime != other.modifyTime) return false
        if (ownerUserId != other.ownerUserId) return false
        // Plain == on arrays compares references, so images, showTag, listTag and content use
        // contentEquals. A null array equals only another null array, and an empty array is not
        // equal to null.
        if (images != null) {
            if (other.images == null) return false
            if (!images.contentEquals(other.images)) return false
        } else if (other.images != null) return false
        if (subjectId != other.subjectId) return false
        if (contentText != other.contentText) return false
        if (weatherIcon != other.weatherIcon) return false
        if (showTag != null) {
            if (other.showTag == null) return false
            if (!showTag.contentEquals(other.showTag)) return false
        } else if (other.showTag != null) return false
        if (listTag != null) {
            if (other.listTag == null) return false
            if (!listTag.contentEquals(other.listTag)) return false
        } else if (other.listTag != null) return false
        if (isOldDiary != other.isOldDiary) return false
        // List and ArrayList properties use the list's own equals, which already compares element
        // by element in order.
        if (mDefaultTags != other.mDefaultTags) return false
        if (renderImageSign != other.renderImageSign) return false
        if (previewImagePath != other.previewImagePath) return false
        if (musicDownload != other.musicDownload) return false
        if (contentJson != other.contentJson) return false
        if (content != null) {
            if (other.content == null) return false
            if (!content.contentEquals(other.content)) return false
        } else if (other.content != null) return false
        if (defaultTags != other.defaultTags) return false
        if (mSavedTimeInSeconds != other.mSavedTimeInSeconds) return false
        if (totalCount != other.totalCount) return false

        return true
    }

    // Folds each field into result by multiplying by 31 and adding the field's hash; a null field
    // adds 0. For example, mTime = 5 and showDate = "a" give 31 * 5 + 97 = 252 after two steps.
    // Later steps can overflow Int and wrap, which is harmless for a hash.
    override fun hashCode(): Int {
        var result = mTime.hashCode()
        result = 31 * result + (showDate?.hashCode() ?: 0)
        result = 31 * result + (diaryId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (weather?.hashCode() ?: 0)
        result = 31 * result + (imgSign?.hashCode() ?: 0)
        result = 31 * result + time.hashCode()
        result = 31 * result + mCreateTime.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + longtitude.hashCode()
        result = 31 * result + latitude.hashCode()
        // An Int's hash is its own value, so cityNum is added directly.
        result = 31 * result + cityNum
        result = 31 * result + (auth?.hashCode() ?: 0)
        result = 31 * result + (anonymous?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + modifyTime.hashCode()
        result = 31 * result + (ownerUserId?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals used in equals. Equal arrays therefore hash
        // the same, which a reference-based hashCode would not guarantee.
        result = 31 * result + (images?.contentHashCode() ?: 0)
        result = 31 * result + (subjectId?.hashCode() ?: 0)
        result = 31 * result + (contentText?.hashCode() ?: 0)
        result = 31 * result + (weatherIcon?.hashCode() ?: 0)
        result = 31 * result + (showTag?.contentHashCode() ?: 0)
        result = 31 * result + (listTag?.contentHashCode() ?: 0)
        result = 31 * result + isOldDiary.hashCode()
        result = 31 * result + (mDefaultTags?.hashCode() ?: 0)
        result = 31 * result + (renderImageSign?.hashCode() ?: 0)
        result = 31 * result + (previewImagePath?.hashCode() ?: 0)
        result = 31 * result + (musicDownload?.hashCode() ?: 0)
        result = 31 * result + (contentJson?.hashCode() ?: 0)
        result = 31 * result + (content?.contentHashCode() ?: 0)
        result = 31 * result + (defaultTags?.hashCode() ?: 0)
        result = 31 * result + mSavedTimeInSeconds.hashCode()
        result = 31 * result + (totalCount?.hashCode() ?: 0)
        return result
    }

    // Returns 0, so this object reports no special contents such as file descriptors when it is
    // parcelled.
    override fun describeContents(): Int {
        return 0
    }

    // Arrays go through contentToString so their elements are printed instead of an identity
    // string. Unlike equals and hashCode, this output includes id.
    override fun toString(): String {
        return "AddDiaryResponse(id=$id, mTime=$mTime, showDate=$showDate, diaryId=$diaryId, title=$title, weather=$weather, imgSign=$imgSign, time=$time, mCreateTime=$mCreateTime, type=$type, longtitude=$longtitude, latitude=$latitude, cityNum=$cityNum, auth=$auth, anonymous=$anonymous, status=$status, modifyTime=$modifyTime, ownerUserId=$ownerUserId, images=${images?.contentToString()}, subjectId=$subjectId, contentText=$contentText, weatherIcon=$weatherIcon, showTag=${showTag?.contentToString()}, listTag=${listTag?.contentToString()}, isOldDiary=$isOldDiary, mDefaultTags=$mDefaultTags, renderImageSign=$renderImageSign, previewImagePath=$previewImagePath, musicDownload=$musicDownload, contentJson=$contentJson, content=${content?.contentToString()}, defaultTags=$defaultTags, mSavedTimeInSeconds=$mSavedTimeInSeconds, totalCount=$totalCount)"
    }

    // The write order is a contract with Creator.createFromParcel, which reads positionally.
    // Adding, removing or reordering a field here without the same change there shifts every later
    // read and corrupts the object.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(mTime)
        parcel.writeString(showDate)
        parcel.writeString(diaryId)
        parcel.writeString(title)
        parcel.writeString(weather)
        parcel.writeString(imgSign)
        parcel.writeLong(time)
        parcel.writeLong(mCreateTime)
        parcel.writeString(type)
        parcel.writeLong(longtitude)
        parcel.writeLong(latitude)
        parcel.writeInt(cityNum)
        parcel.writeString(auth)
        parcel.writeString(anonymous)
        parcel.writeString(status)
        parcel.writeLong(modifyTime)
        parcel.writeString(ownerUserId)
        // Writes a presence flag, the size, then each Image through its own writeToParcel. That
        // call writes no class name, so the reader must use Image.CREATOR directly, as it does.
        if (images == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size = images!!.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                images!![i].writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(subjectId)
        parcel.writeString(contentText)
        parcel.writeString(weatherIcon)
        if (showTag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size = showTag!!.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                // writeParcelable records the element's class name before its data, so
                // readParcelable can rebuild it with the given class loader. A null element is
                // written as a null marker and read back as null.
                parcel.writeParcelable(showTag!!.get(i), flags)
            }
        }
        if (listTag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size = listTag!!.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                parcel.writeParcelable(listTag!!.get(i), flags)
            }
        }
        parcel.writeInt(if (isOldDiary) 1 else 0)
        // Same layout as showTag, but for a List. On the read side it goes through
        // readDiaryItemList, which returns an ArrayList.
        if (mDefaultTags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size = mDefaultTags!!.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                parcel.writeParcelable(mDefaultTags!!.get(i), flags)
            }
        }
        parcel.writeString(renderImageSign)
        parcel.writeString(previewImagePath)
        parcel.writeString(musicDownload)
        // Writes a presence flag and, if set, the Diary's own data, matching
        // Diary.CREATOR.createFromParcel on the read side.
        if (contentJson == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentJson!!.writeToParcel(parcel, flags)
        }
        // No separate flag is needed here. writeStringArray encodes null itself, and
        // createStringArray then returns null.
        parcel.writeStringArray(content)
        // defaultTags uses the same flag, size and items layout as mDefaultTags, so one reader
        // serves both.
        if (defaultTags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size = defaultTags!!.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                parcel.writeParcelable(defaultTags!!.get(i), flags)
            }
        }
        parcel.writeLong(mSavedTimeInSeconds)
        parcel.writeString(totalCount)
    }

    // The Creator reconstructs instances from a Parcel and sizes arrays of them. It is exposed
    // through the companion CREATOR field.
    class Creator : Parcelable.Creator<AddDiaryResponse> {
        /**
         * Kotlin evaluates the constructor arguments left to right, so each read consumes the
         * parcel in the order writeToParcel wrote it. For the arrays, the flag is read first,
         * Array(...) then reads the size, and its initializer runs once per index from 0 upward.
         * For example, flag 1 and size 2 read two items. The unchecked casts turn the arrays from
         * readParcelable, whose elements may be null, into Array<DiaryItem>.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): AddDiaryResponse {
            return AddDiaryResponse(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() != 0)  Array(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) } else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) Array(parcel.readInt()) { parcel.readParcelable<DiaryItem>(AddDiaryResponse::class.java.classLoader) } as Array<DiaryItem> else null,
                    if (parcel.readInt() != 0) Array(parcel.readInt()) { parcel.readParcelable<DiaryItem>(AddDiaryResponse::class.java.classLoader) } as Array<DiaryItem> else null,
                    parcel.readInt() != 0,
                    readDiaryItemList(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) Diary.CREATOR.createFromParcel(parcel) else null,
                    parcel.createStringArray(),
                    readDiaryItemList(parcel),
                    parcel.readLong(),
                    parcel.readString()
            )
        }

        /**
         * Required by Parcelable.Creator. It returns an array of the given length with every slot
         * null.
         */
        override fun newArray(size: Int): Array<AddDiaryResponse?> {
            return arrayOfNulls(size)
        }

        /** Reads a presence flag, then a sized list of items; null entries are kept as written. */
        @Suppress("UNCHECKED_CAST")
        private fun readDiaryItemList(parcel: Parcel): java.util.ArrayList<DiaryItem>? {
            // A 0 flag means the writer had a null list. For example, flag 1 then size 3 leads to
            // three readParcelable calls, and the list is built with capacity 3.
            if (parcel.readInt() == 0) return null
            val size = parcel.readInt()
            val list = java.util.ArrayList<DiaryItem?>(size)
            for (i in 0 until size) {
                list.add(parcel.readParcelable(AddDiaryResponse::class.java.classLoader))
            }
            // The unchecked cast only relabels the list. Elements that were null when written stay
            // null in the result.
            return list as java.util.ArrayList<DiaryItem>
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddDiaryResponse> = Creator()
    }

}
