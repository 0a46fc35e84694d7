// Stand-in for the Huawei HMS account SDK, which no registry serves: the sign-in service.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public class AccountAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
