/*
 * Process-wide entry point for API calls over a Volley queue backed by an OkHttp stack. Each call
 * first gets the common client parameters and a signature from addParamExtra. The asynchronous
 * path may answer from the disk string cache and otherwise queues an ApiRequest; syncRequestApi
 * instead blocks on a string future. A cache blacklist, keyed by an MD5 of a parameter set, lets
 * callers stop cache reads for matching requests, either once or for a span of time.
 */
package com.lannovo.girldiary.net;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.cache.DiskLruStringCache;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.MD5;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ResUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BaseApi {

    private static OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Built when the class loads, so AppApplication.getInstance() must already be available the
     * first time BaseApi is touched.
     */
    private static RequestQueue mRequestQueue = Volley.newRequestQueue(AppApplication.getInstance(),
            new OkHttpStack(mOkHttpClient));
    /**
     * A ConcurrentHashMap lets isCacheBlackEnable remove a one-shot entry while it iterates, and
     * lets timer callbacks remove entries.
     */
    private static ConcurrentHashMap<String, CacheBlackEntry> mCacheBlackMap = new ConcurrentHashMap<String, CacheBlackEntry>();  // key 为参数签名, 根据用户操作和返回数据而确定的缓存黑名单, 和缓存时间有重叠并存


    private BaseApi() {
    }


    public static OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 使用Volley 交给queue去执行，线程管理都由Volley负责
     */
    public static <T> ApiRequest requestApi(ParamBuild params, ApiListener<T> apiListener) {
        // A cache time of 0 skips both the cache read here and the cache write in ApiRequest.
        return requestApi(params, apiListener, 0);
    }

    public static <T> ApiRequest requestApi(ParamBuild params, ApiListener<T> apiListener, long cacheTime) {
        return requestApi(params, apiListener, cacheTime, true);
    }

    /**
     * Returns null when the reply comes from the cache; the listener has then already been called
     * synchronously on the caller's thread.
     */
    public static <T> ApiRequest requestApi(ParamBuild params, ApiListener<T> apiListener, long cacheTime, boolean shouldAppendFlag) {
        ParamBuild pb = addParamExtra(params);
        // Both keys were just added by addParamExtra, so they are stripped afterwards.
        if (!shouldAppendFlag) { // 有些接口不需要sign和spssid
            pb.remove("SPSSID");
            pb.remove("_sign");
        }
        final ResponseListener<T> rl = new ResponseListener<T>();
        rl.setApiListener(apiListener);
        // A matching blacklist entry makes isCacheBlackEnable return false, which skips the read
        // and consumes a one-shot entry.
        if (cacheTime > 0 && isCacheBlackEnable(pb)) {
            final DiskLruStringCache cache = DiskLruStringCache.getInstance();
            final String cacheKey = pb.getCacheKey();
            if (cache != null) {
                String cacheJsonData = cache.getString(cacheKey);
                if ((!TextUtils.isEmpty(cacheJsonData))) {
                    ApiResponse<T> r = ApiResultParser.parse(cacheJsonData, apiListener.getApiResponseType());
                    // A cached body that fails to parse gives null and falls through to a network
                    // request.
                    if (r != null) {
                        r.setFromCache(true);
                        rl.onResponse(r);
                        LogUtil.d("ApiResponse fromCache:" + r.isFromCache());
                        return null;
                    }
                }
            }
        }

        // onStart runs only for network requests, never for cache hits.
        if (apiListener instanceof ResponseCallback) {
            ((ResponseCallback)apiListener).onStart();
        }
        ApiRequest request = new ApiRequest<T>(NetCode.api(), pb, rl, cacheTime);
        rl.setApiRequest(request);
        request.setShouldCache(false); // 不使用Volley自身的缓存机制。自己做缓存管理
        mRequestQueue.add(request);
        return request;
    }


    /**
     * 同步请求返回数据
     */
    public static <T> ApiResponse<T> syncRequestApi(ParamBuild params, ApiListener<T> apiListener) {
        // Stays null on any failure, including a parse failure. Unlike requestApi, this path
        // neither reads nor writes the disk cache and always keeps _sign and SPSSID.
        ApiResponse<T> apiResponse = null;

        RequestFuture<String> future = RequestFuture.newFuture();
        ParamBuild pb = addParamExtra(params);

        ApiStringRequest request = new ApiStringRequest(NetCode.api(), pb, future);
        mRequestQueue.add(request);
        try {
            // By default Volley delivers the future's result on the main thread, so waiting here
            // from that thread can only end in the 30-second timeout.
            String jsonString = future.get(30, TimeUnit.SECONDS);
            apiResponse = ApiResultParser.parse(jsonString,
                    apiListener != null ?
                            apiListener.getApiResponseType() : new TypeToken<ApiResponse<JsonObject>>(){}.getType());
        } catch (InterruptedException e) {
            // Interrupts and execution failures, such as network or HTTP errors, call onError with
            // a null request and a null message; only a timeout passes a text.
            e.printStackTrace();
            if (apiListener != null) {
                apiListener.onError(null, null);
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
            if (apiListener != null) {
                apiListener.onError(null, null);
            }
        } catch (TimeoutException e) {
            e.printStackTrace();
            if (apiListener != null) {
                apiListener.onError(null, ResUtil.getString(R.string.timeout));
            }
        }

        return apiResponse;
    }


    /**
     * Changes and returns the given ParamBuild, or a fresh one when it is null, so the caller's
     * object keeps these client fields after the call.
     */
    private static ParamBuild addParamExtra(ParamBuild params) {
        if (params == null) {
            params = ParamBuild.create();
        }
        String spssid = UserManager.getSPSSID();
        params.add("_version", Constants.AppParams.mVersionName);
        params.add("_verCode", Constants.AppParams.mVersionCode);
        params.add("_sys", "android");
        params.add("_sysVersion", Constants.AppParams.mSdkVersion); // 当前手机的版本
        params.add("_channel", Constants.AppParams.mChannel);
        params.add("_model", Constants.AppParams.mModel);
        // The signature is built from spssid and the cmd already in params, so the caller must set
        // cmd before this point.
        params.add("_sign", PosterUtil.getPosterSign(spssid, params.get("cmd"))); // 需要sign 在前面spssid初始化之后才能初始化
        params.add("_lang", Constants.AppParams.mLanguage);
        params.add("_country", Constants.AppParams.mCountry);

        params.add("SPSSID", spssid);
        return params;
    }


    /**
     * 根据cacheKeys 设置禁用 cacheKeys 对应的缓存读写
     *
     * @param cacheKeys   根据其关键参数 确定 缓存
     * @param millisInBlack 时长, 若不大于0则只生效一次
     */
    public static void cancelCacheBlack(final ParamBuild cacheKeys, long millisInBlack) {
        // Entries are keyed by the signature of cacheKeys, so a second call with an equal
        // parameter set replaces the earlier entry.
        CacheBlackEntry entry = new CacheBlackEntry(cacheKeys, millisInBlack);
        mCacheBlackMap.put(entry.getSignature(), entry);
        if (millisInBlack > 0) {
            // CountDownTimer posts through a Handler, so this must run on a thread with a Looper;
            // the 5-second ticks do nothing, and onFinish removes the entry.
            new CountDownTimer(millisInBlack, 5 * 1000) {
                @Override
                public void onTick(long millisUntilFinished)  {
                }
                @Override
                public void onFinish() {
                    enableCacheBlack(cacheKeys);
                }
            }.start();
        }
    }

    public static void enableCacheBlack(ParamBuild cacheKeys) {
        // Removal uses the same MD5 signature as insertion, so the given set must yield the same
        // signature as the one blacklisted.
        mCacheBlackMap.remove(CacheBlackEntry.getSignature(cacheKeys));
    }

    /**
     * Returns false when any entry's parameters all appear, with equal values, in cacheKeys. For
     * example, an entry {cmd=list} matches a request {cmd=list, page=2} but not {cmd=detail}.
     */
    public static boolean isCacheBlackEnable(ParamBuild cacheKeys) {
        if (!mCacheBlackMap.isEmpty()) {
            for (Map.Entry<String, CacheBlackEntry> entry : mCacheBlackMap.entrySet()) {
                CacheBlackEntry blackEntry = entry.getValue();
                if (blackEntry.contained(cacheKeys)) {
                    // A duration of 0 or less marks a one-shot entry: the first matching request
                    // removes it, so only that request bypasses the cache.
                    if (blackEntry.getMillisInBlack() <= 0) {
                        enableCacheBlack(blackEntry.getCacheKeys());
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private static class CacheBlackEntry {

        ParamBuild mCacheKeys;
        long mMillisInBlack;

        public CacheBlackEntry(ParamBuild cacheKeys, long millisInBlack) {
            mCacheKeys = cacheKeys;
            mMillisInBlack = millisInBlack;
        }

        public ParamBuild getCacheKeys() {
            return mCacheKeys;
        }

        public long getMillisInBlack() {
            return mMillisInBlack;
        }

        /**
         * Appends each key followed by its value in the map's iteration order, then hashes the
         * result; for example, {cmd=list, page=2} becomes "cmdlistpage2" before MD5.
         */
        public static String getSignature(ParamBuild cacheKeys) {
            StringBuilder sb = new StringBuilder();
            if (cacheKeys != null) {
                Map<String, String> params = cacheKeys.get();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey()).append(entry.getValue());
                }
            }

            return MD5.md5Hex(sb.toString());
        }

        public String getSignature() {
            return getSignature(mCacheKeys);
        }

        /**
         * Subset test: every key of this entry must be in cacheKeys with an equal value, so an
         * entry with no parameters matches any non-null request.
         */
        public boolean contained(ParamBuild cacheKeys) {
            if (cacheKeys == null || mCacheKeys == null) {
                return false;
            }

            Map<String, String> params = cacheKeys.get();
            Map<String, String> myParams = mCacheKeys.get();
            for (Map.Entry<String, String> entry : myParams.entrySet()) {
                if (!entry.getValue().equals(params.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }

    }


    /**
     * Stops the queue's dispatchers; nothing in this class starts the queue again.
     */
    public static void stopAll() {
        if (mRequestQueue != null)
            mRequestQueue.stop();
    }

    /**
     * The filter accepts every request, so all queued and in-flight requests are cancelled and
     * Volley does not deliver their responses.
     */
    public static void cancelAll() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }
}
