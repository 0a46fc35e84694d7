/*
 * Pairs a lace action id, one of set, undo, redo or loading, with the lace it concerns. The lace
 * is stored as given and may be null; the no-argument constructor leaves id 0, which is
 * EVENT_ID_SET_LACE.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryLace;

public class DiaryLaceEvent {
    public static final int EVENT_ID_SET_LACE = 0;
    public static final int EVENT_ID_UNDO = 1;
    public static final int EVENT_ID_REDO = 2;
    public static final int EVENT_ID_LOADING = 3;

    public int mEventId;
    public DiaryLace mDiaryLace;

    public DiaryLaceEvent() {
    }

    public DiaryLaceEvent(int eventId, DiaryLace diaryLace) {
        this();
        mEventId = eventId;
        mDiaryLace = diaryLace;
    }
}
