// Stand-in for the Xiaomi account OAuth SDK, which no registry serves: an already finished call.
package com.xiaomi.account.openauth;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {
    private final V result;
    private final IOException error;

    XiaomiOAuthFuture(V result, IOException error) {
        this.result = result;
        this.error = error;
    }

    public V getResult() throws IOException {
        if (error != null) {
            throw error;
        }
        return result;
    }
}
