package net.evtatec.wvjsbridge;

import android.webkit.WebView;

/**
 * Puts the bridge's script into a page once it has loaded (see WJBridgeWebViewClient).
 */
public interface WJBridgeProvider {

    void injectBridge(WebView view);
}
