/*
 * Event for adding or modifying diary text, identified by EVENT_ID_ADD_TEXT or
 * EVENT_ID_MODIFY_TEXT, and carrying the affected DiaryItem.
 */
package com.tellario.android.event;

import com.tellario.android.model.diary.DiaryItem;

public class DiaryTextEvent {

  public static final int EVENT_ID_ADD_TEXT = 1;

  public static final int EVENT_ID_MODIFY_TEXT = 2;

  public int mEventId;

  public DiaryItem mDiaryItem;

  /**
   * Leaves mEventId at 0, which matches neither defined id.
   */
  public DiaryTextEvent() {
  }

  public DiaryTextEvent(int eventId) {
    this();
    mEventId = eventId;
  }

  public DiaryTextEvent(int eventId, DiaryItem diaryItem) {
    this(eventId);
    mDiaryItem = diaryItem;
  }
}
