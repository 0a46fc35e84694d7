/*
 * Builds the wheel-picker dialogs for special diary tags and sends each tag item to its own
 * editing dialog. showSpecialTagDialog picks a dialog subclass from the item's tag type. Each
 * other entry point builds its picker rows with createIntPickers, fillRepeatPickers or
 * fillMonthDayPickers, clamps the incoming value to a starting row index, and reports the chosen
 * rows through one of the single-method listener interfaces. Incoming times go through
 * DateUtils.s2millis; results come back as Date or int values. The class cannot be instantiated,
 * so only the companion functions are called.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.tellario.android.component.Res
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.picker.PickerInt
import com.tellario.android.model.picker.PickerLong
import com.tellario.android.model.picker.PickerStringInt
import com.tellario.android.ui.editor.component.DiaryItems
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.max
import kotlin.math.min

/**
 * 特殊标签 dialog 集合
 */
class SpecialTagDialogs private constructor() {
    /**
     * The private constructor throws as well, so not even reflection yields an instance; the class
     * is only a holder for the companion functions.
     */
    init {
        throw AssertionError("no instance!")
    }

    /**
     * label, unit and value are copied from the chosen row's label, text and value fields, as
     * filled by fillRepeatPickers.
     */
    interface OnRepeatSelectListener {
        fun onRepeatSelect(label: String, unit: String, value: Int)
    }

    /**
     * weight is encoded as kilograms × 1000 plus tenths × 100, so 52.3 kg arrives as 52300.
     */
    interface OnWeightSelectListener {
        fun onWeightSelect(weight: Int)
    }

    /**
     * section is the zero-based row index, and sectionText is that row's text from
     * R.array.sections.
     */
    interface OnCourseSelectListener {
        fun onCourseSelect(sectionText: String, section: Int, course: String)
    }

    /**
     * period is a day count from 2 to 14, and cycle is a day count from 15 to 100, matching the
     * picker rows.
     */
    interface OnPeriodSelectListener {
        fun onPeriodSelect(period: Int, cycle: Int)
    }

    /**
     * section is the zero-based row of R.array.period_tips, and date carries the chosen hour and
     * minute.
     */
    interface OnPeriodAlarmSelectListener {
        fun onPeriodAlarmSelect(label: String, section: Int, date: Date)
    }

    interface OnDateSelectListener {
        fun onDateSelect(date: Date)
    }

    companion object {
        /**
         * Nothing is shown if context or item is null, if the diary time is 0, or if the item's
         * type matches none of the checks. The checks run in order, so a type that passes several
         * goes to the first matching dialog.
         */
        fun showSpecialTagDialog(
            context: Context?, item: DiaryItem?,
            dairyTime: Long, editable: Boolean,
            callback: OnSpecialTagCallback?
        ) {
            if (context != null && item != null && dairyTime != 0L) {
                var dialog: SpecialTagDialog? = null
                if (DiaryItems.isCountingTag(item.type) || DiaryItems.isCountDownTag(item.type)) {
                    dialog = CountSpecialTagDialog(context, item, dairyTime, editable)
                } else if (DiaryItems.isCourseTag(item.type)) {
                    dialog = CourseSpecialTagDialog(context, item, dairyTime, editable)
                } else if (DiaryItems.isWeightTag(item.type)) {
                    dialog = WeightSpecialTagDialog(context, item, dairyTime, editable)
                } else if (DiaryItems.isIncomeTag(item.type) || DiaryItems.isPayOutTag(item.type)) {
                    dialog = TallySpecialTagDialog(context, item, dairyTime, editable)
                } else if (DiaryItems.isPeriodTag(item.type)) {
                    dialog = PeriodSpecialTagDialog(context, item, dairyTime, editable)
                }
                if (dialog != null) {
                    dialog.setOnAlarmCallback(callback)
                    dialog.show()
                }
            }
        }

        /**
         * 显示"月-日-时-分"日期选择器
         *
         * @param time     默认选中日期
         * @param listener 日期选择监听
         */
        @JvmStatic
        fun showMdehmDateSelectDialog(
            context: Context?,
            time: Long,
            listener: OnDateSelectListener?
        ) {
            val seedDate = Calendar.getInstance()
            // time is converted with DateUtils.s2millis, so callers pass the value that method
            // expects, not raw milliseconds.
            seedDate.timeInMillis = DateUtils.s2millis(time)
            val dayPickers: MutableList<PickerLong> = ArrayList()
            // The day rows cover every day of the seed date's year, and dayIndex is the seed day's
            // row, so the wheel opens on that day.
            val dayIndex = fillMonthDayPickers(seedDate, dayPickers, "MM月dd日")
            // Hour rows run 0–23 and minute rows run 0–59 in steps of 1, so a row index equals its
            // value.
            val hourPickers = createIntPickers(0, 23, 1, "%02d时")
            val minPickers = createIntPickers(0, 59, 1, "%02d分")
            // Each day row's millis keep the seed's time of day because fillMonthDayPickers clones
            // the seed. Only hour and minute are overwritten here, so seconds and milliseconds
            // still come from the seed time.
            val dialog = OptionsPickerBuilder(context) { options1: Int, options2: Int, options3: Int, _: View? ->
                val day = dayPickers[options1]
                val timestamp = Calendar.getInstance()
                timestamp.timeInMillis = day.value
                timestamp[Calendar.HOUR_OF_DAY] = hourPickers[options2].value
                timestamp[Calendar.MINUTE] = minPickers[options3].value
                listener?.onDateSelect(timestamp.time)
            }.isCenterLabel(true)
                .setDividerColor(0xFFD2D2D2.toInt())
                .setLineSpacingMultiplier(3f)
                .setBackgroundId(0xFFFFFF)
                .isDialog(true)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(5f)
                .build<Any>()
            dialog.setNPicker(dayPickers.toList(), hourPickers, minPickers)
            // Because row index equals value, the seed's hour and minute serve directly as
            // indices: 14:05 selects rows 14 and 5.
            dialog.setSelectOptions(dayIndex, seedDate[Calendar.HOUR_OF_DAY], seedDate[Calendar.MINUTE])
            dialog.show()
        }

        /**
         * 显示"年-月-日"日期选择器
         *
         * @param time     默认选中日期
         * @param start    最小日期
         * @param end      最大日期
         * @param listener 日期选择监听
         */
        @JvmStatic
        fun showYmdDateSelectDialog(
            context: Context?,
            time: Long,
            start: Calendar?,
            end: Calendar?,
            listener: OnDateSelectListener?
        ) {
            val selected = Calendar.getInstance()
            // The selected date uses the same s2millis conversion as the other dialogs. start and
            // end are passed to setRangDate unchanged, and the setType flags show only the year,
            // month and day wheels.
            selected.timeInMillis = DateUtils.s2millis(time)
            TimePickerBuilder(context) { date: Date, _: View? ->
                    listener?.onDateSelect(date)
                }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .setDate(selected)
                .setRangDate(start, end)
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(0xFFD2D2D2.toInt())
                .setContentTextSize(16)
                .setLineSpacingMultiplier(5f)
                .setBackgroundId(0xFFFFFF)
                .build()
                .show()
        }

        /**
         * 显示"重复提醒"选择器
         *
         * @param unit     重复提醒单位
         * @param value    重复提醒值
         * @param listener 重复提醒选择监听
         */
        @JvmStatic
        fun showRepeatSelectDialog(
            context: Context?, unit: String, value: Int,
            listener: OnRepeatSelectListener?
        ) {
            val pickers: MutableList<PickerStringInt> = ArrayList()
            // index is the row to preselect; fillRepeatPickers maps the unit and value to it.
            val index = fillRepeatPickers(unit, value, pickers)
            val dialog = OptionsPickerBuilder(context) { options1: Int, _: Int, _: Int, _: View? ->
                val picker = pickers[options1]
                // The listener receives the stored fields of the chosen row, not the raw option
                // index.
                listener?.onRepeatSelect(picker.label, picker.text, picker.value)
            }.isCenterLabel(true)
                .setDividerColor(0xFFD2D2D2.toInt())
                .setLineSpacingMultiplier(3f)
                .setBackgroundId(0xFFFFFF)
                .isDialog(true)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(5f)
                .build<PickerStringInt>()
            dialog.setPicker(pickers.toList())
            dialog.setSelectOptions(index)
            dialog.show()
        }

        /**
         * 显示"体重"选择器
         *
         * @param value    当前体重
         * @param listener 体重选择监听
         */
        @JvmStatic
        fun showWeightSelectDialog(
            context: Context?,
            value: Int,
            listener: OnWeightSelectListener?
        ) {
            // value is kilograms × 1000 plus grams. The kilogram part is clamped to the 1–200
            // wheel: 52340 gives 52, and 0 gives 1.
            val kg = min(200, value / 1000).coerceAtLeast(1)
            // The hundreds of grams pick the tenth-kilogram row and are capped at 9: 52340 % 1000
            // / 100 = 3.
            val g = min(9, value % 1000 / 100)
            val kgPickers = createIntPickers(1, 200, 1, "%d")
            val g100Pickers = createIntPickers(0, 9, 1, ".%dkg")
            // The choice is encoded back the same way, so 52 and .3kg give 52300. Grams below 100
            // in the original value are not kept.
            val dialog = OptionsPickerBuilder(context) { options1: Int, options2: Int, _: Int, _: View? ->
                val weight =
                    kgPickers[options1].value * 1000 + g100Pickers[options2].value * 100
                listener?.onWeightSelect(weight)
            }.isCenterLabel(true)
                .setDividerColor(0xFFD2D2D2.toInt())
                .setLineSpacingMultiplier(3f)
                .setBackgroundId(0xFFFFFF)
                .isDialog(true)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(5f)
                .build<PickerInt>()
            dialog.setNPicker(kgPickers, g100Pickers, null)
            // Kilogram rows start at 1, so row kg - 1 holds kg. The tenth rows start at 0, so g is
            // already its index.
            dialog.setSelectOptions(kg - 1, g)
            dialog.show()
        }

        /**
         * 显示"课程表"选择器
         *
         * @param section  默认选中的节数
         * @param course   默认选中的课程
         * @param listener 课程选择监听
         */
        @JvmStatic
        fun showCourseSelectDialog(
            context: Context, section: Int, course: String?,
            listener: OnCourseSelectListener?
        ) {
            val sections = context.resources.getStringArray(R.array.sections)
            val courses = context.resources.getStringArray(R.array.courses)
            // section is taken as one-based: 1 selects row 0, and out-of-range values clamp to the
            // first or last row. The listener, however, receives the zero-based options1.
            val sectionIndex = max(0, min(section - 1, sections.size - 1))
            // A course that is missing or not in the list falls back to the first course.
            val courseIndex = max(courses.indexOf(course), 0)
            val dialog = OptionsPickerBuilder(context) { options1: Int, options2: Int, _: Int, _: View? ->
                listener?.onCourseSelect(sections[options1], options1, courses[options2])
            }.isCenterLabel(true)
                .setDividerColor(0xFFD2D2D2.toInt())
                .setLineSpacingMultiplier(3f)
                .setBackgroundId(0xFFFFFF)
                .isDialog(true)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(5f)
                .build<String>()
            dialog.setNPicker(sections.toList(), courses.toList(), null)
            dialog.setSelectOptions(sectionIndex, courseIndex)
            dialog.show()
        }

        /**
         * 显示"经期"选择器
         *
         * @param period   默认选中的周期天
         * @param cycle    默认选中的周期
         * @param listener 经期周期选择监听
         */
        @JvmStatic
        fun showPeriodSelectDialog(
            context: Context?, period: Int, cycle: Int,
            listener: OnPeriodSelectListener?
        ) {
            // Both wheels take their label formats from string resources, formatted with each day
            // count.
            val periodPickers =
                createIntPickers(2, 14, 1, Res.getString(R.string.period_picker_item))
            val cyclePickers =
                createIntPickers(15, 100, 1, Res.getString(R.string.cycle_picker_item))
            // Rows start at 2 and 15, so subtracting gives the index, with clamping at both ends:
            // period 5 → row 3, cycle 28 → row 13, cycle 120 → the last row, 85.
            val periodIndex = max(0, min(period - 2, periodPickers.size - 1))
            val cycleIndex = max(0, min(cycle - 15, cyclePickers.size - 1))
            val dialog = OptionsPickerBuilder(context) { options1: Int, options2: Int, _: Int, _: View? ->
                listener?.onPeriodSelect(
                    periodPickers[options1].value,
                    cyclePickers[options2].value
                )
            }.isCenterLabel(true)
                .setDividerColor(0xFFD2D2D2.toInt())
                .setLineSpacingMultiplier(3f)
                .setBackgroundId(0xFFFFFF)
                .isDialog(true)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(5f)
                .build<PickerInt>()
            dialog.setNPicker(periodPickers, cyclePickers, null)
            dialog.setSelectOptions(periodIndex, cycleIndex)
            dialog.show()
        }

        /**
         * 给"来例假"时间点设置选择器
         *
         * @param section  选中的时间点
         * @param time     提醒时间
         * @param listener 来例假时间点选择监听
         */
        @JvmStatic
        fun showPeriodAlarmSelectDialog(
            context: Context,
            section: Int,
            time: Long,
            listener: OnPeriodAlarmSelectListener?
        ) {
            val sections = context.resources.getStringArray(R.array.period_tips).toList()
            val hourPickers = createIntPickers(0, 23, 1, "%02d时")
            val minPickers = createIntPickers(0, 59, 1, "%02d分")
            var myTime = Calendar.getInstance()
            myTime.timeInMillis = DateUtils.s2millis(time)
            // Unlike the course dialog, section is zero-based here, which matches the options1
            // index the listener reports back.
            val sectionIndex = max(0, min(section, sections.size - 1))
            // Calendar hour and minute already lie within 0–23 and 0–59; the clamp keeps the
            // indices inside the picker rows.
            val hourIndex = max(0, min(myTime[Calendar.HOUR_OF_DAY], 23))
            val minIndex = max(0, min(myTime[Calendar.MINUTE], 59))
            val dialog = OptionsPickerBuilder(context) { options1: Int, options2: Int, options3: Int, _: View? ->
                val calendar = myTime.clone() as Calendar
                calendar[Calendar.HOUR_OF_DAY] = hourPickers[options2].value
                calendar[Calendar.MINUTE] = minPickers[options3].value
                listener?.onPeriodAlarmSelect(sections[options1], options1, calendar.time)
            }.isCenterLabel(true)
                .setDividerColor(0xFFD2D2D2.toInt())
                .setLineSpacingMultiplier(3f)
                .setBackgroundId(0xFFFFFF)
                .isDialog(true)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(5f)
                .build<Any>()
            dialog.setNPicker(sections, hourPickers, minPickers)
            dialog.setSelectOptions(sectionIndex, hourIndex, minIndex)
            dialog.show()
        }

        /**
         * 创建数字选择器 List
         *
         * @param start  起始数字
         * @param end    最大数字
         * @param offset 数字间隔
         * @param format 数字格式
         * @return 数字选择器数据
         */
        private fun createIntPickers(
            start: Int,
            end: Int,
            offset: Int,
            format: String
        ): List<PickerInt> {
            // Rows run from start to end inclusive in steps of offset, and each label is
            // String.format(format, value). If start > end, the list is empty. offset must be
            // positive or the loop never reaches end.
            val pickers: MutableList<PickerInt> = ArrayList()
            var value = start
            while (value <= end) {
                val label = String.format(format, value)
                pickers.add(PickerInt(label, value))
                value += offset
            }
            return pickers
        }

        /**
         * 填充重复提醒选择器
         *
         * @param unit         重复提醒单位
         * @param value        默认重复提醒值
         * @param pickerStrings 存放重复提醒选择器数据的地方
         * @return 默认选中的重复提醒索引
         */
        private fun fillRepeatPickers(
            unit: String, value: Int,
            pickerStrings: MutableList<PickerStringInt>
        ): Int {
            // Rows are built in a fixed order: none at 0, every day at 1, every 2–6 days at rows
            // 2–6, then week at 7, month at 8 and year at 9. The returned index depends on this
            // order.
            pickerStrings.add(PickerStringInt(Res.getString(R.string.diary_repeat_none), "", 0))
            pickerStrings.add(PickerStringInt(Res.getString(R.string.diary_every_day), "day", 1))
            for (i in 2..6) {
                pickerStrings.add(
                    PickerStringInt(
                        Apps.context.getString(R.string.diary_every_num_day,i),
                        "day",
                        i
                    )
                )
            }

            pickerStrings.add(PickerStringInt(Res.getString(R.string.diary_every_week), "week", 1))
            pickerStrings.add(PickerStringInt(Res.getString(R.string.diary_every_month), "month", 1))
            pickerStrings.add(PickerStringInt(Res.getString(R.string.diary_every_year), "year", 1))

            // With a value of 0 or an empty unit, value itself becomes the index, so no repeat
            // selects row 0.
            if (value == 0 || TextUtils.isEmpty(unit)) {
                return value
            }

            // For week, month and year, value is ignored and the fixed row for that unit is
            // returned.
            if ("week" == unit) {
                return 7
            } else if ("month" == unit) {
                return 8
            } else if ("year" == unit) {
                return 9
            }
            // For day, or any other unit, value doubles as the index because the every-i-days row
            // sits at index i: every 3 days → row 3. The value is returned without a range check.
            return value
        }

        /**
         * 指定日期所在年中的所有日期数据填充，并返回指定日期对应的索引
         */
        private fun fillMonthDayPickers(
            select: Calendar,
            pickerLongs: MutableList<PickerLong>,
            format: String
        ): Int {
            // Starts from January 1 of the select's year, keeping its time of day, and steps one
            // day at a time until the year changes, giving 365 or 366 rows.
            var index = 0
            var position = 0
            val calendar = select.clone() as Calendar
            calendar[Calendar.MONTH] = calendar.getActualMinimum(Calendar.MONTH)
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            while (calendar[Calendar.YEAR] == select[Calendar.YEAR]) {
                val timeMillis = calendar.timeInMillis
                val label = DateUtils.format(timeMillis, format)
                pickerLongs.add(PickerLong(label, timeMillis))
                // The row whose month and day match the select is remembered as the preselected
                // index; index starts at 0.
                if (calendar[Calendar.MONTH] == select[Calendar.MONTH] &&
                    calendar[Calendar.DAY_OF_MONTH] == select[Calendar.DAY_OF_MONTH]
                ) {
                    index = position
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                position++
            }
            return index
        }
    }
}
