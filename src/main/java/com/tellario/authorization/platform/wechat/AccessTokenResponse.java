/*
 * Parses the JSON body of an OAuth token reply into public fields and flattens the token data into
 * a string map. After parsing, the platform handler checks success and isValid, then either stores
 * the map or raises a WeChatException built from errcode and errmsg.
 */
package com.tellario.authorization.platform.wechat;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.utils.CALog;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccessTokenResponse implements CResponse {

    private static final String LOG_TAG = "AccessTokenResponse:";
    public String refresh_token;
    public String access_token;
    public long expires_in;
    public String        openid;
    public int    errcode;
    public String errmsg;
    public String unionid;

    /**
     * True only once every field has been read without an exception.
     */
    boolean      success;

    @Override
    public void parser(byte[] body, String charset) {
        // Decoding runs before the try, so an unknown charset name escapes without being logged or
        // wrapped.
        String jsonString = new String(body, Charset.forName(charset));
        try {
            JSONObject json = new JSONObject(jsonString);
            // Absent error fields keep their defaults, so a success reply leaves errcode at 0
            // (which isValid accepts) and errmsg null.
            if (json.has("errcode")) {
                errcode = json.getInt("errcode");
            }
            if (json.has("errmsg")) {
                errmsg = json.getString("errmsg");
            }
            access_token = json.optString(WeChatConstants.ACCESS_TOKEN, "");
            expires_in = json.optLong(WeChatConstants.EXPIRES_IN, 0);
            refresh_token = json.optString(WeChatConstants.REFRESH_TOKEN, "");
            openid = json.optString(WeChatConstants.OPENID, "");
            unionid = json.optString(WeChatConstants.UNIONID, "");
            success = true;
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The parser error.", e);
            throw new RuntimeException(e);
        }
    }
    
    boolean isValid() {
        return errcode == 0;
    }

    public Map<String, String> buildToMap() {
        Map<String, String> impData = new HashMap<>();
        impData.put(WeChatConstants.ACCESS_TOKEN, access_token);
        // expires_in is stored as decimal text, e.g. 7200 gives "7200"; errcode and errmsg are not
        // copied into the map.
        impData.put(WeChatConstants.EXPIRES_IN, String.valueOf(expires_in));
        impData.put(WeChatConstants.REFRESH_TOKEN, refresh_token);
        impData.put(WeChatConstants.OPENID, openid);
        impData.put(WeChatConstants.UNIONID, unionid);
        return impData;
    }
}
