/*
 * Sets up the app process: onCreate stores the singleton, configures Universal Image Loader and
 * Fresco, installs LeakCanary, tags the device for XG push, asks the server for splash-ad settings
 * and caches diary backgrounds and fonts. Other code reaches the application through getInstance,
 * which returns null until onCreate has run. getVersionName parses the package version into the
 * shared Global.AppMap entries "version", "mainVer" and "minorVer", and getMainVer and getMinorVer
 * fill those entries on demand. The push-registration callback also calls getVersionName to send
 * the version to the server.
 */
package com.lannovo.girldiary;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.SplashModel;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.DummyListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.XGpushTagUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

public class DiaryApplication extends Application {
    private static DiaryApplication app;

    @Override
    public void onCreate() {
        // Assigned before anything else so that helpers called later in onCreate can already reach
        // the application through getInstance; DiskLruStringCache.getInstance, for one, passes it
        // in as its Context.
        app = this;

        super.onCreate();

        initImageLoader(this);
        // Fresco图片adapter
        Fresco.initialize(this);
        // 内存泄露测试
    	LeakCanary.install(this);
    	// XG推送打标签
    	XGpushTagUtils.setPushDateTag("active");
    	// 启动页广告
    	initSplash();
        // 缓存默认背景
	    DiaryDataHelper.cacheDiaryBgs();
        // 缓存支持的字体
	    DiaryDataHelper.cacheSupportFonts();
    }

    /**
     * Registers the given account with XG push; the call returns at once and the outcome arrives
     * on the callback. On success the push token is sent to the server with cmd UserPush.addxg,
     * the user id and the version name, and the response goes to a DummyListener. On failure the
     * token, error code and message are only logged, so the server never hears about it.
     */
    public void registerXg(String account) {
        XGPushManager.registerPush(getApplicationContext(), account,
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogUtil.d("+++ register push sucess. token:" + data);

                        CacheManager.getRegisterInfo(getApplicationContext());
                        ParamBuild param = ParamBuild.create().add("cmd", "UserPush.addxg")
                                .add("userId", UserManager.getUserId())
                                .add("xgUserId", UserManager.getUserId()).add("xgTags", "")
                                .add("xgToken", data.toString())
                                .add("deviceType", "android")
                                .add("version",getVersionName());
                        BaseApi.requestApi(param, new TypeToken<ApiResponse<JsonObject>>() {
                                }.getType(), new DummyListener()
                        );

                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtil.w("+++ register push fail. token:" + data
                                + ", errCode:" + errCode + ",msg:" + msg);
                    }
                });
    }

    public static DiaryApplication getInstance() {
        return app;
    }

    /**
     * Sets up the ImageLoader singleton used for network images: memory and disk caching in every
     * display, EXACTLY scaling, three worker threads below normal priority, and newest requests
     * served first (LIFO), with disk cache limits of 100 MB and 10000 files.
     */
    private static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(6 * 1024 * 1024))
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(10000)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(configuration);
    }
    /**
     * Fetches splash settings with cmd Secret.getSplash and records the result in Pref.
     * IS_SHOW_IMG_SPLASH becomes true only when the response has an image string starting with
     * "http". A null payload, an empty or non-http image, or an error response all set it to
     * false.
     */
    private void initSplash() {
        ParamBuild param = ParamBuild.create().add("cmd", "Secret.getSplash") ;
        BaseApi.requestApi(param, new TypeToken<ApiResponse<SplashModel>>() { }.getType(),
                new BaseApiListener<SplashModel>() {
                    @Override
                    public void onResponseSuccess(ApiRequest<SplashModel> request,
                                                  ApiResponse<SplashModel> apiResponse) {
                        SplashModel data = apiResponse.getRes();
                        if (data != null) {
                            String imgSplash = data.getImage();
                            // Image, link and duration are stored only in the true branch, so on
                            // false the earlier IMAGE_SPLASH_* values stay in Pref and
                            // IS_SHOW_IMG_SPLASH is what tells readers whether to use them.
                            if (!StringUtil.isEmpty(imgSplash) && imgSplash.startsWith("http")) {
                                Pref.get().put("IS_SHOW_IMG_SPLASH", true);
                                Pref.get().put("IMAGE_SPLASH_IMG", imgSplash);
                                Pref.get().put("IMAGE_SPLASH_URL", data.getUrl());
                                Pref.get().put("IMAGE_SPLASH_DURATION", data.getDuration());
                            } else {
                                Pref.get().put("IS_SHOW_IMG_SPLASH", false);
                            }
                        } else {
                            Pref.get().put("IS_SHOW_IMG_SPLASH", false);
                        }

                    }

                    @Override
                    public void onResponseError(ApiRequest<SplashModel> splashModelApiRequest, ApiResponse<SplashModel> splashModelApiResponse) {
                        Pref.get().put("IS_SHOW_IMG_SPLASH", false);
                    }

                },10000L
        );
    }


    /**
     * Reads the cached major version and runs getVersionName first when the entry is absent or
     * empty. If the package manager is unavailable nothing gets stored, and this may return null.
     */
    public String getMainVer() {
        if (!Global.AppMap.containsKey("mainVer")|| TextUtils.isEmpty(Global.AppMap.get("mainVer")))
            getVersionName();

        return Global.AppMap.get("mainVer");
    }
    /**
     * Same lazy fill as getMainVer, for the combined minor value that getVersionName computes.
     */
    public String getMinorVer() {
        if (!Global.AppMap.containsKey("minorVer") || TextUtils.isEmpty(Global.AppMap.get("minorVer")))
            getVersionName();
        return Global.AppMap.get("minorVer");
    }

    /**
     * Returns the package versionName and refreshes Global.AppMap as a side effect. The name is
     * split on "." by StringUtil.split; the first piece becomes mainVer. minorVer is the second
     * piece times ten plus the third: "1.2.3" gives mainVer "1" and minorVer "23", and "2.5" gives
     * minorVer "50". A missing package gives "" and leaves the map unchanged.
     */
    public String getVersionName() {

        PackageManager manager = getPackageManager();
        if (manager == null)
            return "";

        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            Global.AppMap.put("version", info.versionName);

            String[] vers = StringUtil.split(info.versionName, ".");

            if (vers.length > 0)
                Global.AppMap.put("mainVer", vers[0]);

            int minorVer = 0;
            if (vers.length > 1)
                minorVer = Integer.parseInt(vers[1]) * 10;
            if (vers.length > 2)
                minorVer += Integer.parseInt(vers[2]);

            Global.AppMap.put("minorVer", String.valueOf(minorVer));
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Looks up a manifest application meta-data value. It gives null for an empty key, a missing
     * package or a missing bundle or entry.
     */
    private Object getMetaData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object obj = null;
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    obj = applicationInfo.metaData.get(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getChannel() {
        Object obj = getMetaData("channel");
        // String.valueOf on a null object yields the text "null", so a manifest without a channel
        // meta-data entry makes this return "null", not null.
        return String.valueOf(obj);
    }

    /**
     * The language code of the current configuration's locale, such as "zh"; getCountry gives the
     * region code, such as "CN".
     */
    public String getLanguage(){
        Configuration config = getResources().getConfiguration();
        String str=config.locale.getLanguage();
        return str;
    }

    public String getCountry(){
        Configuration config = getResources().getConfiguration();
        String str=config.locale.getCountry();
        return str;
    }
    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }
}
