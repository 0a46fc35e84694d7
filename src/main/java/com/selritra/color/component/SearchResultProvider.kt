/*
 * Keeps recent search keywords as one comma-joined string in Pref under a single key. addHistory
 * puts a new keyword at the front and trims what follows, and getHistory splits that same string
 * back into SearchItem objects, so both sides rely on the comma separator.
 */
package com.selritra.color.component

import android.text.TextUtils
import com.tellario.android.utils.Logs
import com.tellario.android.utils.Pref

object SearchResultProvider {

    private const val MATERIAL_SEARCH_HISTORY = "material_search_history"

    /**
     * 添加搜索历史记录
     * @param word 关键字
     */
    fun addHistory(word: String?) {
        if (TextUtils.isEmpty(word)) {
            return
        }
        val colorSearchHistory = Pref.get().getString(MATERIAL_SEARCH_HISTORY, "")!!;
        val ss = colorSearchHistory.split(",").toTypedArray()
        // Skips a word that already matches a stored entry exactly.
        if (ss.contains(word!!)) {
            return
        } else {
            // First entry: the word is stored alone, with no trailing comma.
            if (TextUtils.isEmpty(colorSearchHistory)) {
                Pref.get().put(MATERIAL_SEARCH_HISTORY, word)
                return
            }
        }
        val result = StringBuilder()
        if (ss.isEmpty()) result.append(word) else {
            result.append(word)
            result.append(",")
            // The new word plus at most 20 earlier entries are kept, so with "a,b" stored, adding
            // "c" stores "c,a,b".
            val min = ss.size.coerceAtMost(20)
            for (i in 0 until min) {
                result.append(ss[i])
                if (i != min - 1) {
                    result.append(",")
                }
            }
        }
        Pref.get().put(MATERIAL_SEARCH_HISTORY, result.toString())
        Logs.d(result.toString())
    }

    /**
     * Returns null, not an empty list, when nothing is stored; otherwise one SearchItem per
     * comma-separated part, newest first, each with its default id.
     */
    fun getHistory(): MutableList<SearchItem>? {
        val colorSearchHistory = Pref.get().getString(MATERIAL_SEARCH_HISTORY, "");
        if (TextUtils.isEmpty(colorSearchHistory)) {
            return null
        }
        val ss = colorSearchHistory!!.split(",").toTypedArray()
        return ss.mapTo(mutableListOf()) { SearchItem(it) }
    }

}
