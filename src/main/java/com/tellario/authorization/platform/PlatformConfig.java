/*
 * Holds the app credentials for each third-party platform in one static map keyed by
 * AuthorizeType. The static initializer puts one Platform object per type into the map when the
 * class loads. The setters look up their entries by type, cast them to the concrete class and
 * write public fields in place, so later readers of configs see the new values. Each Platform
 * class reports itself configured only when its required fields are non-empty, and every
 * isAuthorized here returns false. Paired types such as QQ and QZONE get separate objects that
 * their shared setter fills with the same values.
 */
package com.tellario.authorization.platform;

import android.text.TextUtils;

import com.tellario.authorization.AuthorizeType;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存各第三方开放平台的Key配置
 */

public class PlatformConfig {

    /**
     * Protected, so only the same package or a subclass can construct it; all state lives in
     * static members anyway.
     */
    protected PlatformConfig() {
    }

    /**
     * Public, mutable and not synchronized. The setters below require each entry they touch to
     * still be present and of the class put here; otherwise the cast throws ClassCastException or
     * the field write throws NullPointerException.
     */
    public static Map<AuthorizeType, Platform> configs = new HashMap<>();

    static {
        // QQ and QZONE each get their own QQZone object carrying its type, so getType tells them
        // apart even though setQQZone writes identical credentials to both.
        configs.put(AuthorizeType.QQ, new QQZone(AuthorizeType.QQ));
        configs.put(AuthorizeType.QZONE, new QQZone(AuthorizeType.QZONE));
        // Same pattern for WeChat and Alipay: one class, two instances, two keys.
        configs.put(AuthorizeType.WECHAT, new WeChat(AuthorizeType.WECHAT));
        configs.put(AuthorizeType.WECHAT_CIRCLE, new WeChat(AuthorizeType.WECHAT_CIRCLE));
        configs.put(AuthorizeType.SINA, new SinaWeibo());
        configs.put(AuthorizeType.ALIPAY, new Alipay(AuthorizeType.ALIPAY));
        configs.put(AuthorizeType.ALIPAY_CIRCLE, new Alipay(AuthorizeType.ALIPAY_CIRCLE));
        configs.put(AuthorizeType.HUAWEI, new Huawei());
        configs.put(AuthorizeType.TWITTER, new Twitter());
        configs.put(AuthorizeType.GOOGLEx, new GooglePlus());
        configs.put(AuthorizeType.PINTEREST, new Pinterest());
        configs.put(AuthorizeType.FACEBOOK, new Fackbook());
        configs.put(AuthorizeType.LINE, new Line());
        configs.put(AuthorizeType.INSTAGRAM, new Instagram());
        configs.put(AuthorizeType.FLYME, new Flyme());
        configs.put(AuthorizeType.XIAOMI, new XiaoMi());
    }

    /**
     * 设置微信配置
     */
    public static void setWeChat(String appId, String appSecret) {
        // Both WeChat entries are updated together, so WECHAT and WECHAT_CIRCLE share appId and
        // appSecret when set through here.
        WeChat weChat = (WeChat) configs.get(AuthorizeType.WECHAT);
        weChat.appId = appId;
        weChat.appSecret = appSecret;

        WeChat weChatCircle = (WeChat) configs.get(AuthorizeType.WECHAT_CIRCLE);
        weChatCircle.appId = appId;
        weChatCircle.appSecret = appSecret;

    }

    /**
     * 设置QQ配置
     */
    public static void setQQZone(String appId, String appKey) {
        QQZone qqZone = (QQZone) configs.get(AuthorizeType.QZONE);
        qqZone.appId = appId;
        qqZone.appKey = appKey;
        QQZone qq = (QQZone)configs.get(AuthorizeType.QQ);
        qq.appId = appId;
        qq.appKey = appKey;
    }

    /**
     * 设置新浪配置
     */
    public static void setSinaWeibo(String appKey, String appSecret, String... redirects) {
        SinaWeibo sinaweibo = (SinaWeibo) configs.get(AuthorizeType.SINA);
        sinaweibo.appKey = appKey;
        sinaweibo.appSecret = appSecret;
        // The varargs are positional: the first is the redirect URL, the second the scope, and any
        // further values are ignored. For example, setSinaWeibo(k, s, "r") gives redirectUrl "r"
        // and scope null, while passing no extra arguments or a null array leaves both null.
        sinaweibo.redirectUrl = redirects != null && redirects.length > 0 ? redirects[0] : null;
        sinaweibo.scope = redirects != null && redirects.length > 1 ? redirects[1] : null;
    }

    /**
     * 设置Facebook配置
     */
    public static void setFacebook() {

    }

    /**
     * 设置Twitter配置
     */
    public static void setTwitter(String appKey, String appSecret) {
        // Overwrites any earlier values; a null argument leaves Twitter unconfigured.
        Twitter twitter = (Twitter) configs.get(AuthorizeType.TWITTER);
        twitter.appKey = appKey;
        twitter.appSecret = appSecret;
    }

    /**
     * 设置GooglePlus配置
     */
    public static void setGooglePlus(String appId, String appKey, String appSecret) {
        // All three values must be non-empty for GooglePlus.isConfigured to return true.
        GooglePlus google = (GooglePlus) configs.get(AuthorizeType.GOOGLEx);
        google.appId = appId;
        google.appKey = appKey;
        google.appSecret = appSecret;
    }

    /**
     * 设置Line配置
     */
    public static void setLine() {

    }

    /**
     * 设置Pinterest配置
     */
    public static void setPinterest(String appId) {
        Pinterest pinterest = (Pinterest) configs.get(AuthorizeType.PINTEREST);
        pinterest.appId = appId;
    }

    /**
     * 设置Instagram配置
     */
    public static void setInstagram(String appClient, String appSecret) {
        Instagram instagram = (Instagram) configs.get(AuthorizeType.INSTAGRAM);
        // The appClient argument lands in clientId.
        instagram.clientId = appClient;
        instagram.clientSecret = appSecret;
    }

    /**
     * 设置Alipay配置
     *
     * @param appId 支付宝AppId
     */
    public static void setAlipay(String appId) {
        // Writes the same appId to both Alipay entries.
        Alipay alipay = (Alipay) configs.get(AuthorizeType.ALIPAY);
        alipay.appId = appId;

        Alipay alipayCircle = (Alipay) configs.get(AuthorizeType.ALIPAY_CIRCLE);
        alipayCircle.appId = appId;
    }

    /**
     * 设置华为配置
     *
     * @param appId 华为appId
     */
    public static void setHuawei(String appId) {
        Huawei huawei = (Huawei) configs.get(AuthorizeType.HUAWEI);
        huawei.appId = appId;
    }

    /**
     * 设置魅族配置
     */
    public static void setFlyme(String clientId, String redirectUrl) {
        Flyme flyme = (Flyme) configs.get(AuthorizeType.FLYME);
        flyme.clientId = clientId;
        flyme.redirectUrl = redirectUrl;
    }

    /**
     * 设置小米配置
     */
    public static void setXiaoMi(String appId, String redirectUri) {
        XiaoMi xiaomi = (XiaoMi) configs.get(AuthorizeType.XIAOMI);
        xiaomi.appId = appId;
        // The redirectUri argument is stored as redirectUrl, and isConfigured needs it as well as
        // appId.
        xiaomi.redirectUrl = redirectUri;
    }

    /**
     * AuthorizeType valuation represents the platform.
     */
    public interface Platform {
        /**
         * @return The configured platform type.
         */
        AuthorizeType getType();

        /**
         * You determine whether you have configured the platform
         *
         * @return If configured? return true : return false;
         */
        boolean isConfigured();


        /**
         * You determine whether you have authorized the platform
         *
         * @return If authorized? return true : return false;
         */
        boolean isAuthorized();

    }

    /**
     * Credentials shared in value by the QQ and QZONE entries; type is fixed at construction and
     * comes from the map key it was created for.
     */
    public static final class QQZone implements Platform {
        public String appId = null;
        public String appKey = null;
        private final AuthorizeType type;

        public QQZone(AuthorizeType type) {
            this.type = type;
        }

        @Override
        public AuthorizeType getType() {
            return type;
        }

        @Override
        public boolean isConfigured() {
            // TextUtils.isEmpty treats null and zero-length strings alike, so a freshly built
            // object with both fields null is not configured until setQQZone supplies two
            // non-empty strings.
            return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        }

        @Override
        public boolean isAuthorized() {
            // Hard-coded false; no platform class here tracks authorization state.
            return false;
        }
    }

    /**
     * Type is injected as in QQZone, so one class serves both WeChat map keys.
     */
    public static final class WeChat implements Platform {

        public String appId = null;
        public String appSecret = null;

        private final AuthorizeType type;

        public WeChat(AuthorizeType type) {
            this.type = type;
        }

        @Override
        public AuthorizeType getType() {
            return type;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Sina config has four fields, but isConfigured checks only appKey and appSecret, so
     * redirectUrl and scope may be null on a configured entry.
     */
    public static final class SinaWeibo implements Platform {

        public String appKey = null;
        public String appSecret = null;
        public String redirectUrl = null;
        public String scope = null;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.SINA;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Fields start as null by default, the same as the explicit null initializers in other
     * classes.
     */
    public static final class Twitter implements Platform {
        public String appKey;
        public String appSecret;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.TWITTER;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Has no fields, so isConfigured has nothing to check and returns false.
     */
    public static final class Line implements Platform {
        @Override
        public AuthorizeType getType() {
            return AuthorizeType.LINE;
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }

        @Override
        public boolean isConfigured() {
            return false;
        }
    }

    /**
     * Holds the client id and secret written by setInstagram; both must be non-empty to count as
     * configured.
     */
    public static final class Instagram implements Platform {
        public String clientId;
        public String clientSecret;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.INSTAGRAM;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    public static final class GooglePlus implements Platform {
        public String appId;
        public String appKey;
        public String appSecret;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.GOOGLEx;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Like Line, carries no fields and never reports itself configured.
     */
    public static final class Fackbook implements Platform {
        @Override
        public AuthorizeType getType() {
            return AuthorizeType.FACEBOOK;
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }

        @Override
        public boolean isConfigured() {
            return false;
        }
    }

    /**
     * Configured as soon as appId is non-empty; it is the only value setPinterest writes.
     */
    public static final class Pinterest implements Platform {
        public String appId;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.PINTEREST;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Shared shape for the ALIPAY and ALIPAY_CIRCLE entries, with the type passed in at
     * construction.
     */
    public static final class Alipay implements Platform {

        public String appId;

        private AuthorizeType type;

        public Alipay(AuthorizeType type) {
            this.type = type;
        }

        @Override
        public AuthorizeType getType() {
            return type;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Needs only a non-empty appId from setHuawei.
     */
    public static final class Huawei implements Platform {

        public String appId;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.HUAWEI;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Both clientId and redirectUrl must be non-empty, matching the two values setFlyme writes.
     */
    public static final class Flyme implements Platform {

        public String clientId;
        public String redirectUrl;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.FLYME;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(redirectUrl);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }

    /**
     * Same two-field check as Flyme, filled by setXiaoMi.
     */
    public static final class XiaoMi implements Platform {

        public String appId;
        public String redirectUrl;

        @Override
        public AuthorizeType getType() {
            return AuthorizeType.XIAOMI;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(redirectUrl);
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }
    }
}
