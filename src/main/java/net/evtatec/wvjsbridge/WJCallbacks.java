package net.evtatec.wvjsbridge;

/**
 * Receives the answer to a bridge call.
 */
public interface WJCallbacks {

    void onCallback(String message);
}
