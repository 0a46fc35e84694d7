/*
 * Broadcast receiver that maps the active network to a NetworkStatus on each broadcast. Whenever
 * the network is Wi-Fi, it starts DiarySyncService if the user's auto-sync preference is on, which
 * defaults to true, even when the status has not changed. The status is posted to the default
 * EventBus only when it differs from the last one this receiver instance recorded. Because
 * mNetworkStatus starts null, an instance's first broadcast counts as a change.
 */
package com.lannovo.girldiary.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.service.DiarySyncService;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.Pref;

import de.greenrobot.event.EventBus;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {

	private ConnectivityManager mNetworkManager;

	private NetworkStatus mNetworkStatus;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == mNetworkManager) {
			// Looked up on the first broadcast and cached for later ones.
			mNetworkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		NetworkInfo network = mNetworkManager.getActiveNetworkInfo();

		NetworkStatus temp;
		if (null != network) {
			int type = network.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				temp = NetworkStatus.NETWORK_STATUS_MOBILE;
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				temp = NetworkStatus.NETWORK_STATUS_WIFI;
				onNetworkStatusForWiFi(context);
			} else {
				temp = NetworkStatus.NETWORK_STATUS_UNKNOWN;
			}
		} else {
			temp = NetworkStatus.NETWORK_STATUS_NOT_NET;
		}

		if (this.mNetworkStatus != temp) {
			this.mNetworkStatus = temp;
			onNetworkStatusChanged(this.mNetworkStatus);
		}
	}

	private void onNetworkStatusForWiFi(Context context) {
        if (Pref.getUser().getBoolean(Constants.Key.WIFI_AUTO_SYNC_DIARY, true)) {
          // The explicit package keeps the action-based service intent inside this app.
          context.startService(
				  new Intent(DiarySyncService.ACTION_DIARY_SYNC).setPackage(context.getPackageName()));
        }
	}

	/**
	 * 网络状态变化时，需要统一通知
	 */
	private void onNetworkStatusChanged(@NonNull NetworkStatus networkStatus) {
		// Posting is skipped when nothing subscribes to NetworkStatus events, but the change is
		// still logged.
		if (EventBus.getDefault().hasSubscriberForEvent(NetworkStatus.class)) {
			EventBus.getDefault().post(networkStatus);
		}
		LogUtil.i("网络状态变化:", networkStatus);
	}
}
