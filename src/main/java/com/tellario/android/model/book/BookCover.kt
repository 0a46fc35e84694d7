/*
 * BookCover is a book-cover record that carries every diary-response field plus its own preview
 * image signature and bookCoverId. It reads and writes the cover's title and subtitle through the
 * items of its parsed contentJson, matching each item by its tag. Copies are made by a JSON round
 * trip through Gsons. Equality and hashing look only at bookCoverId. It also implements Parcelable
 * by hand: writeToParcel writes the fields in constructor order, and CREATOR reads them back
 * positionally in that same order, using 0/1 presence flags before nullable arrays, lists and
 * contentJson.
 */
package com.tellario.android.model.book

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.model.diary.AbsDiaryResponse
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.Image
import com.tellario.android.utils.Gsons
import java.util.ArrayList

/**
 * createFromParcel passes its values positionally in this parameter order. Adding, removing or
 * reordering a parameter therefore needs the same change in writeToParcel and in CREATOR, or every
 * later field is read from the wrong bytes.
 */
data class BookCover(

    override var id: String? = "",

    /** 日记创建时刻（时间戳） */
    override var mTime: Long = 0,

    /** 日记显示的日期 */
    override var showDate: String? = null,

    /** 日记ID（可为null） */
    override var diaryId: String? = null,

    /** 主题标题 */
    override var title: String? = null,

    /** 日记的天气 */
    override var weather: String? = null,

    /** 图片签名 */
    override var imgSign: String? = null,

    /** 日记实际所在的时间 */
    override var time: Long = 0,

    /** 创建时间 */
    override var mCreateTime: Long = 0,

    /** 类型 */
    override var type: String? = null,

    /** 经度 */
    override var longtitude: Long = 0,

    /** 纬度 */
    override var latitude: Long = 0,

    /** 城市编号 */
    override var cityNum: Int = 0,

    /** 权限 */
    override var auth: String? = null,

    /** 匿名状态标识 */
    override var anonymous: String? = null,

    /** 状态 */
    override var status: String? = null,

    /** 最后更新时间 */
    override var modifyTime: Long = 0,

    /** 主人的用户ID */
    override var ownerUserId: String? = null,

    /** 图片结构 */
    override var images: Array<Image>? = null,

    /** 专题ID */
    override var subjectId: String? = null,

    /** 文本内容 */
    override var contentText: String? = null,

    /** 天气图片路径 */
    override var weatherIcon: String? = null,

    /** 在列表中显示的标签数据 */
    override var showTag: Array<DiaryItem>? = null,

    /** 包含内容item（包括文本和图片） */
    override var listTag: Array<DiaryItem>? = null,

    /** 是否是旧的日记数据 */
    override var isOldDiary: Boolean = false,


    /** 缺省显示的标签值集合 */
    override var mDefaultTags: List<DiaryItem>? = null,


    /** 渲染模板后的签名 */
    override var renderImageSign: String? = null,

    /** 渲染后的存储路径（地址） */
    override var previewImagePath: String? = null,

    /** 音乐下载地址 */
    override var musicDownload: String? = null,

    /** json内容 */
    override var contentJson: Diary? = null,

    /** 文本内容 */
    override var content: Array<String>?= null,

    /** 缺省标签组 */
    override var defaultTags: ArrayList<DiaryItem>? = null,

    /** 创建/修改的时间，以秒为单位 */
    override var mSavedTimeInSeconds: Long = 0,

    /** 日记总数 */
    override var totalCount: String? = null,

    /** 预览图片的签名 */
    var previewImageSign: String? = null,

    var bookCoverId: String? = null,


    ) : AbsDiaryResponse(), Parcelable,Cloneable {
    /**
     * 获取书封面的信息:
     * 0-书标题
     * 1-书副标题
     * @param info 返回的数据
     * */
    fun getCoverInfo(info:Array<String?>?){
        // The array must exist and have exactly two slots, or the method throws. When contentJson
        // or its datas is null, the caller's array is left as it was. For example, with items
        // tagged "INPUT-TITLE" and "input-subtitle", slot 0 receives the first item's text and
        // slot 1 the second's.
        if (info!=null && info.size==2){
            if (contentJson!=null){
                var items = contentJson!!.datas
                if (items!=null){
                    for (item in items) {
                        // Tags are compared ignoring case. The loop does not stop at a match, so
                        // if several items share a tag, the last one's text ends up in the slot.
                        if ("input-title".equals(item.tag, true)){
                            // A null item text overwrites whatever the caller had placed in the
                            // slot.
                            info!![0] = item.text
                        } else if ("input-subtitle".equals(item.tag, true)){
                            info!![1] = item.text
                        }
                    }
                }
            }
        } else {
            throw IllegalArgumentException("Argument array length must 2")
        }
    }


    /**
     * 修改书封面的信息:
     * 0-书标题
     * 1-书副标题
     * @param info 修改的内容
     * */
    fun setCoverInfo(info:Array<String?>?){
        // This follows the same two-slot contract as getCoverInfo: a null array or any other
        // length throws, and a null contentJson or datas changes nothing.
        if (info!=null && info.size==2){
            if (contentJson!=null){
                var items = contentJson!!.datas
                if (items!=null){
                    // Every item whose tag matches is updated, not only the first one found.
                    for (item in items) {
                        if ("input-title".equals(item.tag, true)){
                            // A null entry means "leave unchanged". For example, arrayOf(null,
                            // "Vol. 2") updates only the subtitle items and keeps the existing
                            // title text.
                            info[0]?.let{
                                item.text = it
                            }
                        } else if ("input-subtitle".equals(item.tag, true)){
                            info[1]?.let{
                                item.text = it
                            }
                        }
                    }
                }
            }
        } else {
            throw IllegalArgumentException("Argument array length must 2")
        }
    }

    /**
     * 克隆当前对象（通过JSON序列化再解析）
     * */
    public override fun clone(): BookCover {
        // The copy is rebuilt from the serialized JSON, so it gets its values from that text
        // rather than from the live fields.
        var ret = Gsons.stringify(this)
        if (!TextUtils.isEmpty(ret)){
            // If serialization yields an empty string or parsing yields null, the result is
            // BookCover(""), with id "" and every other field at its default. That fallback's
            // bookCoverId is null.
            return Gsons.parse(ret,BookCover::class.java)?:BookCover("")
        }
        return BookCover("")
    }

    // The returned hash depends only on bookCoverId, matching equals.
    override fun hashCode(): Int {
        // A null bookCoverId hashes to 0.
        return bookCoverId?.hashCode() ?: 0
    }

    override fun equals(other: Any?):Boolean{
        if (other === this) return true
        // Comparing javaClass rather than using an is-check means an instance of a subclass never
        // equals a plain BookCover.
        if (other==null || javaClass != other.javaClass) return false

        // This replaces the data-class equals. TextUtils.equals treats two nulls as equal, so any
        // two covers without a bookCoverId compare equal whatever their other fields hold. A
        // copy() with changed fields but the same bookCoverId also equals the original.
        return TextUtils.equals(this.bookCoverId,(other as BookCover).bookCoverId)
    }

    override fun toString(): String {
        // The arrays go through contentToString so their elements are printed instead of the
        // array's identity.
        return "BookCover(id=$id, mTime=$mTime, showDate=$showDate, diaryId=$diaryId, title=$title, weather=$weather, imgSign=$imgSign, time=$time, mCreateTime=$mCreateTime, type=$type, longtitude=$longtitude, latitude=$latitude, cityNum=$cityNum, auth=$auth, anonymous=$anonymous, status=$status, modifyTime=$modifyTime, ownerUserId=$ownerUserId, images=${images?.contentToString()}, subjectId=$subjectId, contentText=$contentText, weatherIcon=$weatherIcon, showTag=${showTag?.contentToString()}, listTag=${listTag?.contentToString()}, isOldDiary=$isOldDiary, mDefaultTags=$mDefaultTags, renderImageSign=$renderImageSign, previewImagePath=$previewImagePath, musicDownload=$musicDownload, contentJson=$contentJson, content=${content?.contentToString()}, defaultTags=$defaultTags, mSavedTimeInSeconds=$mSavedTimeInSeconds, totalCount=$totalCount, previewImageSign=$previewImageSign, bookCoverId=$bookCoverId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each write here pairs with a positional read in createFromParcel. The order and the
        // primitive width (Long vs Int vs String) must stay identical on both sides.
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
            // Nullable arrays are written as a presence flag (0 means null), then a count, then
            // the elements. For an array of 3 images the stream holds 1, 3, then three inline
            // Image records.
            if (images == null){
                writeInt(0)
            } else {
                writeInt(1)
                val size = images!!.size
                writeInt(size)
                for (i in 0 until size) {
                    // Image writes its fields inline without a class name. This is why the read
                    // side calls Image.createFromParcel directly instead of readParcelable.
                    images!![i].writeToParcel(dest, flags)
                }
            }
            writeString(subjectId)
            writeString(contentText)
            writeString(weatherIcon)
            if (showTag == null){
                writeInt(0)
            } else {
                writeInt(1)
                val size = showTag!!.size
                writeInt(size)
                for (i in 0 until size) {
                    // writeParcelable also records the element's class name, which readParcelable
                    // later needs together with a class loader to rebuild each DiaryItem.
                    writeParcelable(showTag!![i], flags)
                }
            }
            if (listTag == null){
                writeInt(0)
            } else {
                writeInt(1)
                val size = listTag!!.size
                writeInt(size)
                for (i in 0 until size) {
                    writeParcelable(listTag!![i], flags)
                }
            }
            // The boolean is stored as an Int and read back as readInt() != 0.
            writeInt(if (isOldDiary) 1 else 0)
            if (mDefaultTags == null){
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(mDefaultTags!!.size)
                mDefaultTags!!.forEach { writeParcelable(it, flags) }
            }
            writeString(renderImageSign)
            writeString(previewImagePath)
            writeString(musicDownload)
            if (contentJson == null){
                writeInt(0)
            } else {
                writeInt(1)
                // contentJson is written inline after its flag, matching
                // Diary.CREATOR.createFromParcel on the read side.
                contentJson!!.writeToParcel(dest, flags)
            }
            // writeStringArray encodes a null array by itself, so no separate presence flag
            // precedes it, and createStringArray restores null.
            writeStringArray(content)
            if (defaultTags == null){
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(defaultTags!!.size)
                defaultTags!!.forEach { writeParcelable(it, flags) }
            }
            writeLong(mSavedTimeInSeconds)
            writeString(totalCount)
            writeString(previewImageSign)
            writeString(bookCoverId)
        }
    }

    // The companion is named CREATOR so the Parcelable framework can find it as the class's static
    // CREATOR field.
    companion object CREATOR : Parcelable.Creator<BookCover> {
        override fun createFromParcel(parcel: Parcel): BookCover {


            // Kotlin evaluates the arguments left to right, so the reads consume the parcel in
            // exactly the order writeToParcel produced. Inside each conditional, the flag is read
            // first and then the count passed to Array or ArrayList. The Array initializer then
            // reads the elements in index order.
            return BookCover(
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
                if (parcel.readInt() == 0) null else Array<Image>(parcel.readInt()){Image.createFromParcel(parcel)},
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Array<DiaryItem>(parcel.readInt()){parcel.readParcelable<DiaryItem>(BookCover::class.java.classLoader)!!},
                if (parcel.readInt() == 0) null else Array<DiaryItem>(parcel.readInt()){parcel.readParcelable<DiaryItem>(BookCover::class.java.classLoader)!!},
                parcel.readInt()!=0,
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<DiaryItem>(count).apply {
                        // The list is pre-sized to count, and repeat adds exactly count elements
                        // read in the order forEach wrote them.
                        repeat(count){add(parcel.readParcelable<DiaryItem>(BookCover::class.java.classLoader)!!)}
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Diary.CREATOR.createFromParcel(parcel),
                parcel.createStringArray(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<DiaryItem>(count).apply {
                        // This mirrors the mDefaultTags read for defaultTags. The flag and count
                        // are consumed before the elements.
                        repeat(count){add(parcel.readParcelable<DiaryItem>(BookCover::class.java.classLoader)!!)}
                    }
                },
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BookCover?> {
            // This supplies the empty typed array that the framework fills when it unparcels a
            // BookCover array.
            return arrayOfNulls(size)
        }
    }


}
