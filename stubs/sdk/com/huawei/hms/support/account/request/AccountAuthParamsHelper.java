// Stand-in for the Huawei HMS account SDK, which no registry serves: builds sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private boolean uid;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        uid = params.uid;
    }

    public AccountAuthParamsHelper setUid() {
        uid = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(uid);
    }
}
