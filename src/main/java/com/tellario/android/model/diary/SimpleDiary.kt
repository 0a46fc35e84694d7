/*
 * Holds one diary entry as a data record that Gson can fill by the serialized field names and that
 * can travel through an Android Parcel. On construction it derives the seconds timestamp mTime and
 * the yyyyMMdd showDate from timeInMillis, or derives mTime from showDate when timeInMillis is not
 * positive. writeToParcel and the CREATOR must read and write the fields in the same order: each
 * nullable array or list is sent as a presence flag, then a size, then its elements. equals and
 * hashCode compare array contents rather than array identity, and both skip id and timeInMillis.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.utils.DateUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SimpleDiary(
	@SerializedName("id") override var id: String? = "",
	@SerializedName("timeInMillis") val timeInMillis: Long = 0,//long类型为毫秒级的时间戳
	@SerializedName("mTime") override var mTime: Long = 0,//调整后存放为秒级的时间戳
	@SerializedName("showDate") override var showDate: String? = null,//日历展示格式为 20180518格式的string
	@SerializedName("diaryId") override var diaryId: String? = null,
	@SerializedName("title") override var title: String? = null,
	@SerializedName("weather") override var weather: String? = null,
	@SerializedName("imgSign") override var imgSign: String? = null,
	@SerializedName("time") override var time: Long = 0,
	@SerializedName("mCreateTime") override var mCreateTime: Long = 0,
	@SerializedName("type") override var type: String? = null,
	@SerializedName("longtitude") override var longtitude: Long = 0,
	@SerializedName("latitude") override var latitude: Long = 0,
	@SerializedName("cityNum") override var cityNum: Int = 0,
	@SerializedName("auth") override var auth: String? = null,
	@SerializedName("anonymous") override var anonymous: String? = null,
	@SerializedName("status") override var status: String? = null,
	@SerializedName("modifyTime") override var modifyTime: Long = 0,
	@SerializedName("ownerUserId") override var ownerUserId: String? = null,
	@SerializedName("images") override var images: Array<Image>? = null,
	@SerializedName("subjectId") override var subjectId: String? = null,
	@SerializedName("contentText") override var contentText: String? = null,
	@SerializedName("weatherIcon") override var weatherIcon: String? = null,
	@SerializedName("showTag") override var showTag: Array<DiaryItem>? = null,
	@SerializedName("listTag") override var listTag: Array<DiaryItem>? = null,
	@SerializedName("isOldDiary") override var isOldDiary: Boolean = false,
	@SerializedName("mDefaultTags") override var mDefaultTags: List<DiaryItem>? = null,
	@SerializedName("renderImageSign") override var renderImageSign: String? = null,
	@SerializedName("previewImagePath") override var previewImagePath: String? = null,
	@SerializedName("musicDownload") override var musicDownload: String? = null
) : AbsDiary(), Parcelable {
	// This runs on every constructor call, including the one made by CREATOR. A positive
	// timeInMillis therefore always overwrites whatever mTime and showDate were passed in.
	init {
		// 将毫秒级时间戳转换为秒级时间戳使用，否则由showDate推算
		if (timeInMillis > 0) {
			val date = Date(timeInMillis)
			val strDate = DateUtils.format(date, "yyyyMMdd")
			// Integer division truncates toward zero, so 1526601600999 ms becomes 1526601600 s,
			// and 1500 ms becomes 1.
			this.mTime = timeInMillis / 1000
			// showDate is formatted from the same Date by DateUtils with the pattern yyyyMMdd, so
			// it matches the calendar's string format.
			this.showDate = strDate
		} else {
			// When timeInMillis is zero or negative and showDate is null or empty, mTime keeps its
			// passed-in value, which defaults to 0.
			if (!TextUtils.isEmpty(this.showDate)) {
				// parserShowDate is expected to return milliseconds, which are divided by 1000 to
				// store seconds like the branch above.
				this.mTime = DateUtils.parserShowDate(this.showDate) / 1000
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SimpleDiary> = object : Parcelable.Creator<SimpleDiary> {
			// Reads values in exactly the order writeToParcel writes them. Any field added,
			// removed or reordered on one side must be changed on the other, or every later read
			// is misaligned.
			override fun createFromParcel(source: Parcel): SimpleDiary {
				val id: String? = source.readString()
				val timeInMillis: Long = source.readLong()
				val mTime: Long = source.readLong()
				val showDate: String? = source.readString()
				val diaryId: String? = source.readString()
				val title: String? = source.readString()
				val weather: String? = source.readString()
				val imgSign: String? = source.readString()
				val time: Long = source.readLong()
				val mCreateTime: Long = source.readLong()
				val type: String? = source.readString()
				val longtitude: Long = source.readLong()
				val latitude: Long = source.readLong()
				val cityNum: Int = source.readInt()
				val auth: String? = source.readString()
				val anonymous: String? = source.readString()
				val status: String? = source.readString()
				val modifyTime: Long = source.readLong()
				val ownerUserId: String? = source.readString()
				var images: Array<Image>?
				val imagesCreated: Boolean = source.readInt() != 0
				if (imagesCreated) {
					val imagesSize: Int = source.readInt()
					// Images are read through Image.CREATOR directly because writeToParcel writes
					// them with Image.writeToParcel and no class-name header.
					images = Array(imagesSize) { Image.CREATOR.createFromParcel(source) }
				} else {
					images = null
				}
				val subjectId: String? = source.readString()
				val contentText: String? = source.readString()
				val weatherIcon: String? = source.readString()
				var showTag: Array<DiaryItem>?
				val showTagCreated: Boolean = source.readInt() != 0
				if (showTagCreated) {
					val showTagSize: Int = source.readInt()
					// Tags were written with writeParcelable, which records the class, so
					// readParcelable needs a class loader. The !! throws if an element comes back
					// null, so the arrays must not hold null elements.
					showTag = Array(showTagSize) { source.readParcelable<DiaryItem>(SimpleDiary::class.java.classLoader)!! }
				} else {
					showTag = null
				}
				var listTag: Array<DiaryItem>?
				val listTagCreated: Boolean = source.readInt() != 0
				if (listTagCreated) {
					val listTagSize: Int = source.readInt()
					listTag = Array(listTagSize) { source.readParcelable<DiaryItem>(SimpleDiary::class.java.classLoader)!! }
				} else {
					listTag = null
				}
				// Booleans travel as an int, where 1 is true and 0 is false.
				val isOldDiary: Boolean = source.readInt() != 0
				var mDefaultTags: ArrayList<DiaryItem>?
				val mDefaultTagsCreated: Boolean = source.readInt() != 0
				if (mDefaultTagsCreated) {
					val mDefaultTagsSize: Int = source.readInt()
					// The list is rebuilt as an ArrayList of mDefaultTagsSize elements, each read
					// in order with readParcelable.
					mDefaultTags = ArrayList((0 until mDefaultTagsSize).map { source.readParcelable<DiaryItem>(SimpleDiary::class.java.classLoader)!! })
				} else {
					mDefaultTags = null
				}
				val renderImageSign: String? = source.readString()
				val previewImagePath: String? = source.readString()
				val musicDownload: String? = source.readString()
				// Passing the read mTime and showDate back in still goes through init, so they are
				// recomputed whenever the parceled timeInMillis is positive.
				return SimpleDiary(
					id, timeInMillis, mTime, showDate, diaryId, title, weather, imgSign, time, mCreateTime, type, longtitude,
					latitude, cityNum, auth, anonymous, status, modifyTime, ownerUserId, images, subjectId, contentText,
					weatherIcon, showTag, listTag, isOldDiary, mDefaultTags, renderImageSign, previewImagePath, musicDownload)
			}

			override fun newArray(size: Int): Array<SimpleDiary?> {
				// The array holds only nulls; the Parcel framework fills it in.
				return arrayOfNulls(size)
			}
		}
	}

	// Compares every property except id and timeInMillis. Two diaries that differ only in those
	// two fields are therefore equal.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as SimpleDiary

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
		// Arrays use identity equality by default. The null checks and contentEquals make two
		// separate arrays with equal elements compare as equal.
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
		// List equality already compares the elements in order, so no special handling is needed
		// here.
		if (mDefaultTags != other.mDefaultTags) return false
		if (renderImageSign != other.renderImageSign) return false
		if (previewImagePath != other.previewImagePath) return false
		if (musicDownload != other.musicDownload) return false

		return true
	}

	// Uses the same fields as equals, each folded in with multiplier 31 and null counted as 0, so
	// equal objects hash equally. Array fields use contentHashCode to match their contentEquals
	// comparison.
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
		// cityNum is an Int, so it is added directly as its own hash.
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
		return result
	}

	override fun toString(): String {
		// Arrays are printed with contentToString so their elements appear instead of an identity
		// string; a null array prints as null.
		return "SimpleDiary(id=$id, timeInMillis=$timeInMillis, mTime=$mTime, showDate=$showDate, diaryId=$diaryId," +
		" title=$title, weather=$weather, imgSign=$imgSign, time=$time, mCreateTime=$mCreateTime, type=$type," +
		" longtitude=$longtitude, latitude=$latitude, cityNum=$cityNum, auth=$auth," +
		" anonymous=$anonymous, status=$status, modifyTime=$modifyTime, ownerUserId=$ownerUserId," +
		" images=${images?.contentToString()}, subjectId=$subjectId, contentText=$contentText, weatherIcon=$weatherIcon," +
		" showTag=${showTag?.contentToString()}, listTag=${listTag?.contentToString()}, isOldDiary=$isOldDiary," +
		" mDefaultTags=$mDefaultTags, renderImageSign=$renderImageSign, previewImagePath=$previewImagePath," +
		" musicDownload=$musicDownload)"
	}

	override fun describeContents(): Int {
		// Returns 0 because no file descriptors are written.
		return 0
	}

	// The write order here defines the wire format that createFromParcel reads back.
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(id)
		writeLong(timeInMillis)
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
		// Writes a 0 flag for a null array; otherwise it writes 1 and then the size. This lets the
		// reader tell null apart from an empty array.
		if (`images` == null) {
			writeInt(0)
		} else {
			writeInt(1)
			val imagesSize: Int = `images`!!.size
			writeInt(imagesSize)
			// With a size of 0, the range 0..-1 is empty, so only the flag and the size are
			// written.
			for (i in 0..imagesSize-1) {
				// Writes each Image's fields inline without a class header, matching the CREATOR
				// read on the other side.
				`images`!![i].writeToParcel(dest, flags)
			}
		}
		writeString(subjectId)
		writeString(contentText)
		writeString(weatherIcon)
		if (`showTag` == null) {
			writeInt(0)
		} else {
			writeInt(1)
			val showTagSize: Int = `showTag`!!.size
			writeInt(showTagSize)
			for (i in 0..showTagSize-1) {
				// writeParcelable records each element's class name before its data, which
				// readParcelable needs in order to rebuild it.
				writeParcelable(`showTag`!!.get(i), flags)
			}
		}
		if (`listTag` == null) {
			writeInt(0)
		} else {
			writeInt(1)
			val listTagSize: Int = `listTag`!!.size
			writeInt(listTagSize)
			for (i in 0..listTagSize-1) {
				writeParcelable(`listTag`!!.get(i), flags)
			}
		}
		writeInt(if (isOldDiary) 1 else 0)
		if (mDefaultTags == null) {
			writeInt(0)
		} else {
			writeInt(1)
			// The size goes out before the elements so the reader knows how many readParcelable
			// calls to make.
			writeInt(mDefaultTags!!.size)
			mDefaultTags?.apply {
				for (tag in this) {
					writeParcelable(tag, flags)
				}
			}
		}
		// These three strings are read last in createFromParcel, so they must stay at the end in
		// this order.
		writeString(renderImageSign)
		writeString(previewImagePath)
		writeString(musicDownload)

	}

}
