// Stand-in for the Huawei HMS account SDK, which no registry serves: a signed-in account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final String displayName;
    private final String accessToken;
    private final String avatarUriString;
    private final int gender;

    public AuthAccount(String openId, String displayName, String accessToken, String avatarUriString, int gender) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
        this.avatarUriString = avatarUriString;
        this.gender = gender;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public int getGender() {
        return gender;
    }
}
