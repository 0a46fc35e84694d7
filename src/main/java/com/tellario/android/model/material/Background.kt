/*
 * Background describes a diary background whose fields are filled from JSON through Gson and
 * passed between components as a Parcelable. toMaterial and form convert it to and from a
 * DiaryMaterial tagged with type "background". Equality, hashing and ordering all use the name
 * alone, so two backgrounds with the same name are treated as one. The companion builds the
 * default and blank backgrounds.
 */
package com.tellario.android.model.material

import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.component.Res
import com.lannovo.girldiary.R
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 *
 * 日记背景
 */
@Parcelize
data class Background(
        @SerializedName("id")
        override var id: String? = "",
        @SerializedName("name")
        override var name: String = "",
        @SerializedName("unlockType")
        override var unlockType: String? = null,
        @SerializedName("isNew")
        override var isNew: String? = null,
        @SerializedName("price")
        override var price: Long = 0,
        @SerializedName("footImageSign")
        var footImageSign: String? = null,
        @SerializedName("backgroundColor")
        var backgroundColor: String? = null,
        @SerializedName("headImageSign")
        var headImageSign: String? = null,
        @SerializedName("headRate")
        var headRate: Float = 0f,              //头部占整个图片的比例
        @SerializedName("footRate")
        var footRate: Float = 0f,                 //底部占整个图片的比例
        @SerializedName("previewImageSign")
        var previewImageSign: String? = null,
        @SerializedName("bodyImageSign")
        var bodyImageSign: String? = null
) : UnlockType, Comparable<Background>, Parcelable {

    /**
     * 是否有效
     */
    fun valid(): Boolean = (!TextUtils.isEmpty(footImageSign)
            || !TextUtils.isEmpty(backgroundColor)
            || !TextUtils.isEmpty(headImageSign)
            || !TextUtils.isEmpty(bodyImageSign))

    /**
     * createDefaultBg output passes this check: both rates stay 0, head and foot images stay
     * unset, and its name is set from the same string resource.
     */
    fun isDefaultBackground(): Boolean = (headRate == 0f && TextUtils.isEmpty(headImageSign) && footRate == 0f && TextUtils.isEmpty(footImageSign) && Res.getString(R.string.diary_bg_pane) == name)

    /**
     * Returns 0 only when the names match, so ordering depends on the name alone.
     */
    override fun compareTo(other: Background): Int = name.compareTo(other.name)

    /**
     * Any two backgrounds with equal names are equal even if their images or colors differ.
     * Otherwise super.equals (identity from Any) decides.
     */
    override fun equals(other: Any?): Boolean = if (other is Background && TextUtils.equals(name, other.name)) true else super.equals(other)

    /**
     * Hashing only the name matches equals, so in a set or map the backgrounds that share a name
     * collapse to one entry.
     */
    override fun hashCode(): Int = name.hashCode()

    /**
     * 转换为素材
     */
    fun toMaterial(): DiaryMaterial = DiaryMaterial().also {
        // The same id fills both id and onlyId.
        it.id = this.id
        it.onlyId = this.id
        it.type = "background"
        it.unlockType = this.unlockType
        it.name = this.name
        // previewImageSign goes into imageSign; form reads it back from there.
        it.imageSign = previewImageSign
        it.footImageSign = footImageSign
        it.backgroundColor = backgroundColor
        it.headImageSign = headImageSign
        it.headRate = headRate
        it.footRate = footRate
        it.bodyImageSign = this.bodyImageSign
    }

    companion object {

        /**
         * Lets Java callers use Background.createDefaultBg() without going through Companion.
         */
        @JvmStatic
        fun createDefaultBg(): Background = Background().also {
            it.name = Res.getString(R.string.diary_bg_pane)
            it.backgroundColor = "#FFFFFF"
            it.bodyImageSign = "8c15cc9e0b2af9fae617c91165cfd41d"
            it.previewImageSign = "49b3711c9613d23d8536051f7c62e14a"
        }

        /**
         * The name is a literal, not a resource. valid() still returns true because
         * backgroundColor is non-empty.
         */
        fun createEmptyBg(): Background = Background().also {
            it.name = "空白"
            it.backgroundColor = "#FFFFFF"
        }


        /**
         * 由背景类型的素材生成背景，其他情况返回 null
         */
        fun form(diaryMaterial: DiaryMaterial?): Background? = if (diaryMaterial == null || !"background".equals(diaryMaterial.type, true)) null else {
            // The type check ignores case, so "BACKGROUND" also passes. id, isNew and price are
            // not copied and keep their defaults.
            Background().also {
                it.unlockType = diaryMaterial.unlockType
                it.name = diaryMaterial.name
                it.footImageSign = diaryMaterial.footImageSign
                it.backgroundColor = diaryMaterial.backgroundColor
                it.headImageSign = diaryMaterial.headImageSign
                it.headRate = diaryMaterial.headRate
                it.footRate = diaryMaterial.footRate
                it.previewImageSign = diaryMaterial.imageSign
                it.bodyImageSign = diaryMaterial.bodyImageSign
            }
        }


    }

}
