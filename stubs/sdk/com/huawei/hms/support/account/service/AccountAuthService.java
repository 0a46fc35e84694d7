// Stand-in for the Huawei HMS account SDK, which no registry serves: the sign-in service. Its
// sign-in Intent opens the stand-in sign-in screen (AccountSignInHubActivity).
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.account.internal.ui.activity.AccountSignInHubActivity;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, AccountSignInHubActivity.class);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
