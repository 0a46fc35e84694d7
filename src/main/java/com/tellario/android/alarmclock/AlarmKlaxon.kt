/*
 * Plays the device's default alarm ringtone while started and stops on its own after a timeout.
 * Each start command first cancels the previous ringtone and timer. It then starts a fresh
 * ringtone and schedules one timer on the main looper. When that timer fires, the service
 * broadcasts ALARM_KILLED with the alarm and the timeout, then stops itself; onDestroy releases
 * everything the same way.
 */
package com.tellario.android.alarmclock

import android.app.Service
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.tellario.android.component.Alarms
import com.tellario.android.model.alarm.BaseAlarm

/**
 * Rings while AlarmAlertActivity shows an alarm (action ALARM_KLAXON). The alert stops it when it is
 * dismissed; left alone it silences itself after AUTO_SILENCE_MINUTES and reports that with an
 * alarm_killed broadcast.
 */
class AlarmKlaxon : Service() {

    companion object {
        /**
         * Ten minutes, which is 600000 ms before the self-stop; the same value is sent in the
         * broadcast.
         */
        const val AUTO_SILENCE_MINUTES = 10
    }

    private val handler = Handler(Looper.getMainLooper())
    private var ringtone: Ringtone? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This is null when the intent or the extra is missing, and then the broadcast carries no
        // alarm.
        val alarm = intent?.getParcelableExtra<BaseAlarm>(Alarms.ALARM_INTENT_EXTRA)
        // Without this, a repeated start would leave the old ringtone playing and its timer
        // pending.
        stopRinging()
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
        ringtone?.play()
        handler.postDelayed({
            // setPackage limits the broadcast to this app's receivers.
            sendBroadcast(Intent(Alarms.ALARM_KILLED).setPackage(packageName)
                    .putExtra(Alarms.ALARM_INTENT_EXTRA, alarm)
                    .putExtra(Alarms.ALARM_KILLED_TIMEOUT, AUTO_SILENCE_MINUTES))
            stopSelf()
        }, AUTO_SILENCE_MINUTES * 60_000L)
        // The system does not restart the service after killing it, so ringing never resumes
        // without a new start.
        return START_NOT_STICKY
    }

    private fun stopRinging() {
        // A null token removes every pending callback, including the timeout.
        handler.removeCallbacksAndMessages(null)
        ringtone?.stop()
        ringtone = null
    }

    override fun onDestroy() {
        stopRinging()
        super.onDestroy()
    }
}
