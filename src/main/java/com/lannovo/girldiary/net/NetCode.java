/*
 * Holds the server and CDN base addresses, starting from built-in defaults and replacing them with
 * values from a Secret.getServer response. host() returns the current API host and, at most once
 * per 24-hour window, asks the server for fresh settings, which also stores feature flags in Pref.
 * Every caller of api() shares that refresh.
 */
package com.lannovo.girldiary.net;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.ServerModel;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NetCode {

    //    正式服务器地址
        public static final String DEFAULT_HOME = "http://www.diary-app.example";
    private static final String DEFAULT_HOST = "http://www.diary-app.example";
    private static final String DEFAULT_CDNHOST = "http://cdn.diary-app.example";

	public static final String cmd = "cmd";

	private static String mHost = DEFAULT_HOST;
	private static String mCDNHost = DEFAULT_CDNHOST;

	private static long lastCheckServerTime = 0;

	public static String host() {
		long now = System.currentTimeMillis();
		//每24h获取一次Host
		if (now - lastCheckServerTime > 86400000L) {
			lastCheckServerTime = now;
			BaseApi.requestApi(
					ParamBuild.create().add(NetCode.cmd, "Secret.getServer").add("type", "color"),
					new BaseApiListener<ServerModel>() {
						@Override
						public Type getApiResponseType() {
							return new TypeToken<ApiResponse<ServerModel>>() {
							}.getType();
						}

						@Override
						public void onResponseSuccess(ApiRequest<ServerModel> request, ApiResponse<ServerModel> data) {
							ServerModel sm = data.getRes();
							if (sm != null) {
								Pref.get().put(ServerModel.KEY_UPDATE_TYPE, sm.getUpdateType());
                                Pref.get().put(ServerModel.KEY_SAVE_WITH_QR, sm.isSaveWithQR());
								Pref.get().put(ServerModel.KEY_SHOWDISCOVERTEST, sm.isShowDiscoveryTest());
								Pref.get().put(ServerModel.KEY_SHOWDISCOVERBEAUTY, sm.isShowDiscoveryBeauty());
								// Only the first entry of each returned list is used; an empty or
								// missing list keeps the current value.
								if (sm.getHost() != null && sm.getHost().size() > 0) {
									mHost = sm.getHost().get(0);
								}
								if (sm.getCdnHost() != null && sm.getCdnHost().size() > 0) {
									mCDNHost = sm.getCdnHost().get(0);
								}
								if (sm.isMaintenance) {
									ToastUtil.shortToast(AppApplication.getInstance(), AppApplication.getInstance().getResources().getString(R.string.server_error_info));
								}
							}
						}
					}
			);
		}
		// Returns whatever mHost holds now; a value from the response applies only once the
		// listener has run.
		return mHost;
	}

	public static String api() {
		return host() + "/s/api";
	}

	/**
	 * Never triggers a refresh itself; the value changes only after a host() call's response
	 * arrives.
	 */
	public static String cdnHost(){
		return mCDNHost;
	}

}
