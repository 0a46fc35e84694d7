/*
 * Event carrying a dialog event id; EVENT_ID_FINISH is the only id defined.
 */
package com.tellario.android.event;

/**
 * 关闭dialog
 */

public class WebDialogEvent {

  public static final int EVENT_ID_FINISH = 0;

  public int eventId;

  public WebDialogEvent(int eventId) {
    this.eventId = eventId;
  }
}
