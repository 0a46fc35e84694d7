/*
 * Runs the app-wide setup that follows a successful login, and reports the device position once.
 * UserManager calls onLoginSuccess, which first calls destroy on a new diary database manager. It
 * then registers for push with the user id as tag, starts a one-shot location request with this
 * object as listener, and starts the alarm and cache services. When the location arrives,
 * onReceiveLocation sends it to the server and stops the location client held in the field.
 */
package com.lannovo.girldiary;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.DummyListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.service.CacheDataService;
import com.lannovo.girldiary.utils.BaiduMapUtils;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

/**
 * 登录成功的默认处理
 */
public class DefaultLoginCallback implements UserManager.LoginCallback, BDLocationListener {

    /**
     * Location helper created on each login success. It is null until then, so onReceiveLocation
     * checks it before stopping.
     */
    private BaiduMapUtils baiduMapUtils;

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        new DiarySqlManager().destroy();
        DefaultLoginCallback.registerXg(String.valueOf(userInfo.getUserId()));
        // This object is the listener, so the fix comes back to onReceiveLocation below.
        baiduMapUtils = new BaiduMapUtils(AppApplication.getInstance(), this);
        baiduMapUtils.request(false);
        // setPackage limits the action intent to this app's package, which makes it explicit as
        // newer Android versions require for startService.
        AppApplication.getInstance().startService(
                new Intent("com.lannovo.girldiary.ALARM_INIT")
                .setPackage(AppApplication.getInstance().getPackageName()));
        Intent intent = new Intent(AppApplication.getInstance(), CacheDataService.class);
        intent.putExtra("extra_cache_data_type",
                "recommend_tags");
        AppApplication.getInstance().startService(intent);
    }

    /**
     * Does nothing; failures reach the screen only through the callbacks queued in UserManager.
     */
    @Override
    public void onLoginFailed(int errCode, String errMsg) {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        double lng = location.getLongitude();
        double lat = location.getLatitude();
        // A coordinate of zero or Double.MIN_VALUE drops the fix; for example (0, 31.2) is not
        // sent. Nothing is sent while getUserId returns 0.
        if (lng != 0 && lat != 0 && lng != Double.MIN_VALUE && lat != Double.MIN_VALUE
                && UserManager.getUserId() > 0) {
            BaseApi.requestApi(
                    ParamBuild.create()
                            .add("cmd", "UserQQ.updatePosition")
                            .add("ownerUserId", UserManager.getUserId())
                            .add("longtitude", lng)
                            .add("latitude", lat),
                    new DummyListener());
        }
        // Stops after the first callback, whether the position was sent or not, so location
        // updates end after one fix.
        if (baiduMapUtils != null) {
            baiduMapUtils.stopLocation();
            baiduMapUtils.locationClient.stop();
        }
    }

    /**
     * The tag is used only for registration. The server call on success reads the user id again
     * from UserManager when the token arrives.
     */
    public static void registerXg(String tag) {
        XGPushManager.registerPush(AppApplication.getInstance().getApplicationContext(),
                tag, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogUtil.d("+++ register push sucess. token:" + data);
                        CacheManager.getRegisterInfo(
                                AppApplication.getInstance().getApplicationContext());

                        BaseApi.requestApi(
                                ParamBuild.create()
                                        .add("cmd", "UserPush.addxg")
                                        .add("userId", UserManager.getUserId())
                                        .add("xgUserId", UserManager.getUserId())
                                        .add("xgTags", "")
                                        .add("xgToken", data.toString())
                                        .add("deviceType", "android")
                                        .add("version", DeviceUtil.getAppVersionName(AppApplication.getInstance())),
                                new DummyListener());
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtil.w("+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
                    }
                });
    }
}
