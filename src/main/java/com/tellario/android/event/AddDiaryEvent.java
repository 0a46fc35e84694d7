/*
 * Event describing one diary-editing action, chosen by an EVENT_ID constant, with an optional
 * DiaryItem as its payload. The constructors chain, so each one sets the id first and then the
 * item.
 */
package com.tellario.android.event;

import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.model.material.DiaryTagGroup;

public class AddDiaryEvent {

  /**
   * 添加标签
   */
  public static final int EVENT_ID_ADD_TAG = 0;

  /**
   * 添加图片
   */
  public static final int EVENT_ID_ADD_IMAGE = 1;

  /**
   * 设置字体
   */
  public static final int EVENT_ID_SET_FONT = 2;

  /**
   * 修改图片
   */
  public static final int EVENT_ID_MODIFY_IMAGE = 3;

  /**
   * 修改标签
   */
  public static final int EVENT_ID_MODIFY_TAG = 4;

  public int mEventId;

  public DiaryItem mDiaryItem;

  /**
   * Leaves mEventId at its default of 0, which is the same value as EVENT_ID_ADD_TAG.
   */
  public AddDiaryEvent() {

  }

  public AddDiaryEvent(int eventId) {
    this();
    mEventId = eventId;
  }

  public AddDiaryEvent(int eventId, DiaryItem diaryItem) {
    this(eventId);
    mDiaryItem = diaryItem;
  }

  /**
   * Turns the tag into a DiaryItem through copyAsDiaryItem; a null tag leaves mDiaryItem null.
   */
  public AddDiaryEvent(int eventId, DiaryTagGroup.DiaryTag diaryTag) {
    this(eventId);
    if (diaryTag != null) {
      mDiaryItem = diaryTag.copyAsDiaryItem();
    }
  }
}
