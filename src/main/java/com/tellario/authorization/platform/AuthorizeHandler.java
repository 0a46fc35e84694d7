/*
 * Supplies default behaviour for every PlatformHandler method except onDestroy, so a concrete
 * platform subclass must provide onDestroy and overrides only what it supports. onCreate stores
 * the platform config that getConfig later returns. The Fragment authorize forwards to the
 * Activity overload, and the typed share drops the type and forwards to the untyped share, which
 * reports false.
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
import com.tellario.authorization.utils.CALog;

public abstract class AuthorizeHandler implements PlatformHandler {

    private static final String LOG_TAG = "AuthorizeHandler:";

    /**
     * Null until onCreate runs; getConfig returns whatever was last passed in.
     */
    private PlatformConfig.Platform mConfig;

    @Override
    public void onCreate(PlatformConfig.Platform config) {
        mConfig = config;
    }

    @Override
    public PlatformConfig.Platform getConfig() {
        return mConfig;
    }

    @Override
    public void authorize(Fragment fragment, CAuthCallback callback) {
        // Fragment.getActivity returns null when the fragment is not attached, and that null is
        // passed on unchecked.
        authorize(fragment.getActivity(), callback);
    }

    @Override
    public void authorize(Activity activity, CAuthCallback callback) {

    }

    @Override
    public void getPlatformInfo(Activity activity, CAuthCallback callback) {
        CALog.d(LOG_TAG, "Call getPlatformInfo method!");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public boolean isAuthorize(Context context) {
        CALog.e(LOG_TAG, "This platform is not support query!");
        return false;
    }

    @Override
    public void deleteAuth(Context context, CAuthCallback callback) {
    }

    @Override
    public boolean isSupportAuth(Activity activity) {
        // Defaults to true, unlike isAuthorize and checkInstalled, which default to false.
        return true;
    }

    @Override
    public boolean checkInstalled(Context context) {
        CALog.e(LOG_TAG, "This platform is not support query!");
        return false;
    }

    public boolean share(Activity activity, ShareContent shareContent, CAShareCallback callback) {
        return false;
    }

    @Override
    public boolean share(AuthorizeType type, Activity activity, ShareContent shareContent, CAShareCallback callback) {
        // The AuthorizeType is ignored here, so a subclass that overrides only the three-argument
        // share handles every type alike.
        return share(activity, shareContent, callback);
    }
}
