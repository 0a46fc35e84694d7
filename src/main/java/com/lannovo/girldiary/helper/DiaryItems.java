/*
 * Central table of diary item type strings, deletion status codes and the begin mark, with static
 * predicates that classify a type string. Every predicate accepts null, because each calls equals
 * on a constant or checks TextUtils.isEmpty first. isTag counts any type beginning with "tag" as a
 * tag except the location tag. isSpecialTag and isRepeatTag return true only for types that pass
 * isTag, so both build on it.
 */
package com.lannovo.girldiary.helper;

import android.text.TextUtils;

public final class DiaryItems {
    public static final String STATUS_DELETED_TMP = "D";
    public static final String STATUS_DELETED_PERMANENT = "P";

    /**
     * TYPE_NEW_TEXT and TYPE_TEXT share the value text, so isText matches either constant.
     */
    public static final String TYPE_NEW_TEXT = "text";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_TAG_PERIOD = "tag_period";
    public static final String TYPE_TAG_COUNTING = "tag_counting";
    public static final String TYPE_TAG_CUSTOM = "tag_customize";
    public static final String TYPE_TAG_SYSTEM = "tag_system";
    public static final String TYPE_TAG_LOCATION = "tag_location";
    public static final String TYPE_TAG_WEATHER = "tag_weather";
    public static final String TYPE_TAG_WEIGHT = "tag_weight";
    public static final String TYPE_TAG_DATE = "tag_date";
    public static final String TYPE_TAG_COUNT_DOWN = "tag_countdown";
    public static final String TYPE_TAG_INCOME = "tag_billin";
    public static final String TYPE_TAG_COURSE = "tag_lesson";
    public static final String TYPE_TAG_PAY_OUT = "tag_billout";
    public static final String TYPE_IMAGE = "photo";
    public static final String TYPE_TAG_FACE_MASK = "tag_facemask";

    public static final String MARK_BEGIN = "B"; //日记默认自带的标签Mark


    public static final int DEFAULT_TEXT_COUNT = 18;

    /**
     * Only the exact string B counts; null or any other mark returns false.
     */
    public static boolean isOriginalTag(String mark) {
        return MARK_BEGIN.equals(mark);
    }

    /**
     * This is a prefix check, so an unlisted type such as tag_anything also counts as a tag. Null
     * or empty returns false.
     */
    public static boolean isTag(String type) {
        return !TextUtils.isEmpty(type) && type.startsWith("tag") && !isLocationTag(type);
    }

    public static boolean isCustomTag(String type) {
        return TYPE_TAG_CUSTOM.equals(type);
    }

    public static boolean isSystemTag(String type) {
        return TYPE_TAG_SYSTEM.equals(type);
    }

    /**
     * 地点
     */
    public static boolean isLocationTag(String type) {
        // isTag uses this to exclude location, which makes tag_location the only tag-prefixed type
        // that isTag rejects.
        return TYPE_TAG_LOCATION.equals(type);
    }

    /**
     * 天气
     */
    public static boolean isWeatherTag(String type) {
        return TYPE_TAG_WEATHER.equals(type);
    }

    /**
     * 体重
     */
    public static boolean isWeightTag(String type) {
        return TYPE_TAG_WEIGHT.equals(type);
    }

    /**
     * 期间
     */
    public static boolean isPeriodTag(String type) {
        return TYPE_TAG_PERIOD.equals(type);
    }

    /**
     * 倒计日
     */
    public static boolean isCountDownTag(String type) {
        return TYPE_TAG_COUNT_DOWN.equals(type);
    }

    /**
     * 正计日
     */
    public static boolean isCountingTag(String type) {
        return TYPE_TAG_COUNTING.equals(type);
    }

    public static boolean isCourseTag(String type) {
        return TYPE_TAG_COURSE.equals(type);
    }

    public static boolean isIncomeTag(String type) {
        return TYPE_TAG_INCOME.equals(type);
    }

    public static boolean isPayOutTag(String type) {
        return TYPE_TAG_PAY_OUT.equals(type);
    }

    /**
     * 日期
     */
    public static boolean isDateTag(String type) {
        return TYPE_TAG_DATE.equals(type);
    }

    /**
     * 脸谱
     */
    public static boolean isFaceMaskTag(String type) {
        return TYPE_TAG_FACE_MASK.equals(type);
    }

    /**
     * 图片
     */
    public static boolean isImage(String type) {
        return TYPE_IMAGE.equals(type);
    }

    /**
     * 文本
     */
    public static boolean isText(String type) {
        return TYPE_TEXT.equals(type);
    }

    public static boolean isNewText(String type) {
        // Returns false for every input, including text.
        return false;
    }

    /**
     * @param type 判断是否为提醒有关的标签
     */
    public static boolean canBeAlarm(String type) {
        // True for the custom tag, the face mask tag and the seven types isSpecialTag accepts. It
        // is false for system, weather, date, location, text and photo.
        return TYPE_TAG_CUSTOM.equals(type)||isSpecialTag(type)||TYPE_TAG_FACE_MASK.equals(type);
    }


    /**
     * @return 是否是特殊的标签
     */
    public static boolean isSpecialTag(String type) {
        boolean isSpecial=false;
        if(isTag(type)){
            // Seven types count as special: countdown, counting, period, weight, course, pay-out
            // and income. Face mask is not among them, unlike in isRepeatTag.
            if(TYPE_TAG_COUNT_DOWN.equals(type)||
                    TYPE_TAG_COUNTING.equals(type)||
                    TYPE_TAG_PERIOD.equals(type)||
                    TYPE_TAG_WEIGHT.equals(type)||
                    TYPE_TAG_COURSE.equals(type)||
                    TYPE_TAG_PAY_OUT.equals(type)||
                    TYPE_TAG_INCOME.equals(type)){
                isSpecial=true;
            }
        }
        return isSpecial;
    }

    /**
     * 是否是重复测量标签
     */
    public static boolean isRepeatTag(String type){
        boolean isRepeat=false;
        if(isTag(type)){
            // The repeat set differs from the special set: it includes face mask but leaves out
            // weight, income and pay-out. For example, tag_weight is special but not repeat, and
            // tag_facemask is repeat but not special.
            if(TYPE_TAG_COUNT_DOWN.equals(type)||
                    TYPE_TAG_COUNTING.equals(type)||
                    TYPE_TAG_PERIOD.equals(type)||
                    TYPE_TAG_COURSE.equals(type)||
                    TYPE_TAG_FACE_MASK.equals(type)){
                isRepeat=true;
            }
        }
        return isRepeat;
    }




}
