/*
 * Maps one row of diary_material_v2 and converts between it and the material models.
 * form(material) flattens an AbsDiaryMaterial into a few display columns plus the whole object as
 * JSON in contentJson. toMaterial parses that JSON back, and toTemplate builds a DiaryTemplate
 * from the parsed result. from(cursor) reads a stored row by the same column names the @Column
 * annotations declare.
 */
package com.selritra.color.db.bean

import android.database.Cursor
import android.text.TextUtils
import com.tellario.android.model.diary.DiaryTemplate
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.utils.CursorUtils
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.MD5Utils
import net.evtatec.nanodb.annotation.Column
import net.evtatec.nanodb.annotation.Table

/**
 * 素材数据表数据实体
 */
@Table(
        name = "diary_material_v2"
)
class MaterialBean {

    /**
     * 素材唯一ID
     */
    @JvmField
    @Column(
            autoGen = false,
            isId = true,
            name = "id"
    )
    /**
     * Primary key, not generated by the table; form fills it from onlyId, id or an MD5 of name.
     */
    var id: String? = null

    /**
     * 素材类型
     */
    @JvmField
    @Column(name = "type")
    var type: String? = null

    /**
     * 素材名称
     */
    @Column(name = "name")
    var name: String? = null

    /**
     * 素材图片资源sign
     */
    @Column(name = "image_sign")
    var imageSign: String? = null

    /**
     * 素材下载量
     */
    @Column(name = "download")
    var download: String? = null

    /**
     * 素材作者
     */
    @Column(name = "author")
    var author: String? = null

    /**
     * 素材列表中行大小
     */
    @Column(name = "size")
    var size: String? = null

    /**
     * 素材使用解锁类型
     */
    @Column(name = "unlock_type")
    var unlockType: String? = null

    /**
     * 素材分类唯一ID
     */
    @Column(name = "sort")
    var sort: String? = null

    /**
     * UI 列顺序
     */
    @Column(name = "material_order")
    var order: String = "0"

    /**
     * 素材内容
     */
    @Column(name = "content")
    var contentJson: String? = null

    /**
     * 将素材数据转为模板数据
     */
    fun toTemplate(): DiaryTemplate? {
        // No template when toMaterial gives null.
        val material = toMaterial()
        if (material == null) return null
        return DiaryTemplate().apply {
            this.contentJson = material.contentJson
            // Prefers imageSign2 for the preview, falling back to imageSign when imageSign2 is
            // null or empty.
            this.previewImageSign = if (TextUtils.isEmpty(material.imageSign2)) material.imageSign else material.imageSign2
            this.fontList = material.fontList
        }
    }

    /**
     * Only contentJson is read, so the other columns have no effect on the result.
     */
    fun toMaterial(): DiaryMaterial? = Gsons.parse(contentJson, DiaryMaterial::class.java)

    companion object {

        // Picks the key in order: onlyId, then id, then the MD5 hex of name. The choice is written
        // back into the passed material, so the caller's object changes too. Serialization happens
        // after this, so the stored JSON carries the same key.
        @JvmStatic
        fun form(material: AbsDiaryMaterial): MaterialBean {
            if (TextUtils.isEmpty(material.onlyId)) {
                material.onlyId = material.id
            }
            if (TextUtils.isEmpty(material.onlyId)) {
                material.onlyId = MD5Utils.md5Hex(material.name)
                // Keeps id in step with the generated onlyId, using an empty string if onlyId came
                // back null.
                material.id = material.onlyId ?: ""
            }
            return MaterialBean().apply {
                this.id = material.onlyId
                this.name = material.name
                this.author = material.author
                this.size = material.size
                this.download = material.download
                this.imageSign = material.imageSign
                this.type = material.type
                this.unlockType = material.unlockType
                this.contentJson = Gsons.stringify(material)
                // Order is the save time in milliseconds as text; form leaves sort null, and only
                // a cursor fills it.
                this.order = System.currentTimeMillis().toString()
            }
        }

        @JvmStatic
        fun from(cursor: Cursor?): MaterialBean {
            return MaterialBean().apply {
                this.id = CursorUtils.getString(cursor, "id")
                this.type = CursorUtils.getString(cursor, "type")
                this.name = CursorUtils.getString(cursor, "name")
                this.imageSign = CursorUtils.getString(cursor, "image_sign")
                this.download = CursorUtils.getString(cursor, "download")
                this.author = CursorUtils.getString(cursor, "author")
                this.size = CursorUtils.getString(cursor, "size")
                this.unlockType = CursorUtils.getString(cursor, "unlock_type")
                this.sort = CursorUtils.getString(cursor, "sort")
                this.order = CursorUtils.getString(cursor, "material_order")
                this.contentJson = CursorUtils.getString(cursor, "content")
            }
        }
    }
}
