package com.tellario.android.model.material

import android.os.Parcelable

/**
 * A group of stickers (tags), as the sticker panels list them.
 */
interface AbsDiaryTagGroup : UnlockType, Parcelable {
    var items: ArrayList<DiaryTagGroup.DiaryTag>?
    var category: String?
}
