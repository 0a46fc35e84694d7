/*
 * Base callback whose three hooks do nothing by default, so subclasses override only what they
 * need.
 */
package com.selritra.color.ui.activity.gesturelock;

public abstract class LockerCallback {
    public void onForciblyExit() {
    }

    public void onSkipUnlock() {
    }

    public void onLockSuccess() {
    }
}
