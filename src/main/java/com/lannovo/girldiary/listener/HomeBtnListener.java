/*
 * Detects Home key presses by listening for the system broadcast ACTION_CLOSE_SYSTEM_DIALOGS on
 * the given Context. startWatch stores the listener and registers one lazily created receiver. The
 * receiver calls the listener only when the broadcast's "reason" extra is "homekey". stopWatch
 * unregisters that same receiver, so it is meant to follow a startWatch.
 */
package com.lannovo.girldiary.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class HomeBtnListener {

    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;
    private Context mContext;

    public interface OnHomePressedListener {
        void onHomePressed();
    }

    public HomeBtnListener(Context context) {
        this.mContext = context;
    }

    public void startWatch(OnHomePressedListener listener) {
        // With a null context nothing is registered and the listener is not stored.
        if (mContext == null) {
            return;
        }
        this.mListener = listener;
        // The receiver is created once and kept, so stopWatch unregisters the same instance that
        // was registered.
        if (mReceiver == null) {
            mReceiver = new InnerReceiver();
        }
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        // Calling stopWatch before any startWatch returns here, because the receiver is still
        // null.
        if (mContext == null || mReceiver == null) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
    }

    class InnerReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A missing reason, or any reason other than "homekey", is ignored.
                if (!TextUtils.isEmpty(reason)) {
                    if (mListener != null) {
                        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                            mListener.onHomePressed();
                        }
                    }
                }
            }
        }
    }
}
