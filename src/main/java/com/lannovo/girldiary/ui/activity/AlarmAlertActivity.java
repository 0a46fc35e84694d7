/*
 * Alert screen for a fired alarm. It shows over the lock screen, reads the alarm from the intent,
 * starts the ALARM_KLAXON service for it, and shows a prompt dialog with the alarm's title and
 * content. Tapping the dialog button stops that service, finishes, and may open the alarm list or
 * the water fragment. A receiver registered in onCreate and unregistered in onDestroy finishes the
 * screen on the dismiss broadcast. On the killed broadcast, for the same alarm id, it calls the
 * matching Alarms stop helper.
 */
package com.lannovo.girldiary.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.BaseAlarm;
import com.lannovo.girldiary.model.WaterAlarm;
import com.lannovo.girldiary.ui.fragment.AllAlarmsFragment;
import com.lannovo.girldiary.ui.fragment.WaveFragment;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.utils.DialogUtils;

public class AlarmAlertActivity extends BaseActivity {
    private static final String SCREEN_OFF = "screen_off";
    /**
     * May be null if the intent carries no alarm; onNewIntent replaces it.
     */
    private BaseAlarm mAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //在锁屏界面显示
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); //解锁

        // The wake and keep-on flags are skipped only when the intent sets screen_off to true; a
        // missing extra defaults to false, so the screen is turned on.
        if (!getIntent().getBooleanExtra(SCREEN_OFF, false)) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON //点亮屏幕
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON //保持屏幕开启
                    | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        mAlarm = (BaseAlarm) getIntent().getSerializableExtra("intent.extra.alarm");

        IntentFilter filter = new IntentFilter("com.lannovo.girldiary.android.alarm_killed");
        filter.addAction("com.lannovo.girldiary.android.ALARM_DISMISS");
        registerReceiver(mReceiver, filter);

        Intent alarmNotify = new Intent("com.lannovo.girldiary.android.ALARM_KLAXON");
        // Start and stop both use the same action and this package, so the stopService call in
        // dismiss targets the service started here.
        alarmNotify.setPackage(getPackageName());
        alarmNotify.putExtra("intent.extra.alarm", mAlarm);
        startService(alarmNotify);

        final long dialogTimeMillis = System.currentTimeMillis();
        // With no alarm, title and content stay empty. Otherwise an empty title falls back to the
        // title_alarm string, and an empty content falls back to the title.
        String titie = "";
        String content = "";
        if (mAlarm != null) {
            if (TextUtils.isEmpty(mAlarm.title)) {
                titie = getResources().getString(R.string.title_alarm);
            } else {
                titie = mAlarm.title;
            }
            if (TextUtils.isEmpty(mAlarm.content)) {
                content = titie;
            } else {
                content = mAlarm.content;
            }
        }
        DialogUtils.showAlarmPromptDialog(this, titie, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
                if (mAlarm != null) {
                    // The alarm list is opened only if it is not already shown; a water alarm
                    // opens WaveFragment under the same kind of check.
                    if (mAlarm instanceof Alarm && !AllAlarmsFragment.isAlarmListShown()) {
                        // The list opens no sooner than 4 seconds after the dialog appeared. For
                        // example, a tap at 1.5 s sleeps 2.5 s on a new thread first; a tap after
                        // 4 s opens it at once.
                        final long gapTimeMillis = 4000 - (System.currentTimeMillis() - dialogTimeMillis);
                        if (gapTimeMillis > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(gapTimeMillis);
                                        startFragment(AllAlarmsFragment.class);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            startFragment(AllAlarmsFragment.class);
                        }
                    } else if (mAlarm instanceof WaterAlarm && !WaveFragment.isWaveFragmentShown()) {
                        startFragment(WaveFragment.class);
                    }
                }
            }
        });
    }

    private void dismiss(boolean killed) {
        if (killed) {
            stopService(new Intent("com.lannovo.girldiary.android.ALARM_KLAXON")
                    .setPackage(getPackageName()));
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later killed broadcasts are matched against this new alarm's id.
        mAlarm = (BaseAlarm) intent.getSerializableExtra("intent.extra.alarm");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lannovo.girldiary.android.ALARM_DISMISS")) {
                dismiss(true);
            } else {
                BaseAlarm alarm = (BaseAlarm) intent.getSerializableExtra("intent.extra.alarm");
                // Broadcasts for other alarms, or with no alarm on either side, are ignored. This
                // branch does not finish the screen itself.
                if (alarm == null || mAlarm == null || !mAlarm.alarmId.equals(alarm.alarmId)) {
                    return;
                }

                if (alarm instanceof Alarm) {
                    Alarms.onAlarmStop(context, (Alarm) alarm);
                } else if (alarm instanceof WaterAlarm) {
                    Alarms.onWaterAlarmStop(context);
                }
            }
        }
    };

    /**
     * Same as BaseActivity's version: opens the fragment in a reusing activity with no arguments
     * and slides it in from the left.
     */
    @Override
    public void startFragment(Class<? extends Fragment> clzz) {
        super.startActivity(ReusingActivityHelper.builder(this)
                .setFragment(clzz, null)
                .build());
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
