/*
 * Works out the menstrual-cycle status of a calendar day from a list of Period records, finds the
 * next alarm day and predicts the next start date. getPeriodStatus picks a record through
 * getRightPeriod, which takes the first record in list order that starts on or before the day, so
 * a list sorted newest first by SortPeriodList yields the latest record that applies.
 * getPeriodStatus and getIntervalDay both count whole days since the record's start and take the
 * remainder modulo the cycle length. Day comparisons go through compareTimeInDay, which ignores
 * the time of day. getPeriodNextAlarm reads the last saved record from preferences and runs
 * getPeriodStatus in alarm mode for each day in turn.
 */
package com.lannovo.girldiary.utils;

import android.text.TextUtils;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.model.PeriodAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 姨妈相关工具类
 */
public class PeriodUtil {

    /**
     * The four start flags are returned only in alarm or next-start mode and stay private; the
     * public flags below are the values callers compare against in normal mode.
     */
    private static final String FLAG_PERIOD_STARTPEROID = "willStartPeriod";
    private static final String FLAG_PERIOD_STARTPEROID_1 = "willStartPeriod_1";
    private static final String FLAG_PERIOD_STARTPEROID_2 = "willStartPeriod_2";
    private static final String FLAG_PERIOD_STARTPEROID_3 = "willStartPeriod_3";
    public static final String FLAG_PERIOD_MENSES = "menses";
    public static final String FLAG_PERIOD_SAFEPERIOD = "safePeriod";
    public static final String FLAG_PERIOD_OVULATORYDAY = "ovulatoryDay";
    public static final String FLAG_PERIOD_CRISIS = "crisis";


    public static long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * 获取姨妈方面相关状态
     * @param mCurrentDay 要判断的日期
     * @param periodList 姨妈信息
     * @return
     */
    public static String getPeriodStatus(Date mCurrentDay, List<Period> periodList) {
        return getPeriodStatus(mCurrentDay.getTime(), periodList, false, false);
    }


    /**
     * 获取姨妈方面相关状态
     * @param dayMills 需判断的日期
     * @param periodList 姨妈信息
     * @param isPeriodAlarm 是否闹铃提醒
     * @param isNextMenseStartDay 下次月经开始预测
     * @return
     */
    public static String getPeriodStatus(long dayMills, List<Period> periodList, boolean isPeriodAlarm, boolean isNextMenseStartDay) {
        String status = "";
        // An empty string means "no status" and is returned for every case that cannot be placed
        // in a cycle, including a day before the chosen record's start.
        if (periodList == null || periodList.size() == 0 || dayMills <= 0) {
            return status;
        }

       Period curPeriod = getRightPeriod(dayMills, periodList);
       if (curPeriod == null) {
           return status;
       }
        long startPeriodTimeMillis = curPeriod.getStartPeriod();
        if (startPeriodTimeMillis == 0) {
            return status;
        }
        if (compareTimeInDay(dayMills, startPeriodTimeMillis) < 0) {
            return status;
        }

        int mCyclePeriod = curPeriod.getCyclePeriod();
        int mDurationPeriod  = curPeriod.getDurationPeriod();

        int days = (int) (DateUtil.millis2day(dayMills) - DateUtil.millis2day(startPeriodTimeMillis));
        // Position inside the current cycle, counted from 0. For example, with a cycle of 28, day
        // 30 after the start gives 2.
        int curDayPeriod = days % mCyclePeriod;

        if (isNextMenseStartDay) {
            if (curDayPeriod == 0) {
                status = FLAG_PERIOD_STARTPEROID;
            }
        } else {
            if (isPeriodAlarm) {
                if (curDayPeriod == 0) {
                    status = FLAG_PERIOD_STARTPEROID;
                } else if  (curDayPeriod == mCyclePeriod - 3) {
                    status = FLAG_PERIOD_STARTPEROID_3;
                } else if  (curDayPeriod == mCyclePeriod - 2) {
                    status = FLAG_PERIOD_STARTPEROID_2;
                } else if  (curDayPeriod == mCyclePeriod - 1) {
                    status = FLAG_PERIOD_STARTPEROID_1;
                }
            } else {
                // The last day of the recorded bleed: start plus duration minus one day, so a
                // duration of 5 covers days 0 to 4.
                long lateStartTime = getDateMillis(startPeriodTimeMillis, mDurationPeriod - 1);
                if (compareTimeInDay(dayMills, lateStartTime) <= 0) {
                    status = FLAG_PERIOD_MENSES;
                } else if (curPeriod == periodList.get(0)) {
                    // Menses in later cycles: the remainder lies inside the duration and the day
                    // is at least one full cycle after the start. For cycle 28 and duration 5 this
                    // covers days 28 to 32, 56 to 60, and so on.
                    if (curDayPeriod < mDurationPeriod && compareTimeInDay(dayMills, getDateMillis(startPeriodTimeMillis, mCyclePeriod)) >= 0) {
                        status = FLAG_PERIOD_MENSES;
                    } else if (curDayPeriod == mCyclePeriod - 14) {
                        status = FLAG_PERIOD_OVULATORYDAY;
                    } else if (curDayPeriod >= mCyclePeriod - 19 && curDayPeriod <= mCyclePeriod - 10) {
                        status = FLAG_PERIOD_CRISIS;
                    } else {
                        status = FLAG_PERIOD_SAFEPERIOD;
                    }
                }
            }
        }
        return status;
    }


    /**
     * 获取该天在周期中是第几天
     * @param dayMills 需判断的日期
     * @param period 姨妈信息
     * @return
     */
    public static int getIntervalDay(long dayMills, Period period) {
        // Returns -1 for anything that is not a menses day, otherwise the 1-based day number
        // within the bleed.
        int intervalDay = -1;
        if (period == null || dayMills <= 0) {
            return intervalDay;
        }
        long startPeriodTimeMillis = period.getStartPeriod();
        if (startPeriodTimeMillis == 0) {
            return intervalDay;
        }
        if (compareTimeInDay(dayMills, startPeriodTimeMillis) < 0) {
            return intervalDay;
        }

        int mCyclePeriod = period.getCyclePeriod();
        int mDurationPeriod  = period.getDurationPeriod();

        int days = (int) (DateUtil.millis2day(dayMills) - DateUtil.millis2day(startPeriodTimeMillis));
        int curDayPeriod = days % mCyclePeriod;

        long lateStartTime = getDateMillis(startPeriodTimeMillis, mDurationPeriod - 1);
        // Past the recorded bleed, only later cycles count, and only while the remainder is below
        // the duration. For cycle 28 and duration 5, day 30 returns 3 and day 10 returns -1.
        if (compareTimeInDay(dayMills, lateStartTime) > 0 ) {
            if (curDayPeriod >= mDurationPeriod || compareTimeInDay(dayMills, getDateMillis(startPeriodTimeMillis, mCyclePeriod)) < 0) {
                return intervalDay;
            }
        }

        return curDayPeriod + 1;
    }


    /**
     * Reads only the last saved period and scans day by day from today through the next 365 days,
     * into the next year when needed. The first alarm day found wins; otherwise the result is null.
     */
    public static PeriodAlarm getPeriodNextAlarm() {
        PeriodAlarm alarm = null;
        Calendar mCurrentCalendar = Calendar.getInstance();
        int dayCount = 365;
        String localPeriodRecordStr = Pref.getUser().getString(Constants.Key.LAST_SAVED_PERIOD, "");
        if (!TextUtils.isEmpty(localPeriodRecordStr)) {
            List<Period> mPeriodList = new ArrayList<>();
            Period mPeriod = GsonUtil.fromJson(localPeriodRecordStr, Period.class);
            mPeriodList.add(mPeriod);
            // Runs day offsets 0 through 365 inclusive. The calendar keeps the current time of
            // day, and the increment in the loop header moves it one day after each check.
            for (int day = 0; day <= dayCount; day++, mCurrentCalendar.add(Calendar.DAY_OF_YEAR, 1)) {
                String status = getPeriodStatus(mCurrentCalendar.getTimeInMillis(), mPeriodList, true, false);
                if (FLAG_PERIOD_STARTPEROID.equals(status)
                        || FLAG_PERIOD_STARTPEROID_3.equals(status)
                        || FLAG_PERIOD_STARTPEROID_2.equals(status)
                        || FLAG_PERIOD_STARTPEROID_1.equals(status)) {
                    alarm = new PeriodAlarm(mCurrentCalendar.getTimeInMillis());
                    alarm.title = ResUtil.getString(R.string.title_period_alarm);

                    int type = -1;
                    // The status is mapped to a type number first, and the type then selects the
                    // text resource; 0 is the start day and 1 to 3 are days before it.
                    switch (status) {
                        case FLAG_PERIOD_STARTPEROID :
                            type = 0;
                            break;
                        case FLAG_PERIOD_STARTPEROID_1 :
                            type = 1;
                            break;
                        case FLAG_PERIOD_STARTPEROID_2 :
                            type = 2;
                            break;
                        case FLAG_PERIOD_STARTPEROID_3 :
                            type = 3;
                            break;
                    }

                    switch (type) {
                        case 0:
                            alarm.content = ResUtil.getString(R.string.period_start);
                            break;
                        case 1:
                            alarm.content = ResUtil.getString(R.string.period_before_1day);
                            break;
                        case 2:
                            alarm.content = ResUtil.getString(R.string.period_before_2day);
                            break;
                        case 3:
                            alarm.content = ResUtil.getString(R.string.period_before_3day);
                            break;
                    }
                    // This leaves the day loop, so the earliest matching day is the one returned.
                    break;
                }
            }
        }
        return alarm;
    }


    /**
     * 预测下一个月经时间
     * @param dayMills
     * @param period
     * @return
     */
    public static long getNextPeriodMensesTime(long dayMills, Period period) {
        long nextDay;
        long periodStartTimeMillis = period.getStartPeriod();
        // The cycle length in days is multiplied by a long constant, so the product is computed in
        // long arithmetic.
        long periodCycleTimeMillis = period.getCyclePeriod() * 86400000L;
        if (periodStartTimeMillis == 0 || periodCycleTimeMillis == 0) {
            nextDay = -1;
        } else {
            int compareStartDayAndToday = compareTimeInDay(dayMills, periodStartTimeMillis);
            if (compareStartDayAndToday > 0) {
                // Rounds the elapsed time up to whole cycles to get the first cycle boundary at or
                // after dayMills. For example, with a start at 08:00 and a cycle of 28, a query at
                // day 28 09:00 gives ceil(28d1h / 28d) = 2, which is day 56 08:00.
                nextDay = periodStartTimeMillis + (long)Math.ceil(1d * (dayMills - periodStartTimeMillis) / periodCycleTimeMillis) * periodCycleTimeMillis;
                // The result must fall on a later calendar day. A query at day 28 07:00 first
                // gives day 28 08:00, which is the same day, so one more cycle is added to reach
                // day 56.
                if (compareTimeInDay(dayMills, nextDay) == 0) {
                    nextDay += periodCycleTimeMillis;
                }
            } else if (compareStartDayAndToday == 0) {
                nextDay = periodStartTimeMillis + periodCycleTimeMillis;
            } else {
                // When the start is still in the future, that start is itself the next menses
                // time.
                nextDay = periodStartTimeMillis;
            }
        }
        return nextDay;
    }


    /**
     * 从姨妈时间列表里找一个贴合给出的某天的姨妈信息
     * @param dayMills
     * @param periodList
     * @return
     */
    private static Period getRightPeriod(long dayMills, List<Period> periodList) {
        if (dayMills <= 0) {
            return  null;
        }

        Period curPeriod = null;
        if (periodList != null && periodList.size() > 0) {
            for (Period period : periodList) {
                // Null entries are skipped. Stopping at the first match relies on the list order,
                // not on the closest start.
                if (period != null && compareTimeInDay(dayMills, period.getStartPeriod()) >= 0) {
                    curPeriod = period;
                    break;
                }
            }
        }
        return curPeriod;
    }


    public static void SortPeriodList(List<Period> periodList){
        if (periodList == null || periodList.size() <=0){
            return;
        }
        // Sorts in place, newest start first. getRightPeriod and the first-record check in
        // getPeriodStatus both depend on this order.
        Collections.sort(periodList, new ComparatorPeriod());
    }

    private static class ComparatorPeriod implements Comparator<Period> {

        @Override
        public int compare(Period period1, Period period2) {
            if (period1.startPeriod == period2.startPeriod) {
                // On equal starts, ids are ordered descending so the result is deterministic.
                return period2.id.compareTo(period1.id);
            } else {
                return Long.compare(period2.startPeriod, period1.startPeriod);
            }
        }
    }

    private static long getDateMillis(long lateStartPeriod, int mCyclePeriod) {
        // Adds whole days as fixed 24-hour spans. This method is used for duration offsets as well
        // as cycle offsets.
        long targetMills = lateStartPeriod + mCyclePeriod * MILLIS_PER_DAY;
        return targetMills;
    }

    /**
     * 按天比较两个时间的先后
     * @param timeMills1
     * @param timeMills2
     * @return
     */
    private static int compareTimeInDay(long timeMills1, long timeMills2) {
        // The zero-padded, fixed-width "yyyy.MM.dd" strings sort in calendar order, so string
        // comparison orders days while ignoring time of day. Only the sign of the result carries
        // meaning.
        return DateUtil.format(timeMills1, "yyyy.MM.dd").compareTo(DateUtil.format(timeMills2, "yyyy.MM.dd"));
    }
}
