/*
 * Chooses how the app checks for and installs updates. init reads two manifest meta-data entries
 * into static fields, and for the CHANNEL_YINGYONGBAO channel also initializes SelfUpdateHelper.
 * checkUpdate reads those fields later, so without init the defaults send every check to
 * UmengUpdateAgent. A force type stored under ServerModel.KEY_UPDATE_TYPE overrides everything.
 * The SelfUpdateHelper path is taken only for that channel when the helper reports installed; all
 * other cases go to umengUpdate.
 */
package com.lannovo.girldiary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.model.ServerModel;
import com.tencent.open.selfupdate.SelfUpdateHelper;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;

/**
 * 自更新工具类
 */
public final class SelfUpdateUtil {

    public static final String CHANNEL_YINGYONGBAO = "yingyongbao";

    /**
     * Empty until init runs. After init it can be null if Update_Channel is absent, which the
     * checks tolerate because equals is called on the constant.
     */
    private static String mChannel = "";//AndroidManifest.xml 设置的渠道号meta-data
    private static boolean isUseSelfUpdate = false; //是否使用自更新，true:使用，false:默认的友盟更新

    /**
     * SelfUpdate初始化
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        context = context.getApplicationContext();

        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getBoolean yields false when Use_Self_Update is absent, so a missing flag keeps the
        // Umeng path.
        if (appInfo != null && appInfo.metaData != null) {
            isUseSelfUpdate = appInfo.metaData.getBoolean("Use_Self_Update");
            mChannel = appInfo.metaData.getString("Update_Channel");
        }
        if (CHANNEL_YINGYONGBAO.equals(mChannel)) {
            SelfUpdateHelper.initSelfUpdate(context, 1000545L, null, null);
        }
    }

    /**
     * 检查更新<br/>
     * 如果支持腾讯自更新功能且不是强制更新则用腾讯默认的方式去更新<br/>
     * 否则则使用友盟的统计检查更新
     */
    public static void checkUpdate(Context context) {
        if (context == null) {
            return;
        }
        context = context.getApplicationContext();

        // The update type is read from Pref under ServerModel.KEY_UPDATE_TYPE and defaults to
        // TYPE_UPDATE_DEFAULT when nothing is stored.
        String updateType = Pref.get().getString(ServerModel.KEY_UPDATE_TYPE, ServerModel.TYPE_UPDATE_DEFAULT);
        // Force update is checked first and returns early, so neither the self-update flag nor the
        // channel matters in that case.
        if (ServerModel.TYPE_UPDATE_FORCE.equals(updateType)) {
            UmengUpdateAgent.forceUpdate(context);
            return;
        }

        if (isUseSelfUpdate) {
            boolean isYYBInstalled = false;
            try {
                // Only a result of exactly 0 counts as installed. Any other code, or an exception
                // from the call, leaves isYYBInstalled false and falls through to umengUpdate.
                int installState = SelfUpdateHelper.checkYYBInstalled();
                boolean isInstalled = installState == 0;
                isYYBInstalled = isInstalled;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(CHANNEL_YINGYONGBAO.equals(mChannel) && isYYBInstalled) {
                SelfUpdateHelper.startSaveUpdate(context);
                return;
            }
        }
        umengUpdate(context, updateType);
    }


    /**
     * For TYPE_UPDATE_SILENT, both listeners are registered before silentUpdate starts the check,
     * so the callbacks are in place when the result arrives. Any other type runs
     * UmengUpdateAgent.update.
     */
    private static void umengUpdate(Context context, String updateType) {

        // 静默更新(自动检测更新，下载。。。。)
        if(ServerModel.TYPE_UPDATE_SILENT.equals(updateType)) {
            // 检查更新结果的回调
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    // Uses the application instance; this local shadows the outer context
                    // parameter.
                    Context context = AppApplication.getInstance();
                    switch (updateStatus) {
                        // Status 0 installs an already downloaded file if downloadedFile finds
                        // one, and otherwise starts the download, whose end is handled by
                        // OnDownloadEnd. Other statuses are ignored.
                        case 0: // has update
                            File file = UmengUpdateAgent.downloadedFile(context, updateInfo);
                            if (file != null) {
                                UmengUpdateAgent.startInstall(context, file);
                            } else {
                                UmengUpdateAgent.startDownload(context, updateInfo);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            // 下载完成后安装
            UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
                @Override
                public void OnDownloadStart() {
                }

                @Override
                public void OnDownloadUpdate(int progress) {

                }

                @Override
                public void OnDownloadEnd(int result, String file) {
                    // Installs only when the download reports DOWNLOAD_COMPLETE_SUCCESS and a file
                    // path is present.
                    if (result == UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS && file != null) {
                        UmengUpdateAgent.startInstall(AppApplication.getInstance(), new File(file));
                    }
                }
            });

            // 检测更新
            UmengUpdateAgent.silentUpdate(context);
            return;
        }

        // 普通检测更新
        UmengUpdateAgent.update(context);
    }

}
