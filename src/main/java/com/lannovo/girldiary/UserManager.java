/*
 * Keeps the signed-in user's profile in memory and in preferences, and drives login, profile
 * refresh and logout. The profile is stored as JSON under one preference key. Getters lazily load
 * it into mUserInfo and cache single fields, and saveUserInfo refreshes the object, the cached
 * fields and the stored JSON together. loginByServer and updateInfo call the server, save the
 * result, then notify the shared DefaultLoginCallback and then the queued callbacks. logout clears
 * the cache and the stored profile, and cancels alarms, destroys the diary database and
 * unregisters push.
 */
package com.lannovo.girldiary;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.event.UserInfoUpdate;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.fragment.LoginFragment;
import com.lannovo.girldiary.ui.reuse.ReusingActivity;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.MD5;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserManager {

    /**
     * Preference key under which the whole UserInfo is stored as JSON.
     */
    public static final String USER_INFO_KEY = "UserManager::userInfo";

    public static final String REF_TYPE_LOGIN = "login"; // 登录

    public static final String REF_TYPE_REGISTER = "register"; // 注册

    /**
     * In-memory copy of the stored profile. It is loaded on first use, replaced by saveUserInfo,
     * and set to null only by logout.
     */
    private static UserInfo mUserInfo;

    /**
     * userId, spssId, nickName and coverImageSign mirror fields of mUserInfo. Getters refill them
     * when zero or empty, and saveUserInfo and logout overwrite them.
     */
    private static int userId;

    private static String spssId = "";

    private static String nickName = "";

    private static String coverImageSign = "";

    /**
     * Shared instance that does the post-login setup; it is notified before any queued callback.
     */
    private static DefaultLoginCallback defaultCallback = new DefaultLoginCallback();

    /**
     * Seconds, not milliseconds, of the last background refresh started by getUserId; used for a
     * five-second throttle.
     */
    private static long lastGetUserIdTime = 0;

    /**
     * Seconds of the last updateInfo request, also limited to one per five seconds.
     */
    private static long lastUpdateInfoTime = 0;

    public interface LoginCallback {

        int ERROR_CANCELED = -2;

        int ERROR_UNKNOWN = -1;


        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(int errCode, String errMsg);

    }

    /**
     * Callbacks are cleared after a login success. After a failure they are kept, unless
     * onLoginFailed is asked to clear them.
     */
    private static List<LoginCallback> mCallbacks = new ArrayList<LoginCallback>();

    /**
     * Returns 0 when not logged in. If the stored profile has no id, it starts a background
     * updateInfo at most once per five seconds and still returns 0 for this call. For example,
     * calls at 100 s and 103 s start one thread, and a call at 105 s starts another.
     */
    public static int getUserId() {
        if (!isLogin()) {
            return 0;
        }

        if (userId == 0) {
            if (mUserInfo == null) {
                mUserInfo = getUserInfo();
            }
            userId = mUserInfo.getUserId();
        }

        if (userId == 0) {
            long newGetUserIdTime = System.currentTimeMillis() / 1000;
            if (newGetUserIdTime - lastGetUserIdTime < 5) {
                return userId;
            }
            lastGetUserIdTime = newGetUserIdTime;

            Thread thread = new Thread() {
                @Override
                public void run() {
                    UserManager.updateInfo(defaultCallback);
                }
            };
            thread.start();
        }

        return userId;
    }

    /**
     * Caches the session id once it is non-empty; an empty stored value is re-read from the
     * profile on every call.
     */
    public static String getSPSSID() {
        if (TextUtils.isEmpty(spssId)) {
            if (mUserInfo == null) {
                mUserInfo = getUserInfo();
            }
            spssId = mUserInfo.getSPSSID();
        }
        return spssId;
    }

    /**
     * Sets the cached field and persists it; saveUserInfo then copies the same value back.
     */
    public static void setSPSSID(String ssid) {
        spssId = ssid;
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        mUserInfo.setSPSSID(ssid);
        saveUserInfo(mUserInfo);
    }

    public static String getNickName() {
        if (TextUtils.isEmpty(nickName)) {
            if (mUserInfo == null) {
                mUserInfo = getUserInfo();
            }
            nickName = mUserInfo.getNickName();
        }

        return StringUtil.makeSafe(nickName);
    }

    /**
     * The nickName field is refreshed indirectly, because saveUserInfo copies it from the profile.
     */
    public static void setNickName(String nickName) {
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        mUserInfo.setNickName(nickName);
        saveUserInfo(mUserInfo);
    }

    public static void setHeadImageSign(String headImageSign) {
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        mUserInfo.setHeadImageSign(headImageSign);
        saveUserInfo(mUserInfo);
    }

    /**
     * An empty status is ignored, so this cannot clear a stored value.
     */
    public static void setRightStatus(String rightStatus) {
        if (!TextUtils.isEmpty(rightStatus)) {
            if (mUserInfo == null) {
                mUserInfo = getUserInfo();
            }
            mUserInfo.setRightStatus(rightStatus);
            saveUserInfo(mUserInfo);
        }
    }

    /**
     * Never returns null: a missing preference, or JSON that parses to null, yields an empty
     * UserInfo. It reads storage on each call and does not set mUserInfo.
     */
    public static UserInfo getUserInfo() {
        String strUi = Pref.get().getString(USER_INFO_KEY, "");
        UserInfo ui = null;
        if (!TextUtils.isEmpty(strUi)) {
            ui = GsonUtil.fromJson(strUi, UserInfo.class);
        }
        if (ui == null) {
            ui = new UserInfo();
        }

        return ui;
    }

    /**
     * A null argument is ignored. Otherwise the object becomes mUserInfo and every cached field is
     * reset from it. A caller that changes mUserInfo in place must call this before getters with a
     * non-empty cached value will show the change.
     */
    public static void saveUserInfo(UserInfo ui) {
        if (ui != null) {
            mUserInfo = ui;
            userId = ui.getUserId();
            spssId = ui.getSPSSID();
            nickName = ui.getNickName();
            coverImageSign = ui.getCoverImageSign();

            String strUi = GsonUtil.toJson(ui);
            Pref.get().put(USER_INFO_KEY, strUi);
        }
    }

    //是否SDID马甲包
    public static boolean isSdidUsed() {
        // True when the profile's own flag is set, or when a logged-in profile has third type
        // "SDID".
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        return mUserInfo != null
                && (mUserInfo.isSdidUsed() ||
                (mUserInfo.isLogin() && "SDID".equals(mUserInfo.getThirdType())));
    }

    public static boolean isFemale() {
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        return mUserInfo.isGirl();
    }

    //是否做位可以女性版
    public static boolean haveFemaleRight() {
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        return mUserInfo.haveGirlRight();
    }

    //是否选择女性进入
    public static boolean isChooseFemale() {
        // Reads the choice stored under "user_sex_choice"; when nothing is stored, both this and
        // isChooseMale return false.
        return "F".equals(Pref.get().getString("user_sex_choice", ""));
    }

    //是否选择男性进入
    public static boolean isChooseMale() {
        return "M".equals(Pref.get().getString("user_sex_choice", ""));
    }

    /**
     * Depends only on the login flag of the stored profile, with no server check.
     */
    public static boolean isLogin() {
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        return mUserInfo != null && mUserInfo.isLogin();
    }

    /**
     * Returns true when the user was not logged in and the login screen was opened, so a caller
     * should stop its action on true.
     */
    public static boolean checkLogin(Context context) {
        if (!isLogin()) {
            toLogin(context);
            return true;
        }
        return false;
    }

    /**
     * Opens LoginFragment inside ReusingActivity. The slide-in animation is applied only for an
     * Activity context, because overridePendingTransition belongs to Activity.
     */
    public static void toLogin(Context context) {
        context.startActivity(ReusingActivityHelper.builder(context, ReusingActivity.class)
                .setFragment(LoginFragment.class, null)
                .build());

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, 0);
        }
    }

    /**
     * The callback is queued before the screen opens, and it fires from a later onLoginSuccess or
     * onLoginFailed.
     */
    public static void toLogin(Context context, LoginCallback loginCallback) {
        addCallbacks(loginCallback);
        toLogin(context);
    }

    /**
     * Posts UserInfoUpdate(true) on every call. It then runs each non-null queued callback once
     * and empties the queue, so queued callbacks are not kept for the next login.
     */
    public static void onLoginSuccess(UserInfo userInfo) {
        EventBus.getDefault().post(new UserInfoUpdate(true));
        if (mCallbacks != null && !mCallbacks.isEmpty()) {
            for (LoginCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onLoginSuccess(userInfo);
                }
            }
            mCallbacks.clear();
        }
    }

    /**
     * Keeps the queue, so callbacks stay registered for a retry that later succeeds.
     */
    public static void onLoginFailed(int errCode, String errMsg) {
        onLoginFailed(errCode, errMsg, false);
    }

    public static void onLoginFailed(int errCode, String errMsg, boolean clearCallbacks) {
        if (mCallbacks != null && !mCallbacks.isEmpty()) {
            for (LoginCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onLoginFailed(errCode, errMsg);
                }
            }
            if (clearCallbacks) {
                mCallbacks.clear();
            }
        }
    }

    public static void addCallbacks(LoginCallback loginCallback) {
        if (loginCallback != null) {
            mCallbacks.add(loginCallback);
        }
    }

    /**
     * 登录
     */
    public static void loginByServer(final String thirdType, final String thirdAccessToken,
                                     final String thirdAccessTokenExpires, final String thirdId,
                                     final String nickNameIn, final String pwd, final String smsCode, final String ref) {
        final String headerImage = Pref.get("LoginInfo").getString("headerImage", "");
        ParamBuild keyValues = ParamBuild.create()
                .add("cmd", "Secret.login")
                .add("accessToken", thirdAccessToken)
                .add("passWord", pwd)
                .add("smsCode", smsCode)
                .add("accessTokenExpire", thirdAccessTokenExpires)
                .add("thirdType", thirdType)
                .add("thirdId", thirdId)
                .add("deviceType", "android")
                .add("posterSign", PosterUtil.getPosterSign(thirdAccessToken, null))
                .add("ref", ref);
        // The head image URL saved in the "LoginInfo" preferences and the nickname are sent only
        // when non-empty; the other parameters are always added.
        if (!StringUtil.isEmpty(headerImage)) {
            keyValues.add("thirdHeadImageUrl", headerImage);
        }
        if (!StringUtil.isEmpty(nickNameIn)) {
            keyValues.add("nickName", nickNameIn);
        }

        // Each outcome notifies defaultCallback first and then the queued callbacks;
        // defaultCallback's failure handler does nothing.
        BaseApi.requestApi(keyValues, new BaseApiListener<UserInfo>() {
            @Override
            public void onError(ApiRequest<UserInfo> apiRequest, String errMsg) {
                defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN, errMsg);
                onLoginFailed(LoginCallback.ERROR_UNKNOWN, errMsg);
            }

            @Override
            public void onResponseSuccess(ApiRequest<UserInfo> apiRequest, ApiResponse<UserInfo> apiResponse) {
                UserInfo ui = apiResponse.getRes();
                // The logged-in profile comes from ext.login, not from res. res only supplies the
                // SDID flag and a non-empty session id.
                if (apiResponse.getExt() != null && apiResponse.getExt().getLogin() != null) {
                    UserInfo loginInfo = apiResponse.getExt().getLogin();
                    // Forced to logged in here, whereas updateInfo copies the flag from res.
                    loginInfo.setLogin(true);

                    if (ui != null) {
                        loginInfo.setSdidUsed(ui.isSdidUsed());
                        if (!TextUtils.isEmpty(ui.getSPSSID())) {
                            loginInfo.setSPSSID(ui.getSPSSID());
                        }
                    }

                    // A login counts only with a positive user id and a session id; for example,
                    // an id of 0 or an empty session id reports the login_failed string instead.
                    // The profile is saved before any callback runs, so callbacks already see it
                    // through the getters.
                    if (loginInfo != null && loginInfo.getUserId() > 0
                            && !TextUtils.isEmpty(loginInfo.getSPSSID())) {
                        UserManager.saveUserInfo(loginInfo);
                        defaultCallback.onLoginSuccess(loginInfo);
                        onLoginSuccess(loginInfo);
                    } else {
                        defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN,
                                AppApplication.getInstance().getString(R.string.login_failed));
                        onLoginFailed(LoginCallback.ERROR_UNKNOWN,
                                AppApplication.getInstance().getString(R.string.login_failed));
                    }
                } else {
                    defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN,
                            AppApplication.getInstance().getString(R.string.login_failed));
                    onLoginFailed(LoginCallback.ERROR_UNKNOWN,
                            AppApplication.getInstance().getString(R.string.login_failed));
                }
            }

            @Override
            public void onResponseError(ApiRequest<UserInfo> apiRequest, ApiResponse<UserInfo> apiResponse) {
                if (apiResponse != null && !"err.logic.binded".equals(apiResponse.getErr())) {
                }

                // Passes the server's user-facing message, or an empty string when there is no
                // response.
                defaultCallback.onLoginFailed(LoginCallback.ERROR_UNKNOWN,
                        apiResponse != null ? apiResponse.getErrUserMsg() : "");
                onLoginFailed(LoginCallback.ERROR_UNKNOWN,
                        apiResponse != null ? apiResponse.getErrUserMsg() : "");
            }

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<UserInfo>>() {
                }.getType();
            }
        });
    }

    /**
     * Calls arriving within five seconds of the last request are dropped, and the callback is not
     * invoked. For example, with requests at 200 s and 203 s, only the first reaches the server.
     */
    public static void updateInfo(final LoginCallback callback) {
        long newUpdateInfoTime = System.currentTimeMillis() / 1000;
        if (newUpdateInfoTime - lastUpdateInfoTime < 5) {
            return;
        }
        lastUpdateInfoTime = newUpdateInfoTime;

        BaseApi.requestApi(
                ParamBuild.create()
                        .add("cmd", "UserQQ.getLoginInfo"),
                new BaseApiListener<UserInfo>() {

                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<UserInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<UserInfo> request,
                                                  ApiResponse<UserInfo> apiResponse) {
                        // Nothing is saved when res or ext.login is missing, and the callback is
                        // then not invoked.
                        UserInfo ui = apiResponse.getRes();
                        if (ui != null) {
                            if (apiResponse.getExt() != null && apiResponse.getExt().getLogin() != null) {
                                UserInfo loginInfo = apiResponse.getExt().getLogin();
                                if (ui != null) {
                                    loginInfo.setSdidUsed(ui.isSdidUsed());
                                    if (!TextUtils.isEmpty(ui.getSPSSID())) {
                                        loginInfo.setSPSSID(ui.getSPSSID());
                                    }
                                    // Unlike loginByServer, the login flag comes from res, so the
                                    // server can report the session as logged out.
                                    loginInfo.setLogin(ui.isLogin());
                                }
                                if (loginInfo != null) {
                                    // Saved even when not logged in, so a logged-out reply also
                                    // changes isLogin.
                                    UserManager.saveUserInfo(loginInfo);
                                    if (loginInfo.isLogin()) {
                                        // Skips the caller's callback when it is defaultCallback
                                        // itself, which is notified on the next line anyway.
                                        // getUserId passes defaultCallback this way.
                                        if (callback != null && callback != defaultCallback) {
                                            callback.onLoginSuccess(loginInfo);
                                        }
                                        defaultCallback.onLoginSuccess(loginInfo);
                                        onLoginSuccess(loginInfo);
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * A null activity makes this do nothing, and the activity is not used otherwise. Cached fields
     * and the stored profile are cleared first, so listeners of UserInfoUpdate(false) already see
     * a logged-out state.
     */
    public static void logout(Activity activity) {
        if (activity != null) {
            spssId = "";
            nickName = "";
            coverImageSign = "";
            userId = 0;
            mUserInfo = null;
            Pref.get().remove(USER_INFO_KEY);

            EventBus.getDefault().post(new UserInfoUpdate(false));

            // Alarm cancelling and the diary database destroy run off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Alarms.cancelAllAlarms(AppApplication.getInstance());

                    new DiarySqlManager().destroy();
                }
            }).start();

            XGPushManager.unregisterPush(AppApplication.getInstance());

        }
    }

    private static final String POSTER_KEY = "POSTER_KEY";

    /**
     * Returns a 36-character device id cached under "App::sdid"; a stored value of any other
     * length is rebuilt.
     */
    public static String getSdid(Context context) {
        if (context == null) {
            return "";
        }

        String sdid = Pref.get().getString("App::sdid", "");
        if (sdid.isEmpty() || sdid.length() != 36) {
            // The raw id comes first from the MAC address. If that is empty or one of the two
            // listed addresses, it comes from a "color.idfa" file on external storage. If that
            // file is absent, it is the IMEI and ANDROID_ID joined by "^".
            String did = DeviceUtil.getMacAddress(context);
            if (TextUtils.isEmpty(did) || "00:00:00:00:00:00".equals(did) || "20:00:00:00:00:00".equals(did)) {
                String idFileName = "color.idfa";
                File sdCardDir = Environment.getExternalStorageDirectory();
                String pathName = sdCardDir.getPath() + "/" + idFileName;
                File idFile = new File(pathName);
                if (!idFile.exists()) {
                    String imeiStr = DeviceUtil.getIMEI(context);
                    String androidIDStr = Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (androidIDStr == null) {
                        androidIDStr = "";
                    }
                    did = imeiStr + "^" + androidIDStr;
                } else if (idFile.exists() && idFile.canRead()) {
                    // Reads at most 36 characters, the length of the final id.
                    char[] buf = new char[36];
                    did = "";
                    FileReader fr = null;
                    try {
                        fr = new FileReader(idFile);
                        fr.read(buf, 0, buf.length);
                        did = new String(buf);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        FileUtil.close(fr, false);
                    }
                }
            }

            // A random UUID is the last resort and is stored under "App::did", so later rebuilds
            // reuse the same raw id.
            if (TextUtils.isEmpty(did)) {
                did = Pref.get().getString("App::did", UUID.randomUUID().toString());
                Pref.get().put("App::did", did);
            }
            // Hashes the raw id, then hashes that digest with POSTER_KEY, and keeps the first 36
            // characters of both joined. With 32-character hex digests, this is the whole first
            // digest plus the first four characters of the second.
            String md = MD5.md5Hex(did);
            String chk = MD5.md5Hex(md + POSTER_KEY);
            sdid = (md + chk).substring(0, 36);
            Pref.get().put("App::sdid", sdid);
        }
        return sdid;
    }

    /**
     * Uses the same caching as getSPSSID: an empty value is re-read on each call.
     */
    public static String getCoverImageSign() {
        if (TextUtils.isEmpty(coverImageSign)) {
            if (mUserInfo == null) {
                mUserInfo = getUserInfo();
            }
            coverImageSign = mUserInfo.getCoverImageSign();
        }
        return StringUtil.makeSafe(coverImageSign);
    }

    /**
     * Empty signs are ignored, as in setRightStatus.
     */
    public static void setCoverImageSign(String setCoverImageSign) {
        if (!TextUtils.isEmpty(setCoverImageSign)) {
            if (mUserInfo == null) {
                mUserInfo = getUserInfo();
            }
            mUserInfo.setCoverImageSign(setCoverImageSign);
            saveUserInfo(mUserInfo);
        }
    }

}
