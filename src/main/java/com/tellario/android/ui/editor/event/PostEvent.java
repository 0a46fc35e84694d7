package com.tellario.android.ui.editor.event;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends an event from a worker thread to a part of the editor on the main thread.
 */
public class PostEvent implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EditorEvent mTarget;
    private final Event mEvent;

    public PostEvent(EditorEvent target, Event event) {
        mTarget = target;
        mEvent = event;
    }

    public static void post(EditorEvent target, int eventId, Object... args) {
        MAIN.post(new PostEvent(target, new MsgEvent(eventId, args)));
    }

    @Override
    public void run() {
        mTarget.onEvent(this, mEvent);
    }
}
