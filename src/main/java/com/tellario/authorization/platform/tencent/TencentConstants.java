/*
 * Defines string keys as interface constants, so they are implicitly public, static and final. The
 * first group names login fields such as access token, expiry and openid. The second names profile
 * fields such as nickname, gender, avatar URLs, level and VIP flags.
 */
package com.tellario.authorization.platform.tencent;

public interface TencentConstants {
    String RET = "ret";
    String MSG = "msg";
    String ACCESS_TOKEN = "access_token";
    String EXPIRES_IN = "expires_in";
    String OPENID = "openid";
    String PAY_TOKEN = "pay_token";
    String PF = "pf";
    String PFKEY = "pfkey";

    String NICKNAME = "nickname";
    String GENDER = "gender";
    String FIGUREURL = "figureurl";
    String FIGUREURL_1 = "figureurl_1";
    String FIGUREURL_2 = "figureurl_2";
    String FIGUREURL_QQ_1 = "figureurl_qq_1";
    String FIGUREURL_QQ_2 = "figureurl_qq_2";
    String LEVEL = "level";
    String VIP = "vip";
    String YELLOW_VIP_LEVEL = "yellow_vip_level";
    String IS_YELLOW_VIP = "is_yellow_vip";
    String IS_YELLOW_YEAR_VIP = "is_yellow_year_vip";
}
