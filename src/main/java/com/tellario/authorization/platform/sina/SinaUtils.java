/*
 * Static helpers that parse a long from text and copy a Bundle into a string map.
 */
package com.tellario.authorization.platform.sina;

import android.os.Bundle;

import com.tellario.authorization.utils.CALog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class SinaUtils {

    private static final String LOG_TAG = "SinaUtils:";

    /**
     * Returns 0 for null, empty or non-numeric text; for example, "12a" logs an error and yields
     * 0. A failure therefore looks the same as a real zero.
     */
    static long parserLong(String longStr) {
        long result = 0;
        try {
            result = Long.parseLong(longStr);
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The sina platform utils parser long error.", e);

        }
        return result;
    }

    static Map<String, String> bundleToMap(Bundle cBundle) {
        // A null or empty Bundle gives null, not an empty map.
        if (cBundle == null || cBundle.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Set<String> keySet = cBundle.keySet();
        for (String key : keySet) {
            // Values are read with getString, so a non-String entry maps to null.
            map.put(key, cBundle.getString(key));
        }
        return map;
    }
}
