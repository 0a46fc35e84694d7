/*
 * Implements the edit dialog for income and pay-out tags. onBindAlarmEditor builds two editors, a
 * name text input and a money input, and prefills them from any existing specialTagData.
 * fillSpecialExtData writes the editor values back into that data and creates the data on first
 * use. onConfirmData then refuses an empty name or a zero amount, showing a toast, before it
 * defers to the base class.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import com.tellario.android.component.Res
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R

/**
 * "收入"、"支出"标签 dialog
 */
internal class TallySpecialTagDialog(
    context: Context,
    item: DiaryItem,
    diaryTime: Long,
    editable: Boolean
) : SpecialTagDialog(context, item, diaryTime, editable) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same class serves both tag kinds; the title and the editor texts switch on
        // isPayOutTag.
        setTitle(if (diaryItem.isPayOutTag) R.string.payout_tag_name else R.string.income_tag_name)
    }

    override fun onBindAlarmEditor(
        editors: MutableList<SpecialTagEditor>,
        item: DiaryItem,
        diaryTime: Long
    ) {
        // The editor flags are the keys read back in fillSpecialExtData, so both places must
        // change together.
        var editor: SpecialTagEditor = SpecialTagEditor(
            SpecialTagEditor.FLAG_TALLY_NAME,
            EditorType.INPUT_TEXT, diaryTime
        )
        editor.icon = R.mipmap.special_tag_name_icon
        editor.title = if (item.isPayOutTag) R.string.pay_out_event else R.string.income_event
        editor.limited = 5
        editor.hint = R.string.special_tag_name_hint
        // Without existing tag data, the name editor starts empty.
        editor.stringValue1 = if (item.specialTagData != null) item.specialTagData!!.valueString else ""
        editor.formatter = Formatter.STRING
        editor.label = editor.format()
        editors.add(editor)

        editor = SpecialTagEditor(
            SpecialTagEditor.FLAG_TALLY_VALUE,
            EditorType.INPUT_TALLY, diaryTime
        )
        editor.icon = R.mipmap.special_tag_money_icon
        editor.title = if (item.isPayOutTag) R.string.pay_out_money else R.string.income_money
        editor.unit = Res.getString(R.string.yuan)
        editor.limited = 8
        // The amount is held as two ints, an integer part and a decimal part, which are copied
        // back separately in fillSpecialExtData.
        editor.intValue1 = if (item.specialTagData != null) item.specialTagData!!.valueInt else 0
        editor.intValue2 = if (item.specialTagData != null) item.specialTagData!!.decimal else 0
        editor.formatter = Formatter.MONEY
        // The label is filled when either the integer or the decimal part is positive. For example,
        // 0 with decimal 0 starts with an empty label.
        editor.label = if (editor.intValue1 > 0 || editor.intValue2 > 0) editor.format() else ""
        editors.add(editor)
    }

    override fun fillSpecialExtData(editors: SparseArray<SpecialTagEditor>, item: DiaryItem) {
        // 初始化事件数据
        if (item.specialTagData == null) {
            // The data is created only on the first fill, stamped with the diary time and mark
            // "B". Data that already exists keeps its date and mark.
            item.specialTagData = DiaryItem.SpecialTagExt()
            item.specialTagData!!.date = diaryTime
            item.mark = "B"
        }

        // 事件名称
        var editor = editors[SpecialTagEditor.FLAG_TALLY_NAME]
        // An editor missing from the array leaves its field unchanged.
        if (editor != null) {
            item.specialTagData!!.valueString = editor.stringValue1
        }

        // 金额整数 & 小数
        editor = editors[SpecialTagEditor.FLAG_TALLY_VALUE]
        if (editor != null) {
            item.specialTagData!!.valueInt = editor.intValue1
            item.specialTagData!!.decimal = editor.intValue2
        }
    }

    override fun onConfirmData(item: DiaryItem): Boolean {
        val data = item.specialTagData
        if (data == null || TextUtils.isEmpty(data.valueString)) {
            if (item.isPayOutTag) {
                ToastUtils.shortMessage(context, R.string.pay_out_hint)
            } else {
                ToastUtils.shortMessage(context, R.string.income_hint)
            }
            return false
        }

        // Both amount parts must not be 0. An integer part of 0 with a decimal part of 5 passes.
        if (data.valueInt == 0 && data.decimal == 0) {
            ToastUtils.shortMessage(context, R.string.tally_num_empty)
            return false
        }

        // The base class decides only after both checks have passed.
        return super.onConfirmData(item)
    }
}
