package com.tellario.android.ui.editor.event;

/**
 * A message between the editor's parts: an id and its arguments, by position.
 */
public interface Event {

    int getEventId();

    <T> T getEventArgs(int index);
}
