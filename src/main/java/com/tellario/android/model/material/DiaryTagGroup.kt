/*
 * Holds a named group of diary tags, filled from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. Each DiaryTag flattens itself into a Parcel,
 * and the group's writeToParcel and CREATOR wrap those records in a null flag and a count. A tag
 * dragged into a diary is turned into a DiaryItem by copyAsDiaryItem, and the group's equality and
 * hashing use the same seven constructor fields.
 */
package com.tellario.android.model.material

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.tellario.android.model.IdItem
import com.tellario.android.model.diary.DiaryItem
import com.google.gson.annotations.SerializedName

@Keep
data class DiaryTagGroup(

    @SerializedName("id") override var id: String? = "",
    @SerializedName("name") override var name: String = "",
    @SerializedName("unlockType") override var unlockType: String? = null,
    @SerializedName("isNew") override var isNew: String? = null,
    @SerializedName("price") override var price: Long = 0,
    @SerializedName("items") override var items: ArrayList<DiaryTag>? = null,
    @SerializedName("category") override var category: String? = null

) : AbsDiaryTagGroup {

	/**
	 * True only when items is non-null and has at least one tag and name is non-empty; a group
	 * named "" with three tags, or a named group with an empty list, is invalid.
	 */
	fun valid() : Boolean {
		return (items != null && items!!.isNotEmpty() && !TextUtils.isEmpty(name))
	}

	/**
	 * Prefixes the group name and a colon to the inherited string, so a group named "food" prints
	 * as "food:" followed by that text.
	 */
	override fun toString(): String {
		return name + ":" + super.toString()
	}

	/**
	 * 标签，拖出来到日记需要转换成diaryitem
	 */
	@Keep
	data class DiaryTag(

			@SerializedName("id") override var id: String? = "",
			@SerializedName("name") var name: String? = null,
			@SerializedName("imageSign") var imageSign: String? = null,
			@SerializedName("imageSign2") var imageSign2: String? = null,
			@SerializedName("type") var type: String? = null,
			/**
			 * >>>>>>>>>>>>> 以下是扩展字段需要 <<<<<<<<<<<
			 */
			@SerializedName("width") var width: Float = 0f,
			@SerializedName("height") var height: Float = 0f,
			@SerializedName("tagBgName") var tagBgName: String? = null,
			@SerializedName("isNew") var isNew: Boolean = false,
			@SerializedName("kind") var kind: String? = null /*标签的子类型*/,
			@SerializedName("pauseRepeat") var pauseRepeat: Int = PAUSE_REPEAT_NO,
			@SerializedName("specialTagData") var specialTagData: DiaryItem.SpecialTagExt? = null,
			@SerializedName("mPath") var mPath: String? = null

	) : IdItem, Parcelable {

		/**
		 * Runs after the constructor arguments are assigned, so a tag built with isNew true always
		 * ends up with type "tag_customize", whatever type was passed or read from a parcel.
		 */
		init {
			if (isNew) {
				type = "tag_customize"
			}
		}

		/**
		 * The constant is on the left, so a null type yields false instead of throwing.
		 */
		val isCustomTag: Boolean
		get() = "tag_customize" == type

		val isWeather : Boolean
		get() = "tag_weather" == type

		/**
		 * Carries over only the display fields and the size; id, imageSign2, kind, pauseRepeat and
		 * mPath are not set on the result.
		 */
		fun copyAsDiaryItem() : DiaryItem {
			val copy = DiaryItem()
			copy.type = this.type
			copy.text = this.name
			copy.name = this.name
			copy.imageSign = this.imageSign
			copy.tagBgName = this.tagBgName
			copy.specialTagData = this.specialTagData

			copy.width = width
			copy.height = height

			return copy
		}

		companion object {

			const val PAUSE_REPEAT_YES = 1

			const val PAUSE_REPEAT_NO = 0

			const val KIND_FREQUENT = "frequent"

			@JvmField
			val CREATOR: Parcelable.Creator<DiaryTag> = object : Parcelable.Creator<DiaryTag> {
				// Reads fields in exactly the order writeToParcel writes them, so adding or moving
				// a field means changing both places together.
				override fun createFromParcel(source: Parcel) = DiaryTag(
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						source.readFloat(),
						source.readFloat(),
						source.readString(),
						if (source.readInt() != 0) true else false,
						source.readString(),
						source.readInt() /*pauseRepeat*/,
						if (source.readInt() == 0) null else DiaryItem.SpecialTagExt.CREATOR.createFromParcel(source),
						source.readString() /*mPath*/
				)
				override fun newArray(size: Int) = arrayOfNulls<DiaryTag>(size)
			}
		}

		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(id)
			dest.writeString(name)

			dest.writeString(imageSign)
			dest.writeString(imageSign2)
			dest.writeString(type)
			dest.writeFloat(width)
			dest.writeFloat(height)
			dest.writeString(tagBgName)
			// Parcel stores the flag as an int, 1 for true and 0 for false, and the reader treats
			// any nonzero value as true.
			dest.writeInt(if(isNew == true){1} else {0})

			dest.writeString(kind)
			dest.writeInt(pauseRepeat)
			// A 0 or 1 marker tells the reader whether a SpecialTagExt body follows, so a null
			// value takes no space beyond the marker.
			if(null == specialTagData){
				dest.writeInt(0)
			}else{
				dest.writeInt(1)
				specialTagData?.writeToParcel(dest, flags)
			}
			dest.writeString(mPath)
		}

	}

	/**
	 * Mixes the same fields that equals compares, with a null counting as 0, so equal groups
	 * always hash alike.
	 */
	override fun hashCode(): Int {
		var result = id?.hashCode() ?: 0
		result = 31 * result + name.hashCode()
		result = 31 * result + (unlockType?.hashCode() ?: 0)
		result = 31 * result + (isNew?.hashCode() ?: 0)
		result = 31 * result + price.hashCode()
		result = 31 * result + (items?.hashCode() ?: 0)
		result = 31 * result + (category?.hashCode() ?: 0)
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DiaryTagGroup) return false

		if (id != other.id) return false
		if (name != other.name) return false
		if (unlockType != other.unlockType) return false
		if (isNew != other.isNew) return false
		if (price != other.price) return false
		// ArrayList equality compares the tags pairwise, using the field-wise data-class equality
		// of DiaryTag.
		if (items != other.items) return false
		if (category != other.category) return false

		return true
	}

	override fun describeContents() = 0


	/**
	 * Layout: id, name, unlockType, isNew, price, then 0 for a null list or 1, the size and each
	 * tag's own record, then category.
	 */
	override fun writeToParcel(dst: Parcel, flag: Int) {
		dst.writeString(id)
		dst.writeString(name)
		dst.writeString(unlockType)
		dst.writeString(isNew)
		dst.writeLong(price)
		if (items == null) {
			dst.writeInt(0)
		} else {
			dst.writeInt(1)
			dst.writeInt(items!!.size)
			items!!.forEach {
				it.writeToParcel(dst, flag)
			}
		}
		dst.writeString(category)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DiaryTagGroup> = object : Parcelable.Creator<DiaryTagGroup> {
			override fun createFromParcel(source: Parcel): DiaryTagGroup {
				// name is a non-null property, so a parcel written by writeToParcel never holds
				// null there and the !! holds.
				return DiaryTagGroup(source.readString(), source.readString()!!, source.readString(),
						 source.readString(), source.readLong(),
						if (source.readInt() == 0) null else {
							(0 until source.readInt()).map {
								// The range end is read once, before mapping starts, so the count
								// comes off the parcel before the first tag; a size of 2 reads two
								// tag records in order.
								DiaryTag.CREATOR.createFromParcel(source)
							}.toCollection(ArrayList<DiaryTag>())
						}, source.readString())
			}

			override fun newArray(size: Int) = arrayOfNulls<DiaryTagGroup>(size)
		}
	}

}
