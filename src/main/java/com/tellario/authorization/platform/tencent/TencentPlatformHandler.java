/*
 * Drives QQ and Qzone login, profile lookup and sharing through the Tencent SDK for the
 * authorization framework. onCreate builds the SDK instance and a per-platform token store.
 * authorize and share stash a callback or a ShareAid and launch TencentEventActivity;
 * postAuthRequest and postShareRequest then read that stashed state to make the SDK call. SDK
 * results reach AuthorizeListener, ShareListener or UserInfoListener, either directly or through
 * onActivityResultData. A successful login stores the token, reports action 0, then chains into
 * getPlatformInfo, which reports action 2 with the login fields merged into the profile fields.
 */
package com.tellario.authorization.platform.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.platform.AuthorizeHandler;
import com.tellario.authorization.platform.PlatformConfig;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台QQ,Qzone的处理者
 */

public class TencentPlatformHandler extends AuthorizeHandler {

    /**
     * Context taken from AuthorizeSDK in onCreate and used for the SDK instance, the preferences
     * and UserInfo requests; nulled in onDestroy.
     */
    protected Context mContext;

    /**
     * The platform config cast in onCreate; supplies the appId and the type reported in
     * postAuthRequest and deleteAuth callbacks.
     */
    protected PlatformConfig.QQZone mTencentConfig;

    /**
     * Package looked up by checkInstalled when it is given a context that is not an Activity.
     */
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    /**
     * TencentApi
     */
    protected Tencent mTencentAPI;

    /**
     * Fields from the most recent login response. It is cleared at the start of each login
     * callback, persisted, and copied as the base of the user-info result map.
     */
    private Map<String, String> mAuthorizeInfo;

    /**
     * Token store scoped to this platform type; written after login and read by getPlatformInfo
     * when isAuthorize is true.
     */
    private TencentPreferences mPreferences;

    /**
     * Type reported by all three listeners' auth and user-info callbacks.
     */
    protected AuthorizeType mAuthorizeType;

    /**
     * Callback saved by authorize. It is read by postAuthRequest and by login results routed
     * through onActivityResultData, and dropped when postAuthRequest fails.
     */
    private CAuthCallback mCAuthCallback;

    /**
     * Pending share request set by share. postShareRequest dereferences it without a null check,
     * so share must run first. It is cleared by ShareListener on completion, error or cancel when
     * a callback exists, and after a failed postShareRequest.
     */
    private ShareAid mShareAid;

    private static final String LOG_TAG = "TencentPlatformHandler:";

    /**
     * Order matters: mContext must be set before Tencent.createInstance and the preferences use
     * it. The platform must be a PlatformConfig.QQZone or the cast throws ClassCastException. The
     * preferences name includes the type string, so each type keeps separate tokens.
     */
    @Override
    public void onCreate(PlatformConfig.Platform platform) {
        super.onCreate(platform);
        mAuthorizeInfo = new HashMap<>();
        mContext = AuthorizeSDK.getAPI().getContext();
        mAuthorizeType = platform.getType();
        mTencentConfig = (PlatformConfig.QQZone) platform;
        mTencentAPI = Tencent.createInstance(mTencentConfig.appId, mContext);
        mPreferences = new TencentPreferences(mContext, mAuthorizeType.toString());
    }

    /**
     * Only saves the callback and opens TencentEventActivity with the auth request type. The SDK
     * login itself happens in postAuthRequest, which reads mCAuthCallback.
     */
    @Override
    public void authorize(Activity activity, CAuthCallback cAuthCallback) {
        mCAuthCallback = cAuthCallback;
        TencentEventActivity.launch(activity, TencentEventActivity.REQUEST_TYPE_AUTH);
    }

    public void onRequestError(int requestType) {

    }

    /**
     * If isAuthorize is true, only the profile is fetched. Otherwise it logs in with scope "all":
     * through the client when checkInstalled reports SSO support for the activity, or through
     * server-side login when it does not. Any exception is reported as error 90001 for action 0,
     * and the saved callback is dropped.
     */
    public void postAuthRequest(Activity activity) {
        try {
            if (isAuthorize(activity)) {
                getPlatformInfo(activity, mCAuthCallback);
            } else {
                if (checkInstalled(mContext)) {
                    mTencentAPI.login(activity, "all", new AuthorizeListener(mCAuthCallback));
                } else {
                    mTencentAPI.loginServerSide(activity, "all", new AuthorizeListener(mCAuthCallback));
                }
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The Tencent platform authorize error.", e);
            if (mCAuthCallback != null) {
                mCAuthCallback.onError(mTencentConfig.getType(), 0, AuthorizeException.convert
                        (90001, "The Tencent platform authorize error.", e));
                mCAuthCallback = null;
            }
        }
    }

    /**
     * Logs out of the SDK session and reports action 1 with no data; a thrown exception becomes
     * error 90001 for the same action.
     */
    @Override
    public void deleteAuth(Context context, CAuthCallback cAuthCallback) {
        try {
            mTencentAPI.logout(context);
            if (cAuthCallback != null) {
                cAuthCallback.onCompleted(mTencentConfig.getType(), 1, null);
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The Tencent platform deleteAuth error .", e);
            if (cAuthCallback != null) {
                cAuthCallback.onError(mTencentConfig.getType(), 1, AuthorizeException.convert(90001, "The Tencent platform delete authorize error.", e));
            }
        }
    }

    /**
     * Returns false here, so unless a subclass overrides it, postAuthRequest always takes the
     * login branch and getPlatformInfo skips loading the stored token.
     */
    @Override
    public boolean isAuthorize(Context context) {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 10001;
    }

    /**
     * Routes a result coming back from the SDK's activity to a fresh listener. Any code other than
     * 11101 goes to a ShareListener for the pending share. If no share is pending, that listener
     * gets a null callback and reports nothing.
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        CALog.d(LOG_TAG, "The Tencent platform author onActivityResult deprecated, " +
                "will do nothing. [requestCode:%s,resultCode:%s]", requestCode, resultCode);
        // 11101: result of the QQ login request
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new AuthorizeListener(mCAuthCallback));
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new ShareListener((mShareAid != null) ? mShareAid.callback : null, mAuthorizeType));
        }
    }

    /**
     * The activity argument only feeds isAuthorize, and the login listener passes null. Stored
     * token, expiry and openid are pushed into the SDK only when all three are non-empty; a
     * failure there is logged and does not stop the request. The profile request then always runs
     * with whatever token the SDK holds.
     */
    @Override
    public void getPlatformInfo(Activity context, CAuthCallback cAuthCallback) {
        if (isAuthorize(context)) {
            try {
                String access_token = mPreferences.getAccessToken();
                String expires_in = mPreferences.getExpiresIn();
                String openid = mPreferences.getOpenId();
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)) {
                    mTencentAPI.setAccessToken(access_token, expires_in);
                    mTencentAPI.setOpenId(openid);
                }
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The set authorize info error .", e);
            }
        }
        UserInfo mInfo = new UserInfo(mContext, mTencentAPI.getQQToken());
        mInfo.getUserInfo(new UserInfoListener(cAuthCallback));
    }

    /**
     * With an Activity, asks the SDK whether SSO login is supported; with any other context,
     * checks whether the QQ package is installed.
     */
    @Override
    public boolean checkInstalled(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return mTencentAPI.isSupportSSOLogin(activity);
        }
        return AuthorizeUtils.checkInstalled(context, QQ_PACKAGE_NAME);
    }

    @Override
    public boolean isSupportAuth(Activity activity) {
        return mTencentAPI.isSupportSSOLogin(activity);
    }

    @Override
    @Deprecated
    public void onNewIntent(Intent intent) {
        CALog.e(LOG_TAG, "The Tencent platform onNewIntent Deprecated .will do nothing.");
    }

    /**
     * JSONObject.getString throws when a key is missing, so a response lacking any of the three
     * fields leaves the SDK token untouched. The exception is only logged, and the login flow
     * continues.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openid = jsonObject.getString("openid");
            if (!(TextUtils.isEmpty(access_token) || TextUtils.isEmpty(expires_in) || TextUtils.isEmpty(openid))) {
                mTencentAPI.setAccessToken(access_token, expires_in);
                mTencentAPI.setOpenId(openid);
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The tencent platform initOpenidAndToken error.", e);
        }
    }

    /**
     * mAuthorizeInfo is cleared before being nulled, and the preferences drop their
     * SharedPreferences reference before this handler drops them.
     */
    @Override
    public void onDestroy() {
        mTencentAPI = null;
        mContext = null;
        mAuthorizeInfo.clear();
        mAuthorizeInfo = null;
        mPreferences.onDestroy();
        mPreferences = null;
    }

    /**
     * QQ and QQ_FACE go to shareToQQ. Any other type goes to Qzone, using publishToQzone for image
     * content and shareToQzone otherwise. An unknown content kind makes TencentShareParams throw,
     * which lands in the catch. A missing client reports 90003; an exception reports 90005 and
     * clears the pending share when it has a callback.
     */
    public void postShareRequest(Activity activity) {
        try {
            if (checkInstalled(activity)) {
                Bundle mBundle = TencentShareParams.convert(mShareAid.shareContent, mShareAid
                        .type).buildParams();
                if (mShareAid.type == AuthorizeType.QQ || mShareAid.type == AuthorizeType.QQ_FACE) {
                    mTencentAPI.shareToQQ(activity, mBundle, new ShareListener(mShareAid.callback, mShareAid
                            .type));
                } else {
                    if (mShareAid.shareContent.isImage()) {
                        mTencentAPI.publishToQzone(activity, mBundle, new ShareListener(mShareAid.callback, mShareAid
                                .type));
                    } else {
                        mTencentAPI.shareToQzone(activity, mBundle, new ShareListener(mShareAid.callback, mShareAid
                                .type));
                    }
                }
            } else if (mShareAid != null && mShareAid.callback != null) {
                mShareAid.callback.onError(mShareAid.type, AuthorizeException.convert(90003,
                        "The QQShareParams not install client."));
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The QQShareParams share error,", e);
            if (mShareAid != null && mShareAid.callback != null) {
                mShareAid.callback.onError(mShareAid.type, AuthorizeException.convert(90005,
                        "The QQShareParams share error,", e));
                mShareAid = null;
            }
        }
    }

    /**
     * Returns true on both paths; a missing client is reported only through the callback, as
     * 90003. On success the request is stored in mShareAid before TencentEventActivity is
     * launched, because postShareRequest reads it from that field.
     */
    @Override
    public boolean share(AuthorizeType authorizeType, Activity activity, ShareContent shareContent, CAShareCallback
            callback) {
        if (checkInstalled(activity)) {
            mShareAid = new ShareAid();
            mShareAid.type = authorizeType;
            mShareAid.shareContent = shareContent;
            mShareAid.callback = callback;
            TencentEventActivity.launch(activity, TencentEventActivity.REQUEST_TYPE_SHARE);
        } else {
            if (callback != null) {
                callback.onError(authorizeType, AuthorizeException.convert(90003,
                        "The QQShareParams not install client."));
            }
        }
        return true;
    }

    /**
     * Handles the SDK login result for one callback. Errors, cancels and warnings report against
     * action 0 and then drop the callback, so later calls on this listener report nothing.
     */
    class AuthorizeListener implements IUiListener {

        private CAuthCallback mCallback;

        AuthorizeListener(CAuthCallback callback) {
            mCallback = callback;
        }

        /**
         * Each known key is copied only when present, so mAuthorizeInfo holds just the fields this
         * response carried. A non-JSON result is turned into UiError 110501 and sent to onError.
         */
        @Override
        public void onComplete(Object o) {
            if (o != null && o instanceof JSONObject) {
                try {
                    JSONObject obj = (JSONObject) o;
                    // Cleared first so fields from an earlier login never carry into this result.
                    mAuthorizeInfo.clear();
                    if (obj.has("ret")) {
                        mAuthorizeInfo.put("ret", obj.getString("ret"));
                    }
                    if (obj.has("pay_token")) {
                        mAuthorizeInfo.put("pay_token", obj.getString("pay_token"));
                    }
                    if (obj.has("pf")) {
                        mAuthorizeInfo.put("pf", obj.getString("pf"));
                    }
                    if (obj.has("expires_in")) {
                        mAuthorizeInfo.put("expires_in", obj.getString("expires_in"));
                    }
                    if (obj.has("openid")) {
                        mAuthorizeInfo.put("openid", obj.getString("openid"));
                    }
                    if (obj.has("pfkey")) {
                        mAuthorizeInfo.put("pfkey", obj.getString("pfkey"));
                    }
                    if (obj.has("msg")) {
                        mAuthorizeInfo.put("msg", obj.getString("msg"));
                    }
                    if (obj.has("access_token")) {
                        mAuthorizeInfo.put("access_token", obj.getString("access_token"));
                    }
                    initOpenidAndToken(obj);
                    // setAuthData reads access_token, expires_in and openid from the map, so keys
                    // missing in the response are stored as null.
                    mPreferences.setAuthData(mAuthorizeInfo).commit();
                    if (mCallback != null) {
                        mCallback.onCompleted(mAuthorizeType, 0, mAuthorizeInfo);
                    }
                    // The same callback is passed on, so a successful login produces two reports:
                    // action 0 with the token map, then action 2 with the profile.
                    getPlatformInfo(null, mCallback);
                } catch (Exception e) {
                    CALog.e(LOG_TAG, "The Tencent platform author error.", e);
                    if (mCallback != null) {
                        mCallback.onError(mAuthorizeType, 0, AuthorizeException.convert
                                (90001, "The Tencent platform author error.", e));
                        mCallback = null;
                    }
                }
            } else {
                onError(new UiError(110501, "The get authorization info error.", " onComplete(Object o) o not instanceof JOSNObject"));
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (mCallback != null) {
                mCallback.onError(mAuthorizeType, 0, AuthorizeException
                        .convert(90001, "The Tencent platform " +
                                "author error.", new TencentException(uiError)));
                mCallback = null;
            }
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onCancel(mAuthorizeType, 0);
                mCallback = null;
            }
        }

        /**
         * Any warning code counts as a failure and is reported as error 90003, with the code
         * wrapped in a TencentException.
         */
        @Override
        public void onWarning(int code) {
            if (mCallback != null) {
                mCallback.onError(mAuthorizeType, 0,
                        AuthorizeException.convert(90003
                                , "The Tencent platform share error.",
                                new TencentException(code, "onWaring",
                                        "Maybe do not install QQ  client.")));
                mCallback = null;
            }
        }
    }

    /**
     * Reports a share result for one type. On completion, error or cancel it clears the handler's
     * pending mShareAid, but only when a callback was given; its own callback is kept. Warnings
     * are ignored.
     */
    class ShareListener implements IUiListener {

        private CAShareCallback mCallback;
        private AuthorizeType mShareAuthorizeType;

        ShareListener(CAShareCallback callback, AuthorizeType mShareAuthorizeType) {
            mCallback = callback;
            this.mShareAuthorizeType = mShareAuthorizeType;
        }

        @Override
        public void onComplete(Object o) {
            if (mCallback != null) {
                mCallback.onSuccess(mShareAuthorizeType);
                mShareAid = null;
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (mCallback != null) {
                mCallback.onError(mShareAuthorizeType, AuthorizeException.convert
                        (90005, "The Tencent platform share error.",
                                new TencentException(uiError)));
                mShareAid = null;
            }
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onCancel(mShareAuthorizeType);
                mShareAid = null;
            }
        }

        @Override
        public void onWarning(int code) {
        }
    }

    /**
     * Turns the profile response into the action-2 result for the callback it was created with.
     */
    class UserInfoListener implements IUiListener {

        private CAuthCallback mCallback;

        UserInfoListener(CAuthCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onComplete(Object o) {
            try {
                // A null or non-JSON response is thrown so the catch below reports it as error
                // 90002.
                if (o == null || !(o instanceof JSONObject)) {
                    throw new RuntimeException("o == null || !(o instanceof JSONObject)");
                }
                JSONObject obj = (JSONObject) o;
                // Starts from a copy of the login fields, so the result holds token data plus
                // profile data. A later clear of mAuthorizeInfo does not alter it. Profile ret and
                // msg overwrite the login values under the same keys.
                Map<String, String> mMap = new HashMap<>(mAuthorizeInfo);
                if (obj.has("is_yellow_year_vip")) {
                    mMap.put("is_yellow_year_vip", obj.getString("is_yellow_year_vip"));
                }
                if (obj.has("ret")) {
                    mMap.put("ret", obj.getString("ret"));
                }
                if (obj.has("figureurl_qq_1")) {
                    mMap.put("figureurl_qq_1", obj.getString("figureurl_qq_1"));
                }
                if (obj.has("figureurl_qq_2")) {
                    mMap.put("figureurl_qq_2", obj.getString("figureurl_qq_2"));
                }
                if (obj.has("nickname")) {
                    mMap.put("nickname", obj.getString("nickname"));
                }
                if (obj.has("yellow_vip_level")) {
                    mMap.put("yellow_vip_level", obj.getString("yellow_vip_level"));
                }
                if (obj.has("msg")) {
                    mMap.put("msg", obj.getString("msg"));
                }
                if (obj.has("figureurl_1")) {
                    mMap.put("figureurl_1", obj.getString("figureurl_1"));
                }
                if (obj.has("vip")) {
                    mMap.put("vip", obj.getString("vip"));
                }
                if (obj.has("level")) {
                    mMap.put("level", obj.getString("level"));
                }
                if (obj.has("figureurl_2")) {
                    mMap.put("figureurl_2", obj.getString("figureurl_2"));
                }
                if (obj.has("is_yellow_vip")) {
                    mMap.put("is_yellow_vip", obj.getString("is_yellow_vip"));
                }
                if (obj.has("gender")) {
                    mMap.put("gender", obj.getString("gender"));
                }
                if (obj.has("figureurl")) {
                    mMap.put("figureurl", obj.getString("figureurl"));
                }
                // Both the success path and the error paths null the callback, so only the first
                // terminal result on this listener is reported.
                if (mCallback != null) {
                    mCallback.onCompleted(mAuthorizeType, 2, mMap);
                    mCallback = null;
                }
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The Tencent platform get user info error.", e);
                if (mCallback != null) {
                    mCallback.onError(mAuthorizeType, 2, AuthorizeException.convert
                            (90002, "The Tencent platform get user info error.", e));
                    mCallback = null;
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (mCallback != null) {
                mCallback.onError(mAuthorizeType, 2, AuthorizeException.convert(90002,
                        "The Tencent platform get user info error.", new TencentException(uiError)));
                mCallback = null;
            }
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onCancel(mAuthorizeType, 2);
                mCallback = null;
            }
        }

        @Override
        public void onWarning(int code) {

        }
    }
}
