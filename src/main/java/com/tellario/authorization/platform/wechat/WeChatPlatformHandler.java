/*
 * Drives WeChat login and sharing for one authorize type through the WeChat open SDK. When stored
 * auth is not valid, authorize sends a SendAuth request carrying a random state; otherwise it goes
 * straight to fetching the user profile. The WeChat app's reply comes back through
 * WeChatEventHandler into onResp, which checks the state and exchanges the code for an access
 * token over HTTP. The token data is saved in mPreferences and then used by getPlatformInfo to
 * load the profile. share builds a SendMessageToWX request from the content kind, and its result
 * arrives through the same onResp path. onCreate must run before any other method, because it sets
 * up the API and the storage.
 */
package com.tellario.authorization.platform.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.net.Header;
import com.tellario.authorization.net.HttpResponseHandler;
import com.tellario.authorization.net.RequestParams;
import com.tellario.authorization.net.RestApi;
import com.tellario.authorization.platform.AuthorizeHandler;
import com.tellario.authorization.platform.PlatformConfig;
import com.tellario.authorization.utils.CALog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.SecureRandom;
import java.util.Map;

@SuppressWarnings("all")
public class WeChatPlatformHandler extends AuthorizeHandler implements IWXAPIEventHandler {
    private static final String LOG_TAG = "WeChatPlatformHandler:";

    //refresh token 过期周期.
    private static final int REFRESH_TOKEN_EXPIRES = 604800;

    /**
     * Compared with resp.getType() in onResp to tell an auth reply from a share reply; replies of
     * any other type are ignored.
     */
    private static final int RESP_TYPE_AUTH = 0x01;
    private static final int RESP_TYPE_SHARE = 0x02;

    private static final String sScope = "snsapi_userinfo";

    /**
     * Shared by all instances to produce the unguessable state value; see buildAuthState.
     */
    private static final SecureRandom sRandom = new SecureRandom();

    /**
     * State sent with the latest auth request; onAuthorCallback reads it once and clears it, so
     * only the first reply to that request can match.
     */
    private String mAuthState;

    /**
     * Replaced only by authorize when the WeChat app is installed; the token exchange and its
     * errors report here, not to a callback passed to getPlatformInfo.
     */
    protected CAuthCallback mCAuthCallback;

    /**
     * Overwritten at the start of each share call and read later by onShareCallback, so
     * overlapping shares report to the last callback.
     */
    protected CAShareCallback mCAShareCallback;

    /**
     * Created in onCreate and set to null in onDestroy; WeChatEventHandler fetches it through
     * getWeChatAPI to decode incoming intents.
     */
    protected IWXAPI                mWeChatAPI;

    //授权成功后用于继续获取用户信息.
    protected Activity              mActivity;


    protected Context mContext;

    protected PlatformConfig.WeChat  mWeChatConfig;
    protected WeChatPreferences mPreferences;


    protected AuthorizeType           mAuthorizeType;

    private static final int REQUEST_CODE = 10086;


    @Override
    public void onCreate(PlatformConfig.Platform platformConfig) {
        super.onCreate(platformConfig);

        mWeChatConfig = (PlatformConfig.WeChat) platformConfig;

        mAuthorizeType = mWeChatConfig.getType();
        mContext = AuthorizeSDK.getAPI().getContext();
        // The storage is created with the authorize type's string form as its name.
        mPreferences = new WeChatPreferences(mContext, mAuthorizeType.toString());

        // Registers the app id so that later sendReq calls go out under it; onDestroy unregisters
        // it.
        mWeChatAPI = WXAPIFactory.createWXAPI(mContext, mWeChatConfig.appId, true);
        mWeChatAPI.registerApp(mWeChatConfig.appId);
    }
    @Override
    public void authorize(Activity activity, CAuthCallback callback) {
        // Starts a fresh login only when the stored auth is not valid; otherwise it skips to the
        // profile lookup with the stored token.
        if (!mPreferences.isAuthValid()) {
            try {
                if (checkInstalled(activity)) {
                    mActivity = activity;
                    mCAuthCallback = callback;

                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = sScope;



                    // A new state replaces any earlier one, so a reply to an older, still-pending
                    // request will fail the state check.
                    mAuthState = buildAuthState();
                    req.state = mAuthState;
                    mWeChatAPI.sendReq(req);

                } else {
                    // Stage 0 with code 90003 reports a missing WeChat app, and the request is
                    // never sent.
                    if (null != callback) {
                        callback.onError(mAuthorizeType,
                                0,
                                AuthorizeException.convert(90003, "not install weChat client!")
                        );
                    }
                }
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The WeChat platform handler authorize error.", e);
                // Any exception while building or sending the request is reported as 90001 instead
                // of reaching the caller.
                if (null != callback) {
                    callback.onError(mAuthorizeType,
                            0,
                            AuthorizeException.convert(90001,
                                    "The WeChat platform handler authorize error.", e)
                    );
                }
            }


        } else {
            getPlatformInfo(activity, callback);
        }
    }

    @Override
    public void deleteAuth(Context context, CAuthCallback callback) {
        // The stored auth is deleted and stage 1 reported only when the WeChat app is installed;
        // otherwise neither happens and the callback is not called.
        if (checkInstalled(context)) {
            mPreferences.delete();
            if (null != callback) {
                callback.onCompleted(mAuthorizeType, 1, null);
            }
        }
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to onNewIntent, whose body is empty; auth and share replies reach this handler
        // through onResp instead.
        onNewIntent(data);
    }

    @Override
    public void getPlatformInfo(Activity activity, final CAuthCallback callback) {
        //清空缓存的Activity，避免授权完成后重复获取用户信息.
        mActivity = null;
        // With a usable token the profile is fetched; without one the call falls back to
        // authorize, which re-checks isAuthValid.
        if (mPreferences.isAccessTokenAvailable()) {
            RequestParams requestParams = new RequestParams("https://api.weixin.qq.com/sns/userinfo");
            // The token and openid were saved from the token reply by loadAuthorInfoWithOpenId.
            requestParams.add(WeChatConstants.ACCESS_TOKEN, mPreferences.getAccessToken());
            requestParams.add(WeChatConstants.OPENID, mPreferences.getOpenId());
            RestApi.get(requestParams, new HttpResponseHandler<UserInfoResponse>() {
                @Override
                public void onCompleted(Header[] headers, UserInfoResponse response, boolean badContent) {
                    // A reply counts only if it parsed and carried no nonzero errcode; stage 2
                    // then delivers the profile map with keys such as nickname and headimgurl.
                    if (null != response && response.success && response.isValid()) {
                        Map<String, String> impInfo = response.buildToMap();

                        if (null != callback) {
                            callback.onCompleted(mAuthorizeType, 2, impInfo);
                        }
                    } else {
                        // A null response yields errCode 0 and an empty message, and the failure
                        // goes through this handler's own onError, so every failure reaches the
                        // caller as code 90002.
                        int errCode = response != null ? response.errcode : 0;
                        String errMsg = response != null ? response.errmsg : "";
                        onError(9000, new WeChatException(errCode, errMsg));
                    }
                }

                @Override
                public void onError(int errCode, Throwable throwable) {
                    if (null != callback) {
                        callback.onError(mAuthorizeType,
                                2,
                                AuthorizeException.convert(90002,
                                        "The weChat platform getPlatformInfo error.",
                                        throwable)
                        );
                    }
                }

                @Override
                public Class<UserInfoResponse> getResponseType() {
                    return UserInfoResponse.class;
                }
            });
        } else {
            authorize(activity, callback);
        }
    }

    @Override
    public boolean checkInstalled(Context context) {
        // Only the WeChat app's presence is checked; the context argument is not used.
        return mWeChatAPI.isWXAppInstalled();
    }

    @Override
    public boolean isAuthorize(Context context) {
        return mPreferences.isAuth();
    }

    @Override
    public int getRequestCode() {
        return super.getRequestCode();
    }

    @Override
    public boolean isSupportAuth(Activity activity) {
        // Auth support is judged by the API level that the installed WeChat app reports, compared
        // with a fixed minimum.
        int wxSdkVersion = mWeChatAPI.getWXAppSupportAPI();
        return wxSdkVersion >= 621086464;
    }

    @Override
    public boolean share(Activity activity, ShareContent content, CAShareCallback caShareCallback) {
        this.mCAShareCallback = caShareCallback;
        try {
            if (checkInstalled(activity)) {
                SendMessageToWX.Req req = buildShareReq(content);
                // WECHAT_CIRCLE shares go to the timeline scene, and every other type goes to a
                // chat session.
                req.scene = mAuthorizeType == AuthorizeType.WECHAT_CIRCLE
                            ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                mWeChatAPI.sendReq(req);
                return true;
            } else {
                if (null != mCAShareCallback) {
                    mCAShareCallback.onError(mAuthorizeType,
                            AuthorizeException.convert(90003,
                                    "Not install weChat client.")
                    );
                }
                // false means the request was not sent; the callback, when present, has already
                // been told.
                return false;
            }
        } catch (Exception e){
            CALog.e(LOG_TAG, "The weChat platform handler share error.", e);
            if (null != mCAShareCallback) {
                mCAShareCallback.onError(mAuthorizeType,
                        AuthorizeException.convert(90005,
                        "The weChat platform handler share error.", e)
                );
            }
            return false;
        }
    }

    @Override
    public boolean share(AuthorizeType authorizeType, Activity activity, ShareContent content, CAShareCallback caShareCallback) {
        // Unlike the other overload, the passed type chooses the emoji builder and the scene,
        // while errors are still reported under this handler's own type.
        this.mCAShareCallback = caShareCallback;
        try {
            if (checkInstalled(activity)) {
                SendMessageToWX.Req req;
                // WECHAT_FACE content is sent as an emoji; other types use the regular builder.
                if (authorizeType == AuthorizeType.WECHAT_FACE) {
                    req = buildEmojiShareReq(content);
                } else {
                    req = buildShareReq(content);
                }
                req.scene = authorizeType == AuthorizeType.WECHAT_CIRCLE
                            ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                mWeChatAPI.sendReq(req);
                return true;
            } else {
                if (null != mCAShareCallback) {
                    mCAShareCallback.onError(mAuthorizeType,
                            AuthorizeException.convert(90003,
                            "Not install weChat client.")
                    );
                }
                return false;
            }
        } catch (Exception e){
            CALog.e(LOG_TAG, "The weChat platform handler share error.", e);
            if (null != mCAShareCallback) {
                mCAShareCallback.onError(mAuthorizeType,
                        AuthorizeException.convert(90005,
                                "The weChat platform handler share error.", e)
                );
            }
            return false;
        }
    }

    /**
     * Each accepted content kind is reduced to one ShareImage whose bytes become both the emoji
     * data and the thumbnail; content that is none of text-image, image or web page throws, and
     * share turns that into error 90005.
     */
    protected SendMessageToWX.Req buildEmojiShareReq(ShareContent shareContent) {
        ShareImage shareImage;
        if (shareContent.isTextImage()) {
            shareImage = new ShareImage(shareContent.getShareTextImage().toBinaryData());

        } else if (shareContent.isImage()) {
            shareImage = shareContent.getShareImage();

        } else if (shareContent.isWebPage()) {
            shareImage = new ShareImage(shareContent.getShareWebPage().toBinaryData());
        } else {
            throw new RuntimeException();
        }

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.thumbData = shareImage.toThumbBinary();

        WXEmojiObject emojiObject = new WXEmojiObject();
        emojiObject.emojiData = shareImage.toBinaryData();

        mediaMessage.mediaObject = emojiObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("emoji");
        return req;
    }

    protected SendMessageToWX.Req buildShareReq(ShareContent content) {
        // Plain text and text-with-image share one builder, so both go out as an image message
        // carrying a title and description.
        if (content.isText() || content.isTextImage()) {
            return buildTextImageReq(content.getShareTextImage());

        } else if (content.isImage()) {
            return buildImageReq(content.getShareImage());

        } else if (content.isWebPage()) {
            return buildWebPageReq(content.getShareWebPage());

        } else {
            // Reached by content of none of the handled kinds; share catches it and reports 90005.
            throw new RuntimeException("非法的分享类型.");
        }
    }

    private SendMessageToWX.Req buildWebPageReq(ShareWebPage webPage) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPage.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = webPage.getTitle();
        msg.description = webPage.getDescription();
        msg.thumbData = webPage.toThumbBinary();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction("web_page");
        return req;
    }

    private SendMessageToWX.Req buildImageReq(ShareImage image) {
        WXImageObject imageObject = new WXImageObject(image.toBinaryData());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = image.toThumbBinary();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        return req;
    }

    private SendMessageToWX.Req buildTextImageReq(ShareTextImage textImage) {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = textImage.getTitle();
        WXMediaMessage mediaMessage = new WXMediaMessage();

        WXImageObject wxImageObject = new WXImageObject();
        // When toFile returns null, the image object gets no path.
        File imageFile = textImage.toFile();
        if ((null != imageFile)) {
            wxImageObject.imagePath = imageFile.getAbsolutePath();
        }
        mediaMessage.mediaObject = wxImageObject;

        String content = textImage.getContent();
        // An empty or null content falls back to the title, e.g. title "Hi" with content "" gives
        // the description "Hi".
        content = TextUtils.isEmpty(content) ? textImage.getTitle() : content;

        mediaMessage.title = textImage.getTitle();
        mediaMessage.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("Text");

        return req;
    }

    /**
     * The transaction id is the type followed by the millisecond clock, e.g. "img" plus digits; a
     * null type gives the digits alone, and two requests of one type built in the same millisecond
     * get the same id.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds the type name, the fixed marker "-author-state-", then 16 random bytes as 32
     * lowercase hex digits; b & 0xff maps each byte into 0..255, so -1 prints as "ff" and every
     * byte takes exactly two digits.
     */
    private String buildAuthState() {
        byte[] bytes = new byte[16];
        sRandom.nextBytes(bytes);
        StringBuilder builder = new StringBuilder(mAuthorizeType.toString()).append("-author-state-");
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }


    @Override
    @Deprecated
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onDestroy() {
        // After this the API, context, config and storage are null, so the handler needs onCreate
        // again before any further use.
        mWeChatAPI.unregisterApp();
        mWeChatAPI = null;
        mContext = null;
        mWeChatConfig = null;
        mPreferences = null;
    }

    /**
     * Used by WeChatEventHandler to pass incoming intents to the SDK; returns null after
     * onDestroy.
     */
    public IWXAPI getWeChatAPI() {
        return mWeChatAPI;
    }

    /**
     * Handles the auth reply: success with a matching state exchanges the code, a user cancel is
     * reported through onCancel, and every other error code becomes 90001 with the SDK's code and
     * text.
     */
    protected void onAuthorCallback(SendAuth.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = resp.code;
            // The expected state is read and cleared before the comparison, so a second reply with
            // the same state is rejected, and a reply arriving with no pending request fails
            // because the expected value is null.
            String expectedState = mAuthState;
            mAuthState = null;
            // The state check comes before the code check, so a code from a mismatched reply is
            // never exchanged.
            if (expectedState == null || !expectedState.equals(resp.state)) {
                if (null != this.mCAuthCallback) {
                    this.mCAuthCallback.onError(this.mAuthorizeType,
                            0,
                            AuthorizeException.convert(90001,
                                    "The weChat auth error.[state mismatch]")
                    );
                }
            } else if (!TextUtils.isEmpty(code)) {
                loadAuthorInfoWithOpenId(code);
            } else {
                if (null != this.mCAuthCallback) {
                    this.mCAuthCallback.onError(this.mAuthorizeType,
                            0,
                            AuthorizeException.convert(90001,
                                    String.format("The weChat auth error.[errCode:%s,errMsg:%s]",
                                            resp.errCode,
                                            resp.errStr)
                            )
                    );
                }
            }

        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (null != mCAuthCallback) {
                mCAuthCallback.onCancel(mAuthorizeType, 0);
            }
        } else {
            if (null != this.mCAuthCallback) {
                this.mCAuthCallback.onError(this.mAuthorizeType,
                        0,
                        AuthorizeException.convert(90001,
                                String.format("The weChat auth error.[errCode:%s,errMsg:%s]",
                                        resp.errCode,
                                        resp.errStr)
                        )
                );
            }
        }
    }

    /**
     * Exchanges the one-time code for tokens by sending the app id, app secret, code and grant
     * type to the token endpoint.
     */
    private void loadAuthorInfoWithOpenId(final String code) {
        final String token_url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        RequestParams params = new RequestParams(token_url);
        params.add("appid", mWeChatConfig.appId);
        params.add("secret", mWeChatConfig.appSecret);
        params.add("code", code);
        params.add("grant_type", "authorization_code");

        RestApi.get(params, new HttpResponseHandler<AccessTokenResponse>() {

            @Override
            public void onCompleted(Header[] headers, AccessTokenResponse response, boolean badContent) {
                if (null != response && response.success && response.isValid()) {

                    Map<String, String> impInfo = response.buildToMap();
                    // The data is saved and committed before the callbacks run, so the
                    // getPlatformInfo call below reads the new token from mPreferences.
                    mPreferences.setAuthData(impInfo).commit();

                    if (null != mCAuthCallback) {
                        mCAuthCallback.onCompleted(mAuthorizeType, 0, impInfo);
                    }

                    // Only authorize sets mActivity, so a token exchange started there continues
                    // into the profile lookup and reports stage 2 after stage 0.
                    if ((mActivity != null) && (null != mCAuthCallback)) {
                        getPlatformInfo(mActivity, mCAuthCallback);
                    }
                } else {
                    // Same failure path as in getPlatformInfo, but errors reach the caller as code
                    // 90001 at stage 0.
                    int errCode = response != null ? response.errcode : 0;
                    String errMsg = response != null ? response.errmsg : "";
                    onError(9000, new WeChatException(errCode, errMsg));
                }
            }

            @Override
            public void onError(int errCode, Throwable throwable) {
                if (null != mCAuthCallback) {
                    mCAuthCallback.onError(mAuthorizeType,
                            0,
                            AuthorizeException.convert(90001,
                                    "The weChat load auth info with code.",
                                    throwable)
                    );
                }
            }

            @Override
            public Class<AccessTokenResponse> getResponseType() {
                return AccessTokenResponse.class;
            }
        });
    }

    /**
     * Maps the share reply to success, cancel, or error 90005 with the SDK's code and text;
     * without a stored share callback the reply is dropped.
     */
    protected void onShareCallback(SendMessageToWX.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (null != mCAShareCallback) {
                mCAShareCallback.onSuccess(mAuthorizeType);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (null != mCAShareCallback) {
                mCAShareCallback.onCancel(mAuthorizeType);
            }
        } else {
            if (null != mCAShareCallback) {
                mCAShareCallback.onError(mAuthorizeType,
                        AuthorizeException.convert(90005,
                                String.format("The weChat share error.[errCode:%s,errMsg:%s]",
                                        resp.errCode,
                                        resp.errStr)
                        )
                );
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // The casts rely on the type value matching the reply class.
        if (resp.getType() == RESP_TYPE_AUTH) {
            onAuthorCallback((SendAuth.Resp) resp);
        } else if (resp.getType() == RESP_TYPE_SHARE) {
            onShareCallback((SendMessageToWX.Resp) resp);
        }
    }
}
