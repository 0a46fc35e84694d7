/*
 * An item ID, plus a date string, a time value and a not-this-month flag.
 */
package com.tellario.android.model.calendar

import com.tellario.android.model.IdItem

interface AbsCalendarItem : IdItem {

    var showDate: String?

    var mTime: Long

    var isNotThisMonth: Boolean
}
