/*
 * Turns connectivity broadcasts into a NetworkStatus. It posts the status on the EventBus and logs
 * it only when it differs from the last status this receiver saw. That status is held per receiver
 * instance and starts null, so the first broadcast always counts as a change.
 */
package com.selritra.color.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellario.android.utils.Logs;

import de.greenrobot.event.EventBus;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {
    private ConnectivityManager mNetworkManager;
    private NetworkStatus mNetworkStatus;

    public NetworkStatusChangedReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Looked up on the first broadcast and reused on later ones.
        if (mNetworkManager == null) {
            mNetworkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        final NetworkInfo networkInfo = mNetworkManager.getActiveNetworkInfo();
        NetworkStatus tStatus;
        // A null active network means no connection. Any type other than mobile or WiFi maps to
        // UNKNOWN.
        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    tStatus = NetworkStatus.NETWORK_STATUS_MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    tStatus = NetworkStatus.NETWORK_STATUS_WIFI;
                    // Runs on every WiFi broadcast, before the change check, so it fires even when
                    // the status was already WiFi.
                    onNetworkStatusForWiFi(context);
                    break;
                default:
                    tStatus = NetworkStatus.NETWORK_STATUS_UNKNOWN;
                    break;
            }
        } else {
            tStatus = NetworkStatus.NETWORK_STATUS_NOT_NET;
        }
        if (tStatus != mNetworkStatus) {
            mNetworkStatus = tStatus;
            onNetworkStatusChanged(tStatus);
        }
    }

    /**
     * 网络状态变化事件
     * {@link NetworkStatus}
     * @param status updated status
     */
    @SuppressWarnings("unchecked")
    private void onNetworkStatusChanged(NetworkStatus status) {
        // The post is skipped when nobody subscribes to NetworkStatus, but the change is logged
        // either way.
        if (EventBus.getDefault().hasSubscriberForEvent(NetworkStatus.class)) {
            EventBus.getDefault().post(status);
        }
        Logs.INSTANCE.i("网络状态变化: " + status);
    }

    /**
     * 进入WiFi网络时调用事件
     * @param androidContext context
     */
    private void onNetworkStatusForWiFi(final Context androidContext) {

    }

}
