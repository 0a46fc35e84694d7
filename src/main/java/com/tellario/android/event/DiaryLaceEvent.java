/*
 * Event for the lace editor, where an id constant selects set lace, undo, redo, loading or set
 * width.
 */
package com.tellario.android.event;

import com.tellario.android.model.material.DiaryLace;

/**
 * 纸张
 */
public class DiaryLaceEvent {

  public static final int EVENT_ID_SET_LACE = 0;
  public static final int EVENT_ID_UNDO = 1;
  public static final int EVENT_ID_REDO = 2;
  public static final int EVENT_ID_LOADING = 3;

  public static final int EVENT_SET_LACE_WIDTH = 4;

  public int mEventId;

  public float laceWidth;

  public DiaryLace mDiaryLace;

  public DiaryLaceEvent() {

  }

  /**
   * No constructor sets laceWidth, so it stays 0 unless it is assigned after construction.
   */
  public DiaryLaceEvent(int eventId, DiaryLace diaryLace) {
    this();
    mEventId = eventId;
    mDiaryLace = diaryLace;
  }
}
