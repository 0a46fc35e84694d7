/*
 * Parses a response body into userInfo, which getPlatformInfo reads.
 */
package com.tellario.authorization.platform.sina;

import com.tellario.authorization.net.base.CResponse;

import java.nio.charset.Charset;

public class StringResponse implements CResponse {

    private static final String LOG_TAG = "StringResponse:";

    public UserInfo userInfo;

    @Override
    public void parser(byte[] data, String charSet) {
        // Charset.forName throws for a null or unsupported charset name.
        userInfo = UserInfo.parse(new String(data, Charset.forName(charSet)));
    }
}
