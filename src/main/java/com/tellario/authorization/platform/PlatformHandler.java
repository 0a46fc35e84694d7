/*
 * Declares the contract every platform integration implements. onCreate receives the platform's
 * config, which getConfig hands back. authorize, deleteAuth, getPlatformInfo and share report
 * through the callbacks they receive, onActivityResult and onNewIntent relay host lifecycle
 * events, and the boolean queries report support, authorization and installation.
 */
package com.tellario.authorization.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;

public interface PlatformHandler {

    PlatformConfig.Platform getConfig();

    /**
     * AuthorizeHandler stores the config passed here and returns it from getConfig.
     */
    void onCreate(PlatformConfig.Platform config);

    void authorize(Activity activity, CAuthCallback callback);

    void authorize(Fragment fragment, CAuthCallback callback);

    void deleteAuth(Context context, CAuthCallback callback);

    void getPlatformInfo(Activity activity, CAuthCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onDestroy();

    int getRequestCode();

    boolean isSupportAuth(Activity activity);

    boolean isAuthorize(Context context);

    boolean checkInstalled(Context context);

    boolean share(AuthorizeType type, Activity activity, ShareContent shareContent, CAShareCallback callback);
}
