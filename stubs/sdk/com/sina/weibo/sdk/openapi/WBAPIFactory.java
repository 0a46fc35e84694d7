// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the served build lacks the members the app calls
// and needs native libraries, so this small copy keeps its shapes. Sign-in and sharing need the Weibo app: this API looks for it like the SDK does, and as the app is
// never there it reports an authorization as an error and a share result as cancelled.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new StandInWBAPI(context);
    }

    private static class StandInWBAPI implements IWBAPI {

        private final Context context;

        StandInWBAPI(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            a_2.register(authInfo);
        }

        @Override
        public void authorize(WbAuthListener listener) {
            listener.onError(new UiError(-1, "Weibo is not installed", "authorization needs the Weibo app"));
        }

        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            callback.onCancel();
        }

        @Override
        public boolean isWBAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWBAppSupportMultipleImage() {
            return isWBAppInstalled();
        }
    }
}
