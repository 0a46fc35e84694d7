/*
 * Extends the diary model with the response payload, where contentJson holds the parsed Diary that
 * sortedDiary, valid and toMaterial delegate to or copy. release chains to the base release and
 * then drops contentJson. clone reuses the base copy, which carries neither contentJson nor the
 * other fields declared here.
 */
package com.tellario.android.model.diary

import android.text.TextUtils

import com.tellario.android.model.material.DiaryMaterial

abstract class AbsDiaryResponse : AbsDiary(), Cloneable {
    abstract var totalCount: String?
    /**
     * old list request image content
     */
    abstract var content: Array<String>?
    abstract var contentJson: Diary?

    /**
     * the saved diary time in seconds
     */
    abstract var mSavedTimeInSeconds: Long

    abstract var defaultTags: ArrayList<DiaryItem>?


    fun sortedDiary() {
        contentJson?.sortedDiary()
    }

    override fun release() {
        super.release()
        contentJson = null
    }

    open fun valid(): Boolean {
        contentJson?.let {
            // A diary is valid only when contentJson exists, passes Diary.valid, and diaryId is
            // non-empty.
            if (it.valid() && !TextUtils.isEmpty(diaryId)) {
                return true
            }
        }
        return false
    }

    open fun toMaterial(): DiaryMaterial {
        val diaryMaterial = DiaryMaterial()
        diaryMaterial.type = "diaryTemplate"
        // diaryId feeds the name, the download path, onlyId and the sort key alike.
        diaryMaterial.name = "ImagesZip-$diaryId"
        diaryMaterial.download = "/s/api?cmd=Diary.getImageSginZip&diaryId=$diaryId"
        diaryMaterial.onlyId = diaryId
        diaryMaterial.imageSign = renderImageSign
        diaryMaterial.contentJson = contentJson
        diaryMaterial.sort = diaryId
        return diaryMaterial
    }

    public override fun clone(): AbsDiaryResponse {
        return super<AbsDiary>.clone() as AbsDiaryResponse
    }
}
