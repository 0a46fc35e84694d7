/*
 * Supplies the period tag's alarm rows by overriding the base adapter's factory methods for the
 * repeat and time editors. Each row is seeded from the item's alarm when there is one, and from
 * period-specific defaults otherwise. Each row has its label formatted before it is returned.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R

class PeriodTagAdapter(context: Context, editors: List<SpecialTagEditor>?,
                       item: DiaryItem, diaryTime: Long,
                       isEditable: Boolean) : SpecialTagAdapter(context, editors, item, diaryTime, isEditable) {

    override fun onCreateAlarmRepeatEditor(item: DiaryItem, diaryTime: Long): SpecialTagEditor {
        val editor = SpecialTagEditor(SpecialTagEditor.FLAG_ALARM_REPEAT, EditorType.SELECT_REPEAT, diaryTime,
                R.mipmap.special_tag_alarm_repeat_icon, R.string.diary_repeat_tip)
        // Without an alarm, repeat defaults to unit "month" with interval 1.
        editor.stringValue1 = item.alarm?.alarmUnit ?: "month"
        editor.intValue1 = item.alarm?.alarmInterval ?: 1
        editor.formatter = Formatter.REPEAT
        editor.label = editor.format()
        return editor
    }

    override fun onCreateAlarmTimeEditor(item: DiaryItem, diaryTime: Long): SpecialTagEditor {
        val editor = SpecialTagEditor(SpecialTagEditor.FLAG_ALARM_TIME, EditorType.SELECT_MENSES_ALARM, diaryTime,
                R.mipmap.special_tag_alarm_time_icon, R.string.diary_tip_time)
        editor.intValue1 = 0
        // defaults to one hour after the diary time
        editor.longValue1 =
                if (item.isAlarmAvailable)
                    item.alarm!!.alarmTime
                else DateUtils.millis2s(3600000L) + diaryTime
        editor.formatter = Formatter.PERIOD_ALARM
        editor.label = editor.format()
        return editor
    }
}
