/*
 * Declares an interceptor given a Chain that exposes the platform, its type, callback and params,
 * plus a boolean proceed call.
 */
package com.tellario.android.ui.widget.shareboard;

import com.tellario.authorization.callback.CAShareCallback;

public interface ShareInterceptor {

    interface Chain {

        boolean proceed();

        PlatformType getPlatformType();

        SharePlatform getPlatform();

        CAShareCallback getCallback();

        ShareParams getShareParams();

    }

    boolean intercept(Chain chain);

}
