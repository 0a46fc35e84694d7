/*
 * Builds the edit dialog for a course tag. It has a subject picker in row 0 and a free-text custom
 * course name in row 1. As the custom text is typed, it is trimmed and copied into the subject
 * row's string, which is then redrawn. When saving, the subject's string and int go into
 * specialTagData, and the custom text replaces the string only if it is non-empty. onConfirmData
 * rejects an empty name before deferring to the base dialog.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.SparseArray
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R

class CourseSpecialTagDialog(context: Context?, diaryItem: DiaryItem, diaryTime: Long, isEditable: Boolean) : SpecialTagDialog(context, diaryItem, diaryTime, isEditable) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.course_tag_name)
    }

    override fun onBindAlarmEditor(editors: MutableList<SpecialTagEditor>, item: DiaryItem, diaryTime: Long) {
        // course subject
        val editor = SpecialTagEditor(SpecialTagEditor.FLAG_COURSE_NAME, EditorType.SELECT_COURSE, diaryTime)
        editor.icon = R.mipmap.special_tag_name_icon
        editor.title = R.string.course_name
        // Without stored data, the picker starts at index 0 with a fixed default subject name.
        editor.intValue1 = if (item.specialTagData != null) item.specialTagData!!.valueInt else 0
        editor.stringValue1 = if (item.specialTagData != null) item.specialTagData!!.valueString else "语文课"
        editor.formatter = Formatter.COURSE
        editor.label = editor.format()
        editors.add(editor)

        // custom course name
        val editor1 = SpecialTagEditor(SpecialTagEditor.FLAG_COURSE_CUSTOM, EditorType.INPUT_TEXT, diaryTime)
        editor1.icon = R.mipmap.special_tag_custom_icon
        editor1.title = R.string.course_custom_title
        editor1.limited = 5
        editor1.hint = R.string.course_hint
        // Both rows read the same stored valueString, so a saved course name appears in the
        // subject row and in the custom row.
        editor1.stringValue1 = if (item.specialTagData != null) item.specialTagData!!.valueString else ""
        editor1.formatter = Formatter.STRING
        editor1.label = editor1.format()
        editor1.textWatcher = object : SpecialTagAdapter.TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // strip leading and trailing characters up to ' ' and show the result on the subject row
                val source = s.toString()
                // This is a two-phase trim. In state 0, begin moves right past characters <= ' '.
                // In state 1, end moves left until it hits a character > ' '. For example, "  Art
                // " gives begin=2 and end=4, so the result is "Art". For "  ", begin passes end
                // and the result is "". An empty string never enters the loop, and
                // subSequence(0,0) is "".
                var begin = 0
                var end = source.length - 1
                var i = 0
                loop@ while (begin <= end) {
                    val word = if (i == 0) source[begin] else source[end]
                    when (i) {
                        0 -> if (word > ' ') {
                            i = 1
                        } else {
                            begin++
                        }
                        1 -> if (word > ' ') {
                            break@loop
                        } else {
                            end--
                        }
                    }
                }
                editor.stringValue1 = source.subSequence(begin, end + 1).toString()
                // Position 0 is the subject row because it was added to editors first.
                mAdapter.notifyItemChanged(0)
            }
        }
        editors.add(editor1)
    }

    override fun fillSpecialExtData(editors: SparseArray<SpecialTagEditor>, item: DiaryItem) {
        if (item.specialTagData == null) {
            item.specialTagData = DiaryItem.SpecialTagExt()
            item.specialTagData!!.date = diaryTime
            item.mark = "B"
        }
        // The subject is written first so that a non-empty custom name can overwrite its string
        // below. The int index is kept from the subject either way.
        val subject = editors.get(SpecialTagEditor.FLAG_COURSE_NAME)
        if (subject != null) {
            item.specialTagData!!.valueString = subject.stringValue1
            item.specialTagData!!.valueInt = subject.intValue1
        }
        val editor = editors.get(SpecialTagEditor.FLAG_COURSE_CUSTOM)
        if (editor != null && !TextUtils.isEmpty(editor.stringValue1)) {
            item.specialTagData!!.valueString = editor.stringValue1
        }
    }

    override fun onConfirmData(item: DiaryItem): Boolean {
        if (item.specialTagData == null || TextUtils.isEmpty(item.specialTagData!!.valueString)) {
            // This reuses the counting tag's empty-name message.
            ToastUtils.shortMessage(context, R.string.counting_event_empty)
            return false
        }

        return super.onConfirmData(item)
    }
}
