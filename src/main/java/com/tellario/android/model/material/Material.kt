/*
 * Read-only contract for a material's name, resource path, size, type, author and display image,
 * each of which may be null.
 */
package com.tellario.android.model.material

interface Material {

    /**
     * 素材名称
     */
    val materialName: String?

    /**
     * 素材资源路径
     */
    val materialPath: String?

    /**
     * 素材大小
     */
    val materialSize: String?

    /**
     * 素材类型
     */
    val materialType: String?

    /**
     * 素材作者
     */
    val materialAuthor: String?

    /**
     * 素材显示图片
     */
    val materialImageSign: String?
}
