// Stand-in for the Umeng update SDK, which is discontinued and no registry serves: every update
// check finds no update (UpdateStatus.No = 1) and tells the update listener so; nothing is ever
// downloaded or installed.
package com.umeng.update;

import android.content.Context;

import java.io.File;

public final class UmengUpdateAgent {
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    public static void update(Context context) {
        reportNoUpdate();
    }

    public static void silentUpdate(Context context) {
        reportNoUpdate();
    }

    public static void forceUpdate(Context context) {
        reportNoUpdate();
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }

    private static void reportNoUpdate() {
        if (updateListener != null) {
            updateListener.onUpdateReturned(NO_UPDATE, null);
        }
    }
}
