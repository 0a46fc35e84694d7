/*
 * Builds the Chain that PlatformContainer runs its interceptors on and then proceeds with, once
 * per tap.
 */
package com.tellario.android.ui.widget.shareboard;

import com.tellario.authorization.callback.CAShareCallback;

public interface ChainFactory {

    ShareInterceptor.Chain newChain(PlatformType platformType, ShareParams params,CAShareCallback callback,SharePlatform sharePlatform);

}
