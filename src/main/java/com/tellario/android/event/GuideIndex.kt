/*
 * Immutable event value holding a guide position, defaulting to 0.
 */
package com.tellario.android.event

data class GuideIndex(val index: Int = 0)
