/*
 * Handler subclass that adds no behaviour; each constructor forwards to the matching Handler
 * constructor for a looper and/or callback.
 */
package com.tellario.android.component;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster extends Handler {

    public HandlerPoster() {
        super();
    }

    public HandlerPoster(Looper looper) {
        super(looper);
    }

    public HandlerPoster(Callback callback) {
        super(callback);
    }

    public HandlerPoster(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
