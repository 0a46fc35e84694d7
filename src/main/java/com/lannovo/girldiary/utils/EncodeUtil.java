/*
 * URL-form encoding helpers over URLEncoder and URLDecoder; when the charset name is unsupported
 * they print the stack trace and return the input unchanged instead of throwing.
 */
package com.lannovo.girldiary.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodeUtil {
    public static final String encode(String values) {
        return values;
    }

    public static final String encode(String values, String enc) {
        String ret = values;
        try {
            ret = URLEncoder.encode(values, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Decodes as UTF-8, turning '+' into a space and %XX escapes into characters: "a+b%21" becomes
     * "a b!". Malformed escapes throw IllegalArgumentException, which is not caught here.
     */
    public static final String decode(String values) {
        String ret = values;
        try {
            ret = URLDecoder.decode(values, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static final String decode(String values, String enc) {
        String ret = values;
        try {
            ret = URLDecoder.decode(values, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
