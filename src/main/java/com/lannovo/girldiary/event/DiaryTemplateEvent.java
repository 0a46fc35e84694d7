/*
 * Holds a single template reference, assigned directly to the public field because no constructor
 * takes it.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryTemplate;

public class DiaryTemplateEvent {
    public DiaryTemplate mDiaryTemplate;
}
