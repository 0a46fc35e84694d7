/*
 * Event carrying a DiaryTemplate, which is assigned directly to the public field.
 */
package com.tellario.android.event;

import com.tellario.android.model.diary.DiaryTemplate;

public class DiaryTemplateEvent {

  public DiaryTemplate mDiaryTemplate;
}
