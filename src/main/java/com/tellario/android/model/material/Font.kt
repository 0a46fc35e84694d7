/*
 * Models a font material that Gson fills from the keys named in each SerializedName annotation and
 * that travels between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must touch the fields in exactly the same order and with the same
 * types, because a Parcel stores values by position, not by name. Both nested lists, fontList and
 * items, are written as a presence flag, then a count, then each element. Two fonts are the same
 * to equals and hashCode when their names match, whatever their other fields hold.
 */
package com.tellario.android.model.material

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.model.material.DiaryTagGroup.DiaryTag
import com.google.gson.annotations.SerializedName
import com.selritra.color.util.HashCodeUtil

class Font : AbsDiaryMaterial {

    @SerializedName("sampleImageSign")
    var sampleImageSign: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("lastModifyTime")
    var lastModifyTime: Long = 0

    @SerializedName("mIsUnlock")
    var mIsUnlock: Boolean = false

    @SerializedName("items")
    override var items: ArrayList<DiaryTag>? = null


    @SerializedName("id")
    override var id: String? = null

    @SerializedName("name")
    override var name: String

    @SerializedName("unlockType")
    override var unlockType: String? = null

    @SerializedName("isNew")
    override var isNew: String? = null

    @SerializedName("price")
    override var price: Long = 0

    @SerializedName("imageSign")
    override var imageSign: String? = null

    @SerializedName("imageSign2")
    override var imageSign2: String? = null

    @SerializedName("type")
    override var type: String? = null

    @SerializedName("download")
    override var download: String? = null

    @SerializedName("author")
    override var author: String? = null

    @SerializedName("size")
    override var size: String? = null

    @SerializedName("fontList")
    override var fontList: List<Font>? = null

    @SerializedName("onlyId")
    override var onlyId: String? = null

    @SerializedName("category")
    override var category: String? = null

    /**
     * Primary constructor used both by callers and by CREATOR, so every font built here, including
     * one rebuilt from a Parcel, ends with type "font" and an empty author.
     */
    constructor(
        id: String? = "",
        name: String = "",
        unlockType: String? = null,
        isNew: String? = null,
        price: Long = 0,
        imageSign: String? = null,
        imageSign2: String? = null,
        type: String? = "font",
        download: String? = null,
        author: String? = null,
        size: String? = null,
        fontList: List<Font>? = null,
        onlyId: String? = null,
        sampleImageSign: String? = null,
        url: String? = null,
        lastModifyTime: Long = 0,
        mIsUnlock: Boolean = false,
        items: ArrayList<DiaryTag>? = null,
        category: String? = null
    ) {
        this.id = id
        this.name = name
        this.unlockType = unlockType
        this.isNew = isNew
        this.price = price
        this.imageSign = imageSign
        this.imageSign2 = imageSign2
        this.type = type
        this.download = download
        this.author = author
        this.size = size
        this.fontList = fontList
        this.onlyId = onlyId
        this.sampleImageSign = sampleImageSign
        this.url = url
        this.lastModifyTime = lastModifyTime
        this.mIsUnlock = mIsUnlock
        this.items = items
        this.category = category
        // Type and author are always reset, whatever was passed in
        this.type = "font"
        this.author = ""
    }

    /**
     * Used where a no-argument constructor is needed; every field takes its default from the
     * primary constructor.
     */
    constructor() : this(id = "")

    companion object {
        // Name that marks the built-in font, checked by isDefault.
        const val DEFAULT = "default"
        @JvmField
        val CREATOR: Parcelable.Creator<Font> = object : Parcelable.Creator<Font> {
            override fun createFromParcel(parcel: Parcel): Font {
                return Font(
                    id = parcel.readString(),
                    name = parcel.readString()!!,
                    unlockType = parcel.readString(),
                    isNew = parcel.readString(),
                    price = parcel.readLong(),
                    imageSign = parcel.readString(),
                    imageSign2 = parcel.readString(),
                    type = parcel.readString(),
                    download = parcel.readString(),
                    author = parcel.readString(),
                    size = parcel.readString(),
                    fontList = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                        CREATOR.createFromParcel(parcel)
                    },
                    onlyId = parcel.readString(),
                    sampleImageSign = parcel.readString(),
                    url = parcel.readString(),
                    lastModifyTime = parcel.readLong(),
                    mIsUnlock = parcel.readInt() != 0,
                    items = if (parcel.readInt() == 0) null else {
                        val count = parcel.readInt()
                        ArrayList<DiaryTag>(count).apply {
                            for (position in 0 until count) {
                                this.add(DiaryTag.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    category = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Font?> {
                return Array(size) { null }
            }

        }
        private const val serialVersionUID = 6703403758571280745L
    }

    /**
     * Compares the constant first, so a null name would not throw.
     */
    fun isDefault(): Boolean {
        return DEFAULT == name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check makes an instance of a subclass never equal to a plain Font.
        if (other == null || javaClass != other.javaClass) return false
        val font = other as Font

        // Only name is compared, so two fonts with different ids but the same name are equal,
        // which matters in sets and list lookups.
        return TextUtils.equals(name, font.name)
    }

    override fun hashCode(): Int {
        // Built from name alone, which keeps it consistent with equals.
        return HashCodeUtil.hashCode(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(unlockType)
        dest.writeString(isNew)
        dest.writeLong(price)
        dest.writeString(imageSign)
        dest.writeString(imageSign2)
        dest.writeString(type)
        dest.writeString(download)
        dest.writeString(author)
        dest.writeString(size)
        // The 0/1 flag lets the reader tell a null list from an empty one, which is written as
        // flag 1 and count 0.
        if (fontList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fontList?.apply {
                dest.writeInt(this.size)
                for (font in this) {
                    // Each nested font writes its full record in place, including its own nested
                    // lists.
                    font.writeToParcel(dest, flags)
                }
            }
        }
        dest.writeString(onlyId)
        dest.writeString(sampleImageSign)
        dest.writeString(url)
        dest.writeLong(lastModifyTime)
        // Booleans are stored as an int, 1 for true and 0 for false, and read back with != 0.
        dest.writeInt(if (mIsUnlock) 1 else 0)
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            items?.apply {
                dest.writeInt(this.size)
                for (tag in this) {
                    tag.writeToParcel(dest, flags)
                }
            }
        }
        dest.writeString(category)
    }
}
