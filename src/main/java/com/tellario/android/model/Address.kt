/*
 * Holds a coordinate pair that defaults to Double.MAX_VALUE, plus province and city kept both as
 * untyped values and as strings.
 */
package com.tellario.android.model

data class Address(
    var longitude: Double = java.lang.Double.MAX_VALUE,
    var latitude: Double = java.lang.Double.MAX_VALUE,
    var province: Any? = null,
    var city: Any? = null
) {

    /**
     * Declared in the class body, so equals, hashCode and copy ignore it.
     */
    var cityStr: String = ""
    var provinceStr: String = ""


    /**
     * Writes only the string fields and leaves province and city untouched, and any coordinate
     * left out is reset to Double.MAX_VALUE.
     */
    fun set(
        longitude: Double = java.lang.Double.MAX_VALUE,
        latitude: Double = java.lang.Double.MAX_VALUE,
        province: String = "",
        city: String = ""
    ) {
        this.longitude = longitude
        this.latitude = latitude
        this.provinceStr = province
        this.cityStr = city
    }
}
