package com.tellario.android.ui.editor.event;

/**
 * Hands one event to one callback when run (posted to the view's queue by callbackEvent).
 */
public class PostCallback implements Runnable {

    private final EventCallback.Callback mCallback;
    private final Object mSender;
    private final Event mEvent;

    public PostCallback(EventCallback.Callback callback, Object sender, Event event) {
        mCallback = callback;
        mSender = sender;
        mEvent = event;
    }

    @Override
    public void run() {
        mCallback.onEventCallback(mSender, mEvent);
    }
}
