/*
 * Shows a non-cancelable, centered dialog that lists SpecialTagEditor rows in a RecyclerView,
 * built from a DiaryItem and a diary time. In onCreate, the subclass fills the editor list through
 * onBindAlarmEditor, and that list is wrapped in the adapter. When OK is pressed, the adapter's
 * editor map goes to fillSpecialExtData and then to fillAlarmData, and both write into diaryItem.
 * onConfirmData can then stop the flow; otherwise the registered callback receives the item and
 * the dialog closes. mAdapter is only assigned in onCreate, so getAlarm and onActionOK need
 * onCreate to have run first.
 */
package com.tellario.android.ui.editor.special

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.dialog.BaseDialog
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.DensityUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.DialogAlarmBinding
import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration

abstract class SpecialTagDialog(context: Context?, diaryItem: DiaryItem, diaryTime: Long, isEditable: Boolean) :
    BaseDialog(context!!, R.style.FillWindowDialog) {
    /**
     * Inflated on first access, so setTitle and setInfo can fill the views before onCreate makes
     * this root the content view.
     */
    private val binding by lazy {
        DialogAlarmBinding.inflate(layoutInflater)
    }
    lateinit var mAdapter: SpecialTagAdapter
    val diaryTime: Long
    val isEditable: Boolean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the dialog; it closes only through the
        // close button or a completed OK.
        setCancelable(false)
        setContentView(binding.getRoot())
        val layoutManager = onCreateLayoutManager(context)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .size(getResources().getDimensionPixelSize(R.dimen.color_divider_line_size))
                .color(ContextCompat.getColor(context, R.color.color_divider_line_color))
                .build()
        )
        val editors: MutableList<SpecialTagEditor> = ArrayList()
        // The subclass fills the list before the adapter is created, so the adapter starts out
        // holding every editor row.
        onBindAlarmEditor(editors, diaryItem, diaryTime)
        mAdapter = onCreateAdapter(context, editors, diaryItem, diaryTime)
        binding.recyclerView.setAdapter(mAdapter)
        binding.actionOk.setOnClickListener(View.OnClickListener { onActionOK() })
        binding.actionClose.setOnClickListener { dismiss() }
        // The dialog is centered, fixed at 300 dp wide (converted to pixels for the current screen
        // density), and as tall as its content.
        val window: Window? = getWindow()
        if (null != window) {
            val attributes = window.attributes
            if (null != attributes) {
                window.setGravity(Gravity.CENTER)
                window.getAttributes().width = DensityUtils.dp2px(
                    getContext().getResources(),
                    300f
                )
                window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    protected open fun onCreateAdapter(
        context: Context,
        editors: List<SpecialTagEditor>,
        item: DiaryItem,
        diaryTime: Long
    ): SpecialTagAdapter {
        return SpecialTagAdapter(context, editors, item, diaryTime, isEditable)
    }

    protected abstract fun onBindAlarmEditor(
        editors: MutableList<SpecialTagEditor>,
        item: DiaryItem,
        diaryTime: Long
    )

    protected fun onCreateLayoutManager(context: Context?): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    fun getResources(): Resources {
        return getContext().getResources()
    }

    override fun setTitle(title: CharSequence?) {
        binding.viewTitle.setText(title)
    }

    override fun setTitle(@StringRes titleId: Int) {
        binding.viewTitle.setText(titleId)
    }

    fun setInfo(info: CharSequence?) {
        binding.viewInfo.setText(info)
    }

    fun setInfo(@StringRes infoId: Int) {
        binding.viewInfo.setText(infoId)
    }

    fun setInfo(@StringRes infoId: Int, vararg args: Any?) {
        binding.viewInfo.setText(getContext().getString(infoId, *args))
    }

    private var mOnSpecialTagCallback: OnSpecialTagCallback? = null
    fun setOnAlarmCallback(c: OnSpecialTagCallback?) {
        mOnSpecialTagCallback = c
    }

    protected open fun fillAlarmData(editors: SparseArray<SpecialTagEditor>, item: DiaryItem) {
        // getAlarm first updates item.alarm based on whether the adapter has anything alarmable;
        // when it returns null, nothing else is filled.
        val alarm = getAlarm(editors[SpecialTagEditor.FLAG_ALARM_TOGGLE], item)
        if (null == alarm) return
        var editor: SpecialTagEditor? = editors[SpecialTagEditor.FLAG_ALARM_TIME]
        if (null != editor) {
            alarm.alarmTime = editor.longValue1
        }
        editor = editors[SpecialTagEditor.FLAG_ALARM_REPEAT]
        if (null != editor) {
            alarm.alarmUnit = editor.stringValue1
            alarm.alarmInterval = editor.intValue1
        }
        // Title and content both take specialTagData.valueString, or an empty string when it is
        // null; item.type must be non-null at this point.
        if (null != item.specialTagData) {
            alarm.title = item.specialTagData!!.valueString ?: ""
            alarm.content = item.specialTagData!!.valueString ?: ""
            alarm.alarmTag = item.type!!
        }
    }

    protected abstract fun fillSpecialExtData(
        editors: SparseArray<SpecialTagEditor>,
        item: DiaryItem
    )

    /**
     * With nothing alarmable, an alarm with no id is dropped and null is returned, while an alarm
     * that has an id is marked "C" and still returned. Otherwise an existing alarm is marked "N",
     * or a new Alarm is attached. The toggle argument is not read.
     */
    protected fun getAlarm(toggle: SpecialTagEditor?, item: DiaryItem): Alarm? {
        if (!mAdapter.hasAlarmable()) {
            if (null != item.alarm) {
                if (item.alarm!!.isNoId) {
                    item.alarm = null
                } else {
                    item.alarm!!.status = "C"
                }
            }
        } else {
            if (null != item.alarm) {
                item.alarm!!.status = "N"
            } else {
                item.alarm = Alarm()
            }
        }
        return item.alarm
    }

    val diaryItem: DiaryItem
    /**
     * The base version only warns, with a toast, when a non-repeating alarm time (seconds,
     * converted to milliseconds) is already in the past. It always returns true, so stopping the
     * flow is left to overrides.
     */
    protected open fun onConfirmData(item: DiaryItem): Boolean {
        val alarm = item.alarm
        if (null != alarm && DateUtils.s2millis(alarm.alarmTime) < System.currentTimeMillis()
        ) {
            if (!alarm.isRepeatSet) {
                ToastUtils.shortToast(context, R.string.alarm_time_invalid)
            }
        }
        return true
    }

    /**
     * fillSpecialExtData runs before fillAlarmData, so any specialTagData it writes is what the
     * alarm title and content are copied from.
     */
    private fun onActionOK() {
        val editors = mAdapter.map()
        fillSpecialExtData(editors, diaryItem)
        fillAlarmData(editors, diaryItem)
        if (!onConfirmData(diaryItem)) return
        val callback = mOnSpecialTagCallback
        // When no callback is registered, pressing OK still writes the data into diaryItem, but
        // the dialog stays open.
        if (null != callback) {
            callback.onAlarmFinished(diaryItem)
            dismiss()
        }
    }

    /**
     * Stores the constructor arguments in the read-only properties used by onCreate and
     * onActionOK.
     */
    init {
        this.diaryItem = diaryItem
        this.diaryTime = diaryTime
        this.isEditable = isEditable
    }
}
