// Stand-in for the Huawei HMS account SDK, which no registry serves. Sign-in starts an Intent for
// the HMS account screen; the identity is read back from the extras of the result Intent
// (openId, displayName, accessToken, avatarUri, gender), and a result without an openId fails.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return Task.forException(new IllegalStateException("Huawei account sign-in is not available"));
        }
        return Task.forResult(new AuthAccount(
                data.getStringExtra("openId"),
                data.getStringExtra("displayName"),
                data.getStringExtra("accessToken"),
                data.getStringExtra("avatarUri"),
                data.getIntExtra("gender", -1)));
    }
}
