package android.fast.http

/**
 * Fills a parameter map in place, e.g. `params { put("cmd", "Book.get") }`.
 */
typealias MapFun = MutableMap<String, Any?>.() -> Unit
