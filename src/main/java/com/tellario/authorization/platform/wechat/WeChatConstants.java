/*
 * JSON field names from WeChat replies, reused as request parameter names and as keys of the maps
 * handed to callbacks and storage.
 */
package com.tellario.authorization.platform.wechat;

public interface WeChatConstants {
    String OPENID   = "openid";
    String UNIONID  = "unionid";
    String NICKNAME = "nickname";
    String HEADIMGURL = "headimgurl";
    String ACCESS_TOKEN = "access_token";
    String REFRESH_TOKEN = "refresh_token";
    String EXPIRES_IN   = "expires_in";
    String RT_EXPIRES_IN = "rt_expires_in";
    String SEX = "sex";
    String PROVINCE = "province";
    String CITY = "city";
    String COUNTRY = "country";
}
