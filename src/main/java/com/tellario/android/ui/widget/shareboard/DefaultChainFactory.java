/*
 * Default ChainFactory installed by PlatformContainer's constructor; each call returns a new
 * ChainImpl, and with it a new loading dialog.
 */
package com.tellario.android.ui.widget.shareboard;

import com.tellario.authorization.callback.CAShareCallback;

class DefaultChainFactory implements ChainFactory {

    @Override
    public ShareInterceptor.Chain newChain(PlatformType platformType, ShareParams params, CAShareCallback callback, SharePlatform sharePlatform) {
        return new ChainImpl(platformType,params,callback,sharePlatform);
    }

}
