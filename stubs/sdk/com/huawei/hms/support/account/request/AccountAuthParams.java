// Stand-in for the Huawei HMS account SDK, which no registry serves: the sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false);

    final boolean uid;

    AccountAuthParams(boolean uid) {
        this.uid = uid;
    }
}
