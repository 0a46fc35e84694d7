/*
 * Frame that hands its registered callbacks down to its children. When a child implementing
 * EventCallback is added, every callback in the set is registered on that child, and they are
 * unregistered when the child is removed. This view does not send events itself.
 */
package com.tellario.android.ui.editor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 事件的分发控件，防止多层控件的事件分发逻辑复杂化
 */
public class DispatchComponent extends FrameLayout implements EventCallback {

    private final Set<Callback> mEventCallbacks = new HashSet<Callback>();

    public DispatchComponent(Context context) {
        super(context);
    }

    public DispatchComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(final View child) {
        // Only callbacks registered before the child is added are passed on; registering a
        // callback later does not push it to children already attached.
        if (child instanceof EventCallback) {
            final EventCallback eventCallback = (EventCallback) child;
            for (final Callback callback : mEventCallbacks) {
                eventCallback.registerEventCallback(callback);
            }
        }
        super.onViewAdded(child);
    }

    @Override
    public void onViewRemoved(final View child) {
        if (child instanceof EventCallback) {
            final EventCallback eventCallback = (EventCallback) child;
            // The current set is unregistered, so a callback removed from this container in the
            // meantime stays registered on the child.
            for (final Callback callback : mEventCallbacks) {
                eventCallback.unregisterEventCallback(callback);
            }
        }
        super.onViewRemoved(child);
    }

    @Override
    public void registerEventCallback(final Callback callback) {
        mEventCallbacks.add(callback);
    }

    @Override
    public void unregisterEventCallback(final Callback callback) {
        mEventCallbacks.remove(callback);
    }

    @Override
    public void callbackEvent(final Object sender, final Event event) {
        // Sending through this container is refused with UnsupportedOperationException; only its
        // children send events to the callbacks.
        throw new UnsupportedOperationException();
    }

}
