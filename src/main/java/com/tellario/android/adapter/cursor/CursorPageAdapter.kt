/*
 * Feeds a RecyclerView from a database Cursor. Subclasses turn the row at a position into a value
 * and bind that value to a holder. swapCursor replaces the cursor and refreshes the whole list.
 * The item count drops to 0 whenever the cursor is null, closed or empty.
 */
package com.tellario.android.adapter.cursor

import android.database.Cursor
import android.fast.ui.adapter.ViewHolder

import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.utils.Logs

abstract class CursorPageAdapter<T>(cursor: Cursor? = null) : RecyclerView.Adapter<ViewHolder>() {

    private var mCursor: Cursor? = null

    /**
     * The field starts as null, so a null constructor argument returns early from swapCursor and
     * triggers no refresh.
     */
    init {
        swapCursor(cursor)
    }

    /**
     * Gets the position but no pre-moved cursor when called from onBindViewHolder, so an
     * implementation must move to the row itself.
     */
    protected abstract fun onCovertCursor(cursor: Cursor?, position: Int) : T

    protected abstract fun onBindViewHolder(holder: ViewHolder, value: T, position: Int)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val value = onCovertCursor(mCursor, position)
        onBindViewHolder(holder, value, position)
    }

    fun swapCursor(cursor: Cursor?) {
        // Passing the current cursor again is a no-op and skips the full-list refresh.
        if (cursor === mCursor) return
        mCursor = cursor
        val cursorLength = cursor?.count ?: 0
        if (cursorLength > 0) {
            mCursor?.moveToFirst()
        }
        notifyDataSetChanged()
    }

    val cursor : Cursor? get() = mCursor

    override fun getItemCount(): Int {
        return if (isDataValid(mCursor)) mCursor!!.count else 0
    }

    fun getItem(position: Int): T? {
        if (!isDataValid(mCursor)) {
            return null
        }
        // A failed move, such as a position past the end, gives null instead of a stale row.
        if (mCursor!!.moveToPosition(position)) {
            Logs.d("######. CursorPageAdapter. getItem. moveToPosition = $position")
            return onCovertCursor(mCursor, position)
        }
        return null
    }

    private fun isDataValid(cursor: Cursor?): Boolean = cursor != null && !cursor.isClosed && cursor.count > 0
}
