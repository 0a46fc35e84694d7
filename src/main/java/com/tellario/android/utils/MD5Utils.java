/*
 * Computes MD5 digests of bytes, buffers, strings and streams, returning raw bytes or hex through
 * StringUtils. It also signs a parameter map by hashing its sorted entries. Each call gets its own
 * MessageDigest, so no digest state is shared between calls.
 */
package com.tellario.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

public class MD5Utils {

    static MessageDigest getDigest(){
        try {
            return MessageDigest.getInstance("MD5");
        }catch (NoSuchAlgorithmException e){
            throw new RuntimeException(e);
        }
    }

    public static byte[] md5(byte[] data){
        return getDigest().digest(data);
    }

    public static byte[] md5(ByteBuffer data){
        MessageDigest md = getDigest();
        md.update(data);
        return md.digest();
    }

    public static byte[] md5(String text){
        // getBytes() uses the platform default charset, so non-ASCII text gives the same hash only
        // where that charset matches.
        return md5(text.getBytes());
    }

    public static String md5Hex(byte[] data){
        return StringUtils.bytesToHexString(md5(data));
    }

    public static String md5Hex(ByteBuffer data){
        return StringUtils.bytesToHexString(md5(data));
    }

    public static String md5Hex(String text){
        return StringUtils.bytesToHexString(md5(text));
    }

    public static String md5Hex(InputStream is) throws IOException{
        // The buffer size follows available(), clamped to 512..65536. The stream is read to its
        // end but left open.
        long s = is.available();
        if(s < 512)
            s = 512;
        if(s > 65536)
            s = 65536;
        byte[] token = new byte[(int)s];
        int readed;
        MessageDigest md = getDigest();
        while((readed=is.read(token)) != -1){
            md.update(token, 0, readed);
        }
        return StringUtils.bytesToHexString(md.digest());
    }

    public static String generateParamSign(Map<String, String> params) {
        LinkedList<String> keys = new LinkedList<String>();
        keys.addAll(params.keySet());
        // Keys are sorted so the sign does not depend on map order: {b=2, a=1} hashes a=1::b=2::
        // followed by the fixed key entry. A null value is appended as the text null.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();

        for (String key : keys) {
            sb.append(key).append("=").append(params.get(key)).append("::");
        }
        sb.append("key=YOUR_SIGN_KEY");
        return md5Hex(sb.toString());
    }
}
