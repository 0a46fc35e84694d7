/*
 * Carries a login flag, false unless the boolean constructor sets it.
 */
package com.lannovo.girldiary.event;

public class UserInfoUpdate {
    public boolean isLogin = false;

    public UserInfoUpdate(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public UserInfoUpdate() {
    }

}
