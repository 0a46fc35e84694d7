/*
 * Carries one list change tagged by type, together with its items, an optional error message and a
 * position.
 */
package com.tellario.android.model

data class ListDataResult<E>(var type:String,var list: List<E> = emptyList(),var errMsg:String? = null) {
    /**
     * Starts at -1 and sits outside the constructor, so copy() does not carry it over.
     */
    var position:Int = -1

    companion object {
        const val TYPE_CLEAR = "clear"
        const val TYPE_REFRESH = "refresh"
        const val TYPE_LOAD_MORE = "load_more"
        const val TYPE_DELETE = "delete"
        const val TYPE_UPDATE = "update"
    }

}
