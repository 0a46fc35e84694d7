/*
 * Full-screen alarm alert that lights the screen over the lock screen, starts the klaxon service
 * and shows a dialog with the alarm's title and content. A broadcast receiver stays registered
 * from onCreate until onDestroy: a dismiss broadcast stops the klaxon and finishes, while a killed
 * broadcast for the same alarm id calls the matching Alarms stop method. Tapping the dialog's
 * second action also stops the klaxon and finishes; for a regular Alarm it then opens
 * AllAlarmsActivity. onNewIntent only replaces mAlarm, so the text already in the dialog stays the
 * same.
 */
package com.selritra.color.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.CallSuper
import com.tellario.android.component.Alarms
import com.tellario.android.component.ThreadHelper
import com.tellario.android.extension.startActivity
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.model.alarm.BaseAlarm
import com.tellario.android.model.alarm.WaterAlarm
import com.tellario.android.ui.dialog.MessageDialog
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.setting.AllAlarmsActivity

class AlarmAlertActivity : BaseActivity() {

    companion object {
        private const val SCREEN_OFF = "screen_off"
    }

    private var mAlarm: BaseAlarm? = null

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other action reaching this receiver is the alarm_killed action, the only other
            // one in the filter.
            if ("com.lannovo.girldiary.android.ALARM_DISMISS" == intent.action) {
                dismiss(true)
            } else {
                val alarm = intent.getParcelableExtra<BaseAlarm>("intent.extra.alarm")
                // The id check stops a killed broadcast for a different alarm from affecting the
                // alarm currently on screen.
                if (alarm != null && mAlarm != null && mAlarm!!.alarmId == alarm.alarmId) {
                    when (alarm) {
                        is Alarm -> {
                            Alarms.onAlarmStop(context, alarm)
                        }
                        is WaterAlarm -> {
                            Alarms.onWaterAlarmStop(context)
                        }
                    }
                }
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 第一步：设置窗口标记
        window?.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)

        val intent = intent
        // 第二步：未标记熄屏时点亮并保持屏幕常亮
        if (!intent.getBooleanExtra(SCREEN_OFF, false)) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        mAlarm = intent.getParcelableExtra("intent.extra.alarm")

        // 第三步：接收闹钟停止广播以及取消广播
        val filter = IntentFilter("com.lannovo.girldiary.android.alarm_killed")
        filter.addAction("com.lannovo.girldiary.android.ALARM_DISMISS")
        registerReceiver(mReceiver, filter)

        val alarmKlaxon = Intent("com.lannovo.girldiary.android.ALARM_KLAXON")
        // Setting the package keeps this action-only intent inside the app, so startService and
        // stopService both reach the app's own klaxon service.
        alarmKlaxon.`package` = packageName
        alarmKlaxon.putExtra("intent.extra.alarm", mAlarm)
        startService(alarmKlaxon) // 第四步：启动闹铃服务

        val now = System.currentTimeMillis() // 第五步：取得当前时间
        // A null alarm gives two empty strings, so the dialog shows only a line break. Otherwise
        // an empty title falls back to R.string.title_alarm and an empty content falls back to the
        // label: title "" and content "Drink" shows the default title, then "Drink".
        val (alarmLabel, contentBody) = when (mAlarm) {
            null -> {
                "" to ""
            }
            else -> {
                val label = when {
                    mAlarm!!.title.isNullOrEmpty() -> resources.getString(R.string.title_alarm)
                    else -> mAlarm!!.title
                }
                val body = when {
                    mAlarm!!.content.isNullOrEmpty() -> label
                    else -> mAlarm!!.content
                }
                label to body
            }
        }
        MessageDialog.make(context).apply {
            setContent("$alarmLabel\n$contentBody")
            setAction2Listener {
                this@AlarmAlertActivity.dismiss(true)
                if (mAlarm is Alarm) {
                    // The alarm list opens no earlier than 4 seconds after onCreate. A tap 1.5 s
                    // after creation gives 4000 − 1500 = 2500 ms of sleep on a ThreadHelper
                    // thread, while a tap after 5 s gives a negative value and opens the list at
                    // once.
                    val endTime = (now + (4 * 1000)) - System.currentTimeMillis()
                    if (endTime > 0) {
                        ThreadHelper.getDefault().execute {
                            try {
                                Thread.sleep(endTime)
                                this@AlarmAlertActivity.startActivity(AllAlarmsActivity::class.java)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        this@AlarmAlertActivity.startActivity(AllAlarmsActivity::class.java)
                    }
                }
                true
            }
            show()
        }
    }

    private fun dismiss(killed: Boolean) {
        if (killed) {
            // 停止闹铃服务
            val alarmKlaxon = Intent("com.lannovo.girldiary.android.ALARM_KLAXON")
            alarmKlaxon.`package` = packageName
            stopService(alarmKlaxon)
        }
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val alarm = intent.getParcelableExtra<BaseAlarm?>("intent.extra.alarm")
        mAlarm = alarm
    }

    public override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mReceiver)
    }

}
