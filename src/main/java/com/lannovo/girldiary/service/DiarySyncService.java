/*
 * Uploads diaries saved offline when auto sync is allowed and diary_is_sync is not set.
 * onStartCommand schedules run on ThreadHelper's default executor unless a run is already in
 * progress. run loads all saved diaries and calls DiaryDataHelper.syncOfflineDiary for each one,
 * counting successes and errors in a listener. When the number of finished callbacks reaches the
 * count read at the start, handleSyncResult builds a summary message, clears the running flag and
 * stops the service. With no saved diaries, the service stops at once.
 */
package com.lannovo.girldiary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.database.DiaryOffLineSqlManager;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.Pref;

import java.util.List;

public class DiarySyncService extends Service implements Runnable {
    public static final String ACTION_DIARY_SYNC = "com.lannovo.girldiary.DIARY_SYNC";

    private DiaryOffLineSqlManager mOfflineSqlManager;
    /**
     * Set before scheduling, so repeated start commands during a sync don't queue a second run.
     * Only handleSyncResult clears it.
     */
    private boolean isRunning;

    private int mSyncDiaryCount;
    private int mSyncErrorCount;
    /**
     * Counts callbacks that have fired, success or error, and is compared with savedDiaryCount to
     * detect the end of the sync.
     */
    private int mSyncTotolCount;

    @Override
    public void onCreate() {
        super.onCreate();
        mOfflineSqlManager = new DiaryOffLineSqlManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkOfflineDiary();
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkOfflineDiary() {
        if (!(Pref.getUser().getBoolean(Constants.Key.WIFI_AUTO_SYNC_DIARY, true)) || Pref.getUser().getBoolean("diary_is_sync", false)) {
            stopSelf();
            return;
        }
        if (!isRunning()) {
            isRunning = true;
            mSyncDiaryCount = 0;
            mSyncErrorCount = 0;
            mSyncTotolCount = 0;
            ThreadHelper.getDefault().execute(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public synchronized void run() {
        isRunning = true;
        final int savedDiaryCount = mOfflineSqlManager.getSavedDiaryCount();
        LogUtil.e("savedDiaryCount->", savedDiaryCount);
        if (savedDiaryCount>0){
            List<DiaryResponse> dairys = mOfflineSqlManager.getAllSavedDiary();
            for (DiaryResponse dairy:dairys){
                DiaryDataHelper.syncOfflineDiary(dairy, mOfflineSqlManager, this, new DiaryDataHelper.OnDiarySyncListener() {
                    @Override
                    public void onError() {
                        mSyncErrorCount++;
                        mSyncTotolCount++;
                        // For example, with 3 saved diaries, 2 successes and 1 error bring the
                        // total to 3, which triggers the result.
                        if (mSyncTotolCount==savedDiaryCount){
                            handleSyncResult();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        mSyncDiaryCount++;
                        mSyncTotolCount++;
                        if (mSyncTotolCount==savedDiaryCount){
                            handleSyncResult();
                        }
                    }
                });
            }
        }else {
            stopSelf();
        }
    }

    public void showNotification(Context context, String title, String message) {
    }

    public final Context getContext() {
        return this;
    }

    public synchronized void handleSyncResult() {
        String message = "";
        if (mSyncErrorCount!=0){
            // With 2 successes and 1 error, this reports 2 synced and 1 failed.
            message = "成功同步了:"+mSyncDiaryCount+"篇手帐,失败了:"+mSyncErrorCount+"篇,点击查看";
        }else {
            message = "成功同步了:"+mSyncDiaryCount+"篇手帐,点击查看";
        }
        showNotification(getContext(),"手帐同步",message);
        // Clearing the flag lets a later start command schedule a new run.
        isRunning = false;
        mSyncErrorCount = 0;
        mSyncDiaryCount = 0;
        mSyncDiaryCount = 0;
        stopSelf();
    }
}
