/*
 * Event that carries a kind code; KIND_UPDATE is the only kind defined here.
 */
package com.tellario.android.event;

public class BookEvent {

  public static final int KIND_UPDATE = 0;
  public int kind;
  public BookEvent(int kind) {
    this.kind = kind;
  }
}
