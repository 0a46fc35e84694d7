package com.tellario.android.model.material

import android.text.TextUtils

/**
 * A downloadable material (sticker group, background, lace, template, font) with its unlock rules.
 * A null or empty unlockType, "free" and "shared" are free; otherwise each unlock way named in
 * unlockType (comma separated) is offered.
 */
interface AbsDiaryMaterial : AbsDiaryTagGroup, Material {
    var imageSign: String?
    var imageSign2: String?
    var type: String?
    var download: String?
    var author: String?
    var size: String?
    var onlyId: String?
    var fontList: List<Font>?

    /**
     * Whether the material is under unlock control, i.e. not free.
     */
    fun checkUnlock(): Boolean = !isFree()

    fun isFree(): Boolean = TextUtils.isEmpty(unlockType)
            || "free".equals(unlockType, ignoreCase = true)
            || "shared".equals(unlockType, ignoreCase = true)

    fun needShare(): Boolean = "share".equals(unlockType, ignoreCase = true)

    fun needComment(): Boolean = "comment".equals(unlockType, ignoreCase = true)

    fun hasPayUnlock(): Boolean = hasUnlockWay("pay")

    fun hasShareUnlock(): Boolean = hasUnlockWay("share")

    fun hasCommentUnlock(): Boolean = hasUnlockWay("comment")

    private fun hasUnlockWay(way: String): Boolean =
            unlockType?.split(",")?.any { way.equals(it.trim(), ignoreCase = true) } ?: false

    /**
     * Only "A" marks a new material.
     */
    fun isNew(): Boolean = "A" == isNew

    override val materialName: String? get() = name

    override val materialPath: String? get() = download

    override val materialSize: String? get() = size

    override val materialType: String? get() = type

    override val materialAuthor: String? get() = author

    override val materialImageSign: String? get() = imageSign
}
