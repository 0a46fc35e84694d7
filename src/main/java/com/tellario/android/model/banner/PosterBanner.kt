/*
 * Mutable banner record with an id and optional image sign, link, type, title and diary material
 * payload. Every property has a default, so it can be built with no arguments.
 */
package com.tellario.android.model.banner

import com.tellario.android.model.IdItem
import com.tellario.android.model.material.DiaryMaterial

open class PosterBanner(
        override var id: String? = "",
        var imageSign: String? = null,
        var url: String? = null,
        var type: String? = null,
        var title: String? = null,
        var data: DiaryMaterial? = null
) : IdItem
