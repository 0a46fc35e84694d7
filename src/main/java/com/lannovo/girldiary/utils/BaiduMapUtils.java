/*
 * Wraps a location client to get a device location fix and hand it to a single listener, keeping
 * the last valid fix in preferences as JSON. request first tries that cache unless forced,
 * otherwise it starts the client; onReceiveLocation caches the fix, then delivers it. The listener
 * is cleared after one delivery and has no setter, so each instance reports to its listener at
 * most once. mCity is static and shared by all instances, updated from both fresh and cached
 * fixes.
 */
package com.lannovo.girldiary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 *  百度地图的定位插件
 *
 */
public class BaiduMapUtils implements BDLocationListener {
    public LocationClient locationClient;
    private BDLocationListener mListener;
    public static String mCity = "";//城市
    private final static String KEY_LOCATION = "BaiduMapUtils.key_location";

    public BaiduMapUtils(Context context, BDLocationListener listener) {
        this.locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption clientOption = new LocationClientOption();
        clientOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // setLocOption only fills the given option object and does not hand it to locationClient,
        // which is why the next line applies it.
        setLocOption(clientOption);
        this.locationClient.setLocOption(clientOption);
        if (listener != null) {
            mListener = listener;
        }
        // This object, not the caller's listener, is registered, so every fix passes through
        // cacheLocation before delivery.
        locationClient.registerLocationListener(this);//注册监听
    }

    /**
     * @param locationClientOption 定位的参数
     */
    public void setLocOption(LocationClientOption locationClientOption) {
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//低功耗模式
        locationClientOption.setCoorType("gcj02");
        // The Baidu SDK takes the scan span in milliseconds, so 100000 means a periodic fix every
        // 100 seconds while the client is running.
        locationClientOption.setScanSpan(100000);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setNeedDeviceDirect(false);
    }

    //请求定位，使用本地缓存
    public void request() {
        request(false);
    }

    /**
     *
     * @param forceUpdate true 强制更新，否则使用本地缓存
     */
    public void request(boolean forceUpdate) {
        // Cache path: a valid cached fix under ten minutes old is delivered synchronously and no
        // client request is made.
        if (!forceUpdate) {
            BDLocation location = getValidCacheLocation();
            if (location != null) {
                if (this.mListener != null) {
                    this.mListener.onReceiveLocation(location);
                    // One-shot delivery: later fixes from a still-running client are cached but
                    // not passed on.
                    mListener = null;
                }
                // Returns on a cache hit even with no listener, so nothing is requested from the
                // client.
                return;
            }
        }
        // The client is started before requestLocation asks it for a fix.
        locationClient.start();
        locationClient.requestLocation();
        LogUtil.d("请求定位!!!!!!!!!!");
    }

    /**
     * 停止定位，移除监听。 实例可以继续使用。
     */
    public void stopLocation() {
        mListener = null;
        locationClient.stop();// 停止定位请求
        locationClient.unRegisterLocationListener(this);//移除定位监听
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Caching runs first so mCity is updated before the listener sees the fix; fixes that fail
        // isLocationValid skip the cache but are still delivered.
        cacheLocation(location);
        if (mListener != null) {
            mListener.onReceiveLocation(location);
            mListener = null;
        }
    }

    private void cacheLocation(BDLocation location) {
        if (isLocationValid(location)) {
            mCity = location.getCity();
            CacheLocation cache = new CacheLocation();
            cache.mTime = System.currentTimeMillis();
            cache.mLocation = location;
            Pref.get().put(KEY_LOCATION, GsonUtil.toJson(cache));
        }
    }

    private BDLocation getValidCacheLocation() {
        String cachedJson = Pref.get().getString(KEY_LOCATION, "");
        if (!TextUtils.isEmpty(cachedJson)) {
            CacheLocation cache = GsonUtil.fromJson(cachedJson, CacheLocation.class);
            // 10 * (60 * 1000) = 600000 ms; a fix cached at time T is used up to T + 599999, and
            // at T + 600000 the strict > fails and the entry expires.
            if (cache != null && cache.mTime + 10 * (60 * 1000) > System.currentTimeMillis()  && cache.mLocation != null) {
                mCity = cache.mLocation.getCity();
                return cache.mLocation;
            }
            // Stale, unparseable or location-less entries are deleted so later calls do not parse
            // them again.
            Pref.get().remove(KEY_LOCATION);
        }
        return null;
    }

    /**
     * Rejects null and any fix whose longitude or latitude is exactly 0.0 or Double.MIN_VALUE;
     * such fixes are never cached and never set mCity.
     */
    public static boolean isLocationValid(BDLocation location) {
        if (location == null || location.getLongitude() == 0.0D || location.getLatitude() == 0.0D
                || location.getLongitude() == Double.MIN_VALUE || location.getLatitude() == Double.MIN_VALUE) {
            return false;
        }
        return true;
    }

    /**
     * Gson-serialized cache entry; mTime is the epoch-millisecond moment the fix was stored.
     */
    class CacheLocation {
        long mTime;
        BDLocation mLocation;
    }
}
