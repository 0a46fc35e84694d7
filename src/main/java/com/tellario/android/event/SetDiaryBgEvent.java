/*
 * Event carrying a Background; the no-argument constructor leaves it null.
 */
package com.tellario.android.event;

import com.tellario.android.model.material.Background;

public class SetDiaryBgEvent {
    public Background mDiaryBg;

    public SetDiaryBgEvent(){

    }

    public SetDiaryBgEvent(Background diaryBg){
        this();
        mDiaryBg = diaryBg;
    }
}
