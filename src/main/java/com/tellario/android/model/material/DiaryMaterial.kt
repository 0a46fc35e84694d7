/*
 * DiaryMaterial describes one diary material from a catalogue. Gson fills it from JSON through the
 * SerializedName keys, and Parcelable lets it travel between Android components. toFont,
 * toTemplate and toLace each copy a subset of its fields into another model type. equals and
 * hashCode look only at id, onlyId, name and type. writeToParcel and Creator.createFromParcel form
 * a positional format that must stay in the same order; each nullable nested object or list is
 * written behind a 1/0 presence flag.
 */
package com.tellario.android.model.material

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryTemplate
import com.google.gson.annotations.SerializedName

/**
 * Description: 日记本模型
 */
open class DiaryMaterial(

    @SerializedName("id")
    override var id: String? = "",
    @SerializedName("name")
    override var name: String = "",
    @SerializedName("unlockType")
    override var unlockType: String? = null,
    @SerializedName("isNew")
    override var isNew: String? = null,
    @SerializedName("price")
    override var price: Long = 0L,
    @SerializedName("imageSign")
    override var imageSign: String? = null,
    @SerializedName("imageSign2")
    override var imageSign2: String? = null,
    @SerializedName("selected")
    var selected: Boolean = false,
    @SerializedName("type")
    override var type: String? = null,
    @SerializedName("download")
    override var download: String? = null,
    @SerializedName("author")
    override var author: String? = null,
    @SerializedName("size")
    override var size: String? = null,
    @SerializedName("iconSign")
    var iconSign: MutableList<String>? = null,
    @SerializedName("headImageSign")
    var headImageSign: String? = null,//日记封面蕾丝
    @SerializedName("headRate")
    var headRate: Float = 0f,
    @SerializedName("bodyImageSign")
    var bodyImageSign: String? = null,
    @SerializedName("footImageSign")
    var footImageSign: String? = null,//日记封底蕾丝
    @SerializedName("footRate")
    var footRate: Float = 0f,
    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,
    @SerializedName("onlyId")
    override var onlyId: String? = null,//本地唯一id,和素材一样,不要与服务器id混淆
    @SerializedName("intro")
    var intro: String? = null,
    @SerializedName("order")
    var order: Long = 0L,
    @SerializedName("sort")
    var sort: String? = null,
    @SerializedName("contentJson")
    var contentJson: Diary? = null,
    @SerializedName("fontList")
    override var fontList: List<Font>? = null,
    @SerializedName("statusCode")
    var statusCode: Int = 0,
    @SerializedName("mDownloadProgress")
    var mDownloadProgress: Long = -1,
    @SerializedName("isHas")
    var isHas: Boolean = false,
    @SerializedName("mBpStateMode")
    var mBpStateMode: Int = 96,
    @SerializedName("mPosition")
    var mPosition: Int = 0,//在他的分组中的第几个位置

    @SerializedName("items")
    override var items: ArrayList<DiaryTagGroup.DiaryTag>? = null,
    @SerializedName("category")
    override var category: String? = null,


    ) : AbsDiaryMaterial, Parcelable {

    // This override and every one after it through needShare only forwards to the AbsDiaryMaterial
    // default, so the unlock, new-flag and material-property logic they expose lives there.
    override fun checkUnlock(): Boolean {
        return super.checkUnlock()
    }

    override val materialAuthor: String? get() {
        return super.materialAuthor
    }

    override val materialImageSign: String? get() {
        return super.materialImageSign
    }

    override val materialName: String? get() {
        return super.materialName
    }

    override val materialPath: String? get() {
        return super.materialPath
    }

    override val materialSize: String? get() {
        return super.materialSize
    }

    override val materialType: String? get() {
        return super.materialType
    }

    override fun hasCommentUnlock(): Boolean {
        return super.hasCommentUnlock()
    }

    override fun hasPayUnlock(): Boolean {
        return super.hasPayUnlock()
    }

    override fun hasShareUnlock(): Boolean {
        return super.hasShareUnlock()
    }

    override fun isFree(): Boolean {
        return super.isFree()
    }

    override fun isNew(): Boolean {
        return super.isNew()
    }

    override fun needComment(): Boolean {
        return super.needComment()
    }

    override fun needShare(): Boolean {
        return super.needShare()
    }

    // Only the shared catalogue fields reach the Font. The first thirteen arguments are positional
    // and must match Font's parameter order, while items and category are passed by name.
    // Diary-specific fields such as the head and foot images, rates, contentJson, selected and
    // download state are dropped.
    fun toFont(): Font {
        return Font(
            this.id,
            this.name,
            this.unlockType,
            this.isNew,
            this.price,
            this.imageSign,
            this.imageSign2,
            this.type,
            this.download,
            this.author,
            this.size,
            this.fontList,
            this.onlyId,
            items = this.items,
            category = this.category
        )
    }

    // The name comes first and the inherited string follows after a colon, for example "Rose:"
    // followed by whatever super.toString() yields.
    override fun toString(): String {
        return this.name + ":" + super.toString()
    }


    // TextUtils.equals counts two nulls as equal. Two materials with null id and null onlyId but
    // the same name and type are therefore equal, while selected, price and download state never
    // affect the result.
    override fun equals(other: Any?): Boolean {
        return if (other is DiaryMaterial) {
            TextUtils.equals(this.id, other.id)
                    && TextUtils.equals(this.onlyId, other.onlyId)
                    && TextUtils.equals(this.name, other.name)
                    && TextUtils.equals(this.type, other.type)
        } else {
            // For an object that is not a DiaryMaterial, the inherited equals decides the result.
            super.equals(other)
        }
    }

    // The template takes contentJson and fontList by reference, so later changes to those objects
    // show up in both models.
    fun toTemplate(): DiaryTemplate {
        return DiaryTemplate().apply {
            this.contentJson = this@DiaryMaterial.contentJson
            // imageSign2 wins when it is non-empty; null or "" falls back to imageSign. For
            // example, imageSign2 "" with imageSign "a" gives "a".
            this.previewImageSign =
                if (TextUtils.isEmpty(this@DiaryMaterial.imageSign2)) this@DiaryMaterial.imageSign
                else this@DiaryMaterial.imageSign2
            this.fontList = this@DiaryMaterial.fontList
        }
    }

    fun toLace(): DiaryLace {
        return DiaryLace().apply {
            this.unlockType = this@DiaryMaterial.unlockType
            this.name = this@DiaryMaterial.name
            this.previewImageSign = this@DiaryMaterial.imageSign
            // The same list object is assigned, not a copy, so adding an icon through the lace
            // also changes this material.
            this.iconSign = this@DiaryMaterial.iconSign
            this.onlyId = this@DiaryMaterial.onlyId
        }
    }

    // Only the fields equals compares feed the hash, so equal materials hash alike and mutable
    // state such as selected or mDownloadProgress never moves a key to another bucket.
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        // name is a non-null String, so it needs no null fallback like the other three terms.
        result = 31 * result + name.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (onlyId?.hashCode() ?: 0)
        return result
    }

    // 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the whole format, because createFromParcel reads values back by
    // position alone. A field added or moved in one method must be added or moved at the same
    // position in the other, or every later value is read as the wrong type.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(unlockType)
        dest.writeString(isNew)
        dest.writeLong(price)
        dest.writeString(imageSign)
        dest.writeString(imageSign2)
        // Booleans are written as ints, 1 for true and 0 for false, and read back with readInt()
        // != 0.
        dest.writeInt(if (selected) 1 else 0)
        dest.writeString(type)
        dest.writeString(download)
        dest.writeString(author)
        dest.writeString(size)
        // Android's writeStringList records a null list distinctly, so createStringArrayList gives
        // null back instead of an empty list.
        dest.writeStringList(iconSign)
        dest.writeString(headImageSign)
        dest.writeFloat(headRate)
        dest.writeString(bodyImageSign)
        dest.writeString(footImageSign)
        dest.writeFloat(footRate)
        dest.writeString(backgroundColor)
        dest.writeString(onlyId)
        dest.writeString(intro)
        dest.writeLong(order)
        dest.writeString(sort)
        // apply returns its non-null receiver, so the elvis branch runs only when contentJson is
        // null. The result is either flag 1 followed by the Diary's own data, or a lone 0.
        contentJson?.apply {
            dest.writeInt(1)
            this.writeToParcel(dest, flags)
        } ?: let {
            dest.writeInt(0)
        }
        // A non-null list with two fonts is written as 1, 2, font, font. An empty list is written
        // as 1, 0, and a null list as a single 0, so empty and null stay distinct.
        fontList?.apply {
            dest.writeInt(1)
            dest.writeInt(this.size)
            this.forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: let {
            dest.writeInt(0)
        }
        // Download progress, its state mode and the group position are parcelled too, so a
        // receiver sees the same transient UI state.
        dest.writeInt(statusCode)
        dest.writeLong(mDownloadProgress)
        dest.writeInt(if (isHas) 1 else 0)
        dest.writeInt(mBpStateMode)
        dest.writeInt(mPosition)
        // items uses the same flag, count and entries layout as fontList.
        items?.apply {
            dest.writeInt(1)
            dest.writeInt(this.size)
            this.forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: let {
            dest.writeInt(0)
        }
        dest.writeString(category)
    }

    class Creator : Parcelable.Creator<DiaryMaterial> {
        /**
         * Arguments follow the constructor's parameter order, which matches the write order in
         * writeToParcel. name is never null when written, so the !! holds for parcels that
         * writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel): DiaryMaterial {
            return DiaryMaterial(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() != 0) Diary.CREATOR.createFromParcel(parcel) else null,
                // lists are written as a presence flag, a count and the items without per-item flags
                if (parcel.readInt() != 0) {
                    // The count read here sizes the list up front and tells repeat how many Font
                    // entries to read next.
                    val count = parcel.readInt()
                    ArrayList<Font>(count).apply {
                        repeat(count) { add(Font.CREATOR.createFromParcel(parcel)) }
                    }
                } else null,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // This reads the tag list in the same way as the font list. After it, only
                    // category is left to read.
                    val count = parcel.readInt()
                    ArrayList<DiaryTagGroup.DiaryTag>(count).apply {
                        repeat(count) { add(DiaryTagGroup.DiaryTag.CREATOR.createFromParcel(parcel)) }
                    }
                } else null,
                parcel.readString()
            )
        }

        /**
         * Parcelable arrays start as all nulls, sized to the request.
         */
        override fun newArray(size: Int): Array<DiaryMaterial?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField exposes CREATOR as a static Java field, which is where the Android framework looks
    // for a Parcelable's creator.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiaryMaterial> = Creator()
    }


}
