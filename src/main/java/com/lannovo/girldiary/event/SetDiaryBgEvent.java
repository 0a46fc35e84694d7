/*
 * Wraps the background to apply; the no-argument constructor leaves it null.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryBg;

public class SetDiaryBgEvent {
    public DiaryBg mDiaryBg;

    public SetDiaryBgEvent() {
    }

    public SetDiaryBgEvent(DiaryBg diaryBg) {
        this();
        mDiaryBg = diaryBg;
    }
}
