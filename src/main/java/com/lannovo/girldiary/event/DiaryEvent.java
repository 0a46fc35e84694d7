/*
 * Reports a diary change or deletion by id, and always holds the diary as a DiaryResponse whatever
 * subtype was passed in.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.SimpleDiary;

public class DiaryEvent {
    public static final int EVENT_ID_DIARY_CHANGE = 1;
    public static final int EVENT_ID_DIARY_DELETED = 4;

    public int mEventId;
    public DiaryResponse mDiary;

    public DiaryEvent() {
    }

    public DiaryEvent(int eventId) {
        this();
        mEventId = eventId;
    }

    public DiaryEvent(int eventId, SimpleDiary diary) {
        this(eventId);
        // A DiaryResponse is kept as the same reference, any other SimpleDiary is converted by
        // copyAsDiaryResponse, and null leaves mDiary null.
        if (diary != null && diary instanceof DiaryResponse) {
            mDiary = (DiaryResponse) diary;
        } else if (diary != null) {
            mDiary = diary.copyAsDiaryResponse();
        }
    }
}
