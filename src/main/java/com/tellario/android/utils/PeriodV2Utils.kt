/*
 * Classifies calendar days against PersonalPeriod records, counts the day within a bleeding phase,
 * predicts the next start and picks the next reminder day. Each record's startPeriod is converted
 * to milliseconds with DateUtils.s2millis before any comparison, and cyclePeriod and
 * durationPeriod are in days. A day's place in the cycle is its day-number difference from that
 * start, taken modulo cyclePeriod. Dates are compared by calendar day only, through
 * compareTimeInDay. getPeriodStatus relies on SortPeriodList order, latest start first:
 * getRightPeriod takes the first record starting on or before the day, and only the list head gets
 * predicted phases.
 */
package com.tellario.android.utils

import android.text.TextUtils
import com.tellario.android.Constants
import com.tellario.android.component.Res
import com.tellario.android.model.alarm.PeriodAlarm
import com.tellario.android.model.personal.PersonalPeriod
import com.lannovo.girldiary.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date

object PeriodV2Utils {
    /**
     * Display statuses returned by the plain branch of getPeriodStatus and compared against by
     * callers.
     */
    const val FLAG_PERIOD_MENSES="menses"
    const val FLAG_PERIOD_CRISIS="crisis"
    const val FLAG_PERIOD_SAFEPERIOD="safePeriod"
    const val FLAG_PERIOD_OVULATORYDAY="ovulatoryDay"
    /**
     * Reminder statuses produced only in alarm or next-start mode and checked here only by
     * getPeriodNextAlarm; the suffix is the number of days left before the predicted start.
     */
    private const val FLAG_PERIOD_STARTPEROID="willStartPeriod"
    private const val FLAG_PERIOD_STARTPEROID_1="willStartPeriod_1"
    private const val FLAG_PERIOD_STARTPEROID_2="willStartPeriod_2"
    private const val FLAG_PERIOD_STARTPEROID_3="willStartPeriod_3"

    /**
     * One day in milliseconds (86,400,000), used by getDateMillis to step whole days from a start
     * time.
     */
    var MILLIS_PER_DAY = 24 * 60 * 60 * 1000L

    /**
     * Display status for a date, with both the alarm and next-start flags off.
     */
    fun getPeriodStatus(mCurrentDay: Date, periodList: MutableList<PersonalPeriod>?): String {
        return getPeriodStatus(mCurrentDay.time, periodList, false, false)
    }

    /**
     * Returns "" when the list is empty, millis is non-positive, no record starts on or before the
     * day, or the converted start is zero. Next-start mode is checked before alarm mode, so it
     * wins when both flags are set.
     */
    fun getPeriodStatus(millis: Long, periodList: MutableList<PersonalPeriod>?, isPeriodAlarm: Boolean, isNextMenseStartDay: Boolean): String {
        if (periodList == null || periodList.size == 0) return ""
        if (millis <= 0) return ""
        val period = getRightPeriod(millis, periodList) ?: return ""

        // Converted once here; every later comparison in this method uses the millisecond value.
        val lateStartPeriod = DateUtils.s2millis(period.startPeriod)
        if (lateStartPeriod == 0L) return ""
        if (compareTimeInDay(millis, lateStartPeriod) < 0) return ""

        // cyclePeriod is the modulus below and must be non-zero, or the % throws
        // ArithmeticException.
        var mCyclePeriod = period.cyclePeriod
        val mDurationPeriod = period.durationPeriod

        // 代表周期的天数
        val interval = ((DateUtils.millis2day(millis)
                - DateUtils.millis2day(lateStartPeriod))
                .toInt()
                % mCyclePeriod)

        // Cycle 28, day 56 after the start: interval 0, so the next-start flag is returned; any
        // other interval in this mode yields "".
        if (isNextMenseStartDay) {
            if (interval == 0) {
                return FLAG_PERIOD_STARTPEROID
            }
        } else if(isPeriodAlarm){
            // Cycle 28 maps interval 0, 25, 26 and 27 to start, three, two and one days before.
            // The prefix decrement makes the last test cycle - 1 and lowers the local
            // mCyclePeriod.
            if(interval == 0){
                return FLAG_PERIOD_STARTPEROID
            }else if (interval == mCyclePeriod - 3){
                return FLAG_PERIOD_STARTPEROID_3
            }else if (interval == mCyclePeriod - 2){
                return FLAG_PERIOD_STARTPEROID_2
            }else if (interval == --mCyclePeriod){
                return FLAG_PERIOD_STARTPEROID_1
            }
        } else {
            // Days 0 through durationPeriod - 1 from the start date are menses for the picked
            // record, whether or not it is the head.
            if (compareTimeInDay(millis, getDateMillis(lateStartPeriod, mDurationPeriod - 1)) <= 0) {
                return FLAG_PERIOD_MENSES
            } else {
                // After that window, only the list head gets predicted phases; other records end
                // at "".
                if (period === periodList[0]) {
                    // 最近一次月经
                    if (interval < mDurationPeriod && compareTimeInDay(millis, getDateMillis(lateStartPeriod, mCyclePeriod)) >= 0) {
                        return FLAG_PERIOD_MENSES
                    } else if (interval == mCyclePeriod - 14) {
                        return FLAG_PERIOD_OVULATORYDAY
                    } else if (interval >= mCyclePeriod - 19 && interval <= mCyclePeriod - 10) {
                        return FLAG_PERIOD_CRISIS
                    } else {
                        return FLAG_PERIOD_SAFEPERIOD
                    }
                }
            }
        }
        return ""
    }


    /**
     * 经期开始时间到millis为第几天，一个周期为一天
     * @param millis
     * @param period
     * @return
     */
    fun getIntervalDay(millis: Long, period: PersonalPeriod?): Int {
        // Returns the 1-based day of a bleeding phase, or -1 for a null record, non-positive
        // millis, zero converted start or a day before the start. Cycle 28, duration 5: start+3
        // days gives 4, and start+10 gives -1 because interval 10 is at least the duration.
        if (period == null || millis <= 0) return -1
        val lateStartPeriod = DateUtils.s2millis(period.startPeriod)
        if (lateStartPeriod == 0L) return -1
        if (compareTimeInDay(millis, lateStartPeriod) < 0) return -1

        val mCyclePeriod = period.cyclePeriod
        val mDurationPeriod = period.durationPeriod

        // 代表周期的天数
        val interval = ((DateUtils.millis2day(millis)
                - DateUtils.millis2day(lateStartPeriod))
                .toInt()
                % mCyclePeriod)

        // 在一个周期中最后一天之后 且 处于周期内  -->不在月经周期内
        return if (compareTimeInDay(millis, getDateMillis(lateStartPeriod, mDurationPeriod - 1)) > 0
                && (interval >= mDurationPeriod || compareTimeInDay(millis, getDateMillis(lateStartPeriod, mCyclePeriod)) < 0)) {
            -1
        } else {
            // Reached inside the first duration window, or in the first durationPeriod days of a
            // later cycle: a date 30 days after the start gives interval 2 and returns 3.
            interval + 1
        }
    }

    /**
     * 经期开始时间到millis为第几天，一个周期为一天
     * @param millis
     * @param startPeriodTimeMillis 最新的一条月经记录
     * @param mCyclePeriod 经期周期
     * @param mDurationPeriod
     * @return
     */
    fun getIntervalDay(millis: Long, startPeriodTimeMillis: Long, mCyclePeriod: Int, mDurationPeriod: Int): Int {
        // Same rule as the PersonalPeriod overload, taking a start already in milliseconds plus
        // cycle and duration in days.
        if (startPeriodTimeMillis <= 0 || millis <= 0) return -1
        if (compareTimeInDay(millis, startPeriodTimeMillis) < 0) return -1

        // 代表周期的天数
        val interval = ((DateUtils.millis2day(millis)
                - DateUtils.millis2day(startPeriodTimeMillis))
                .toInt()
                % mCyclePeriod)

        // 在一个周期中最后一天之后 且 处于周期内  -->不在月经周期内
        return if (compareTimeInDay(millis, getDateMillis(startPeriodTimeMillis, mDurationPeriod - 1)) > 0
                && (interval >= mDurationPeriod || compareTimeInDay(millis, getDateMillis(startPeriodTimeMillis, mCyclePeriod)) < 0)) {
            -1
        } else {
            // Returns -1 only for a date past the first window that is either beyond the duration
            // in its cycle or still inside the first cycle.
            interval + 1
        }
    }

    /**
     * 获取离当天最近的月经提醒
     */
    fun getPeriodNextAlarm(): PeriodAlarm? {
        // Scans day by day from today through the next 365 days, into the next year when needed,
        // keeping the current time of day, and returns the first reminder day found. Returns null
        // when no record has been saved.
        val calendar = Calendar.getInstance()
        var day = 0
        // Reads the last saved record as JSON from account preferences under LAST_SAVED_PERIOD; an
        // empty value or a failed parse into PersonalPeriod returns null.
        val lastPeriod = Pref.getAccount().getString(Constants.Key.LAST_SAVED_PERIOD, "");
        if(TextUtils.isEmpty(lastPeriod)){
            return null
        }
        // With a single record in the list, that record is both the match and the head for every
        // day on or after its start.
        val periodList = ArrayList<PersonalPeriod>()
        val period = Gsons.parse(lastPeriod, PersonalPeriod::class.java) ?: return null
        periodList.add(period)

        // Checks day 0 through 365 in alarm mode and returns at the first day whose status is one
        // of the four reminder flags.
        while (day < 366) {
            val status = PeriodV2Utils.getPeriodStatus(calendar.getTimeInMillis(), periodList, true, false)
            if ((FLAG_PERIOD_STARTPEROID == status || FLAG_PERIOD_STARTPEROID_1 == status || FLAG_PERIOD_STARTPEROID_2 == status
                            || FLAG_PERIOD_STARTPEROID_3 == status)) {

                // The alarm keeps the current time of day on the found date; content is chosen by
                // the days remaining before the start.
                val alarm = PeriodAlarm(calendar.timeInMillis)
                alarm.title = Res.getString(R.string.title_period_alarm)
                when (status) {
                    FLAG_PERIOD_STARTPEROID -> alarm.content = Res.getString(R.string.period_start)
                    FLAG_PERIOD_STARTPEROID_1 -> alarm.content = Res.getString(R.string.period_before_1day)
                    FLAG_PERIOD_STARTPEROID_2 -> alarm.content = Res.getString(R.string.period_before_2day)
                    FLAG_PERIOD_STARTPEROID_3 -> alarm.content = Res.getString(R.string.period_before_3day)
                }
                return alarm
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            day++
        }
        return null
    }

    /**
     * 下一个经期开始时间
     * @param millis
     * @param period
     * @return
     */
    fun getNextPeriodMensesTime(millis: Long, period: PersonalPeriod): Long {
        // Returns -1 when the converted start or the cycle is zero. After the start date, elapsed
        // time is rounded up to whole cycles: cycle 28 and millis 30 days later gives ceil(30/28)
        // = 2, so start + 56 days. On the start date it returns start plus one cycle, and before
        // that date the start itself.
        val periodStartTimeMillis = DateUtils.s2millis(period.startPeriod)
        val periodCycleMillis = period.cyclePeriod * 86400000L
        if (periodStartTimeMillis == 0L || periodCycleMillis == 0L) return -1
        val status = PeriodV2Utils.compareTimeInDay(millis, periodStartTimeMillis)
        if (status > 0) {
            val count = Math.ceil((millis - periodStartTimeMillis) * 1.0 / periodCycleMillis)
            var nextMenseStartTime = count.toLong() * periodCycleMillis + periodStartTimeMillis
            // If the rounded-up start is the same date as millis, as when exactly 28 days have
            // passed and count is 1, one more cycle is added so the result is on a later date.
            if (PeriodV2Utils.compareTimeInDay(millis, nextMenseStartTime) == 0) {// 就在当天
                nextMenseStartTime += periodCycleMillis
            }
            return nextMenseStartTime
        } else if (status == 0) {
            return periodStartTimeMillis + periodCycleMillis
        }
        return periodStartTimeMillis;
    }

    /**
     * 下一个经期开始时间
     * @param millis
     * @param periodStartTimeMillis
     * @param periodCycle
     * @return
     */
    fun getNextPeriodMensesTime(millis: Long, periodStartTimeMillis: Long, periodCycle: Int): Long {
        // Same as the PersonalPeriod overload, but the start is already in milliseconds and
        // periodCycle days are multiplied by the literal 86,400,000.
        val periodCycleMillis = periodCycle * 86400000L
        if (periodStartTimeMillis == 0L || periodCycleMillis == 0L) return -1
        val status = PeriodV2Utils.compareTimeInDay(millis, periodStartTimeMillis)
        if (status > 0) {
            val count = Math.ceil((millis - periodStartTimeMillis) * 1.0 / periodCycleMillis)
            var nextMenseStartTime = count.toLong() * periodCycleMillis + periodStartTimeMillis
            if (PeriodV2Utils.compareTimeInDay(millis, nextMenseStartTime) == 0) {// 就在当天
                nextMenseStartTime += periodCycleMillis
            }
            return nextMenseStartTime
        } else if (status == 0) {
            return periodStartTimeMillis + periodCycleMillis
        }
        return periodStartTimeMillis;
    }

    /**
     * 取出正确处于的周期
     */
    private fun getRightPeriod(millis: Long, periodList: List<PersonalPeriod>?): PersonalPeriod? {
        // Returns the first non-null record in list order whose converted start date is on or
        // before millis; sorted latest first, that is the most recent such record.
        if (millis <= 0) return null
        if (periodList != null && periodList.size > 0) {
            for ( period in periodList) {
                if (period != null && compareTimeInDay(millis, DateUtils.s2millis(period.startPeriod)) >= 0) {
                    return period
                }
            }
        }
        return null
    }

    fun SortPeriodList(periodList: MutableList<PersonalPeriod>?) {
        // Sorts in place with the latest startPeriod first, as getPeriodStatus expects; null or
        // empty lists are left untouched.
        if (periodList == null || periodList.isEmpty()) return
        Collections.sort(periodList, ComparatorPeriod())
    }

    /**
     * 加上周期天数后的时间
     * @param lateStartPeriod
     * @param mCyclePeriod
     * @return
     */
    private fun getDateMillis(lateStartPeriod: Long, mCyclePeriod: Int): Long {
        // Adds fixed 24-hour days to a start time; the result is only compared by date through
        // compareTimeInDay.
        return lateStartPeriod + mCyclePeriod * MILLIS_PER_DAY
    }

    private fun compareTimeInDay(timeMills1: Long, timeMills2: Long): Int {
        // Zero-padded year.month.day strings sort in date order, so comparing them orders two
        // instants by calendar day alone; only the sign is used.
        val str1 = DateUtils.format(timeMills1, "yyyy.MM.dd")
        val str2 = DateUtils.format(timeMills2, "yyyy.MM.dd")
        return str1.compareTo(str2)
    }

    /**
     * Puts later startPeriod first by the sign of the difference narrowed to Int. Ties use id with
     * the higher id first, or -1 when either id is null.
     */
    private class ComparatorPeriod : Comparator<PersonalPeriod> {
        override fun compare(period1: PersonalPeriod, period2: PersonalPeriod): Int {
            if (period1.startPeriod == period2.startPeriod) {
                return if (period2.id == null || period1.id == null) -1 else period2.id!!.compareTo(period1.id!!)
            }
            return (period2.startPeriod - period1.startPeriod).toInt()
        }
    }
}
