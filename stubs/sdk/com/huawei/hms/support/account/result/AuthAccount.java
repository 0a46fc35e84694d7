// Stand-in for the Huawei HMS account SDK, which no registry serves: a signed-in Huawei account
// (never produced here, since sign-in is not available).
package com.huawei.hms.support.account.result;

public class AuthAccount {
    public String getOpenId() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }

    public String getAvatarUriString() {
        return null;
    }

    public int getGender() {
        return -1;
    }
}
