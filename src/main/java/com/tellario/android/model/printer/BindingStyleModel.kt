/*
 * Holds a nullable list of BindingStyle entries, null until assigned.
 */
package com.tellario.android.model.printer

import java.util.ArrayList

class BindingStyleModel {
    var datas: ArrayList<BindingStyle>? = null
}
