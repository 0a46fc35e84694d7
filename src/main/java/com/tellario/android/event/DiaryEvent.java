/*
 * Event reporting that a diary changed, was deleted or was created. It also carries flags for the
 * source page and the media upload result, plus an optional DiaryResponse.
 */
package com.tellario.android.event;

import com.tellario.android.model.diary.AbsDiary;
import com.tellario.android.model.diary.DiaryResponse;

public class DiaryEvent {

  public static final int EVENT_ID_DIARY_CHANGE = 1;

  public static final int EVENT_ID_DIARY_DELETED = 4;

  public static final int EVENT_ID_DIARY_CREATED = 5;

  public int mEventId;

  //是否来自详情页
  public boolean fromDetails;

  //上传媒体资源成功
  public boolean mediaPublishSuccess;

  public DiaryResponse mDiary;

  public DiaryEvent() {

  }

  public DiaryEvent(int eventId) {
    this();
    mEventId = eventId;
  }

  /**
   * A DiaryResponse is stored as the same object; any other non-null AbsDiary is cloned and the
   * clone is cast, so clone() must return a DiaryResponse or the cast throws ClassCastException.
   */
  public DiaryEvent(int eventId, AbsDiary absDiary) {
    this(eventId);
    if (absDiary instanceof DiaryResponse) {
      mDiary = (DiaryResponse) absDiary;
    } else if (absDiary != null) {
      mDiary = (DiaryResponse) absDiary.clone();
    }
  }
}
