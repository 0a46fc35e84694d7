package com.tellario.android.ui.editor.event;

/**
 * A part of the editor that takes events (elements, renders, components, the controller).
 */
public interface EditorEvent {

    void onEvent(Object sender, Event event);
}
