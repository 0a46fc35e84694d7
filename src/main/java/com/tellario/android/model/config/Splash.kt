/*
 * Gson-mapped splash settings, with a check that decides whether the image value is usable.
 */
package com.tellario.android.model.config

import android.text.TextUtils

import com.tellario.android.model.BaseData
import com.google.gson.annotations.SerializedName

data class Splash(
        @SerializedName("duration")
        var duration: Long = 0,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("url")
        var url: String? = null

) :BaseData(){
    fun valid(): Boolean {
        // True only for a non-empty image starting with "http", which also admits "https". A null
        // or empty image fails before the !! is reached.
        return !TextUtils.isEmpty(image) && image!!.startsWith("http")
    }
}
