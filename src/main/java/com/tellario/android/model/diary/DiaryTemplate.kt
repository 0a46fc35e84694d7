/*
 * Holds one diary template as received through Gson (by the serialized names) and carries it
 * between Android components as a Parcelable. Two templates count as equal when their
 * previewImageSign values match, and hashCode keys on the same field. toMaterial copies the
 * template's name, download, diaryId, preview sign, contentJson and fonts into a DiaryMaterial
 * tagged "diaryTemplate". writeToParcel and the companion's createDiaryResponse form one binary
 * format: both walk the fields in the same fixed order. Each nullable collection or nested object
 * is written as a 1/0 presence flag, then, when present, its element count and items.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.Font
import com.google.gson.annotations.SerializedName

/**
 * @description:日记模板实体类
 */
class DiaryTemplate(
        @SerializedName("id") override var id: String? = "",
        @SerializedName("mTime") override var mTime: Long = 0,
        @SerializedName("showDate") override var showDate: String? = null,
        @SerializedName("diaryId") override var diaryId: String? = null,
        @SerializedName("title") override var title: String? = null,//标题
        @SerializedName("weather") override var weather: String? = null,//天气
        @SerializedName("imgSign") override var imgSign: String? = null,
        @SerializedName("time") override var time: Long = 0,
        @SerializedName("mCreateTime") override var mCreateTime: Long = 0,//创建时间
        @SerializedName("type") override var type: String? = null,//类型
        @SerializedName("longtitude") override var longtitude: Long = 0,//经度
        @SerializedName("latitude") override var latitude: Long = 0,//纬度
        @SerializedName("cityNum") override var cityNum: Int = 0,//城市
        @SerializedName("auth") override var auth: String? = null,//权限
        @SerializedName("anonymous") override var anonymous: String? = null,//匿名
        @SerializedName("status") override var status: String? = null,//状态
        @SerializedName("modifyTime") override var modifyTime: Long = 0,//更新时间
        @SerializedName("ownerUserId") override var ownerUserId: String? = null,//创建日记的userId
        @SerializedName("images") override var images: Array<Image>? = null,//图片
        @SerializedName("subjectId") override var subjectId: String? = null,//主题Id
        @SerializedName("contentText") override var contentText: String? = null,//文字
        @SerializedName("weatherIcon") override var weatherIcon: String? = null,//天气url
        @SerializedName("showTag") override var showTag: Array<DiaryItem>? = null,//显示标签
        @SerializedName("listTag") override var listTag: Array<DiaryItem>? = null,//所有标签
        @SerializedName("isOldDiary") override var isOldDiary: Boolean = false,//是否是旧的日记
        @SerializedName("mDefaultTags") override var mDefaultTags: List<DiaryItem>? = null, //默认标签
        @SerializedName("renderImageSign") override var renderImageSign: String? = null,//渲染sign
        @SerializedName("previewImagePath") override var previewImagePath: String? = null,//本地预览图路径
        @SerializedName("musicDownload") override var musicDownload: String? = null,//背景音乐
        @SerializedName("contentJson") override var contentJson: Diary? = null,//diaryDetail
        @SerializedName("content") override var content: Array<String>? = null,
        @SerializedName("defaultTags") override var defaultTags: ArrayList<DiaryItem>? = null,//默认标签
        @SerializedName("mSavedTimeInSeconds") override var mSavedTimeInSeconds: Long = 0, //保存的时间
        @SerializedName("totalCount") override var totalCount: String? = null,//总数量
        @SerializedName("_id") var _id: Long = 0,
        @SerializedName("previewImageSign") var previewImageSign: String? = null,
        @SerializedName("fontList") var fontList: List<Font>? = null,
        @SerializedName("download") var download: String? = null,
        @SerializedName("name") var name: String? = null
) : AbsDiaryResponse(), Parcelable {

    // A template is usable only when it carries a diary body that itself validates; a missing
    // contentJson gives false rather than throwing.
    override fun valid(): Boolean {
        return contentJson?.valid() ?: false
    }

    // TextUtils.equals treats two null signs as equal, so two DiaryTemplates that both lack
    // previewImageSign compare equal. All other fields are ignored. Anything that is not a
    // DiaryTemplate falls through to the superclass comparison.
    override fun equals(other: Any?): Boolean {
        if (other is DiaryTemplate) {
            return TextUtils.equals(previewImageSign, other.previewImageSign)
        }
        return super.equals(other)
    }

    // The name must be non-null here, because the !! on it throws NullPointerException before any
    // material is returned. diaryId becomes the material's onlyId and previewImageSign becomes its
    // imageSign. The contentJson and fontList references are assigned directly to the material.
    override fun toMaterial(): DiaryMaterial {
        return DiaryMaterial().apply {
            this.type = "diaryTemplate"
            this.name = this@DiaryTemplate.name!!
            this.download = this@DiaryTemplate.download
            this.onlyId = this@DiaryTemplate.diaryId
            this.imageSign = this@DiaryTemplate.previewImageSign
            this.contentJson = this@DiaryTemplate.contentJson
            this.fontList = this@DiaryTemplate.fontList
        }
    }

    // The returned hash depends only on previewImageSign, so it agrees with equals.
    override fun hashCode(): Int {
        return previewImageSign?.hashCode() ?: 0
    }

    // Returning 0 declares that the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // The order of writes here is the format; createDiaryResponse reads the same sequence back.
    // Adding, removing or reordering a field on one side only shifts every later read and corrupts
    // the rest of the object.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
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
        // Presence flag first: null images writes just 0. An array of two writes 1, then 2, then
        // the two Image payloads one after another.
        dest.writeInt(if (images != null) 1 else 0)
        images?.let {
            dest.writeInt(it.size)
            for (i in 0 until it.size) {
                // Each Image is flattened inline with no class name, so the reader must rebuild it
                // through Image.CREATOR.
                it[i].writeToParcel(dest, flags)
            }
        }
        dest.writeString(subjectId)
        dest.writeString(contentText)
        dest.writeString(weatherIcon)
        dest.writeInt(if (showTag != null) 1 else 0)
        showTag?.let {
            dest.writeInt(it.size)
            for (i in 0 until it.size) {
                // writeParcelable records the item's class name before its data, which is why the
                // reader passes a class loader to readParcelable.
                dest.writeParcelable(it[i], flags)
            }
        }
        dest.writeInt(if (listTag != null) 1 else 0)
        listTag?.let {
            dest.writeInt(it.size)
            for (i in 0 until it.size) {
                dest.writeParcelable(it[i], flags)
            }
        }
        // Booleans go out as an int, 1 for true and 0 for false.
        dest.writeInt(if (isOldDiary) 1 else 0)
        // The flag 1 is written only inside the non-null branch; the elvis writes 0 when the list
        // is null, so exactly one flag is emitted either way.
        mDefaultTags?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (defaultTag in it) {
                dest.writeParcelable(defaultTag, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeString(renderImageSign)
        dest.writeString(previewImagePath)
        dest.writeString(musicDownload)
        // The nested Diary is written inline after a 1 flag, or as a lone 0 when absent.
        contentJson?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // writeStringArray handles a null array itself, so no separate presence flag is written
        // for content.
        dest.writeStringArray(content)
        defaultTags?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (defaultTag in it) {
                dest.writeParcelable(defaultTag, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeLong(mSavedTimeInSeconds)
        dest.writeString(totalCount)
        dest.writeLong(_id)
        dest.writeString(previewImageSign)
        // Fonts are flattened inline like images and must be read back through Font.CREATOR.
        fontList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (font in it) {
                font.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeString(download)
        dest.writeString(name)
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
    // framework looks up when unparceling this class.
    companion object CREATOR : Parcelable.Creator<DiaryTemplate> {
        override fun createFromParcel(parcel: Parcel): DiaryTemplate {
            return createDiaryResponse(parcel)
        }

        /**
         * Returns an array of nulls sized for the framework to fill.
         */
        override fun newArray(size: Int): Array<DiaryTemplate?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads every field in exactly the order writeToParcel wrote them, then passes them
         * positionally to the constructor.
         */
        private fun  createDiaryResponse(parcel: Parcel): DiaryTemplate {
            val id = parcel.readString()
            val mTime = parcel.readLong()
            val showDate = parcel.readString()
            val diaryId = parcel.readString()
            val title = parcel.readString()
            val weather = parcel.readString()
            val imgSign = parcel.readString()
            val time = parcel.readLong()
            val mCreateTime = parcel.readLong()
            val type = parcel.readString()
            val longtitude = parcel.readLong()
            val latitude = parcel.readLong()
            val cityNum = parcel.readInt()
            val auth = parcel.readString()
            val anonymous = parcel.readString()
            val status = parcel.readString()
            val modifyTime = parcel.readLong()
            val ownerUserId = parcel.readString()

            var images: Array<Image>? = null
            // A 0 flag leaves images null and consumes no count. A nonzero flag is followed by the
            // count, and Array's initializer then reads one Image per slot in sequence.
            if (parcel.readInt() != 0) {
                images = Array(parcel.readInt()) {
                    Image.CREATOR.createFromParcel(parcel)
                }
            }
            val subjectId = parcel.readString()
            val contentText = parcel.readString()
            val weatherIcon = parcel.readString()
            var showTag: Array<DiaryItem>? = null
            if (parcel.readInt() != 0) {
                showTag = Array(parcel.readInt()) {
                    // The !! makes a null element abort the whole read with NullPointerException
                    // instead of producing an array with a null inside it.
                    parcel.readParcelable<DiaryItem>(DiaryTemplate::class.java.classLoader)!!
                }
            }
            var listTag: Array<DiaryItem>? = null
            if (parcel.readInt() != 0) {
                listTag = Array(parcel.readInt()) {
                    parcel.readParcelable<DiaryItem>(DiaryTemplate::class.java.classLoader)!!
                }
            }

            // Any nonzero int reads back as true, matching the 1 written for true.
            val isOldDiary = parcel.readInt() != 0

            // Built as an ArrayList presized to the stored count, then assigned to the List-typed
            // mDefaultTags parameter.
            var mDefaultTags: ArrayList<DiaryItem>? = null
            if (parcel.readInt() != 0) {
                val mDefaultTagCount = parcel.readInt()
                mDefaultTags = ArrayList<DiaryItem>(mDefaultTagCount)
                for (i in 0 until mDefaultTagCount) {
                    mDefaultTags.add(parcel.readParcelable(DiaryTemplate::class.java.classLoader)!!)
                }
            }

            val renderImageSign = parcel.readString()
            val previewImagePath = parcel.readString()
            val musicDownload = parcel.readString()
            // A zero flag yields null without touching the parcel further; otherwise Diary.CREATOR
            // consumes the nested diary's bytes.
            val contentJson = if (parcel.readInt() != 0) Diary.CREATOR.createFromParcel(parcel) else null
            // createStringArray returns null when writeStringArray was given null, which restores
            // a missing content array.
            val content = parcel.createStringArray()

            var defaultTags: ArrayList<DiaryItem>? = null
            if (parcel.readInt() != 0) {
                val defaultTagCount = parcel.readInt()
                defaultTags = ArrayList<DiaryItem>(defaultTagCount)
                for (i in 0 until defaultTagCount) {
                    defaultTags.add(parcel.readParcelable(DiaryTemplate::class.java.classLoader)!!)
                }
            }

            val mSavedTimeInSeconds = parcel.readLong()
            val totalCount = parcel.readString()
            val _id = parcel.readLong()
            val previewImageSign = parcel.readString()
            // Same flag, count and items pattern as the tag lists, using Font.CREATOR for each
            // entry.
            var fontList: ArrayList<Font>? = null
            if (parcel.readInt() != 0) {
                val fontCount = parcel.readInt()
                fontList = ArrayList(fontCount)
                for (i in 0 until fontCount) {
                    fontList.add(Font.CREATOR.createFromParcel(parcel))
                }
            }
            val download = parcel.readString()
            val name = parcel.readString()


            // Arguments are positional, so their order must match the constructor's parameter
            // list. A swap between two parameters of the same type, such as two Strings or two
            // Longs, would still compile but would store values in the wrong fields.
            return DiaryTemplate(
                    id, mTime, showDate, diaryId, title, weather, imgSign, time, mCreateTime, type,
                    longtitude, latitude, cityNum, auth, anonymous, status, modifyTime, ownerUserId,
                    images, subjectId, contentText, weatherIcon, showTag, listTag, isOldDiary, mDefaultTags,
                    renderImageSign, previewImagePath, musicDownload, contentJson, content, defaultTags, mSavedTimeInSeconds,
                    totalCount, _id, previewImageSign, fontList, download, name)
        }
    }
}
