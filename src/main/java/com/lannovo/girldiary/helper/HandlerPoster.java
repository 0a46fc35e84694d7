/*
 * Handler bound to the given Looper, adding no behavior of its own.
 */
package com.lannovo.girldiary.helper;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster extends Handler {

    public HandlerPoster(Looper looper) {
        super(looper);
    }
}
