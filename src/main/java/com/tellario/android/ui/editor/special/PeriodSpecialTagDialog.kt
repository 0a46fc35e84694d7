/*
 * Builds the edit dialog for a period tag, with a start date row and a period/cycle row. It swaps
 * in PeriodTagAdapter, so the alarm rows use the period-specific defaults. fillSpecialExtData
 * saves the date, period and cycle into specialTagData. fillAlarmData then builds the alarm from
 * the toggle row and moves its time relative to the start date. onConfirmData rejects a zero date,
 * period or cycle.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import java.util.Calendar

/**
 * item!! throws if a null item is passed, because the base dialog requires a non-null DiaryItem.
 */
class PeriodSpecialTagDialog(context: Context?, item: DiaryItem?, diaryTime: Long, editable: Boolean) : SpecialTagDialog(context, item!!, diaryTime, editable) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.period_tag_name)
    }

    override fun onBindAlarmEditor(editors: MutableList<SpecialTagEditor>, item: DiaryItem, diaryTime: Long) {
        // period start date, selectable within one year either side
        var editor: SpecialTagEditor? = SpecialTagEditor(SpecialTagEditor.FLAG_PERIOD_TIME, EditorType.SELECT_DATE_YMD, diaryTime)
        editor!!.icon = R.mipmap.special_tag_time_icon
        editor.title = R.string.start_date
        editor.longValue1 = if (item.specialTagData != null) item.specialTagData!!.date else DateUtils.s2ActualMinimumWithDay(diaryTime)
        editor.format = "yyyy-MM-dd"
        editor.formatter = Formatter.DATE
        // today starts as the selected date and is cloned before either bound moves. This gives a
        // range of one year either side: 2021-06-10 allows 2020-06-10..2022-06-10.
        val today = Calendar.getInstance()
        today.timeInMillis = DateUtils.s2millis(editor.longValue1)
        val option = today.clone() as Calendar
        today.add(Calendar.YEAR, 1)
        option.add(Calendar.YEAR, -1)
        editor.end = today
        editor.begin = option
        editor.label = editor.format()
        editors.add(editor)

        // period length and cycle length
        editor = SpecialTagEditor(SpecialTagEditor.FLAG_PERIOD_CYCLE, EditorType.SELECT_MENSES, diaryTime)
        editor.icon = R.mipmap.special_tag_menses_icon
        editor.title = R.string.period_cycle
        // Without stored data, the defaults are a period of 5 and a cycle of 28.
        editor.intValue1 = if (item.specialTagData != null) item.specialTagData!!.period else 5
        editor.intValue2 = if (item.specialTagData != null) item.specialTagData!!.cycle else 28
        editor.formatter = Formatter.PERIOD
        editor.label = editor.format()
        editors.add(editor)
    }

    override fun onCreateAdapter(context: Context, editors: List<SpecialTagEditor>, item: DiaryItem, diaryTime: Long): SpecialTagAdapter {
        // The adapter receives this dialog's isEditable flag.
        return PeriodTagAdapter(context, editors, item, diaryTime, isEditable)
    }

    override fun fillSpecialExtData(editors: SparseArray<SpecialTagEditor>, item: DiaryItem) {
        if (item.specialTagData == null) {
            item.specialTagData = DiaryItem.SpecialTagExt()
            item.specialTagData!!.date = diaryTime
            item.mark = "B"
        }

        val time = editors.get(SpecialTagEditor.FLAG_PERIOD_TIME)
        if (time != null)
            item.specialTagData!!.date = time.longValue1

        val period = editors.get(SpecialTagEditor.FLAG_PERIOD_CYCLE)
        if (period != null) {
            item.specialTagData!!.period = period.intValue1
            item.specialTagData!!.cycle = period.intValue2
        }
    }

    override fun fillAlarmData(editors: SparseArray<SpecialTagEditor>, item: DiaryItem) {
        // Without an alarm from the toggle editor, nothing else is filled.
        val alertData = getAlarm(editors.get(SpecialTagEditor.FLAG_ALARM_TOGGLE), item) ?: return

        val editor = editors.get(SpecialTagEditor.FLAG_ALARM_TIME)
        // The shift needs a time editor, a positive start date and a positive alarm time. A zero
        // in either value leaves the alarm time unchanged.
        if (editor != null && item.specialTagData!!.date > 0 && alertData.alarmTime > 0) {
            // shift the alarm by the days left until one week before the start date
            val originDay = System.currentTimeMillis() / 86400000L
            // date is treated as seconds: it is multiplied by 1000 to get ms, then divided by ms
            // per day. Both day numbers use integer division of epoch time, not local midnight.
            val alertDay = item.specialTagData!!.date * 1000L / 86400000L

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = DateUtils.s2millis(alertData.alarmTime)
            // For example, a start date 20 days ahead moves the alarm forward 13 days. A start
            // date under 7 days away gives a negative count, which moves the alarm earlier.
            calendar.add(Calendar.DATE, (alertDay - originDay - 7).toInt())
            alertData.alarmTime = DateUtils.millis2s(calendar.timeInMillis)
        }

        // Without a repeat row, the alarm keeps its existing unit and interval.
        val repeat = editors.get(SpecialTagEditor.FLAG_ALARM_REPEAT)
        if (repeat != null) {
            alertData.alarmUnit = repeat.stringValue1
            alertData.alarmInterval = repeat.intValue1
        }

        if (item.specialTagData != null) {
            // Title and content both take the stored valueString, with null turned into "". The
            // tag is the item's type.
            alertData.title = item.specialTagData!!.valueString ?: ""
            alertData.content = item.specialTagData!!.valueString ?: ""
            alertData.alarmTag = item.type ?: ""
        }
    }

    override fun onConfirmData(item: DiaryItem): Boolean {
        // Date, period and cycle are checked here because a zero in any of them fails the save.
        if (item.specialTagData == null || item.specialTagData!!.date == 0L) {
            ToastUtils.shortMessage(context, R.string.select_wrong_date)
            return false
        }
        if (item.specialTagData!!.period == 0 || item.specialTagData!!.cycle == 0) {
            ToastUtils.shortMessage(context, R.string.set_failed)
            return false
        }

        return super.onConfirmData(item)
    }
}
