/*
 * Lists the platforms the SDK can route to, each tagged with a string key. convert maps a key back
 * to a constant by case-insensitive comparison and falls back to UNKNOWN. convertName turns a
 * constant into a display name from string resources, using the SDK instance's context, so it
 * needs AuthorizeSDK.init to have run and onDestroy not to have. Variants of one platform (QQ,
 * QZONE and QQ_FACE; the WeChat trio; the Alipay pair) share a display name, just as AuthorizeSDK
 * groups them onto one handler.
 */
package com.tellario.authorization;

public enum AuthorizeType {

    QQ("qq"),
    QZONE("qzone"),
    QQ_FACE("qq_face"),
    WECHAT("weixin"),
    WECHAT_CIRCLE("weixin_circle"),
    WECHAT_FACE("weixin_face"),
    SINA("sina"),
    GOOGLEx("google+"),
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    INSTAGRAM("instagram"),
    TUMBLR("tumblr"),
    WHATS_APP("WhatsApp"),
    LINE("line"),
    KAKAO("kakao"),
    FLICKR("flickr"),
    LINKEDLN("linkedln"),
    POCKET("pocket"),
    PINTEREST("pinterest"),
    FLYME("Flyme"),
    ALIPAY("alipay"),
    ALIPAY_CIRCLE("alipay_circle"),
    XIAOMI("XiaoMi"),
    HUAWEI("Huawei"),
    UNKNOWN("unknown");

    /**
     * Key returned by getType and matched by convert. Its letter case varies between constants,
     * for example "WhatsApp" and "XiaoMi", which convert ignores.
     */
    final String type;

    AuthorizeType(String types) {
        type = types;
    }

    public String getType() {
        return type;
    }

    /**
     * Compares against the constants in declaration order using equalsIgnoreCase. A null argument
     * matches none of them and yields UNKNOWN, as does "unknown", because UNKNOWN is never
     * compared. For example, "WEIXIN_CIRCLE" returns WECHAT_CIRCLE.
     */
    public static AuthorizeType convert(String type) {
        if (QQ.type.equalsIgnoreCase(type)) {
            return QQ;
        }
        if (QZONE.type.equalsIgnoreCase(type)) {
            return QZONE;
        }
        if (QQ_FACE.type.equalsIgnoreCase(type)) {
            return QQ_FACE;
        }
        if (WECHAT.type.equalsIgnoreCase(type)) {
            return WECHAT;
        }
        if (WECHAT_CIRCLE.type.equalsIgnoreCase(type)) {
            return WECHAT_CIRCLE;
        }
        if (WECHAT_FACE.type.equalsIgnoreCase(type)) {
            return WECHAT_FACE;
        }
        if (SINA.type.equalsIgnoreCase(type)) {
            return SINA;
        }
        if (GOOGLEx.type.equalsIgnoreCase(type)) {
            return GOOGLEx;
        }
        if (FACEBOOK.type.equalsIgnoreCase(type)) {
            return FACEBOOK;
        }
        if (TWITTER.type.equalsIgnoreCase(type)) {
            return TWITTER;
        }
        if (INSTAGRAM.type.equalsIgnoreCase(type)) {
            return INSTAGRAM;
        }
        if (TUMBLR.type.equalsIgnoreCase(type)) {
            return TUMBLR;
        }
        if (WHATS_APP.type.equalsIgnoreCase(type)) {
            return WHATS_APP;
        }
        if (LINE.type.equalsIgnoreCase(type)) {
            return LINE;
        }
        if (KAKAO.type.equalsIgnoreCase(type)) {
            return KAKAO;
        }
        if (FLICKR.type.equalsIgnoreCase(type)) {
            return FLICKR;
        }
        if (LINKEDLN.type.equalsIgnoreCase(type)) {
            return LINKEDLN;
        }
        if (POCKET.type.equalsIgnoreCase(type)) {
            return POCKET;
        }
        if (PINTEREST.type.equalsIgnoreCase(type)) {
            return PINTEREST;
        }
        if (FLYME.type.equalsIgnoreCase(type)) {
            return FLYME;
        }
        if (ALIPAY.type.equalsIgnoreCase(type)) {
            return ALIPAY;
        }
        if (ALIPAY_CIRCLE.type.equalsIgnoreCase(type)) {
            return ALIPAY_CIRCLE;
        }
        if (XIAOMI.type.equalsIgnoreCase(type)) {
            return XIAOMI;
        }
        if (HUAWEI.type.equalsIgnoreCase(type)) {
            return HUAWEI;
        }
        return UNKNOWN;
    }

    /**
     * 转换名称
     *
     * @return String
     */
    public String convertName() {
        // Starts from the unknown string. XIAOMI and UNKNOWN have no branch below, so both keep
        // that default.
        int resId = R.string.unknown;
        if (this == QQ || this == QQ_FACE || this == QZONE) {
            resId = R.string.qq;
        } else if (this == WECHAT || this == WECHAT_FACE || this == WECHAT_CIRCLE) {
            resId = R.string.wechat;
        } else if (this == SINA) {
            resId = R.string.sina;
        } else if (this == GOOGLEx) {
            resId = R.string.googlex;
        } else if (this == FACEBOOK) {
            resId = R.string.facebook;
        } else if (this == TWITTER) {
            resId = R.string.twitter;
        } else if (this == INSTAGRAM) {
            resId = R.string.instagram;
        } else if (this == TUMBLR) {
            resId = R.string.tumblr;
        } else if (this == WHATS_APP) {
            resId = R.string.whatsapp;
        } else if (this == LINE) {
            resId = R.string.line;
        } else if (this == KAKAO) {
            resId = R.string.kakao;
        } else if (this == FLICKR) {
            resId = R.string.flickr;
        } else if (this == LINKEDLN) {
            resId = R.string.linkedln;
        } else if (this == POCKET) {
            resId = R.string.pocket;
        } else if (this == PINTEREST) {
            resId = R.string.pinterest;
        } else if (this == FLYME) {
            resId = R.string.flyme;
        } else if (this == ALIPAY || this == ALIPAY_CIRCLE) {
            resId = R.string.alipay;
        } else if (this == HUAWEI) {
            resId = R.string.huawei;
        }
        // Goes through getAPI, so this throws IllegalStateException before init or after
        // onDestroy, even though resId is already chosen.
        return AuthorizeSDK.getAPI().getContext().getResources().getString(resId);
    }
}
