package com.tellario.android.ui.editor.event;

import java.util.Arrays;

/**
 * An event id with its arguments, e.g. new MsgEvent(2, x, y).
 */
public class MsgEvent implements Event {

    private final int mEventId;
    private final Object[] mArgs;

    public MsgEvent(int eventId, Object... args) {
        mEventId = eventId;
        mArgs = args;
    }

    @Override
    public int getEventId() {
        return mEventId;
    }

    /**
     * null when the event has no argument at index.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getEventArgs(int index) {
        return mArgs != null && index < mArgs.length ? (T) mArgs[index] : null;
    }

    @Override
    public String toString() {
        return "MsgEvent{" + mEventId + ", " + Arrays.toString(mArgs) + "}";
    }
}
