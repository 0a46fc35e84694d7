package com.tellario.android.model.material

import com.tellario.android.model.IdItem

/**
 * A material the user may have to unlock: unlockType tells how ("free", "share", "comment",
 * "pay"; several may be joined by commas), isNew is "A" for a new one.
 */
interface UnlockType : IdItem {
    var name: String
    var unlockType: String?
    var isNew: String?
    var price: Long

    /**
     * Only "A" marks a new material.
     */
    val isNew_2: Boolean get() = "A" == isNew
}
