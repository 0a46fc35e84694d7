// Stand-in for the Huawei HMS account sign-in screen, which no registry serves: without HMS Core
// there is no Huawei account, so it answers at once with a result that holds no account (which
// AccountAuthManager.parseAuthResultFromIntent reads as a failed sign-in).
package com.huawei.hms.account.internal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AccountSignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
