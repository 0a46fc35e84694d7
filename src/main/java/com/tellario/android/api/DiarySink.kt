/*
 * Keeps an ordered, de-duplicated collection of diary entries for display, plus at most one
 * placeholder entry for adding a new diary. Each entry is stored in mContentData under a numeric
 * key that mergeKey builds from its show date and id. mTimeIndexes holds those keys in sorted
 * order and defines positions, and mDataPosition maps each show date back to a position. Adding
 * keys through put re-sorts through orderIndex, which must run before get or getPosition reflect a
 * change.
 */
package com.tellario.android.api

import android.text.TextUtils
import com.tellario.android.model.diary.AbsDiaryResponse
import com.tellario.android.model.diary.AddDiaryResponse
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.LongComparator
import java.util.Arrays
import java.util.Collections

internal class DiarySink {

    /**
     * Entries keyed by mergeKey; putting an entry whose key already exists replaces it.
     */
    private val mContentData = HashMap<Long, AbsDiaryResponse>()

    /**
     * Show date to position in mTimeIndexes, rebuilt from scratch by orderIndex, so it stays stale
     * after a remove with notify false until the next reorder.
     */
    private val mDataPosition = HashMap<String, Int>()

    /**
     * Keys of mContentData in comparator order; the list index is the position used by get.
     */
    private val mTimeIndexes = ArrayList<Long>()

    /**
     * Value last passed to insertAddDiary, or -1 while no placeholder is present; removeAddDiary
     * and getAddDiaryIndex test this instead of searching.
     */
    private var mLastAddDiaryTime = -1L

    /**
     * One reused placeholder instance; isAddDiary and containsDiary compare against it by
     * identity.
     */
    val mAddDiaryResponse = AddDiaryResponse()

    fun size(): Int {
        return mContentData.size
    }

    fun isEmpty(): Boolean {
        return size() == 0
    }

    operator fun get(position: Int): AbsDiaryResponse? {
        return if (position in 0 until size()) {
            mContentData[mTimeIndexes[position]]
        } else {
            null
        }
    }

    fun getPosition(date: String?): Int {
        val position = mDataPosition[date]

        return position ?: -1
    }

    fun put(diaryResponse: AbsDiaryResponse?) {
        if (diaryResponse == null) {
            return
        }

        val internalId = mergeKey(diaryResponse.showDate, diaryResponse.diaryId)

        mContentData[internalId] = diaryResponse

        addTimeIndex(internalId)

        orderIndex()
    }

    fun put(diaryResponses: List<AbsDiaryResponse>?) {
        if (diaryResponses == null || diaryResponses.isEmpty()) {
            return
        }

        // All entries are inserted first and sorted once at the end instead of reordering per
        // item.
        for (diaryResponse in diaryResponses) {
            val internalId = mergeKey(diaryResponse.showDate, diaryResponse.diaryId)

            mContentData[internalId] = diaryResponse

            addTimeIndex(internalId)
        }

        orderIndex()
    }

    fun update(diaryResponse: DiaryResponse?) {
        if (diaryResponse == null) {
            return
        }

        val internalId = mergeKey(diaryResponse.showDate, diaryResponse.diaryId)

        // An existing key keeps its slot, so no reorder is needed; only new keys go through put
        // and get sorted in.
        if (mContentData.containsKey(internalId)) {
            mContentData[internalId] = diaryResponse
        } else {
            put(diaryResponse)
        }
    }

    @JvmOverloads
    fun remove(diaryResponse: AbsDiaryResponse, notify: Boolean = true) {
        val internalId = mergeKey(diaryResponse.showDate, diaryResponse.diaryId)

        if (mContentData.containsKey(internalId)) {
            mContentData.remove(internalId)

            // internalId is a Long, so this removes by value, not by index.
            mTimeIndexes.remove(internalId)
        }

        // Callers passing false must reorder later, or mDataPosition keeps mapping dates to old
        // positions.
        if (notify) {
            orderIndex()
        }
    }

    fun isAddDiary(position: Int): Boolean {
        return this[position] === mAddDiaryResponse
    }

    fun insertAddDiary(time: Long): Int {

        // Drops any previous placeholder without reordering, since the put below re-sorts anyway.
        removeAddDiary(false)

        mAddDiaryResponse.setData(DateUtils.s2millis(time))

        put(mAddDiaryResponse)

        mLastAddDiaryTime = time

        // If a real diary shares the placeholder's show date, whichever of them sorts later owns
        // that date in mDataPosition.
        return getPosition(mAddDiaryResponse.showDate)
    }

    @JvmOverloads
    fun removeAddDiary(notify: Boolean = true): Boolean {

        return if (mLastAddDiaryTime != -1L) {

            remove(mAddDiaryResponse, notify)

            // Clearing showDate leaves the placeholder ready for the next insertAddDiary.
            mAddDiaryResponse.showDate = null
            mLastAddDiaryTime = -1L
            true
        } else {
            false
        }

    }

    private fun addTimeIndex(time: Long) {
        // Linear check keeps keys unique when the same entry is put more than once.
        if (mTimeIndexes.contains(time)) {
            return
        }
        mTimeIndexes.add(time)
    }

    fun getAddDiaryIndex(): Int {
        if (mLastAddDiaryTime != -1L) {
            val internalId = mergeKey(mAddDiaryResponse.showDate, mAddDiaryResponse.diaryId)

            return mTimeIndexes.indexOf(internalId)
        }

        return -1
    }

    private fun orderIndex() {
        // Keys begin with the show date, so sorting groups entries by date and, within a date, by
        // padded id.
        Collections.sort(mTimeIndexes, TIME_COMPARATOR)

        mDataPosition.clear()

        // When several keys share a show date, the later index overwrites the earlier, so
        // getPosition returns the last of them in sorted order.
        mTimeIndexes.forEachIndexed { index, time ->
            putPosition(keyToShowDate(time), index)
        }
    }

    private fun putPosition(showDate: String, position: Int) {
        mDataPosition[showDate] = position
    }

    fun containsDiary(showDate: String?): Boolean {
        if (TextUtils.isEmpty(showDate)) {
            return false
        }

        val index = getPosition(showDate)

        // A date held only by the placeholder counts as absent.
        return index >= 0 && this[index] !== mAddDiaryResponse
    }


    fun clear() {
        // Goes through removeAddDiary so mLastAddDiaryTime and the placeholder's showDate are
        // reset too, not just the maps.
        removeAddDiary()

        mContentData.clear()

        mDataPosition.clear()

        mTimeIndexes.clear()
    }

    fun forkDatas(): List<AbsDiaryResponse> {
        val list = mutableListOf<AbsDiaryResponse>()
        // Builds a new list in sorted order, leaving out the placeholder.
        mTimeIndexes.filter { mContentData[it] !is AddDiaryResponse }.forEach {
            list.add(mContentData[it]!!)
        }

        return list
    }

    companion object {
        private val TIME_COMPARATOR = LongComparator(true)

        // Key is the show date followed by the id left-padded with zeros to 10 digits; 0 if not numeric
        fun mergeKey(showDate: String?, id: String?): Long {
            try {
                // For example showDate 12345678 and id 42 give 123456780000000042. A non-numeric
                // part, a null date (which becomes the text null) or a number too big for Long
                // throws, and the key falls back to 0, so all such entries share key 0.
                return ("$showDate${format(id, 10, '0')}").toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return 0
        }

        // The first 8 digits of a key are the show date
        fun keyToShowDate(key: Long): String {
            // For key 0 this returns "0", not a date.
            return key.toString().take(8)
        }

        fun format(text: String?, length: Int, replace: Char): String {
            var text = text
            // Empty or null text becomes length copies of replace; text at or above length is
            // returned unchanged, not cut. For example format("42", 10, '0') gives 0000000042.
            if (TextUtils.isEmpty(text)) {
                val cs = CharArray(length)
                Arrays.fill(cs, replace)
                text = String(cs)
            } else {
                if (text!!.length < length) {
                    val cs = CharArray(length - text.length)
                    Arrays.fill(cs, replace)
                    text = String.format("%s%s", String(cs), text)
                }
            }

            return text
        }
    }
}
