package net.evtatec.wvjsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of a WJBridgeWebView: gives every loaded page the bridge.
 */
public class WJBridgeWebViewClient extends WebViewClient {

    private final WJBridgeProvider mProvider;

    public WJBridgeWebViewClient(WJBridgeProvider provider) {
        this.mProvider = provider;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mProvider.injectBridge(view);
    }
}
