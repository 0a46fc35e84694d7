package com.lannovo.girldiary.utils;

import com.tellario.android.utils.MD5Utils;

/**
 * MD5 hex digests, done by the newer MD5Utils.
 */
public final class MD5 {

    private MD5() {
    }

    public static String md5Hex(String text) {
        return MD5Utils.md5Hex(text);
    }
}
