/*
 * Turns the JSON body of a user-profile reply into public string fields, then into a key-value map
 * that the platform handler passes to the auth callback. The error fields are parsed alongside the
 * profile, so the handler can check success and isValid before building the map.
 */
package com.tellario.authorization.platform.wechat;

import com.tellario.authorization.net.base.CResponse;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoResponse implements CResponse {

    private static final String LOG_TAG = "UserInfoResponse:";

    public String      openid;
    public String      nickname;
    public String      sex;
    public String      province;
    public String      city;
    public String      country;
    public String      headimgurl;
    public String      unionid;
    /**
     * Becomes true only once the whole body has parsed; any failure leaves it false and rethrows.
     */
    boolean            success;
    public int         errcode;
    public String      errmsg;
    
    @Override
    public void parser(byte[] body, String charset) {
        // Here decoding sits inside the try, so an unknown charset name is wrapped in a
        // RuntimeException just like a JSON error, and nothing is logged.
        try {
            String jsonString = new String(body, Charset.forName(charset));
            JSONObject json = new JSONObject(jsonString);
            if (json.has("errcode")) {
                errcode = json.getInt("errcode");
            }
            if (json.has("errmsg")) {
                errmsg = json.getString("errmsg");
            }
            openid = json.optString(WeChatConstants.OPENID, "");
            nickname = json.optString(WeChatConstants.NICKNAME, "");
            // Each profile field defaults to an empty string when absent, and optString returns a
            // numeric sex value as its text form.
            sex = json.optString(WeChatConstants.SEX, "");
            province = json.optString(WeChatConstants.PROVINCE, "");
            city = json.optString(WeChatConstants.CITY, "");
            country = json.optString(WeChatConstants.COUNTRY, "");
            headimgurl = json.optString(WeChatConstants.HEADIMGURL, "");
            unionid = json.optString(WeChatConstants.UNIONID, "");
            success = true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    boolean isValid() {
        return errcode == 0;
    }
    
    /**
     * Map keys match the JSON names; errcode and errmsg are left out.
     */
    public Map<String, String> buildToMap() {
        Map<String, String> impData = new HashMap<>();
        impData.put(WeChatConstants.OPENID, openid);
        impData.put(WeChatConstants.NICKNAME, nickname);
        impData.put(WeChatConstants.SEX, sex);
        impData.put(WeChatConstants.PROVINCE, province);
        impData.put(WeChatConstants.CITY, city);
        impData.put(WeChatConstants.COUNTRY, country);
        impData.put(WeChatConstants.HEADIMGURL, headimgurl);
        impData.put(WeChatConstants.UNIONID, unionid);
       return impData;
    }


}
