/*
 * Marker event with no fields; the event type alone is the signal.
 */
package com.tellario.android.event;

public class BookFinishedEvent {

}
