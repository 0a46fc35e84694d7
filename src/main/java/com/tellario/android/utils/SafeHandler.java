/*
 * A Handler that can be switched off. After destroy, sends return false and any message still
 * being dispatched is dropped. Unless debug mode is on, exceptions thrown while handling a message
 * are caught and logged rather than propagated. After a message is handled, its fields and target
 * are wiped.
 */
package com.tellario.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    private boolean isAlive = true;
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debug) {
        SafeHandler.sDebugMode = debug;
    }

    public SafeHandler() {
    }

    public SafeHandler(Callback callback) {
        super(callback);
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Handler's plain and delayed sends and posts reach this method, so all of them are
        // refused once the handler is destroyed.
        return isAlive && super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!isAlive) {
            return;
        }
        if (sDebugMode) {
            super.dispatchMessage(msg);
        } else {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Logs.INSTANCE.e("", e.getMessage(), e);
            }
        }
        // This line is reached only if dispatch returns. An exception in debug mode, or a
        // destroyed handler, leaves the message untouched.
        clearMessage(msg);
    }

    public void clearMessage(Message msg) {
        msg.what = 0;
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj = null;
        msg.replyTo = null;
        msg.setTarget(null);
    }


    public void destroy() {
        // This cannot be undone. Messages already queued stay in the queue until they are
        // dispatched and discarded.
        isAlive = false;
    }

}
