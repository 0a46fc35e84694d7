package net.evtatec.wvjsbridge;

/**
 * Handles a call a page makes through the bridge; the answer goes back through callback.
 */
public interface WJBridgeHandler {

    void handler(String data, WJCallbacks callback);
}
