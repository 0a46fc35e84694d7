/*
 * Loads a logged-in user's diary entries one calendar month at a time through one shared instance
 * obtained from get(). loadDataWithMonth decides whether a month is worth requesting. It compares
 * the month with the month in which the instance was created and with the previous and next diary
 * dates from the last response. loadData sends the month's first and last day as yyyyMMdd, stores
 * the returned boundaries and passes them and the entries to the Callback. Formatting and parsing
 * go through companion formatters and one scratch calendar shared by every call.
 */
package com.tellario.android.api

import android.fast.http.api
import android.fast.http.api.Data
import android.text.TextUtils
import com.tellario.android.account.AccountManager
import com.tellario.android.model.diary.DiaryResList
import com.tellario.android.model.diary.DiaryResponse
import com.selritra.color.app.Apps
import com.selritra.color.network.Http
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DiaryApi private constructor() {

    private var mMaxDateTime: Long = System.currentTimeMillis();

    /**
     * All three start at construction time. Only the previous and next calendars move later,
     * through responses and reset, so mCurrCalendar stays the creation month.
     */
    private val mPreCalendar = Calendar.getInstance()
    private val mNextCalendar = Calendar.getInstance()
    private val mCurrCalendar = Calendar.getInstance()

    init {
        // Upper bound used when the server reports no next diary date
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 100)
        mMaxDateTime = calendar.timeInMillis
    }

    interface Callback {
        fun onStartRequest()
        fun onRequestSuccess(diaryResponses: List<DiaryResponse>)
        fun onRequestError(error: RequestError)
        fun onDiaryInterval(prevDate: String?, nextDate: String?)
    }

    fun loadDataWithMonth(calendar: Calendar, callback: Callback?) {
        val compare = compareMonth(calendar, mCurrCalendar)
        val maxDate = getMaxDate(calendar)
        val minDate = getMinDate(calendar)

        // Later months are requested only from the next diary month onward, and earlier months
        // only up to the previous one. E.g. with current 2024-05 and next 2024-08, 2024-06 gets
        // NO_DATA without a request, while 2024-09 is requested.
        if (compare == 0) {
            loadData(minDate, maxDate, callback)
        } else if (compare > 0) {
            val nextCompare = compareMonth(calendar, mNextCalendar)
            if (nextCompare >= 0) {
                loadData(minDate, maxDate, callback)
            } else {
                callback?.onRequestError(RequestError(RequestError.Kind.NO_DATA))
            }
        } else {
            val preCompare = compareMonth(calendar, mPreCalendar)
            if (preCompare <= 0) {
                loadData(minDate, maxDate, callback)
            } else {
                callback?.onRequestError(RequestError(RequestError.Kind.NO_DATA))
            }
        }
    }

    private fun loadData(startDate: String, endDate: String, callback: Callback?) {
        // With no login, NO_LOGIN is reported and nothing is sent, so onStartRequest is not
        // called.
        if (!AccountManager.isLogin()) {
            callback?.onRequestError(RequestError(RequestError.Kind.NO_LOGIN))
            return
        }
        Http.api<Data<DiaryResList<DiaryResponse>>> {
            params {
                put("cmd", "Secret.getDiaryListWithCountByOwnerV2")
                put("userId", AccountManager.userId)
                put("startDate", startDate)
                put("endDate", endDate)
            }

            onStart {
                callback?.onStartRequest()
            }

            onSuccess { response ->
                val data = response.res
                // A null payload is reported as ERROR. A null entry list is passed on as an empty
                // list, and the boundaries are stored before the callbacks run.
                if (data != null) {
                    preDate(data.prevDate)
                    nextDate(data.nextDate)
                    callback?.onDiaryInterval(data.prevDate, data.nextDate)
                    callback?.onRequestSuccess(data.datas ?: emptyList())
                } else {
                    callback?.onRequestError(RequestError(RequestError.Kind.ERROR))
                }
            }

            onError {
                callback?.onRequestError(RequestError(RequestError.Kind.ERROR))
            }
        }
    }

    private fun preDate(preDate: String?) {
        val preTime = parserDate(SHOW_DATE_FORMAT, preDate)
        if (preTime != null) {
            mPreCalendar.time = preTime
        } else {
            // A missing or unparseable previous date sets the boundary to epoch time 0, so earlier
            // months get NO_DATA.
            mPreCalendar.timeInMillis = 0
        }
    }

    private fun nextDate(nextDate: String?) {
        val nextTime = parserDate(SHOW_DATE_FORMAT, nextDate)
        if (nextTime != null) {
            mNextCalendar.time = nextTime
        } else {
            // Likewise, a missing next date uses the point 100 years ahead, so later months get
            // NO_DATA.
            mNextCalendar.timeInMillis = mMaxDateTime
        }
    }

    private fun getMaxDate(calendar: Calendar): String {
        // The scratch calendar leaves the caller's calendar unchanged; for any day in February
        // 2024 this gives 20240229.
        TEMP_CALENDAR.timeInMillis = calendar.timeInMillis
        TEMP_CALENDAR.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return formatShowDate(TEMP_CALENDAR.timeInMillis)
    }

    private fun getMinDate(calendar: Calendar): String {
        // For the same month this gives 20240201.
        TEMP_CALENDAR.timeInMillis = calendar.timeInMillis
        TEMP_CALENDAR.set(
            Calendar.DAY_OF_MONTH,
            calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        )
        return formatShowDate(TEMP_CALENDAR.timeInMillis)
    }

    fun reset() {
        // Each boundary moves one month outward. Earlier months pass only at or before the
        // previous boundary, so when that boundary goes from 2024-03 to 2024-02, a request for
        // 2024-03 then gets NO_DATA.
        mPreCalendar.add(Calendar.MONTH, -1)
        mNextCalendar.add(Calendar.MONTH, 1)
    }

    /**
     * The Callback receives this exception with its Kind instead of having it thrown.
     */
    class RequestError : RuntimeException {

        var mKind: Kind

        constructor(kind: Kind) : super() {
            mKind = kind
        }

        constructor(throwable: Throwable?, kind: Kind) : super(throwable) {
            mKind = kind
        }

        enum class Kind {
            ERROR, RESPONSE_ERROR, NO_DATA, NO_LOGIN
        }
    }

    companion object {
        private val SHOW_DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Apps.locale)
        private val MONTH_FORMAT = SimpleDateFormat("yyyyMM", Apps.locale)
        private val TEMP_CALENDAR = Calendar.getInstance()

        private fun parserDate(format: SimpleDateFormat, date: String?): Date? {
            try {
                // Null or empty text and parse failures both give null; a failure is only printed
                // as a stack trace.
                if (!TextUtils.isEmpty(date)) {
                    return format.parse(date!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        // 0 for the same month, -1 if lhs is earlier, 1 if lhs is later
        private fun compareMonth(lhs: Calendar, rhs: Calendar): Int {
            val lMonth = lhs[Calendar.MONTH]
            val lYear = lhs[Calendar.YEAR]
            val sMonth = rhs[Calendar.MONTH]
            val sYear = rhs[Calendar.YEAR]
            // E.g. lhs 2023-12 against rhs 2024-01: the years differ and 2023 < 2024, so -1.
            return if (lYear == sYear && lMonth == sMonth) 0 else if (lYear <= sYear && (lYear != sYear || lMonth <= sMonth)) -1 else 1
        }

        @JvmStatic
        fun formatShowDate(time: Long): String {
            return SHOW_DATE_FORMAT.format(Date(time))
        }

        fun parserShowDate(showDate: String?): Date? {
            if (TextUtils.isEmpty(showDate)) {
                return null
            }
            try {
                return SHOW_DATE_FORMAT.parse(showDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * The result takes the date from showDate and the hour and minute from time. It falls back
         * to the current time for a null response or an empty or unparseable showDate.
         */
        fun mergeTime(response: DiaryResponse?): Long {
            if (response == null || TextUtils.isEmpty(response.showDate)) {
                return System.currentTimeMillis()
            }
            val date = parserShowDate(response.showDate) ?: return System.currentTimeMillis()
            val calendar = Calendar.getInstance()
            calendar.time = date
            if (response.time != 0L) {
                val tmp = Calendar.getInstance()
                // time is in seconds, hence the * 1000. Only hour and minute are copied, so
                // seconds stay 0 from the parsed date: 20240315 with a time of 14:05 local gives
                // 2024-03-15 14:05:00.
                tmp.timeInMillis = response.time * 1000
                calendar[Calendar.HOUR_OF_DAY] = tmp[Calendar.HOUR_OF_DAY]
                calendar[Calendar.MINUTE] = tmp[Calendar.MINUTE]
            }
            return calendar.timeInMillis
        }

        /**
         * The private constructor makes this lazily created instance, reached through get(), the
         * only one.
         */
        private val API: DiaryApi by lazy {
            DiaryApi()
        }

        fun get(): DiaryApi {
            return API
        }
    }
}
