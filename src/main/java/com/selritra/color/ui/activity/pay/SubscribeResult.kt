/*
 * Pairs the material given to SubscribeContract with the boolean read from the result intent.
 */
package com.selritra.color.ui.activity.pay

import com.tellario.android.model.material.DiaryMaterial

data class SubscribeResult(val input: DiaryMaterial?, val result: Boolean)
