/*
 * Calendar cell model for sign-in records, filled by Gson and exposed through AbsCalendarItem.
 */
package com.tellario.android.model.redenvelopes

import com.tellario.android.model.calendar.AbsCalendarItem
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so instances compare by identity. signDate is the only
 * field beyond the calendar-item contract.
 */
class SignInRecordModel(@SerializedName("id")               override var id             : String? = "",
                        @SerializedName("isNotThisMonth")   override var isNotThisMonth :Boolean    = false,
                        @SerializedName("mTime")            override var mTime          :Long      = 0,
                        @SerializedName("showDate")         override var showDate       :String?   = null,
                        @SerializedName("signDate")         var signDate                :String?   = null) : AbsCalendarItem
