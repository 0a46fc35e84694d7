/*
 * Connects the app's authorization framework to the Weibo SDK for login, user lookup and sharing.
 * onCreate reads the platform config. authorize and share each build and register the SDK API
 * lazily, then hand off to the SDK. The SDK's result comes back through onActivityResult, where
 * the isShare flag sends it either to the share callback or to the SDK's authorize callback. A
 * successful login saves the token data in SinaPreferences, reports it, then calls
 * getPlatformInfo, which queries users/show.json and merges the profile into the login map. Each
 * SDK outcome ends in onDestroy, so the next call rebuilds the API and the preferences.
 */
package com.tellario.authorization.platform.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareType;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.net.Header;
import com.tellario.authorization.net.HttpResponseHandler;
import com.tellario.authorization.net.RequestParams;
import com.tellario.authorization.net.RestApi;
import com.tellario.authorization.platform.AuthorizeHandler;
import com.tellario.authorization.platform.PlatformConfig;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 新浪平台处理器
 */

public class SinaPlatformHandler extends AuthorizeHandler {

    private static final String LOG_TAG = "SinaPlatformHandler:";
    /**
     * getPlatformInfo appends "/users/show.json" to this base.
     */
    public static final String API_SERVER = "https://api.weibo.com/2";

    /**
     * 授予权限的回调地址，成功后会重定向到该地址，应用内authorize回调时与此处填写地址一致
     */
    public static final String REDIRECT_URL = "http://sns.whalecloud.com";
    /**
     * 用于向用户申请的权限，多个权限之间用逗号分隔
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";

    /**
     * Set by authorize and share, and cleared by onDestroy.
     */
    protected Context mContext;
    /**
     * Null until authorize or share creates it, and null again after onDestroy. Whether it is null
     * decides if those methods rebuild and re-register it.
     */
    protected IWBAPI mWeiboShareAPI;
    protected AuthInfo mAuthInfo;
    /**
     * Kept from share so that onActivityResult can report the share outcome.
     */
    protected CAShareCallback mCAShareCallback;
    /**
     * Login data from the last successful authorize. getPlatformInfo copies it in first, so on a
     * shared key the profile value wins.
     */
    protected Map<String, String> mAuthResult;

    /**
     * These defaults are replaced in onCreate only when the config supplies a non-empty value.
     */
    protected String mRedirectUrl = REDIRECT_URL;
    protected String mScope = SCOPE;

    /**
     * A per-platform store named after mAuthorizeType. It is built lazily by authorize, share or
     * preferences().
     */
    protected SinaPreferences mPreferences;

    protected AuthorizeType mAuthorizeType;

    protected PlatformConfig.SinaWeibo mSinaWeiboConfig;

    @Override
    public void onCreate(PlatformConfig.Platform config) {
        super.onCreate(config);
        // This cast requires the config to be a SinaWeibo; any other Platform subtype throws
        // ClassCastException here.
        mSinaWeiboConfig = (PlatformConfig.SinaWeibo) config;
        if (!TextUtils.isEmpty(mSinaWeiboConfig.redirectUrl)) {
            mRedirectUrl = mSinaWeiboConfig.redirectUrl;
        }
        if (!TextUtils.isEmpty(mSinaWeiboConfig.scope)) {
            mScope = mSinaWeiboConfig.scope;
        }
        // Must be set before authorize, share or preferences() run, because they call toString on
        // it to name the store. Every callback also receives it.
        mAuthorizeType = config.getType();
    }

    public IWBAPI getWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    @Override
    public boolean isSupportAuth(Activity mContext) {
        return true;
    }

    @Override
    public void authorize(Activity mContext, CAuthCallback mListener) {
        isShare = false;
        this.mContext = mContext;
        // Only the first call, or the first after onDestroy, builds the API. AuthInfo is created
        // before registerApp because registration takes it.
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WBAPIFactory.createWBAPI(mContext);
            mAuthInfo = new AuthInfo(this.mContext, mSinaWeiboConfig.appKey, mRedirectUrl, mScope);
            mWeiboShareAPI.registerApp(this.mContext, mAuthInfo);
            mPreferences = new SinaPreferences(this.mContext, this.mAuthorizeType.toString());
        }

        // The SDK authorize runs on the main thread half a second later, not inside this call. The
        // lambda captures the listener and activity that AuthListener receives.
        mContext.getWindow().getDecorView().postDelayed(() ->
                        mWeiboShareAPI.authorize(new AuthListener(mListener, mContext)),
                500
        );

    }

    @Override
    public void deleteAuth(Context mContext, CAuthCallback mListener) {
        // Touches only local storage, then reports completion with stage 1 and no data. The SDK is
        // not called.
        preferences(mContext).delete();
        if (mListener != null) {
            mListener.onCompleted(mAuthorizeType, 1, null);
        }
    }

    @Override
    public void getPlatformInfo(Activity mContext, final CAuthCallback mListener) {
        // A stored UID means an earlier login. Without one, a full authorize runs, and its success
        // calls back into this method.
        if (preferences(mContext).getUID() != null) {
            RequestParams requestParams = new RequestParams(API_SERVER + "/users/show.json");
            // preferences() on the line above guarantees that mPreferences is non-null here.
            requestParams.add(SinaConstants.OPENID, mPreferences.getUID());
            requestParams.add(SinaConstants.ACCESS_TOKEN, mPreferences.getAccessToken());
            RestApi.get(requestParams, new HttpResponseHandler<StringResponse>() {
                @Override
                public void onCompleted(Header[] headers, StringResponse cResponse, boolean isCache) {
                    // A null response, or a body that did not parse into userInfo, goes to onError
                    // with status 9000, so the listener sees code 90002.
                    if (cResponse != null && cResponse.userInfo != null) {
                        // Login entries go in first and profile entries second. With nothing saved
                        // from a login this session, only the profile fields are reported.
                        Map<String, String> result = new HashMap<>();
                        if (mAuthResult != null) {
                            result.putAll(mAuthResult);
                        }
                        Map<String, String> userInfo = cResponse.userInfo.toMap();
                        if (userInfo != null) {
                            result.putAll(userInfo);
                        }
                        if (mListener != null) {
                            // Stage 2 marks the profile result, as distinct from stage 0 for login
                            // and stage 1 for deleteAuth.
                            mListener.onCompleted(mAuthorizeType, 2, result);
                        }
                    } else {
                        onError(9000, new RuntimeException("cResponse != null && !TextUtils.isEmpty(cResponse.data"));
                    }
                }

                @Override
                public void onError(int statusCode, Throwable throwable) {
                    if (mListener != null) {
                        mListener.onError(mAuthorizeType, 2,
                                AuthorizeException.convert(90002, "The sina getPlatformInfo error.", throwable));
                    }
                }

                @Override
                public Class<StringResponse> getResponseType() {
                    // Tells RestApi to build a StringResponse, whose parser fills userInfo from
                    // the body.
                    return StringResponse.class;
                }
            });
        } else {
            authorize(mContext, mListener);
        }
    }

    @Override
    public boolean checkInstalled(Context mContext) {
        // Reuses the registered API if there is one. Otherwise it makes a temporary one, which is
        // neither registered nor stored.
        IWBAPI api = mWeiboShareAPI != null ? mWeiboShareAPI : WBAPIFactory.createWBAPI(mContext);
        return api.isWBAppInstalled();
    }

    @Override
    public boolean isAuthorize(Context mContext) {
        // Reads stored state only and never contacts the SDK.
        return preferences(mContext).isAuthorized();
    }

    /** The stored authorization, read from disk when authorize or share has not made it yet. */
    private SinaPreferences preferences(Context context) {
        if (mPreferences == null) {
            mPreferences = new SinaPreferences(context, this.mAuthorizeType.toString());
        }
        return mPreferences;
    }

    @Override
    public int getRequestCode() {
        return super.getRequestCode();
    }

    /**
     * 是否分享
     */
    private boolean isShare = false;

    /**
     * Fails with code 90003 and returns false, without setting isShare, unless the Weibo app is
     * installed and supports multiple images. A true result means the message was handed to the
     * SDK, not that sharing finished. The outcome arrives later through onActivityResult.
     */
    @Override
    public boolean share(Activity mContext, ShareContent shareContent, CAShareCallback mListener) {
        this.mContext = mContext;
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WBAPIFactory.createWBAPI(mContext);
            mPreferences = new SinaPreferences(this.mContext, this.mAuthorizeType.toString());
            mAuthInfo = new AuthInfo(this.mContext, mSinaWeiboConfig.appKey, mRedirectUrl, mScope);
            mWeiboShareAPI.registerApp(this.mContext, mAuthInfo);
        }
        if (!mWeiboShareAPI.isWBAppInstalled()
                || !mWeiboShareAPI.isWBAppSupportMultipleImage()) {
            mListener.onError(AuthorizeType.SINA, AuthorizeException.convert(90003, "weibo not install"));
            return false;
        }
        isShare = true;
        this.mCAShareCallback = mListener;

        // IMAGE, TEXT and WEB_PAGE fill mediaObject, while TEXT_IMAGE fills imageObject and
        // textObject. A type outside these four adds nothing before the message is sent.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (shareContent.getShareType() == ShareType.IMAGE) {
            weiboMessage.mediaObject = getImageObj(shareContent);
        } else if (shareContent.getShareType() == ShareType.TEXT) {
            weiboMessage.mediaObject = getTextObj(shareContent);
        } else if (shareContent.getShareType() == ShareType.TEXT_IMAGE) {
            setImageTextObj(weiboMessage, shareContent);
        } else if (shareContent.getShareType() == ShareType.WEB_PAGE) {
            weiboMessage.mediaObject = getWebpageObj(shareContent);
        }
        mWeiboShareAPI.shareMessage(weiboMessage, false);
        return true;
    }

    private TextObject getTextObj(ShareContent shareContent) {
        TextObject textObject = new TextObject();
        // Text is read from the text-image part, so a TEXT share needs that part populated.
        textObject.text = shareContent.getShareTextImage().getContent();
        return textObject;
    }

    private ImageObject getImageObj(ShareContent shareContent) {
        //初始化微博的图片对象
        ImageObject imageObject = new ImageObject();
        //设置图片
        imageObject.setImageData(shareContent.getShareImage().toBitmap());
        //设置缩略图
        imageObject.thumbData = shareContent.getShareImage().toThumbBinary();
        return imageObject;
    }

    /**
     * Fills both the image and the text from the same text-image part and sets no thumbnail. It
     * returns the message it was given, and share ignores that return.
     */
    private WeiboMultiMessage setImageTextObj(WeiboMultiMessage weiboMultiMessage, ShareContent shareContent) {
        //初始化微博的图片对象
        ImageObject imageObject = new ImageObject();
        //设置图片
        imageObject.setImageData(shareContent.getShareTextImage().toBitmap());
        weiboMultiMessage.imageObject = imageObject;

        TextObject textObject = new TextObject();
        textObject.text = shareContent.getShareTextImage().getContent();
        weiboMultiMessage.textObject = textObject;

        return weiboMultiMessage;
    }

    private WebpageObject getWebpageObj(ShareContent shareContent) {
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh random UUID as its identifier.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = shareContent.getShareWebPage().getTitle();
        mediaObject.description = shareContent.getShareWebPage().getDescription();
        //设置缩略图
        mediaObject.thumbData = shareContent.getShareWebPage().toThumbBinary();
        mediaObject.actionUrl = shareContent.getShareWebPage().getTargetUrl();
        // The description doubles as the default post text.
        mediaObject.defaultText = shareContent.getShareWebPage().getDescription();
        return mediaObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only authorize resets isShare to false, so after a share, results keep going to the
        // share branch until the next login.
        if (isShare) {
            mWeiboShareAPI.doResultIntent(data, new WbShareCallback() {
                @Override
                public void onComplete() {
                    if (mCAShareCallback != null) {
                        mCAShareCallback.onSuccess(mAuthorizeType);
                    }
                    // onDestroy clears the API after every outcome, so the next share or authorize
                    // builds and registers a new one.
                    onDestroy();
                }

                @Override
                public void onError(UiError uiError) {

                    if (mCAShareCallback != null) {
                        // Share failures use code 90001, the same code as login failures.
                        mCAShareCallback.onError(mAuthorizeType, AuthorizeException.convert(90001,
                                uiError.errorDetail));
                    }
                    onDestroy();
                }

                @Override
                public void onCancel() {
                    if (mCAShareCallback != null) {
                        mCAShareCallback.onCancel(mAuthorizeType);
                    }
                    onDestroy();
                }
            });
            return;
        }
        // Login results are passed to the SDK, which then calls the AuthListener.
        mWeiboShareAPI.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     * Nothing is done here; this handler takes SDK results only through onActivityResult.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Clears only the API, the preferences and the context. mAuthInfo, mAuthResult,
     * mCAShareCallback and isShare are kept, and the lazy blocks and preferences() rebuild what is
     * needed.
     */
    @Override
    public void onDestroy() {
        mWeiboShareAPI = null;
        mPreferences = null;
        mContext = null;
    }

    /**
     * Turns the SDK's login outcome into CAuthCallback calls at stage 0. Each path ends in
     * onDestroy.
     */
    class AuthListener implements WbAuthListener {

        private CAuthCallback mListener;
        /**
         * Keeps the activity so that the follow-up getPlatformInfo call still has one after
         * onDestroy clears the handler's context.
         */
        private final Activity mContext;

        AuthListener(CAuthCallback mListener, Activity mContext) {
            this.mContext = mContext;
            this.mListener = mListener;
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            // With a null listener nothing is saved or reported, and only onDestroy runs.
            if (mListener != null) {
                mAuthResult = new HashMap<>();
                mAuthResult.put(SinaConstants.OPENID, oauth2AccessToken.getUid());
                mAuthResult.put(SinaConstants.USERNAME, oauth2AccessToken.getScreenName());
                mAuthResult.put(SinaConstants.ACCESS_TOKEN, oauth2AccessToken.getAccessToken());
                // The expiry time is appended to an empty string because every map value is a
                // String.
                mAuthResult.put(SinaConstants.EXPIRES_IN, oauth2AccessToken.getExpiresTime() + "");
                mAuthResult.put(SinaConstants.REFRESH_TOKEN, oauth2AccessToken.getRefreshToken());
                // mPreferences is still set here because onDestroy has not yet run. Saving first
                // lets getPlatformInfo find the new UID.
                mPreferences.setAuthData(mAuthResult);
                mListener.onCompleted(mAuthorizeType, 0, mAuthResult);
                // The request is built from the freshly saved UID and token before onDestroy
                // clears mPreferences. The listener therefore gets onCompleted twice: stage 0 now,
                // and stage 2 when the HTTP reply arrives.
                getPlatformInfo(mContext, mListener);
            }
            onDestroy();
        }

        @Override
        public void onError(UiError uiError) {
            if (mListener != null) {
                mListener.onError(mAuthorizeType, 0, AuthorizeException.convert(90001,
                        uiError.errorDetail));
            }
            onDestroy();
        }

        @Override
        public void onCancel() {
            if (mListener != null) {
                // Cancellation reports stage 0 and carries no data.
                mListener.onCancel(mAuthorizeType, 0);
            }
            onDestroy();
        }
    }
}
