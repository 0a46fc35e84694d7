/*
 * Helpers that drain a deque, convert between Bundle and Map or JSON arrays and lists, and
 * concatenate several collections or maps into a new list or map.
 */
package com.selritra.color.extension

import android.os.Bundle
import androidx.core.os.bundleOf
import org.json.JSONArray
import org.json.JSONObject
import java.util.Deque

/**
 * Pops from the head until empty, so the deque ends drained and anything pushed during action is
 * also handled.
 */
inline fun <T> Deque<T>.popForEach(action: T.() -> Unit) {
    while (!isEmpty()) action(pop())
}

fun Bundle.toMap(): Map<String, Any?> {
    if (isEmpty) return emptyMap()
    return LinkedHashMap<String,Any?>().apply{
        keySet().forEach {
            put(it, get(it))
        }
    }
}

fun Map<String, Any?>.toBundle(): Bundle {
    return bundleOf(*entries.map { Pair(it.key, it.value) }.toTypedArray())
}

/**
 * Entries that are not objects become null elements, so the list keeps the array's length and
 * indices.
 */
fun JSONArray.toObjectList(): List<JSONObject> {
    return ArrayList<JSONObject>().apply {
        for (i in 0 until length()) add(optJSONObject(i))
    }
}

fun JSONObject.optEmptyJSONArray(name: String) = optJSONArray(name) ?: JSONArray()

fun <T> merge(vararg sources: Collection<T>): List<T> {
    return ArrayList<T>().apply {
        sources.forEach {
            addAll(it)
        }
    }
}

/**
 * On duplicate keys later maps win; null sources are skipped.
 */
fun <K, V> merge(vararg sources: Map<K, V>?): Map<K, V> {
    return LinkedHashMap<K,V>().apply{
        sources.forEach {
            it?.let { putAll(it) }
        }
    }
}
