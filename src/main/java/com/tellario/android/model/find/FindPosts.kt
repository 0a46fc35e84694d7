/*
 * Models one diary post as a plain data holder whose fields are filled by Gson, with the JSON key
 * "id" mapped to the id property. Two posts count as the same post when their diaryId values
 * match, so lists and sets keyed on these objects dedupe by diaryId alone. toMaterial copies the
 * post's template data into a DiaryMaterial that points at a zip download for the diary. The
 * Parcelable methods form one pair: writeToParcel emits every field in a fixed order and
 * Creator.createFromParcel reads them back in exactly that order, so any field added to one must
 * be added at the same position in the other.
 */
package com.tellario.android.model.find

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.model.IdItem
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.Image
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.Font
import com.google.gson.annotations.SerializedName
import com.selritra.color.util.HashCodeUtil

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for the JVM, and a bare FindPosts() starts with null references, zero numbers and false flags.
 */
class FindPosts (
    var isNotThisMonth: Boolean = false,
    var mTime: Long = 0,
    var showDate: String? = null,
    var diaryId: String? = null,
    var title: String? = null,
    var weather: String? = null,
    var imgSign: String? = null,
    var time: Long = 0,
    var mCreateTime: Long = 0,
    var type: String? = null,
    var longtitude: Long = 0,
    var latitude: Long = 0,
    var cityNum: Int = 0,
    var auth: String? = null,
    var anonymous: String? = null,
    var status: String? = null,
    var modifyTime: Long = 0,
    var ownerUserId: String? = null,
    var images: Array<Image>? = null,
    var subjectId: String? = null,
    var contentText: String? = null,
    var weatherIcon: String? = null,
    var showTag: Array<DiaryItem>? = null,
    var listTag: Array<DiaryItem>? = null,
    var isOldDiary: Boolean = false,
    var mDefaultTags: MutableList<DiaryItem>? = null,
    var renderImageSign: String? = null,
    var previewImagePath: String? = null,
    var musicDownload: String? = null,
    var contentJson: Diary? = null,
    var content: Array<String>? = null,
    var defaultTags: ArrayList<DiaryItem>? = null,
    var mSavedTimeInSeconds: Long = 0,
    var totalCount: String? = null,
    var sort: String? = null,
    var onlyId: String? = null,
    var unlockType: String? = null,
    var imageSign: String? = null,
    var cityName: String? = null,
    var openTime: Long = 0,
    var likeNum: Long = 0,
    var isLike: String? = null,
    var isCollection: String? = null,
    var isDownload: Boolean = false,
    var user: FindUser? = null,
    var fontList: List<Font>? = null,
    @SerializedName("id")
    override var id: String? = "") : IdItem, Parcelable {
    // True only when the field is exactly the string "A", with case mattering; a null field puts
    // null on the right of ==, so the result is false rather than an exception. isLike_2 below
    // follows the same rule.
    fun isCollection_2() = "A" == isCollection//是否已收藏
    fun isLike_2() = "A" == isLike//是否已点赞
    // Both answers are constants: every post reports free and none asks for sharing, whatever its
    // fields hold.
    fun isFree() = true
    fun needShare() = false
    // Builds a new material on each call, keyed by diaryId, with its image sign taken from
    // renderImageSign rather than imageSign. Kotlin string concatenation turns a null diaryId into
    // the text "null", so diaryId "42" gives the name "ImagesZip-42", while a null id gives
    // "ImagesZip-null" and a matching download path.
    fun toMaterial(): DiaryMaterial {
        val material = DiaryMaterial()
        material.type = "diaryTemplate"
        material.name = "ImagesZip-" + diaryId
        material.download = "/s/api?cmd=Diary.getImageSginZip&diaryId=" + diaryId
        material.onlyId = diaryId
        material.imageSign = renderImageSign
        material.contentJson = contentJson
        material.sort = diaryId
        material.fontList = fontList
        material.sort = sort
        return material
    }

    // The comparison ignores case, so "MediaAccount" also matches; a null type returns false.
    // isHandAccount applies the same rule to "handAccount".
    fun isMediaDiary(): Boolean {
        return "mediaAccount".equals(type, ignoreCase = true)
    }

    fun isHandAccount(): Boolean {
        return "handAccount".equals(type, ignoreCase = true)
    }

    // Only diaryId decides equality. TextUtils.equals treats two null ids as equal, so two posts
    // without ids compare equal even if every other field differs. A subclass instance never
    // equals a FindPosts, because the class check compares runtime classes exactly.
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> TextUtils.equals(diaryId, (other as FindPosts).diaryId)
        }
    }

    // Hashes the same single field that equals compares, so objects that equal each other land in
    // the same hash bucket.
    override fun hashCode(): Int {
        return HashCodeUtil.hashCode(diaryId)
    }

    // Zero declares that the flattened data carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Booleans are written as 1 or 0, and each nullable object or collection is preceded by a
    // presence int. The sequence of writes here is the wire format that Creator reads, so
    // reordering any line breaks decoding of everything after it.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isNotThisMonth) 1 else 0)
        dest.writeLong(mTime)
        dest.writeString(showDate)
        dest.writeString(diaryId)
        dest.writeString(title)
        dest.writeString(weather)
        dest.writeString(imgSign)
        dest.writeLong(time)
        dest.writeLong(mCreateTime)
        dest.writeString(type)
        dest.writeLong(longtitude)
        dest.writeLong(latitude)
        dest.writeInt(cityNum)
        dest.writeString(auth)
        dest.writeString(anonymous)
        dest.writeString(status)
        dest.writeLong(modifyTime)
        dest.writeString(ownerUserId)
        // Encoding for a nullable array: null writes only 0. An array of two images writes 1, then
        // 2, then the two images' own fields back to back.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images!!.size)
            for (i in images!!.indices) {
                // Images are written through their own writeToParcel with no class name, so the
                // reader must already know the element type and calls Image.CREATOR directly.
                images!![i].writeToParcel(dest, flags)
            }
        }
        dest.writeString(subjectId)
        dest.writeString(contentText)
        dest.writeString(weatherIcon)
        if (showTag == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(showTag!!.size)
            for (i in showTag!!.indices) {
                // writeParcelable records the element's class name ahead of its data, which is why
                // the reader uses readParcelable with a class loader instead of a fixed CREATOR.
                dest.writeParcelable(showTag!![i], flags)
            }
        }
        if (listTag == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(listTag!!.size)
            for (i in listTag!!.indices) {
                dest.writeParcelable(listTag!![i], flags)
            }
        }
        dest.writeInt(if (isOldDiary) 1 else 0)
        if (mDefaultTags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mDefaultTags!!.size)
            for (tag in mDefaultTags!!) {
                dest.writeParcelable(tag, flags)
            }
        }
        dest.writeString(renderImageSign)
        dest.writeString(previewImagePath)
        dest.writeString(musicDownload)
        if (contentJson == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            contentJson!!.writeToParcel(dest, flags)
        }
        // writeStringArray stores its own length, and a null array is written as -1, so no
        // separate presence flag is needed here.
        dest.writeStringArray(content)
        if (defaultTags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(defaultTags!!.size)
            for (tag in defaultTags!!) {
                dest.writeParcelable(tag, flags)
            }
        }
        dest.writeLong(mSavedTimeInSeconds)
        dest.writeString(totalCount)
        dest.writeString(sort)
        dest.writeString(onlyId)
        dest.writeString(unlockType)
        dest.writeString(imageSign)
        dest.writeString(cityName)
        dest.writeLong(openTime)
        dest.writeLong(likeNum)
        dest.writeString(isLike)
        dest.writeString(isCollection)
        dest.writeInt(if (isDownload) 1 else 0)
        if (user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Like images and fontList, the user is flattened without a class name and is rebuilt
            // by FindUser.CREATOR.
            user!!.writeToParcel(dest, flags)
        }
        if (fontList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fontList!!.size)
            for (font in fontList!!) {
                font.writeToParcel(dest, flags)
            }
        }
        // id goes last, so the reader reaches it only after consuming every earlier field.
        dest.writeString(id)
    }

    // Undoes writeToParcel by consuming values strictly in the order they were written, then
    // builds the object at the end.
    class Creator : Parcelable.Creator<FindPosts> {
        override fun createFromParcel(source: Parcel): FindPosts {
            val isNotThisMonth = source.readInt() != 0
            val mTime = source.readLong()
            val showDate = source.readString()
            val diaryId = source.readString()
            val title = source.readString()
            val weather = source.readString()
            val imgSign = source.readString()
            val time = source.readLong()
            val mCreateTime = source.readLong()
            val type = source.readString()
            val longtitude = source.readLong()
            val latitude = source.readLong()
            val cityNum = source.readInt()
            val auth = source.readString()
            val anonymous = source.readString()
            val status = source.readString()
            val modifyTime = source.readLong()
            val ownerUserId = source.readString()
            var images: Array<Image>? = null
            if (source.readInt() != 0) {
                // The size is read before the Array constructor runs its lambda, and the lambda
                // then fills indices 0, 1, 2 in turn, so each element is read from the parcel in
                // sequence.
                images = Array(source.readInt()) { Image.CREATOR.createFromParcel(source) }
            }
            val subjectId = source.readString()
            val contentText = source.readString()
            val weatherIcon = source.readString()
            var showTag: Array<DiaryItem>? = null
            if (source.readInt() != 0) {
                // The FindPosts class loader resolves the DiaryItem class name stored by
                // writeParcelable. The !! throws if an element decodes as null, which the non-null
                // element type of the array needs.
                showTag = Array(source.readInt()) { source.readParcelable<DiaryItem>(FindPosts::class.java.classLoader)!! }
            }
            var listTag: Array<DiaryItem>? = null
            if (source.readInt() != 0) {
                listTag = Array(source.readInt()) { source.readParcelable<DiaryItem>(FindPosts::class.java.classLoader)!! }
            }
            val isOldDiary = source.readInt() != 0
            val _mDefaultTags =
                if (source.readInt() != 0) mutableListOf<DiaryItem>().apply {
                    repeat(source.readInt()) {
                        this@apply.add(source.readParcelable<DiaryItem>(FindPosts::class.java.classLoader)!!)
                    }
                } else null
            val renderImageSign = source.readString()
            val previewImagePath = source.readString()
            val musicDownload = source.readString()
            // The presence check is inverted here: 0 means null, and any other value means a Diary
            // follows.
            val contentJson = if (source.readInt() == 0) null else Diary.CREATOR.createFromParcel(source)
            // Pairs with writeStringArray, returning null when the stored length is -1.
            val content = source.createStringArray()
            val defaultTags: ArrayList<DiaryItem>? =
                if (source.readInt() != 0) {
                    val size = source.readInt()
                    ArrayList<DiaryItem>(size).apply {
                        for (i in 0 until size) {
                            this.add(source.readParcelable<DiaryItem>(FindPosts::class.java.classLoader)!!)
                        }
                    }
                } else {
                    null
                }
            val mSavedTimeInSeconds = source.readLong()
            val totalCount = source.readString()
            val sort = source.readString()
            val onlyId = source.readString()
            val unlockType = source.readString()
            val imageSign = source.readString()
            val cityName = source.readString()
            val openTime = source.readLong()
            val likeNum = source.readLong()
            val isLike = source.readString()
            val isCollection = source.readString()
            val isDownload = source.readInt() != 0
            val user = if (source.readInt() == 0) null else FindUser.CREATOR.createFromParcel(source)
            val _fontList =
                if (source.readInt() != 0) ArrayList<Font>().apply {
                    repeat(source.readInt()) {
                        this@apply.add(Font.CREATOR.createFromParcel(source))
                    }
                } else null
            val id = source.readString()
            // The arguments are positional and must follow the constructor's declaration order.
            // Many neighbouring parameters share the types String or Long, so swapping two of them
            // still compiles but silently crosses the fields.
            return FindPosts(
                isNotThisMonth, mTime, showDate, diaryId, title, weather, imgSign, time, mCreateTime, type,
                longtitude, latitude, cityNum, auth, anonymous, status, modifyTime, ownerUserId, images, subjectId,
                contentText, weatherIcon, showTag, listTag, isOldDiary, _mDefaultTags, renderImageSign,
                previewImagePath, musicDownload, contentJson, content, defaultTags,
                mSavedTimeInSeconds, totalCount, sort, onlyId, unlockType, imageSign,
                cityName, openTime, likeNum, isLike, isCollection, isDownload, user, _fontList, id)
        }

        /**
         * Gives a typed array of nulls that the framework fills when it unflattens a FindPosts
         * array.
         */
        override fun newArray(size: Int): Array<FindPosts?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FindPosts> = Creator()
    }
}
