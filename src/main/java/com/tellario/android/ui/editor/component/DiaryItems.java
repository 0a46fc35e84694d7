package com.tellario.android.ui.editor.component;

import android.text.TextUtils;

/**
 * 日记对象，相关类型等属性
 */
public final class DiaryItems {

    public static final int DEFAULT_TEXT_COUNT = 18;

    /** 原始日记 */
    public static final String MARK_BEGIN = "B";
    /** 临时删除 */
    public static final String STATUS_DELETED_TMP = "D";
    /** 永久删除 */
    public static final String STATUS_DELETED_PERMANENT = "P";
    /** 文字 */
    public static final String TYPE_NEW_TEXT = "text";
    /** 图片 */
    public static final String TYPE_IMAGE = "photo";
    /** 日记日期标签 */
    public static final String TYPE_TAG_DATE = "tag_date";
    /** 日记天气标签 */
    public static final String TYPE_TAG_WEATHER = "tag_weather";
    /** 日记地址标签 */
    public static final String TYPE_TAG_LOCATION = "tag_location";
    /** 女生日历 */
    public static final String TYPE_TAG_PERIOD = "tag_period";
    /** 面膜标签 */
    public static final String TYPE_TAG_FACE_MASK = "tag_facemask";
    /** 记录体重 */
    public static final String TYPE_TAG_WEIGHT = "tag_weight";
    /** 课程 */
    public static final String TYPE_TAG_COURSE = "tag_lesson";
    /** 支出 */
    public static final String TYPE_TAG_PAY_OUT = "tag_billout";
    /** 收入 */
    public static final String TYPE_TAG_INCOME = "tag_billin";
    /** 倒数日 */
    public static final String TYPE_TAG_COUNT_DOWN = "tag_countdown";
    /** 累计日 */
    public static final String TYPE_TAG_COUNTING = "tag_counting";
    /** 自定义标签 */
    public static final String TYPE_TAG_CUSTOM = "tag_customize";
    /** 其它系统标签 */
    public static final String TYPE_TAG_SYSTEM = "tag_system";
    /** 文字 */
    public static final String TYPE_TEXT = "text";

    /**
     * 检测是否为原始日记数据
     *
     * @param mark 原始日记标记
     * @return {@code true}或{@code false}
     */
    public static boolean isOriginalTag(String mark) {
        // Comparing from the constant side makes null return false instead of throwing; every
        // check below works the same way.
        return MARK_BEGIN.equals(mark);
    }

    /**
     * 检测是否为标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isTag(String type) {
        // Any non-empty type starting with "tag" counts, including unknown ones, except the
        // location tag. Null or empty returns false.
        return !TextUtils.isEmpty(type) && type.startsWith("tag") && !isLocationTag(type);
    }

    /**
     * 检测是否为自定义标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isCustomTag(String type) {
        return TYPE_TAG_CUSTOM.equals(type);
    }

    /**
     * 检测是否为系统标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isSystemTag(String type) {
        return TYPE_TAG_SYSTEM.equals(type);
    }

    /**
     * 检测是否为地址标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isLocationTag(String type) {
        // Matches the one "tag"-prefixed type that isTag rejects.
        return TYPE_TAG_LOCATION.equals(type);
    }

    /**
     * 检测是否为天气标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isWeatherTag(String type) {
        return TYPE_TAG_WEATHER.equals(type);
    }

    /**
     * 检测是否为体重标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isWeightTag(String type) {
        return TYPE_TAG_WEIGHT.equals(type);
    }

    /**
     * 检测是否大姨妈
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isPeriodTag(String type) {
        return TYPE_TAG_PERIOD.equals(type);
    }

    /**
     * 检测是否为倒数日
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isCountDownTag(String type) {
        return TYPE_TAG_COUNT_DOWN.equals(type);
    }

    /**
     * 检测是否为累计日
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isCountingTag(String type) {
        return TYPE_TAG_COUNTING.equals(type);
    }

    /**
     * 检测是否为课程
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isCourseTag(String type) {
        return TYPE_TAG_COURSE.equals(type);
    }

    /**
     * 检测是否为收入账单
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isIncomeTag(String type) {
        return TYPE_TAG_INCOME.equals(type);
    }

    /**
     * 检测是否为支出账单
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isPayOutTag(String type) {
        return TYPE_TAG_PAY_OUT.equals(type);
    }

    /**
     * 检测是否为日期标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isDateTag(String type) {
        return TYPE_TAG_DATE.equals(type);
    }

    /**
     * 检测是否为面膜标签
     *
     * @param type 标签类型
     * @return {@code true}或{@code false}
     */
    public static boolean isFaceMaskTag(String type) {
        return TYPE_TAG_FACE_MASK.equals(type);
    }

    /**
     * 检测是否为图片
     *
     * @param type 日记类型
     * @return {@code true}或{@code false}
     */
    public static boolean isImage(String type) {
        return TYPE_IMAGE.equals(type);
    }

    /**
     * 检测是否为文本
     *
     * @param type 日记类型
     * @return {@code true}或{@code false}
     */
    public static boolean isText(String type) {
        // TYPE_TEXT and TYPE_NEW_TEXT share the value "text", so this returns true for both.
        return TYPE_TEXT.equals(type);
    }

    /**
     * 是否可以设置提醒
     *
     * @param type 类型
     * @return {@code true}或{@code false}
     */
    public static boolean canBeAlarm(String type) {
        // True for custom tags, the special tags below and the face mask tag. Weather, date,
        // location and system tags return false.
        return isCustomTag(type) || isSpecialTag(type) || isFaceMaskTag(type);
    }

    /**
     * 是否为特殊的标签
     *
     * @param type 类型
     * @return {@code true}或{@code false}
     */
    public static boolean isSpecialTag(String type) {
        // Covers count-down, counting, period, weight, course, pay-out and income tags; any other
        // type, tag or not, returns false.
        return isTag(type) && (TYPE_TAG_COUNT_DOWN.equals(type) || TYPE_TAG_COUNTING.equals(type)
                || TYPE_TAG_PERIOD.equals(type) || TYPE_TAG_WEIGHT.equals(type)
                || TYPE_TAG_COURSE.equals(type) || TYPE_TAG_PAY_OUT.equals(type)
                || TYPE_TAG_INCOME.equals(type));
    }

    public static boolean isRepeatTag(String type) {
        // Differs from isSpecialTag: includes face mask but leaves out weight, pay-out and income.
        return isTag(type) && (TYPE_TAG_COUNT_DOWN.equals(type) || TYPE_TAG_COUNTING.equals(type)
                || TYPE_TAG_PERIOD.equals(type) || TYPE_TAG_COURSE.equals(type)
                || TYPE_TAG_FACE_MASK.equals(type));
    }

    public static boolean isNewText(String type) {
        return false;
    }

}
