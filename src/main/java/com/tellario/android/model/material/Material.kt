package com.tellario.android.model.material

/**
 * Common read-only view of a material. Every getter may return null when the value is absent.
 */
interface Material {

    /**
     * 素材名称
     */
    fun getMaterialName():String?

    /**
     * 素材资源路径
     */
    fun getMaterialPath(): String?

    /**
     * 素材大小
     */
    fun getMaterialSize(): String?

    /**
     * 素材类型
     */
    fun getMaterialType(): String?

    /**
     * 素材作者
     */
    fun getMaterialAuthor(): String?

    /**
     * 素材显示图片
     */
    fun getMaterialImageSign(): String?
}
