package com.selritra.color.social

import android.content.Context
import android.content.Intent
import com.tellario.android.utils.Logs
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.selritra.color.app.Apps

/**
 * App升级
 */
object AppUpdater {

    /**
     * Returns true only when the Huawei update check was started. The result arrives later through
     * the callback, so true does not mean an update exists.
     */
    fun checkUpdate(context: Context): Boolean {
        if (Apps.isHuaweiChannel) {
            HuaweiUpdater(context).checkUpdate()
            return true
        }
        return false
    }

    /**
     * Serves as its own update callback. The client is created on the first check, from the
     * context given to this instance.
     */
    private class HuaweiUpdater(val context: Context) : CheckUpdateCallBack {
        private val client: AppUpdateClient by lazy { JosApps.getAppUpdateClient(context) }

        fun checkUpdate() {
            client.checkAppUpdate(context, this)
        }

        /**
         * Callback function for the app query result.
         *
         * @param intent An intent of callback data.
         */
        override fun onUpdateInfo(intent: Intent?) {
            // A null intent carries no result, so nothing is shown or logged.
            intent ?: return

            // Obtain the result code for querying the app update.
            val status: Int = intent.getIntExtra("status", 0)
            // Obtain the error code for failing to query the app.
            val failCause: Int = intent.getIntExtra("failcause", 0)
            // Obtain the error information of a failure to query the app.
            val failReason: String? = intent.getStringExtra("failreason")
            // Obtain the version update information of the app.
            when (val info: Any? = intent.getSerializableExtra("updatesdk_update_info")) {
                is ApkUpgradeInfo -> {
                    client.showUpdateDialog(context, info, false)
                }
                else -> {
                    // Without an ApkUpgradeInfo extra there is nothing to show, so status and
                    // failure details are only logged.
                    Logs.i("[HuaweiUpdater] onUpdateInfo: error $status, $failCause, $failReason")
                }
            }
        }

        override fun onMarketInstallInfo(intent: Intent?) {
            Logs.i("[HuaweiUpdater] onMarketInstallInfo: $intent")
        }

        override fun onMarketStoreError(status: Int) {
            Logs.i("[HuaweiUpdater] onMarketStoreError: $status")
        }

        override fun onUpdateStoreError(rtnCode: Int) {
            Logs.i("[HuaweiUpdater] onUpdateStoreError: $rtnCode")
        }
    }
}
