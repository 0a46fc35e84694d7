/*
 * Frame that reports visibility changes: each onVisibilityChanged call sends a MsgEvent with id
 * 36, carrying the view whose visibility changed and the new value, synchronously to every
 * registered callback.
 */
package com.tellario.android.ui.editor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.event.MsgEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * 可见性变化时向已注册的回调发出事件的容器
 */
public class VisibilityComponent extends FrameLayout implements EventCallback {

    private final Set<Callback> mEventCallbacks = new HashSet<Callback>();

    public VisibilityComponent(final Context context) {
        super(context);
    }

    public VisibilityComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityComponent(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public VisibilityComponent(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        // changedView can be this view or an ancestor, as the framework calls this for visibility
        // changes anywhere up the tree.
        super.onVisibilityChanged(changedView, visibility);
        // 父类构造期间可能回调，此时集合尚未初始化
        if (mEventCallbacks == null)
            return;

        // 36：可见性变化
        callbackEvent(this, new MsgEvent(36, changedView, visibility));
    }

    @Override
    public void registerEventCallback(final Callback callback) {
        // Set semantics: adding the same callback twice keeps a single registration.
        mEventCallbacks.add(callback);
    }

    @Override
    public void unregisterEventCallback(final Callback callback) {
        mEventCallbacks.remove(callback);
    }

    @Override
    public void callbackEvent(final Object sender, final Event event) {
        // Callbacks run immediately on the calling thread, with no posting, in HashSet order.
        for (final Callback callback : mEventCallbacks) {
            callback.onEventCallback(sender, event);
        }
    }

}
