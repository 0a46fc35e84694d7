/*
 * Defines the shared diary model: subclasses supply storage for every abstract property, and the
 * concrete helpers here derive dates, labels and flags from those properties. showDate, a yyyyMMdd
 * string, is the hub. setData writes it together with mTime, diaryDate parses it back, and the
 * title, date and time helpers all read it through that parse or as the raw string. clone builds a
 * DiaryResponse from a subset of the fields.
 */
package com.tellario.android.model.diary

import android.os.Parcelable
import android.text.TextUtils

import com.tellario.android.model.IdItem
import com.tellario.android.utils.DateUtils

import java.util.Date

abstract class AbsDiary: IdItem, Parcelable, Cloneable{

    /**
     * 日记的ID
     */
    abstract var diaryId: String?

    /**
     * 日记名
     */
    abstract var title: String?

    /**
     * 日记时间
     */
    abstract var time: Long

    /**
     * 展示时间
     */
    abstract var showDate: String?
    fun setData(timeInMillis: Long) {
        // Both values come from the same millis, so mTime and showDate describe the same moment.
        mTime = DateUtils.millis2s(timeInMillis)
        showDate = DateUtils.format(Date(timeInMillis), "yyyyMMdd")
    }

    /**
     * 天气
     */
    abstract var weather: String?

    abstract var mTime: Long
    abstract var mCreateTime: Long

    abstract var musicDownload: String?

    /**
     * 日记支持展现的签名
     */
    abstract var imgSign: String?

    /**
     * 经纬度
     */
    abstract var longtitude: Long
    abstract var latitude: Long

    /**
     * 城市编号
     */
    abstract var cityNum: Int

    abstract var auth: String?

    abstract var anonymous: String?

    abstract var contentText: String?

    abstract var status: String?

    abstract var type: String?

    /**
     * 日记保存与服务器时的修改时间
     */
    abstract var modifyTime: Long

    /**
     * 日记所有者ID
     */
    abstract var ownerUserId: String?

    /**
     * 日记主题的ID
     */
    abstract var subjectId: String?

    /**
     * 展示的天气图标
     */
    abstract var weatherIcon: String?

    /**
     * 手账日记展现时的签名
     */
    abstract var renderImageSign: String?

    abstract var previewImagePath: String?

    abstract var isOldDiary: Boolean

    abstract var images: Array<Image>?

    abstract var showTag: Array<DiaryItem>?
    abstract var listTag: Array<DiaryItem>?

    abstract var mDefaultTags: List<DiaryItem>?

    fun getFormatEntireDiaryDate(): String {
        // An empty showDate or a failed parse both give ''. Otherwise the date is formatted as
        // yyyy.MM.dd followed by the full weekday name.
        if (!TextUtils.isEmpty(showDate)) {
            val date = diaryDate
            if (date != null) {
                return DateUtils.format(date, "yyyy.MM.dd EEEE")
            }
        }
        return ""
    }

    val diaryDate: Date?
        get() {
            if (!TextUtils.isEmpty(showDate)) {
                // Any parsing exception is printed and swallowed, so a missing showDate and a
                // malformed one both give null.
                try {
                    return DateUtils.parseDate(showDate, "yyyyMMdd")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return null
        }

    fun initDiaryTimeByShowDate() {
        // A positive mTime is kept. Only a zero or negative value is rebuilt from showDate,
        // falling back to 0 when showDate is empty or unparsable.
        if (mTime > 0) {
            return
        }
        if (!TextUtils.isEmpty(showDate)) {
            val date = diaryDate
            if (date != null) {
                mTime = DateUtils.millis2s(date.time)
            } else {
                mTime = 0
            }
        } else {
            mTime = 0
        }
    }

    val dateString: String
        get() {
            // For an eight-character yyyyMMdd value, substring(6) leaves the two day digits. A
            // value of six characters or fewer gives ''.
            if (!TextUtils.isEmpty(showDate) && showDate!!.length > 6) {
                return showDate!!.substring(6)
            }
            return ""
        }

    fun initTitle() {
        title = getFormatEntireDiaryDate()
    }

    fun equalsDate(date: String): Boolean {
        return !TextUtils.isEmpty(showDate) && showDate == date
    }

    fun isPublic(): Boolean {
        // A null auth, or any value other than the DIARY_PUBLIC literal, counts as not public.
        return "O" == auth
    }

    fun isMediaDiary(): Boolean {
        return "mediaAccount".equals(type, ignoreCase =  true)

    }

    fun isHandAccount(): Boolean {
        return "handAccount".equals(type, ignoreCase =  true)

    }

    public override fun clone(): AbsDiary {
        // The arrays images, showTag and listTag are shared with the copy, not duplicated. The
        // fields time, mCreateTime, contentText and mDefaultTags are not assigned.
        val result = DiaryResponse()
        result.diaryId = diaryId
        result.title = title
        result.showDate = showDate
        result.weather = weather
        result.imgSign = imgSign
        result.type = type
        result.longtitude = longtitude
        result.latitude = latitude
        result.cityNum = cityNum
        result.auth = auth
        result.anonymous = anonymous
        result.status = status
        result.mTime = mTime
        result.modifyTime = modifyTime
        result.ownerUserId = ownerUserId
        result.images = images
        result.subjectId = subjectId
        result.weatherIcon = weatherIcon
        result.showTag = showTag
        result.listTag = listTag
        return result
    }

    open fun release() {
        // diaryId becomes an empty string rather than null, so the isEmpty checks elsewhere treat
        // it as absent.
        diaryId = ""
        mDefaultTags = null
    }

    companion object {
        const val DIARY_PUBLIC = "O"
        const val DIARY_PRIVATE = "P"
    }
}
