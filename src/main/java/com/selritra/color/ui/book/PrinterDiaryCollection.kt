/*
 * Groups diaries by their showDate string. Groups are ordered by descending key, and each group by
 * descending fifth component. getKey, getList(Int) and indexOfKey use positions in that same key
 * order, and getValues() joins all the groups in that order.
 */
package com.selritra.color.ui.book

import com.tellario.android.model.book.PrinterDiary

import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet

class PrinterDiaryCollection {

    // Keys are kept in descending order
    private val mMap: TreeMap<String, TreeSet<PrinterDiary>> = TreeMap<String, TreeSet<PrinterDiary>> { lhs, rhs ->
        rhs.compareTo(lhs)
    }

    // Diaries of one key, ordered descending by their fifth component
    private inner class TimeSet : TreeSet<PrinterDiary>(
        Comparator { lhs, rhs ->
            val lhsTime = lhs.component5()
            val rhsTime = rhs.component5()
            if (rhsTime < lhsTime) {
                return@Comparator -1
            } else if (rhsTime == lhsTime) {
                // Equal fifth components compare as 0, so the set keeps only the first diary with
                // that value, and add() returns false for any later one.
                return@Comparator 0
            }
            return@Comparator 1
        }
    )

    fun clear() {
        mMap.clear()
    }

    fun put(diary: PrinterDiary?): Boolean {
        // A null diary or a null showDate is not stored and returns false.
        return diary ?.showDate ?.let {
            getOrDefault(it).add(diary)
        } ?: false
    }

    fun putAll(diarys: List<PrinterDiary>?) {
        diarys ?. forEach {
            put(it)
        }
    }

    @Synchronized
    private fun getOrDefault(key: String): TreeSet<PrinterDiary> {
        return get(key) ?: TimeSet().apply { mMap[key] = this }
    }

    private operator fun get(key: String): TreeSet<PrinterDiary>? {
        return mMap[key]
    }

    fun getValues(): MutableList<PrinterDiary> {
        val list = mutableListOf<PrinterDiary>()
        val keys = mMap.keys
        for (key in keys) {
            val group = get(key)
            if (!group.isNullOrEmpty()) {
                list.addAll(group)
            }
        }
        return list
    }

    fun getList(key: String): List<PrinterDiary> {
        // An unseen key creates and keeps an empty group, so size() grows by one. The returned
        // list is a separate ArrayList.
        return ArrayList(getOrDefault(key))
    }

    fun getList(index: Int): List<PrinterDiary>? {
        return getKey(index)?.let {
            getList(it)
        }
    }

    fun getKey(index: Int): String? {
        val keys = mMap.keys
        return keys.toTypedArray().let {
            if (index >=0 && index < it.size) {
                return@let it[index]
            }
            return@let null
        }
    }

    fun indexOfKey(key: Any?): Int {
        val keys = mMap.keys
        // Uses reversed order to match the map's descending keys. An absent key gives -(insertion
        // point)-1: with keys [b, a], "a" gives 1 and "c" gives -1.
        return Arrays.binarySearch(keys.toTypedArray(), key, Collections.reverseOrder())
    }

    fun size(): Int {
        return mMap.size
    }

}
