package com.tellario.android.account;

/**
 * AccountCallback for a third-party platform login (AccountPlatform); onStart is called before the
 * platform SDK runs.
 */
public abstract class PlatformCallback extends AccountCallback {

    public void onStart() {
    }
}
