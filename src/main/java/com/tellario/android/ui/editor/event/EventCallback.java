package com.tellario.android.ui.editor.event;

/**
 * A part of the editor that reports its own events to the callbacks registered on it.
 */
public interface EventCallback {

    interface Callback {
        void onEventCallback(Object owner, Event event);
    }

    void registerEventCallback(Callback cb);

    void unregisterEventCallback(Callback cb);

    void callbackEvent(Object sender, Event event);
}
