/*
 * Signals adding or modifying a text item by pairing an id from the two constants with the item,
 * which is stored as given. The one-argument constructor leaves the item null.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryItem;

public class DiaryTextEvent {
    public static final int EVENT_ID_ADD_TEXT = 1;
    public static final int EVENT_ID_MODIFY_TEXT = 2;

    public int mEventId;
    public DiaryItem mDiaryItem;

    public DiaryTextEvent() {
    }

    public DiaryTextEvent(int eventId) {
        this();
        mEventId = eventId;
    }

    public DiaryTextEvent(int eventId, DiaryItem diaryText) {
        this(eventId);
        mDiaryItem = diaryText;
    }
}
