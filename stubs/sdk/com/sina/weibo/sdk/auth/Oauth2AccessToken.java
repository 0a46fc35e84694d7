// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the served build lacks the members the app calls
// and needs native libraries, so this small copy keeps its shapes. The token a successful authorization hands back.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid;
    private String screenName;
    private String accessToken;
    private String refreshToken;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
