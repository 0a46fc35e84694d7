/*
 * Provides the weight variant of the special-tag dialog by overriding three hooks of
 * SpecialTagDialog. onBindAlarmEditor adds a single weight editor, seeded from the item's stored
 * value. fillSpecialExtData copies that editor's number back into the item's specialTagData,
 * creating the record first if needed. onConfirmData rejects an empty or zero weight before
 * handing over to the parent's confirmation.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.os.Bundle
import android.util.SparseArray

import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R

class WeightSpecialTagDialog(context: Context?, item: DiaryItem, diaryTime: Long, editable: Boolean) : SpecialTagDialog(context, item, diaryTime, editable) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.weight_tag_name)
    }

    override fun onBindAlarmEditor(editors: MutableList<SpecialTagEditor>, item: DiaryItem, diaryTime: Long) {
        // The editor flag must match the key read back in fillSpecialExtData; if only one side
        // changes, the entered weight is never stored.
        editors.add(SpecialTagEditor(SpecialTagEditor.FLAG_WEIGHT_VALUE, EditorType.SELECT_WEIGHT, diaryTime).also {
            it.icon = R.mipmap.special_tag_weight_icon
            it.title = R.string.today_weight
            val specialTagData = item.specialTagData
            val value = specialTagData?.valueInt
            // With no stored weight the editor starts at 50000; the label below is formatted from
            // this value through Formatter.WEIGHT, so intValue1 and formatter must be set before
            // format() is called.
            it.intValue1 = value ?: 50000
            it.formatter = Formatter.WEIGHT
            it.label = it.format()
        })
    }

    override fun fillSpecialExtData(editors: SparseArray<SpecialTagEditor>, item: DiaryItem) {
        if (item.specialTagData == null) {
            // A new extension record is made only when the item has none, stamped with this
            // dialog's diary time and mark "B"; an existing record keeps its own date and mark.
            item.specialTagData = DiaryItem.SpecialTagExt()
            item.specialTagData!!.date = diaryTime
            item.mark = "B"
        }

        val editor = editors.get(SpecialTagEditor.FLAG_WEIGHT_VALUE)
        // With no weight editor bound, valueInt keeps whatever it held before.
        editor?.apply {
            item.specialTagData!!.valueInt = this.intValue1
        }
    }

    override fun onConfirmData(item: DiaryItem): Boolean {
        item.apply {
            val valueInt = this.specialTagData?.valueInt
            // Both a missing record and a stored 0 count as no weight: the toast is shown and
            // false is returned without running the parent's check.
            if (valueInt == null || valueInt == 0) {
                ToastUtils.shortMessage(context, R.string.weight_alarm_tip)
                return false
            }
        }
        return super.onConfirmData(item)
    }
}
