/*
 * Shows a caller-supplied list of SpecialTagEditor rows in a RecyclerView, followed by three alarm
 * rows that the adapter builds itself: toggle, time and repeat. Positions below editorCount map
 * into the supplied list, and later positions map into the alarm list. The alarm time and repeat
 * rows appear only while the alarm flag is on, and flipping the toggle inserts or removes them.
 * Each row is bound as a select, toggle or text-input layout, and dialogs and text watchers write
 * the user's choices straight back into the editor objects and refresh their labels. getEditors
 * and map hand those same edited objects back to the caller.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.zcw.togglebutton.ToggleButton

import java.util.ArrayList
import java.util.Date

/**
 * isEditable only locks the caller-supplied rows; the alarm rows stay editable either way, as
 * isEditable(position) shows.
 */
open class SpecialTagAdapter(private val mContext: Context, editors: List<SpecialTagEditor>?, item: DiaryItem, diaryTime: Long, isEditable: Boolean)
    : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * A null list behaves as empty, so every position then falls into the alarm rows.
     */
    private val mEditors: List<SpecialTagEditor> = editors ?: ArrayList()

    /**
     * The order is relied on: the toggle must come first, because getItemCount shows only the
     * first entry while the alarm is off, and setHasAlarmable inserts or removes the rows after
     * it.
     */
    private val mComEditors: MutableList<SpecialTagEditor> = ArrayList()
    private var mHasAlarmable: Boolean = false
    private var mIsEditable = true

    init {
        mIsEditable = isEditable
        mHasAlarmable = item.isAlarmAvailable
        mComEditors.add(onCreateAlarmToggleEditor(item, diaryTime))
        mComEditors.add(onCreateAlarmTimeEditor(item, diaryTime))
        mComEditors.add(onCreateAlarmRepeatEditor(item, diaryTime))
    }

    protected fun onCreateAlarmToggleEditor(item: DiaryItem, diaryTime: Long): SpecialTagEditor {
        // This runs from init after the line above, so the alarm's enabled state decides the
        // starting flag; a missing alarm counts as off.
        mHasAlarmable = item.alarm?.isEnable ?: false
        return SpecialTagEditor(SpecialTagEditor.FLAG_ALARM_TOGGLE, EditorType.ACTION_TOGGLE, diaryTime, R.mipmap.special_tag_alarm_toggle_icon, R.string.add_alarm)
    }

    protected open fun onCreateAlarmTimeEditor(item: DiaryItem, diaryTime: Long): SpecialTagEditor {
        val editor = SpecialTagEditor(SpecialTagEditor.FLAG_ALARM_TIME, EditorType.SELECT_DATE_MDEHM, diaryTime, R.mipmap.special_tag_alarm_time_icon, R.string.diary_tip_time)
        val alarmTime = item.alarm?.alarmTime ?: 0L
        // Without a stored alarm time, default to one hour after the diary time
        editor.longValue1 = if (alarmTime > 0) alarmTime else diaryTime + DateUtils.millis2s(3600 * 1000.toLong())

        // The pattern and formatter must be set before format() is called below, which fills the
        // label so the row has text before any edit.
        editor.format = "yyyy-MM-dd HH:mm"
        editor.formatter = Formatter.DATE
        editor.label = editor.format()
        return editor
    }

    protected open fun onCreateAlarmRepeatEditor(item: DiaryItem, diaryTime: Long): SpecialTagEditor {
        val editor = SpecialTagEditor(SpecialTagEditor.FLAG_ALARM_REPEAT, EditorType.SELECT_REPEAT, diaryTime, R.mipmap.special_tag_alarm_repeat_icon, R.string.diary_repeat_tip)
        // Without an alarm the unit becomes an empty string rather than null, which SelectListener
        // needs because it reads stringValue1 with !! for the repeat dialog.
        editor.stringValue1 = if (item.alarm != null) item.alarm!!.alarmUnit else ""
        editor.intValue1 = item.alarm?.alarmInterval ?: 0
        editor.formatter = Formatter.REPEAT
        editor.label = editor.format()
        return editor
    }

    /**
     * The view type comes from the editor's EditorType; onBindViewHolder binds only types 16, 32
     * and 0 beyond the title and icon.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.viewType
    }

    // View types: 16 is a select row, 32 a toggle row, anything else an input row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            16 -> BaseViewHolder.get(parent.context, parent, R.layout.dialog_alarm_editor_select)
            32 -> BaseViewHolder.get(parent.context, parent, R.layout.dialog_alarm_editor_action_toggle)
            else -> BaseViewHolder.get(parent.context, parent, R.layout.dialog_alarm_editor_input)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        holder.setText(R.id.view_title, item.title)
        holder.setImageResource(R.id.view_icon, item.icon)
        when (getItemViewType(position)) {
            16 -> {
                val selectView = holder.getView<TextView>(R.id.view_select)
                selectView.text = item.label
                selectView.isEnabled = isEditable(position)
                // A new listener is made on each bind, carrying the item and the position that its
                // dialog callback refreshes.
                selectView.setOnClickListener(SelectListener(item, position))
            }
            32 -> {
                val toggleView = holder.getView<ToggleButton>(R.id.action_toggle)
                // The switch reflects the adapter-wide flag, not any value stored on the toggle
                // editor.
                if (hasAlarmable()) toggleView.setToggleOn() else toggleView.setToggleOff()
                toggleView.isEnabled = isEditable(position)
                toggleView.setOnToggleChanged { on -> setHasAlarmable(on) }
            }
            0 -> {
                val contentView = holder.getView<EditText>(R.id.content)
                // A recycled view still carries the watchers of the row it showed before; they come
                // off first, so the setText below and later typing write only into this item.
                (contentView.tag as? List<*>)?.forEach { contentView.removeTextChangedListener(it as android.text.TextWatcher) }
                val watchers = ArrayList<android.text.TextWatcher>()
                // The tag keeps this bind's watchers so the next bind of this view can remove
                // them.
                contentView.tag = watchers
                // item.limited caps the number of characters the field accepts.
                contentView.filters = arrayOf(InputFilter.LengthFilter(item.limited))
                if (item.hint != 0) {
                    contentView.setHint(item.hint)
                }
                // The text is set before any watcher is attached in the loop below, so filling the
                // field does not write back into the item.
                contentView.setText(item.label)
                if (item.type == EditorType.INPUT_TEXT) {
                    contentView.inputType = InputType.TYPE_CLASS_TEXT
                    watchers.add(object : TextWatcher() {
                        override fun afterTextChanged(s: Editable) {
                            item.stringValue1 = s.toString()
                            item.label = item.format()
                        }
                    })
                } else {
                    contentView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    watchers.add(object : TextWatcher() {
                        override fun afterTextChanged(s: Editable) {
                            val float: Float = try {
                                // Blank or unparsable text becomes 0; the trim drops spaces and
                                // control characters at both ends.
                                s.toString().trim { it <= ' ' }.toFloat()
                            } catch (e: Exception) {
                                0f
                            }
                            // The fraction is cut off, so "12.7" stores 12.
                            item.intValue1 = float.toInt()
                            if (item.type == EditorType.INPUT_TALLY) {
                                // Only the first decimal digit is kept: 12.7 gives 127 % 10 = 7,
                                // and 12.75 gives 7.5, stored as 7.
                                val tenValue = float * 10F % 10f
                                item.intValue2 = tenValue.toInt()
                            }
                            item.label = item.format()
                        }
                    })
                }
                // The item's own watcher runs after the built-in one, so it sees intValue1,
                // stringValue1 and label already updated.
                item.textWatcher?.let { watchers.add(it) }
                watchers.forEach { contentView.addTextChangedListener(it) }
                contentView.isEnabled = isEditable(position)
                holder.setText(R.id.view_unit, item.unit)
            }
        }
    }

    /**
     * A notification is sent only on a real change. With 2 supplied rows and 3 alarm rows,
     * positions 3 and 4 (time and repeat) are inserted or removed, while the toggle at 2 stays.
     */
    fun setHasAlarmable(hasAlarmable: Boolean) {
        if (mHasAlarmable != hasAlarmable) {
            mHasAlarmable = hasAlarmable
            if (hasAlarmable) {
                notifyItemRangeInserted(editorCount + 1, commonCount - 1)
            } else {
                notifyItemRangeRemoved(editorCount + 1, commonCount - 1)
            }
        }
    }

    fun hasAlarmable(): Boolean {
        return mHasAlarmable
    }

    fun isEditable(): Boolean {
        return mIsEditable
    }

    /**
     * Rows at or past editorCount are the alarm rows and always count as editable.
     */
    fun isEditable(position: Int): Boolean {
        return position >= editorCount || mIsEditable
    }

    /**
     * With 2 supplied editors, position 3 maps to mComEditors[1], the alarm time row; a position
     * outside both lists throws from the list access.
     */
    fun getItem(position: Int): SpecialTagEditor {
        return if (position >= editorCount) mComEditors[position - editorCount] else mEditors[position]
    }

    // Without an alarm only the toggle row of the common editors is shown
    override fun getItemCount(): Int {
        // With 2 supplied editors, this gives 5 when the alarm is on and 3 when it is off.
        return editorCount + if (hasAlarmable()) commonCount else 1
    }

    val editorCount: Int
        get() = mEditors.size

    val commonCount: Int
        get() = mComEditors.size

    /**
     * The list is new, so changing it does not change the adapter, but its entries are the same
     * editor objects the rows edit; supplied editors come first, then the three alarm rows.
     */
    fun getEditors(): List<SpecialTagEditor> {
        val list = ArrayList(mEditors)
        list.addAll(mComEditors)
        return list
    }

    fun map(): SparseArray<SpecialTagEditor> {
        val array = SparseArray<SpecialTagEditor>()
        for (editor in getEditors()) {
            // Editors are keyed by flag, and the alarm rows use the FLAG_ALARM_* flags. An editor
            // sharing a flag is replaced by the one added after it. The alarm rows are included
            // even while hidden.
            array.append(editor.flag, editor)
        }

        return array
    }

    /**
     * Empty callbacks let the anonymous watchers above override only afterTextChanged.
     */
    open class TextWatcher : android.text.TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Dispatches on the editor type's string, and an unknown string does nothing. Each callback
     * writes into the editor and then rebinds the captured position so the new label shows.
     */
    private inner class SelectListener(private val editor: SpecialTagEditor, private val position: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            when (editor.type.type) {
                "select_menses_alarm" -> SpecialTagDialogs.showPeriodAlarmSelectDialog(mContext, editor.intValue1, editor.longValue1, object : SpecialTagDialogs.OnPeriodAlarmSelectListener {
                    override fun onPeriodAlarmSelect(label: String, section: Int, date: Date) {
                        editor.intValue1 = section
                        // The label is built from the dialog's text plus the time of day instead
                        // of format(), and the date goes through millis2s as in the other date
                        // rows.
                        editor.longValue1 = DateUtils.millis2s(date!!.time)
                        editor.label = String.format("%s %s", label, DateUtils.format(date, "HH:mm"))
                        notifyItemChanged(position)
                    }
                })
                "select_repeat" -> SpecialTagDialogs.showRepeatSelectDialog(mContext, editor.stringValue1!!, editor.intValue1, object : SpecialTagDialogs.OnRepeatSelectListener {
                    override fun onRepeatSelect(label: String, unit: String, value: Int) {
                        editor.stringValue1 = unit
                        editor.intValue1 = value
                        editor.label = label
                        notifyItemChanged(position)
                    }
                })
                "select_date_ymd" -> SpecialTagDialogs.showYmdDateSelectDialog(mContext, editor.longValue1, editor.begin, editor.end, object : SpecialTagDialogs.OnDateSelectListener {
                    override fun onDateSelect(date: Date) {
                        editor.longValue1 = DateUtils.millis2s(date.time)
                        editor.label = editor.format()
                        notifyItemChanged(position)
                    }
                })
                "select_date_mdehm" -> SpecialTagDialogs.showMdehmDateSelectDialog(mContext, editor.longValue1, object : SpecialTagDialogs.OnDateSelectListener {
                    override fun onDateSelect(date: Date) {
                        editor.longValue1 = DateUtils.millis2s(date.time)
                        editor.label = editor.format()
                        notifyItemChanged(position)
                    }
                })
                "select_weight" -> SpecialTagDialogs.showWeightSelectDialog(mContext, editor.intValue1, object : SpecialTagDialogs.OnWeightSelectListener {
                    override fun onWeightSelect(weight: Int) {
                        editor.intValue1 = weight
                        editor.label = editor.format()
                        notifyItemChanged(position)
                    }
                })
                "select_menses" -> SpecialTagDialogs.showPeriodSelectDialog(mContext, editor.intValue1, editor.intValue2, object : SpecialTagDialogs.OnPeriodSelectListener {
                    override fun onPeriodSelect(period: Int, cycle: Int) {
                        editor.intValue1 = period
                        editor.intValue2 = cycle
                        editor.label = editor.format()
                        notifyItemChanged(position)
                    }
                })

                "select_course" -> SpecialTagDialogs.showCourseSelectDialog(mContext, editor.intValue1, editor.stringValue1, object : SpecialTagDialogs.OnCourseSelectListener {
                    override fun onCourseSelect(sectionText: String, section: Int, course: String) {
                        // The section from the callback is stored increased by one.
                        editor.intValue1 = section + 1
                        editor.stringValue1 = course
                        editor.label = String.format("%s %s", sectionText, course)
                        notifyItemChanged(position)
                    }
                })

                else -> {
                }
            }
        }
    }
}
