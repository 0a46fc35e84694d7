/*
 * Adds no fields or behavior of its own; it is simply a PosterBanner under a separate type.
 */
package com.tellario.android.model.banner

class MaterialBanner : PosterBanner()
