/*
 * Holds one diary record as delivered in JSON and lets Android pass it between components as a
 * Parcel. Gson fills the constructor properties by the names in each SerializedName annotation.
 * equals and hashCode ignore id and compare arrays by their elements. writeToParcel and
 * createFromParcel share one field order. Each nullable collection or object is written as a
 * presence flag followed by its data, and the reader must consume the same sequence or every later
 * field is misread.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * All properties have defaults, so Gson can leave a key out of the JSON. Missing keys give an
 * empty id, null references, zero numbers and false for isOldDiary. Every property overrides one
 * declared in AbsDiaryResponse.
 */
data class DiaryResponse(
        @SerializedName("id")
        override var id: String? = "",
        @SerializedName("mTime")
        override var mTime: Long = 0,
        @SerializedName("showDate")
        override var showDate: String? = null,
        @SerializedName("diaryId")
        override var diaryId: String? = null,
        @SerializedName("title")
        override var title: String? = null,
        @SerializedName("weather")
        override var weather: String? = null,
        @SerializedName("imgSign")
        override var imgSign: String? = null,
        @SerializedName("time")
        override var time: Long = 0,
        @SerializedName("mCreateTime")
        override var mCreateTime: Long = 0,
        @SerializedName("type")
        override var type: String? = null,
        @SerializedName("longtitude")
        override var longtitude: Long = 0,
        @SerializedName("latitude")
        override var latitude: Long = 0,
        @SerializedName("cityNum")
        override var cityNum: Int = 0,
        @SerializedName("auth")
        override var auth: String? = null,
        @SerializedName("anonymous")
        override var anonymous: String? = null,
        @SerializedName("status")
        override var status: String? = null,
        @SerializedName("modifyTime")
        override var modifyTime: Long = 0,
        @SerializedName("ownerUserId")
        override var ownerUserId: String? = null,
        @SerializedName("images")
        override var images: Array<Image>? = null,
        @SerializedName("subjectId")
        override var subjectId: String? = null,
        @SerializedName("contentText")
        override var contentText: String? = null,
        @SerializedName("weatherIcon")
        override var weatherIcon: String? = null,
        @SerializedName("showTag")
        override var showTag: Array<DiaryItem>? = null,
        @SerializedName("listTag")
        override var listTag: Array<DiaryItem>? = null,
        @SerializedName("isOldDiary")
        override var isOldDiary: Boolean = false,
        @SerializedName("mDefaultTags")
        override var mDefaultTags: List<DiaryItem>? = null,
        @SerializedName("renderImageSign")
        override var renderImageSign: String? = null,
        @SerializedName("previewImagePath")
        override var previewImagePath: String? = null,
        @SerializedName("musicDownload")
        override var musicDownload: String? = null,
        @SerializedName("contentJson")
        override var contentJson: Diary? = null,
        @SerializedName("content")
        override var content: Array<String>? = null,
        @SerializedName("defaultTags")
        override var defaultTags: ArrayList<DiaryItem>? = null,
        @SerializedName("mSavedTimeInSeconds")
        override var mSavedTimeInSeconds: Long = 0,
        @SerializedName("totalCount")
        override var totalCount: String? = null
) : AbsDiaryResponse() {

    // Compares every property except id, so two records that differ only in id are equal. Arrays
    // are compared by their elements, while lists and other objects use their own equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // After the javaClass check this cast cannot fail, and it smart-casts other so its
        // properties can be read below.
        other as DiaryResponse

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
        // Array equality needs manual null handling, because contentEquals is called on non-null
        // arrays here. Both arrays null counts as equal. Only one null is a mismatch. Both present
        // are compared element by element.
        if (images != null) {
            if (other.images == null) return false
            if (!images!!.contentEquals(other.images!!)) return false
        } else if (other.images != null) return false
        if (subjectId != other.subjectId) return false
        if (contentText != other.contentText) return false
        if (weatherIcon != other.weatherIcon) return false
        if (showTag != null) {
            if (other.showTag == null) return false
            if (!showTag!!.contentEquals(other.showTag!!)) return false
        } else if (other.showTag != null) return false
        if (listTag != null) {
            if (other.listTag == null) return false
            if (!listTag!!.contentEquals(other.listTag!!)) return false
        } else if (other.listTag != null) return false
        if (isOldDiary != other.isOldDiary) return false
        if (mDefaultTags != other.mDefaultTags) return false
        if (renderImageSign != other.renderImageSign) return false
        if (previewImagePath != other.previewImagePath) return false
        if (musicDownload != other.musicDownload) return false
        if (contentJson != other.contentJson) return false
        if (content != null) {
            if (other.content == null) return false
            if (!content!!.contentEquals(other.content!!)) return false
        } else if (other.content != null) return false
        if (defaultTags != other.defaultTags) return false
        if (mSavedTimeInSeconds != other.mSavedTimeInSeconds) return false
        if (totalCount != other.totalCount) return false
        return true
    }

    // Combines the same properties that equals checks, also leaving out id, so equal objects
    // always get equal hashes. Each step multiplies by 31 and adds the next hash. A null property
    // adds 0, and arrays use contentHashCode to match contentEquals.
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
        // cityNum is already an Int, so it is added directly as its own hash.
        result = 31 * result + cityNum
        result = 31 * result + (auth?.hashCode() ?: 0)
        result = 31 * result + (anonymous?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + modifyTime.hashCode()
        result = 31 * result + (ownerUserId?.hashCode() ?: 0)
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

    // Returns 0 because none of the written fields holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Arrays go through contentToString so their elements are printed instead of an identity hash,
    // and a null array prints as null.
    override fun toString(): String {
        return "DiaryResponse(id=$id, mTime=$mTime, showDate=$showDate, diaryId=$diaryId, title=$title, weather=$weather, imgSign=$imgSign, time=$time, mCreateTime=$mCreateTime, type=$type, longtitude=$longtitude, latitude=$latitude, cityNum=$cityNum, auth=$auth, anonymous=$anonymous, status=$status, modifyTime=$modifyTime, ownerUserId=$ownerUserId, images=${images.contentToString()}, subjectId=$subjectId, contentText=$contentText, weatherIcon=$weatherIcon, showTag=${showTag.contentToString()}, listTag=${listTag.contentToString()}, isOldDiary=$isOldDiary, mDefaultTags=$mDefaultTags, renderImageSign=$renderImageSign, previewImagePath=$previewImagePath, musicDownload=$musicDownload, contentJson=$contentJson, content=${content.contentToString()}, defaultTags=$defaultTags, mSavedTimeInSeconds=$mSavedTimeInSeconds, totalCount=$totalCount)"
    }

    // The write order here is the parcel format. Adding, removing or reordering a write needs the
    // same change in createFromParcel, or every later read gets the wrong type or value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeLong(mTime)
            writeString(showDate)
            writeString(diaryId)
            writeString(title)
            writeString(weather)
            writeString(imgSign)
            writeLong(time)
            writeLong(mCreateTime)
            writeString(type)
            writeLong(longtitude)
            writeLong(latitude)
            writeInt(cityNum)
            writeString(auth)
            writeString(anonymous)
            writeString(status)
            writeLong(modifyTime)
            writeString(ownerUserId)
            // Presence flag, then size, then elements. For example, a null array writes just 0,
            // and an array of two images writes 1, 2, then both images. The reader skips reading a
            // size when the flag is 0.
            if (images==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(images?.size!!)
                images?.forEach {
                    // Each Image writes its fields directly, with no class name in front. Because
                    // of this the reader must call Image.createFromParcel rather than
                    // readParcelable.
                    it.writeToParcel(dest,flags)
                }
            }
            writeString(subjectId)
            writeString(contentText)
            writeString(weatherIcon)
            if (showTag==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(showTag?.size!!)
                showTag?.forEach {
                    // writeParcelable stores the item's class name before its data, so the reader
                    // needs a class loader to rebuild it.
                    writeParcelable(it,flags)
                }
            }
            if (listTag==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(listTag?.size!!)
                listTag?.forEach {
                    writeParcelable(it,flags)
                }
            }
            // The Boolean is stored as an Int, 1 for true and 0 for false. The reader treats any
            // non-zero value as true.
            writeInt(if (isOldDiary)1 else 0)
            // mDefaultTags is a List but uses the same flag, size and elements layout as the
            // arrays. The reader rebuilds it as an ArrayList.
            if (mDefaultTags==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(mDefaultTags?.size!!)
                mDefaultTags?.forEach {
                    writeParcelable(it,flags)
                }
            }
            writeString(renderImageSign)
            writeString(previewImagePath)
            writeString(musicDownload)
            // A single object needs only the presence flag, with no size, before Diary writes its
            // own fields.
            if (contentJson==null){
                writeInt(0)
            }else{
                writeInt(1)
                contentJson?.writeToParcel(dest,flags)

            }
            // writeStringArray records null and the length itself, so content needs no separate
            // flag. createStringArray on the read side reverses this.
            writeStringArray(content)
            if (defaultTags==null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(defaultTags?.size!!)
                defaultTags?.forEach {
                    writeParcelable(it,flags)
                }
            }
            // These two trailing fields must stay last to match the final two constructor
            // arguments in createFromParcel.
            writeLong(mSavedTimeInSeconds)
            writeString(totalCount)
        }
    }

    // Android looks up a CREATOR to rebuild Parcelable objects. Naming the companion CREATOR
    // exposes it under that name.
    companion object CREATOR : Parcelable.Creator<DiaryResponse> {
        /**
         * Arguments are positional and evaluated left to right, so each read lines up with the
         * write at the same place in writeToParcel. Inside each conditional the flag is read
         * before the size, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): DiaryResponse {
            return DiaryResponse(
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
                    if (parcel.readInt()==0)null else Array(parcel.readInt()) { Image.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt()==0) null else Array(parcel.readInt()) { parcel.readParcelable<DiaryItem>(DiaryResponse::class.java.classLoader) } as Array<DiaryItem>,
                    if (parcel.readInt()==0) null else Array(parcel.readInt()) { parcel.readParcelable<DiaryItem>(DiaryResponse::class.java.classLoader) } as Array<DiaryItem>,
                    parcel.readInt()!=0,
                    if (parcel.readInt()==0) null else parcel.readInt().let { size ->
                        ArrayList<DiaryItem?>(size).apply {
                            // readParcelable returns a nullable item, so the list is built as
                            // DiaryItem? and then cast. It is created with the written size as its
                            // capacity and filled with exactly that many reads.
                            repeat(size){
                                add(parcel.readParcelable(DiaryResponse::class.java.classLoader))
                            }} as ArrayList<DiaryItem>
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt()==0)null else Diary.CREATOR.createFromParcel(parcel),
                    parcel.createStringArray(),
                    if (parcel.readInt()==0) null else parcel.readInt().let { size ->
                        ArrayList<DiaryItem?>(size).apply {
                            // Rebuilds defaultTags the same way as mDefaultTags: a flag of 0 gives
                            // null, otherwise the size is read and that many DiaryItem values are
                            // read with this class's loader.
                            repeat(size) {
                                add(parcel.readParcelable(DiaryResponse::class.java.classLoader))
                            }
                        } as ArrayList<DiaryItem>
                    },
                    parcel.readLong(),
                    parcel.readString()

            )
        }

        /**
         * Gives an array of the requested size with every slot null, for Parcel to fill when it
         * reads typed arrays.
         */
        override fun newArray(size: Int): Array<DiaryResponse?> {
            return arrayOfNulls(size)
        }

    }
}
