/*
 * Models one diary entry tied to a calendar day through the inherited mTime, in seconds, and
 * showDate, a yyyyMMdd string. The constructors derive both from one millisecond timestamp, and
 * initDiaryTimeByShowDate fills mTime back from showDate when only the date is known. The date
 * helpers parse, format and compare showDate. copyAsDiaryResponse copies most fields into a
 * DiaryResponse, and release clears the id and the default tags.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import com.lannovo.girldiary.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class SimpleDiary extends BaseCalendarItem {

    private static final long serialVersionUID = 7308282565154784888L;
    public long mCreateTime;
    public String imgSign;
    public String weatherIcon;
    public int cityNum;
    public long latitude;
    public long longtitude;
    public long modifyTime;
    public long time;
    public String type;
    public String title;
    public List<DiaryItem> mDefaultTags;
    public String weather;
    /**
     * 公开-"O"，私密-"P"
     */
    public String auth;
    public String contentText;
    public String anonymous;
    public Image[] images;
    public DiaryItem[] showTag;
    public DiaryItem[] listTag;
    public String ownerUserId;
    public String diaryId;
    public String status;
    public String subjectId;
    public String renderImageSign;
    public String previewImagePath;

    public boolean isOldDiary;

    public static final String DIARY_PUBLIC = "O";
    public static final String DIARY_PRIVATE = "P";


    public SimpleDiary() {
    }

    /**
     * Takes milliseconds but stores mTime in seconds, so 1440892800000 becomes 1440892800.
     * showDate is that same instant formatted as yyyyMMdd.
     */
    public SimpleDiary(long time) {
        this();
        this.mTime = time / 1000;
        showDate = DateUtil.format(new Date(time), "yyyyMMdd");
    }

    /**
     * The parameter is a millisecond time passed to the one-argument constructor; only after mTime
     * and showDate are set is the inherited isNotThisMonth flag stored.
     */
    public SimpleDiary(long data, boolean isNotThisMonth) {
        this(data);
        this.isNotThisMonth = isNotThisMonth;
    }

    public boolean isPublic() {
        return DIARY_PUBLIC.equals(auth);
    }

    /**
     * Appends the weekday name, for example "2015.08.30 Sunday" in an English locale; an empty or
     * unparsable showDate gives "".
     */
    public String getFormatEntireDiaryDate() {

        if (!TextUtils.isEmpty(showDate)) {

            Date date = getDiaryDate();

            if (date != null) {

                return DateUtil.format(date, "yyyy.MM.dd EEEE");
            }
        }

        return "";
    }

    /**
     * Returns null for an empty showDate or when parsing throws; the exception is only printed, so
     * callers must check for null.
     */
    public Date getDiaryDate() {

        if (!TextUtils.isEmpty(showDate)) {

            try {

                return DateUtil.parseDate(showDate, "yyyyMMdd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Only fills mTime when it is not already positive: it takes the parsed showDate in
     * milliseconds and converts it to seconds. If there is no date it sets 0, which also resets a
     * negative mTime.
     */
    public void initDiaryTimeByShowDate() {

        if (mTime <= 0) {

            if (!TextUtils.isEmpty(showDate)) {
                Date date = getDiaryDate();
                if (date != null) {
                    mTime = DateUtil.millis2s(date.getTime());
                    return;
                }
            }

            mTime = 0;
        }
    }

    @Override
    public String getDateString() {
        return !TextUtils.isEmpty(showDate) && showDate.length() > 6 ? showDate.substring(6) : "";
    }

    public void initTitle() {
        title = getFormatEntireDiaryDate();
    }

    /**
     * Exact string match: a null or empty showDate never matches, even when currentDate is empty
     * too.
     */
    public boolean equalsDate(String currentDate) {

        return !TextUtils.isEmpty(showDate) && showDate.equals(currentDate);

    }

    /**
     * True only when the day number of mTime, read as seconds, is greater than today's day number,
     * that is, the diary is dated after today.
     */
    public boolean isFeatureDiary() {
        return DateUtil.millis2day(System.currentTimeMillis()) < DateUtil.s2day(mTime);
    }

    /**
     * Subtracts the yyyyMMdd strings as integers, so the sign shows order but the size is not a
     * day count: "20150901" minus "20150830" gives 71. Empty or non-numeric input returns 0, the
     * same as equal dates.
     */
    public int compareDate(String currentDate) {

        if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(showDate)) {

            try {
                return Integer.parseInt(currentDate) - Integer.parseInt(showDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Assigns the arrays images, showTag and listTag by reference, so the copy shares them. Fields
     * such as contentText, mDefaultTags and previewImagePath are not set here.
     */
    public DiaryResponse copyAsDiaryResponse() {

        DiaryResponse diary = new DiaryResponse();
        diary.diaryId = diaryId;
        diary.title = title;
        diary.showDate = showDate;
        diary.weather = weather;
        diary.imgSign = imgSign;
        diary.type = type;
        diary.longtitude = longtitude;
        diary.latitude = latitude;
        diary.cityNum = cityNum;
        diary.auth = auth;
        diary.anonymous = anonymous;
        diary.status = status;
        diary.mTime = mTime;
        diary.modifyTime = modifyTime;
        diary.ownerUserId = ownerUserId;
        diary.images = images;
        diary.subjectId = subjectId;
        diary.weatherIcon = weatherIcon;
        diary.showTag = showTag;
        diary.listTag = listTag;

        return diary;
    }

    /**
     * Leaves diaryId as an empty string rather than null, so later string checks on it do not hit
     * null.
     */
    public void release() {
        diaryId = "";
        mDefaultTags = null;
    }
}
