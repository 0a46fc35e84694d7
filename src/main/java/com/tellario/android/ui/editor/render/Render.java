/*
 * A FrameLayout base for editor render layers that keeps a datum size and a set of event
 * listeners. Events are passed on by posting one runnable per listener to the view's message
 * queue, so delivery happens later on that queue and not inside callbackEvent. Subclasses report
 * whether they hold content and export or restore their DATA. The datum size comes from
 * EditorUtils unless a constructor is given one, and later changes reach onDatumSizeChanged only
 * when the value differs.
 */
package com.tellario.android.ui.editor.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellario.android.ui.editor.event.EditorEvent;
import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.event.PostCallback;
import com.tellario.android.ui.editor.utils.EditorUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class Render<DATA> extends FrameLayout implements EditorEvent, EventCallback {
    /**
     * A HashSet, so registering the same callback twice keeps one entry, and the order of delivery
     * is not defined.
     */
    private final Set<EventCallback.Callback> mEventCallbacks = new HashSet<>();
    private float mDatumSize;

    public Render(@NonNull Context context) {
        this(context, EditorUtils.getEditorDatumSize());
    }

    public Render(@NonNull Context context, float datumSize) {
        this(context, null, datumSize);
    }

    public Render(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, EditorUtils.getEditorDatumSize());
    }

    public Render(@NonNull Context context, @Nullable AttributeSet attrs, float datumSize) {
        super(context, attrs);
        mDatumSize = datumSize;
    }

    protected void initRender(Context context) {

    }

    @Override
    public void registerEventCallback(EventCallback.Callback callback) {
        mEventCallbacks.add(callback);
    }

    @Override
    public void unregisterEventCallback(EventCallback.Callback callback) {
        mEventCallbacks.remove(callback);
    }

    @Override
    public void callbackEvent(Object target, Event event) {
        for (EventCallback.Callback callback : mEventCallbacks) {
            // The callback, target and event are wrapped in a PostCallback runnable; each
            // registered callback gets its own post.
            post(new PostCallback(callback, target, event));
        }
    }

    @Override
    public void onEvent(Object target, Event event) {
        // ignore
    }

    public void setDatumSize(float datumSize) {
        // Exact float comparison: setting the current value again skips the onDatumSizeChanged
        // hook.
        if (datumSize == mDatumSize) {
            return;
        }
        mDatumSize = datumSize;
        onDatumSizeChanged(datumSize);
    }

    protected void onDatumSizeChanged(float datumSize) {
        // ignore
    }

    public float getDatumSize() {
        return mDatumSize;
    }

    public abstract boolean hasContainsContent();

    public abstract DATA employRenderData();

    public abstract void restoreRenderData(DATA data);
}
