package com.tellario.android.model.alarm

import android.os.Parcel
import android.os.Parcelable

/**
 * alarmId defaults to "0", which Alarm.isNoId treats as having no id.
 */
open class BaseAlarm(
    var userId: String = "",
    //所属的日记
    var diaryId: String = "",
    //设定的闹钟ID
    var alarmId: String = "0",
    //提醒标题
    var title: String = "",
    //提醒内容
    var content: String = "",
    //闹钟铃声
    var alarmSoundName: String = "",
    //记录本次使用的是哪个铃声的类型
    var soundType: Int = 0,
    //跳转类型，默认A
    var noticeType: String = "A",
    var action: String = "",
    var params: String = ""
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseAlarm> {

            override fun createFromParcel(source: Parcel): BaseAlarm {
                return BaseAlarm().apply { readFromParcel(source) }
            }

            override fun newArray(size: Int): Array<BaseAlarm?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in writeToParcel's order. soundType is the only Int and comes seventh. Fields
     * are non-null, so the !! reads hold for parcels written by this class. The subclasses' creators
     * call it after reading their own fields.
     */
    fun readFromParcel(source: Parcel) {
        userId = source.readString()!!
        diaryId = source.readString()!!
        alarmId = source.readString()!!
        title = source.readString()!!
        content = source.readString()!!
        alarmSoundName = source.readString()!!
        soundType = source.readInt()
        noticeType = source.readString()!!
        action = source.readString()!!
        params = source.readString()!!
    }

    /**
     * Order must match readFromParcel exactly. Reordering one side alone mixes up every later
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(diaryId)
        parcel.writeString(alarmId)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(alarmSoundName)
        parcel.writeInt(soundType)
        parcel.writeString(noticeType)
        parcel.writeString(action)
        parcel.writeString(params)
    }
}
