/*
 * Makes implementers expose a mutable, nullable string id.
 */
package com.tellario.android.model

interface IdItem {
    var id:String?
}
