package com.tellario.android.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Unlock by comment: opens the app's page in the market so the user can rate it. Without a market
 * app the listener gets onError.
 */
public final class MaterialCommentHelper {

    private MaterialCommentHelper() {
    }

    public interface OnCommentListener {
        void onSuccess();

        void onError();
    }

    public static void goComment(Context context, OnCommentListener listener) {
        if (context == null) {
            listener.onError();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            listener.onError();
            return;
        }
        context.startActivity(intent);
        listener.onSuccess();
    }
}
