/*
 * Static pass-throughs that forward each call unchanged to the shared TMSelfUpdateSDK singleton
 * from getInstance(), so the class holds no state of its own and every method acts on that one SDK
 * instance.
 */
package com.tencent.open.selfupdate;

import android.content.Context;

import com.tencent.tmassistantsdk.selfUpdateSDK.ITMSelfUpdateSDKListener;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDK;

public class SelfUpdateHelper {

	/**
	 * 
	 * @Description:自更新SDK初使化
	 */
	public static void initSelfUpdate(Context context, long appid, String qua,
			ITMSelfUpdateSDKListener listener) {
		// The listener given here receives the SDK's callbacks; destroySelfUpdate also takes a
		// listener.
		TMSelfUpdateSDK.getInstance().initTMSelfUpdateSDK(context, appid, qua,
				listener);
	}

	
	/**
	 * 
	 * @Description:开始更新
	 */
	public static void startSaveUpdate(Context data) {
		TMSelfUpdateSDK.getInstance().startSaveUpdate(data);
	}

	
	/**
	 * 
	 * @Description:取消更新
	 */
	public static void cancelUpdate() {
		TMSelfUpdateSDK.getInstance().cancelUpdate();
	}

	
	/**
	 * 
	 * @Description:自更新SDK销毁
	 */
	public static void destroySelfUpdate(ITMSelfUpdateSDKListener listener) {
		TMSelfUpdateSDK.getInstance().destroySelfUpdateSDK(listener);
	}

	
	/**
	 * 
	 * @Description:是否安装应用宝
	 */
	public static int checkYYBInstalled()throws Exception {
		// The int code is returned as the SDK gives it, and any exception propagates unchanged.
		return TMSelfUpdateSDK.getInstance().checkYYBInstalled();
	}

	
	/**
	 * 
	 * @Description:自更新进入页面，由外层需自行在OnResume()处中
	 *                      调用此接口
	 */
	public static void onResume(Context data) throws Exception {
		// Declared to throw Exception, so the calling onResume must catch or rethrow it.
		TMSelfUpdateSDK.getInstance().onResume(data);
	}
}
