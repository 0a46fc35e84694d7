/*
 * Event carrying a single position value, assigned directly after construction.
 */
package com.tellario.android.event;

public class DiaryPositionEvent {

  public int position;
}
