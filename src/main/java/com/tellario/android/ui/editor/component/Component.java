/*
 * Abstract base for editor components that holds a datum size and a set of event callbacks. The
 * size defaults to the editor's value from EditorUtils. Subclasses export and reload their DATA
 * through employComponentData and restoreComponentData, and may override onDatumSizeChanged to
 * react to size changes. callbackEvent queues each delivery on the view's message queue rather
 * than calling callbacks directly.
 */
package com.tellario.android.ui.editor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tellario.android.ui.editor.event.EditorEvent;
import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.event.PostCallback;
import com.tellario.android.ui.editor.utils.EditorUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 编辑器组件基类，按基准尺寸布局，并将事件投递给已注册的回调
 */
public abstract class Component<DATA> extends FrameLayout implements EditorEvent, EventCallback {

    /**
     * A HashSet, so registering the same callback twice keeps one entry, and delivery happens once
     * per callback in no set order.
     */
    private final Set<Callback> mEventCallbacks = new HashSet<Callback>();
    private float mDatumSize;

    public Component(Context context) {
        this(context, EditorUtils.getEditorDatumSize());
    }

    public Component(Context context, float datumSize) {
        this(context, null, datumSize);
    }

    public Component(Context context, AttributeSet attrs) {
        this(context, attrs, EditorUtils.getEditorDatumSize());
    }

    public Component(Context context, AttributeSet attrs, float datumSize) {
        super(context, attrs);
        mDatumSize = datumSize;
    }

    protected void initComponent(final Context context) {}

    public abstract DATA employComponentData();

    public abstract void restoreComponentData(final DATA data);

    public void setDatumSize(final float datumSize) {
        // Only a real change stores the value and triggers onDatumSizeChanged; setting the same
        // size again does nothing.
        if (mDatumSize != datumSize) {
            mDatumSize = datumSize;
            onDatumSizeChanged(datumSize);
        }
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
        for (final Callback callback : mEventCallbacks) {
            // Each callback is wrapped in a PostCallback and queued with post, so it runs later on
            // the UI thread, not inside this call.
            post(new PostCallback(callback, sender, event));
        }
    }

    @Override
    public void onEvent(final Object sender, final Event event) {}

    protected void onDatumSizeChanged(final float datumSize) {}

    public float getDatumSize() {
        return mDatumSize;
    }

}
