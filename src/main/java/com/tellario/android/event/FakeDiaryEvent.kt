/*
 * Describes a diary change of one Kind that carries either a single DiaryResponse or a list of
 * synced diaries. check() reports whether the event has both a kind and at least one payload.
 */
package com.tellario.android.event

import com.tellario.android.model.diary.AbsDiary
import com.tellario.android.model.diary.DiaryResponse

class FakeDiaryEvent {

    enum class Kind {
        REMOVE,
        UPDATE,
        ADD,
        SYNC
    }

    var mKind: Kind?

    var mDiary: DiaryResponse? = null

    @JvmField
    var mSyncDiaries: List<DiaryResponse>? = null

    /**
     * An AbsDiary that is not already a DiaryResponse is cloned and cast, so its clone() must
     * return a DiaryResponse or this throws ClassCastException.
     */
    constructor(kind: Kind?, diaryResponse: AbsDiary) {
        this.mKind = kind
        mDiary = if (diaryResponse is DiaryResponse) {
            diaryResponse
        } else {
            val cloneDiary = diaryResponse.clone()
            cloneDiary as DiaryResponse
        }
    }

    /**
     * Both payloads start null, so check() returns false until mDiary or mSyncDiaries is assigned.
     */
    constructor(kind: Kind?) {
        this.mKind = kind
        this.mDiary = null
        this.mSyncDiaries = null
    }

    fun check(): Boolean {
        return mKind != null && (mDiary != null || mSyncDiaries != null)
    }
}
