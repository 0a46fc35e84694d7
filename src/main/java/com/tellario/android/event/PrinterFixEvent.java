/*
 * Event carrying an AbsDiary set by the constructor; the field is declared below the constructor.
 */
package com.tellario.android.event;

import com.tellario.android.model.diary.AbsDiary;

public class PrinterFixEvent {

  public PrinterFixEvent(AbsDiary simpleDiary) {
    this.simpleDiary = simpleDiary;
  }

  public AbsDiary simpleDiary;
}
