/*
 * Bundles what a ShareHandler needs for one share: platform type, activity, parameters, built
 * content and callback. Fields are set only in the constructor and there are no setters, so a
 * handler reads the same values for the whole share.
 */
package com.tellario.android.ui.widget.shareboard;

import android.app.Activity;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

class PassageImpl implements ShareHandler.Passage {
    private static final String LOG_TAG = "PassageImpl:";

    private PlatformType mPlatformType;
    private Activity mActivity;
    private ShareParams mShareParams;
    private ShareContent mShareContent;
    private CAShareCallback mShareCallback;

    /**
     * Stores the arguments as given with no null checks; a null callback stays null when the
     * handler reads it.
     */
    public PassageImpl(PlatformType platformType, Activity activity,
                       ShareParams shareParams, ShareContent shareContent,
                       CAShareCallback callback) {
        mPlatformType = platformType;
        mActivity = activity;
        mShareParams = shareParams;
        mShareContent = shareContent;
        mShareCallback = callback;
    }

    @Override
    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public ShareParams getShareParams() {
        return mShareParams;
    }

    @Override
    public ShareContent getShareContent() {
        return mShareContent;
    }

    @Override
    public CAShareCallback getShareCallback() {
        return mShareCallback;
    }

}
