/*
 * One element placed in a diary: position rates relative to the body, size, rotation, text and
 * font, image sign or local path, tag data and an optional alarm. Most is* queries pass type, or
 * mark for isOriginalTag, to static checks in DiaryItems, so the type string decides what kind of
 * element it is. SpecialTagExt carries extra values for particular tags and can be turned into a
 * Period.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.base.BaseData;

import java.io.Serializable;

/**
 * 日记中的每一个item数据模型
 */
public class DiaryItem extends BaseData {

    private static final long serialVersionUID = 1239721574439197806L;

    public float xRate;//相对于body左上角的X位置
    public float yRate;//相对于body左上角的y位置
    public float width;//宽度
    public float height;//高度
    public String type;//类型
    public float scale;//缩放比例
    public String fontType;//字体类型
    public float fontSize = 18;//字体大小,如果为0，则字体画笔就会是默认的样式,所以默认值18
    public String color;    //目前也用到了做为心情签到的背景色,可能为十六进制,可能是字符串.
    public int rotate;//控件的旋转角度
    public String mark;//词条标识
    public String name;//词条名称
    public String status;//非空即为已删除
    public String imageSign;//图片标识
    public String text;//文本
    public int zIndex;//view的Z轴叠放顺序
    public String mImagePath;//本地图片绝对路径
    public SpecialTagExt specialTagData;//特殊标签的补充数据
    public String tagBgName;//心情、排便、天气签到、拍照功能——背景名称
    public Alarm alarm;


    public boolean isAlarmAvailable() {
        // Needs both an attached Alarm and a real alarm id; an alarm whose id is still "0" or
        // empty does not count.
        return alarm != null && !alarm.isNoId();
    }

    public boolean isOriginalTag() {
        return DiaryItems.isOriginalTag(mark);
    }

    public boolean isDeleted() {
        // Any non-empty status, whatever its value, marks the item as deleted.
        return !TextUtils.isEmpty(status);
    }

    public boolean isTag() {
        // Checked here by prefix: any type beginning with "tag" counts, and null or empty does
        // not.
        return !TextUtils.isEmpty(type) && type.startsWith("tag");
    }

    public boolean isCustomTag() {
        return DiaryItems.isCustomTag(type);
    }

    public boolean isSystemTag() {
        return DiaryItems.isSystemTag(type);
    }

    public boolean isLocationTag() {
        return DiaryItems.isLocationTag(type);
    }

    public boolean isWeatherTag() {
        return DiaryItems.isWeatherTag(type);
    }

    public boolean isWeightTag() {
        return DiaryItems.isWeightTag(type);
    }

    public boolean isPeriodTag() {
        return DiaryItems.isPeriodTag(type);
    }

    public boolean isCountdownTag() {
        return DiaryItems.isCountDownTag(type);
    }

    public boolean isCountingTag() {
        return DiaryItems.isCountingTag(type);
    }

    public boolean isCourseTag() {
        return DiaryItems.isCourseTag(type);
    }

    public boolean isIncomeTag() {
        return DiaryItems.isIncomeTag(type);
    }

    public boolean isPayOutTag() {
        return DiaryItems.isPayOutTag(type);
    }

    public boolean isFaceMaskTag(){
        return DiaryItems.isFaceMaskTag(type);
    }

    public boolean isImage() {
        return DiaryItems.isImage(type);
    }

    public boolean isText() {
        return DiaryItems.isText(type);
    }

    public boolean isNewText() {
        return DiaryItems.isNewText(type);
    }

    public boolean canBeAlarm() {
        return DiaryItems.canBeAlarm(type);
    }

    public boolean isSpecialTag() {
        return DiaryItems.isSpecialTag(type);
    }

    public boolean isDateTag() {
        return DiaryItems.isDateTag(type);
    }

    public boolean isRepeatTag() {
        return DiaryItems.isRepeatTag(type);
    }

    public boolean isNew() {
        // New only when there is no id and xRate is exactly 0; reset() sets xRate back to 0, so a
        // reset item without an id reads as new again.
        return xRate == 0 && TextUtils.isEmpty(id);
    }

    /**
     * Clears layout, style, tag background, mark, alarm and local image path but keeps type, text,
     * name, imageSign, specialTagData, fontSize and status; scale returns to 1 rather than 0.
     */
    public void reset() {
        xRate = 0;
        yRate = 0;
        width = 0;
        height = 0;
        scale = 1;
        zIndex = 0;
        fontType = null;
        color = null;
        rotate = 0;
        tagBgName = null;
        mark = null;
        alarm = null;
        mImagePath = null;
    }

    public static class SpecialTagExt implements Serializable {
        /**
         * 周期经
         *
         * 开始经期日期
         */
        public long date;
        /**
         * 周期经
         *
         * 周期长度
         */
        public int cycle;
        /**
         * 周期经
         *
         * 持续时间
         */
        public int period;

        /**
         * 体重日记
         *
         * 体重小数位
         */
        public int decimal;
        /**
         * 课程
         *
         *  一周中的星期几
         */
        public int dayOfWeek;

        /**
         * 记账
         *
         *  账目费用
         */
        public String valueString;

        /**
         * 整数类型的值
         * 具体参照{@link #valueString}
         */
        public int valueInt;


        public Period copyAsPeriod() {
            Period tmp = null;
            // A Period is built only when start date, cycle and duration are all positive;
            // otherwise null is returned, e.g. date 0 with cycle 28 and period 5 gives null, so
            // callers must handle null.
            if (date > 0 && period > 0 && cycle > 0) {
                tmp = new Period();
                tmp.setStartPeriod(date);
                tmp.setCyclePeriod(cycle);
                tmp.setDurationPeriod(period);
            }
            return tmp;
        }
    }
}
