/*
 * Uploads diaries saved offline, making one sync call per stored diary, and stops once every call
 * has reported back. On O and later it runs in the foreground. The listener callbacks share
 * counters for successes, errors and total responses. When the total equals the stored count,
 * handleSyncResult shows a toast on a forced sync, posts a SYNC event with the synced diaries,
 * resets state and stops. Unless the intent forces it, the run is skipped when the account's WiFi
 * auto-sync preference is off.
 */
package com.selritra.color.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tellario.android.Constants;
import com.tellario.android.component.DiaryComponent;
import com.tellario.android.component.ThreadHelper;
import com.tellario.android.event.FakeDiaryEvent;
import com.tellario.android.model.diary.DiaryResponse;
import com.tellario.android.utils.Logs;
import com.tellario.android.utils.Pref;
import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.db.DiaryLocalConnector;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiarySyncService extends Service implements Runnable {
    public static final String FORCIBLY_SYNC = "forcibly_sync";
    /**
     * Taken from the latest start intent. A null intent, which a sticky restart can deliver, keeps
     * the previous value.
     */
    private boolean mForcibly;
    public static final String ACTION_DIARY_SYNC = "com.lannovo.girldiary.DIARY_SYNC";
    private int mSyncErrorCount;
    private int mSyncDiaryCount;
    /**
     * Counts every callback, success or error, and is compared with the stored diary count to
     * detect the end of a pass.
     */
    private int mSyncTotolCount;
    /**
     * Set before work is queued and cleared in handleSyncResult, so a start during a pass does not
     * queue a second run.
     */
    private boolean isRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setServiceForeground();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mForcibly = intent.getBooleanExtra(FORCIBLY_SYNC, false);
        }
        checkOfflineDiary();
        return START_STICKY;
    }

    private void setServiceForeground() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (notificationManager.getNotificationChannel("sync_channel") == null) {
            NotificationManager manager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel =
                    new NotificationChannel("sync_channel",
                            this.getString(R.string.sync_channel), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "sync_channel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.sync_diary_notification))
                .setSmallIcon(R.mipmap.ic_launcher);

        startForeground(100 + 36, builder.build());
    }

    private void checkOfflineDiary() {
        // The preference defaults to true, so it blocks only when explicitly turned off, and a
        // forced start ignores it.
        if (!mForcibly
                && !Pref.getAccount().getBoolean(Constants.Key.WIFI_AUTO_SYNC_DIARY, true)) {
            // stopSelf first
            stopSelf();
            return;
        }
        if (!isRunning()) {
            isRunning = true;
            // Counters are reset before the run is queued, so the end check in the callbacks
            // starts from zero.
            mSyncDiaryCount = 0;
            mSyncErrorCount = 0;
            mSyncTotolCount = 0;
            ThreadHelper.getDefault().execute(this);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public synchronized void run() {
        isRunning = true;
        final long savedDiaryCount = DiaryLocalConnector.getLocalDiaryCount();
        Logs.INSTANCE.e("savedDiaryCount -> " + savedDiaryCount);
        // With no stored diaries no callback ever fires, so the service stops here instead of in
        // handleSyncResult.
        if (savedDiaryCount > 0) {
            final List<DiaryResponse> entities = DiaryLocalConnector.findAll();
            if (entities == null) {
                // stopSelf
                stopSelf();
                return;
            }
            final ArrayList<DiaryResponse> mSyncDiaries = new ArrayList<>();
            for (DiaryResponse it : entities) {
                DiaryComponent.syncOfflineDiary(it, getContext(), new DiaryComponent.OnDiarySyncListener() {
                    @Override
                    public void onError() {
                        mSyncErrorCount ++;
                        mSyncTotolCount ++;
                        if (mSyncTotolCount == savedDiaryCount) {
                            // The shared list carries any diaries synced earlier in this
                            // pass.
                            handleSyncResult(mSyncDiaries);
                        }
                    }

                    @Override
                    public void onSuccess(DiaryResponse entity) {
                        mSyncDiaries.add(entity);
                        mSyncDiaryCount++;
                        mSyncTotolCount++;
                        // Example: with 3 stored diaries, two successes and one error bring the
                        // total to 3. Whichever callback arrives third calls handleSyncResult,
                        // exactly once.
                        if (mSyncTotolCount == savedDiaryCount) {
                            handleSyncResult(mSyncDiaries);
                        }
                    }
                });
            }
        } else {
            stopSelf();
        }
    }

    public synchronized void handleSyncResult(ArrayList<DiaryResponse> mSyncDiaries) {
        // Only forced syncs show a toast. Automatic runs finish without one.
        if (mForcibly) {
            final String text;
            if (mSyncErrorCount != 0) {
                text = getString(R.string.offline_sync_success_s_error_s,
                        mSyncDiaryCount, mSyncErrorCount);
            } else {
                text = getString(R.string.offline_sync_success_s, mSyncDiaryCount);
            }
            // The text is built above from the counters before they are reset below, so the posted
            // runnable shows the numbers from this pass.
            ThreadHelper.getDefault().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.shortToast(getApplicationContext(), text);
                }
            });
        }
        if (mSyncDiaries != null && !mSyncDiaries.isEmpty()) {
            if (mSyncDiaries != null) {
                for (DiaryResponse diaryEntity : mSyncDiaries) {
                    diaryEntity.setTime(diaryEntity.getMCreateTime());
                }
                final FakeDiaryEvent scheduleUpdateEvent =
                        new FakeDiaryEvent(FakeDiaryEvent.Kind.SYNC);
                scheduleUpdateEvent.mSyncDiaries = mSyncDiaries;
                EventBus.getDefault().post(scheduleUpdateEvent);
            }
        }
        // Clearing these lets the next start run a new pass. mSyncTotolCount is reset in
        // checkOfflineDiary instead.
        isRunning = false;
        mSyncErrorCount = 0;
        mSyncDiaryCount = 0;
        stopSelf();
    }

    /**
     * Gives the anonymous listener access to the service as a Context, since this inside the
     * listener refers to the listener.
     */
    public final Context getContext() {
        return this;
    }

}
