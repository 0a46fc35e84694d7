/*
 * Starts a third-party login through QQ, Sina or WeChat and passes the resulting credentials to
 * the app's server login. loginByThrid filters the requested type and hands accepted ones to
 * LoginPlatform. LoginPlatform shows the loading indicator, maps the LoginType code to an
 * AuthorizeType and starts authorization. The anonymous callback then either pulls nickname,
 * token, expiry, avatar URL and user id from the platform's result map and calls
 * UserManager.loginByServer, or reports failure to the caller's LoginCallback with code -1 on
 * error or cancel.
 */
package com.lannovo.girldiary.login;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.exception.AuthorizeException;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.ui.fragment.LoginFragment;
import com.lannovo.girldiary.utils.LogUtil;

import java.util.Map;

/**
 * 第三方登录的工具类.
 * 包括qq,微信,微博第三方平台
 * @see com.lannovo.girldiary.login.LoginType
 */
public class LoginHelper {

    //这里提供一个第三方的登录，目前只支持QQ，新浪，微信
    public static void loginByThrid(final LoginFragment activity, int thirdType, final UserManager.LoginCallback loginCallback) {
        // Only QQ, SAIN and WECHAT reach the login flow; SMS or any other value falls through the
        // switch and nothing happens, not even a callback.
        switch (thirdType) {
            case LoginType.QQ:
            case LoginType.SAIN:
            case LoginType.WECHAT:
                LoginPlatform(activity, thirdType, loginCallback);
                break;
        }
    }

    /**
     * 第三方平台的登录
     * 这里分为QQ，新浪，微信的登录，把第三方平台的授权信息
     * 交给服务器完成登录。
     */
    private static void LoginPlatform(final LoginFragment activity, int platform,
                                      final UserManager.LoginCallback loginCallback) {
        activity.showLoading();
        AuthorizeType authorizeType;
        // Any value other than QQ and SAIN is mapped to WeChat, which matches WECHAT because
        // loginByThrid lets only the three supported codes through.
        if (platform == LoginType.QQ) {
            authorizeType = AuthorizeType.QQ;
        } else if (platform == LoginType.SAIN) {
            authorizeType = AuthorizeType.SINA;
        } else {
            authorizeType = AuthorizeType.WECHAT;
        }
        // The result comes back through the anonymous CAuthCallback below, and each of its methods
        // checks the platform id argument before acting.
        AuthorizeSDK.getAPI().authorize(authorizeType, activity, new CAuthCallback() {
            @Override
            public void onCompleted(AuthorizeType platform, int platform_id, Map<String, String> map) {
                activity.showLoading();
                // Results are handled only when platform_id equals 2; any other value leaves the
                // method without contacting the server or the login callback.
                if (platform_id == 2) {
                    String authType = null;
                    String name = null;
                    String expire = null;
                    String token = null;
                    String iconUrl = null;
                    String uid = null;
                    // QQ and WeChat share the nickname, expires_in, openid and access_token keys
                    // and differ only in the avatar key (figureurl or headimgurl) and the authType
                    // label sent to the server.
                    if (platform == AuthorizeType.QQ || platform == AuthorizeType.WECHAT) {
                        name = map.get("nickname");
                        expire = map.get("expires_in");
                        if (platform == AuthorizeType.QQ) {
                            authType = "QQ";
                            iconUrl = map.get("figureurl");
                            uid = map.get("openid");
                        } else {
                            authType = "WEIXIN";
                            iconUrl = map.get("headimgurl");
                            uid = map.get("openid");
                        }
                        token = map.get("access_token");
                    } else if (platform == AuthorizeType.SINA) {
                        name = map.get("screen_name");
                        expire = map.get("expires_in");
                        authType = "SINA";
                        token = map.get("access_token");
                        iconUrl = map.get("profile_image_url");
                        uid = map.get("uid");
                    }
                    //调用服务器完成登录
                    UserManager.addCallbacks(loginCallback);
                    // Arguments go in the order authType, token, expire, uid, name; the two empty
                    // strings and "login" are the same for every third-party login.
                    UserManager.loginByServer(authType, token, expire, uid, name, "", "", "login");
                }
            }

            @Override
            public void onError(AuthorizeType platform, int platform_id, AuthorizeException throwable) {
                throwable.printStackTrace();
                // Errors are reported as onLoginFailed(-1, "") and, as in onCompleted, only for
                // platform_id 2.
                if (platform_id == 2) {
                    loginCallback.onLoginFailed(-1, "");
                }

            }

            @Override
            public void onCancel(AuthorizeType platform, int loginType) {
                LogUtil.e("用户取消.");
                // A cancel logs and then reports the same code and empty message as an error, so
                // the callback alone cannot tell the two apart.
                if (loginType == 2) {
                    loginCallback.onLoginFailed(-1, "");
                }

            }
        });
    }

}
