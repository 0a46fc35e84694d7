package android.fast.http.api

/**
 * A list payload: the items are in datas.
 */
open class DataList<T> {
    var datas: List<T>? = null
}
