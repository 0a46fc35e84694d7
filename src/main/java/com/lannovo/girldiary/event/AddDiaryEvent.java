/*
 * Carries one edit action for the diary being composed: an integer id from the constants below
 * plus an optional item. A tag is converted into an item through its copy method, while an item
 * passed directly is kept as the same reference.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryTagGroup;

public class AddDiaryEvent {
    public static final int EVENT_ID_ADD_TAG = 0;
    public static final int EVENT_ID_ADD_IMAGE = 1;
    public static final int EVENT_ID_SET_FONT = 2;
    public static final int EVENT_ID_MODIFY_IMAGE = 3;
    public static final int EVENT_ID_MODIFY_TAG = 4;


    public int mEventId;
    public DiaryItem mDiaryItem;

    public AddDiaryEvent() {
    }

    public AddDiaryEvent(int eventId) {
        this();
        mEventId = eventId;
    }

    public AddDiaryEvent(int eventId, DiaryTagGroup.DiaryTag diaryTag) {
        this(eventId);
        // A null tag leaves mDiaryItem null, so receivers must check it before use.
        if (diaryTag != null) {
            mDiaryItem = diaryTag.copyAsDiaryItem();
        }
    }

    public AddDiaryEvent(int eventId, DiaryItem diaryItem) {
        this(eventId);
        mDiaryItem = diaryItem;
    }
}
