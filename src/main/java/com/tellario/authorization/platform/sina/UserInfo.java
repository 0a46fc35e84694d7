/*
 * Copies a fixed set of user fields from a JSON reply into a string map, which toMap exposes.
 */
package com.tellario.authorization.platform.sina;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user info fields of a Weibo users/show reply, under the SinaConstants names.
 */
public class UserInfo {

    private static final String[] FIELDS = {SinaConstants.ID, SinaConstants.IDSTR, SinaConstants.SCREEN_NAME,
            SinaConstants.NAME, SinaConstants.GENDER, SinaConstants.LOCATION, SinaConstants.DESCRIPTION,
            SinaConstants.PROFILE_IMAGE_URL, SinaConstants.AVATAR_LARGE, SinaConstants.AVATAR_HD,
            SinaConstants.PROVINCE, SinaConstants.CITY};

    private final Map<String, String> fields = new HashMap<>();

    /**
     * Returns null when the reply is no JSON object.
     */
    public static UserInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UserInfo info = new UserInfo();
            for (String field : FIELDS) {
                // Only fields present in the reply are copied; optString turns numbers into text,
                // e.g. an id of 123 becomes "123".
                if (object.has(field)) info.fields.put(field, object.optString(field));
            }
            return info;
        } catch (Exception e) {
            // Any failure, including a null or malformed reply, returns null instead of throwing.
            return null;
        }
    }

    public Map<String, String> toMap() {
        // Returns the live map rather than a copy, so changes the caller makes show up in this
        // object.
        return fields;
    }
}
