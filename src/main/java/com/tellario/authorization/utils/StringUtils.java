/*
 * Provides URL encoding, MD5 hex digests and an http/https prefix check. Both encode and md5
 * default to the charset from AuthorizeConfig.getEncoding(), and both return their input unchanged
 * when they fail.
 */
package com.tellario.authorization.utils;

import android.text.TextUtils;

import com.tellario.authorization.AuthorizeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * <p>说明：字符串工具类</p>
 * <p>类名：{@link StringUtils}</p>
 *
 */
public final class StringUtils {

    /**
     * Don't let anyone instantiate this class.
     */
    private StringUtils() {
    }

    /**
     * 使用URLEncoder 格式化
     *
     * @param value 原Value
     * @param enc   字符编码
     * @return Value
     */
    public static String encode(String value, String enc) {
        // The one-argument overload passes AuthorizeConfig.getEncoding() as enc, so every call
        // goes through this method.
        try {
            return URLEncoder.encode(value, enc);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name is logged with the value and does not propagate.
            CALog.e("URLEncoder:", "The [" + value + "] encode error.", e);
        }
        // Reached only after the exception, so the caller gets the raw, unencoded value back.
        return value;
    }

    /**
     * 使用URLEncoder 格式化
     *
     * @param value 原Value
     * @return Value
     */
    public static String encode(String value) {
        return encode(value, AuthorizeConfig.getEncoding());
    }

    /**
     * 将字符串变成MD5格式码
     *
     * @param message 原始字符串
     * @return MD5码
     */
    public static String md5(String message) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // 将原始字符串转换得到的byte字节数组更新到摘要
            messageDigest.update(message.getBytes(AuthorizeConfig.getEncoding()));

            // 完成哈希计算，获得密文
            byte[] digestByte = messageDigest.digest();

            // Each digest byte becomes exactly two lowercase hex digits, so MD5's 16 bytes give a
            // 32-character string.
            StringBuilder hexString = new StringBuilder();
            for (int index = 0; index < digestByte.length; index++) {
                // Masking with 0xFF makes negative bytes positive, so -1 gives "ff". Values below
                // 16 give a single digit and are padded, so 0x0A becomes "0a".
                if (Integer.toHexString(0xFF & digestByte[index]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digestByte[index]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digestByte[index]));
                }
            }
            return hexString.toString();

        } catch (Exception e) {
            // Any failure, such as a null message or an unsupported charset, is printed and does
            // not propagate.
            e.printStackTrace();
        }
        // On failure the original message is returned instead of a digest.
        return message;
    }

    /**
     * 判断Url是否合法
     *
     * @param url 连接
     * @return true表示合法，否则不合法
     */
    public static boolean checkHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
