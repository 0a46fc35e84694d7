/*
 * Builds the edit dialog for a counting-up or countdown tag, where the item's isCountingTag flag
 * picks the titles, default name and date range. onBindAlarmEditor creates a name row and a date
 * row from the item's specialTagData, or from defaults when there is none. fillSpecialExtData
 * copies the edited rows back into specialTagData, creating it first if needed. onConfirmData then
 * rejects a missing name or a zero date before handing over to the base dialog.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import com.tellario.android.component.Res
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import java.util.Calendar

class CountSpecialTagDialog(
        context: Context?, diaryItem: DiaryItem,
        diaryTime: Long, editable: Boolean) : SpecialTagDialog(context, diaryItem, diaryTime,
        editable) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate runs first, and the title is then picked by mode: counting up or
        // counting down.
        setTitle(if (diaryItem.isCountingTag) R.string.counting_tag_name else R.string.count_down_tag_name)
    }

    override fun onBindAlarmEditor(editors: MutableList<SpecialTagEditor>, item: DiaryItem, diaryTime: Long) {
        // event name
        var editor: SpecialTagEditor? = SpecialTagEditor(SpecialTagEditor.FLAG_COUNTING_NAME, EditorType.INPUT_TEXT, diaryTime)
        editor!!.icon = R.mipmap.special_tag_name_icon
        editor.title = if (item.isCountingTag) R.string.counting_name else R.string.count_down_name
        editor.limited = 5
        editor.hint = R.string.special_tag_name_hint
        // Stored data wins. Without it, the default name depends on the mode, so a new countdown
        // and a new counting tag start with different text.
        editor.stringValue1 = if (item.specialTagData != null)
            item.specialTagData!!.valueString
        else
            if (item.isCountingTag) Res.getString(R.string.counting_default) else Res.getString(R.string.count_down_default)
        editor.formatter = Formatter.STRING
        // format() reads the values and formatter set above, so the label has to be computed after
        // them.
        editor.label = editor.format()
        editors.add(editor)

        // start or end date
        editor = SpecialTagEditor(SpecialTagEditor.FLAG_COUNTING_TIME, EditorType.SELECT_DATE_YMD, diaryTime)
        editor.icon = R.mipmap.special_tag_time_icon
        editor.title = if (item.isCountingTag) R.string.start_date else R.string.end_date
        // With no stored data, the date defaults to s2ActualMinimumWithDay applied to the diary
        // time.
        editor.longValue1 = if (item.specialTagData != null) item.specialTagData!!.date else DateUtils.s2ActualMinimumWithDay(diaryTime)
        editor.format = "yyyy-MM-dd"
        editor.formatter = Formatter.DATE
        // Despite its name, today holds the row's selected date, not the current clock.
        val today = Calendar.getInstance()
        today.timeInMillis = DateUtils.s2millis(editor!!.longValue1)
        // The clone lets option change its year while today keeps the selected date.
        val option = today.clone() as Calendar
        // Counting up allows dates from the same day in 1980 to the selected date, and a countdown
        // allows the selected date to the same day in 2040. For example, a selected date of
        // 2021-03-15 gives 1980-03-15..2021-03-15 when counting up.
        if (item.isCountingTag) {
            option.set(Calendar.YEAR, 1980)
            editor.end = today
            editor.begin = option
        } else {
            option.set(Calendar.YEAR, 2040)
            editor.end = option
            editor.begin = today
        }
        editor.label = editor.format()
        editors.add(editor)
    }

    override fun fillSpecialExtData(editors: SparseArray<SpecialTagEditor>, item: DiaryItem) {
        val eventName = editors.get(SpecialTagEditor.FLAG_COUNTING_NAME)
        // The data must be created before the dereferences below. The diary time is only a
        // fallback, and the FLAG_COUNTING_TIME editor overwrites it when that editor is present.
        if (item.specialTagData == null) {
            item.specialTagData = DiaryItem.SpecialTagExt()
            item.specialTagData!!.date = diaryTime
            item.mark = "B"
        }
        // A missing editor leaves the earlier name in place.
        if (eventName != null)
            item.specialTagData!!.valueString = eventName.stringValue1

        val time = editors.get(SpecialTagEditor.FLAG_COUNTING_TIME)
        if (time != null)
            item.specialTagData!!.date = time.longValue1

    }

    /**
     * Both failures show the same message. Only data with a non-empty name and a non-zero date
     * reaches the base confirm.
     */
    override fun onConfirmData(item: DiaryItem): Boolean {
        if (item.specialTagData == null || TextUtils.isEmpty(item.specialTagData!!.valueString)) {
            ToastUtils.shortMessage(context, R.string.counting_event_empty)
            return false
        }
        if (item.specialTagData!!.date == 0L) {
            ToastUtils.shortMessage(context, R.string.counting_event_empty)
            return false
        }
        return super.onConfirmData(item)
    }
}
