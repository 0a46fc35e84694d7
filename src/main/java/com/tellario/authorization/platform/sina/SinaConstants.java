/*
 * Holds the string keys that the Sina handler uses. The first group names the entries of the saved
 * and reported login map and the query parameters of the user lookup. The second group names
 * user-profile fields.
 */
package com.tellario.authorization.platform.sina;

public interface SinaConstants {
    String ACCESS_KEY = "access_key";
    String ACCESS_SECRET = "access_secret";
    String ACCESS_TOKEN = "access_token";
    String REFRESH_TOKEN = "refresh_token";
    String EXPIRES_IN = "expires_in";
    /**
     * The value "uid" is both the map key for the user id and the query parameter name sent to the
     * users/show.json lookup.
     */
    String OPENID = "uid";
    String USERNAME = "userName";

    String ID = "id";
    String IDSTR = "idstr";
    String SCREEN_NAME = "screen_name";
    String GENDER = "gender";
    String NAME = "name";
    String LOCATION = "location";
    String DESCRIPTION = "description";
    String PROFILE_IMAGE_URL = "profile_image_url";
    String AVATAR_LARGE = "avatar_large";
    String AVATAR_HD = "avatar_hd";
    String IS_FOLLOW = "is_follow";
    String PROVINCE = "province";
    String CITY = "city";
}
