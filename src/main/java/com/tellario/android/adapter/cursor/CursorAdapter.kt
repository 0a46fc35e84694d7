package com.tellario.android.adapter.cursor

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.adapter.BaseViewHolder

/**
 * RecyclerView adapter over a Cursor (e.g. the media store's albums or images): each row is the
 * cursor's row at that position, turned into T by onCovertCursor.
 */
abstract class CursorAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {

    private var mCursor: Cursor? = null

    /**
     * Shows the rows of newCursor (null: none). The old cursor is not closed: its loader owns it.
     */
    fun swapCursor(newCursor: Cursor?) {
        if (newCursor === mCursor) return
        mCursor = newCursor
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val cursor = mCursor ?: return 0
        return if (cursor.isClosed) 0 else cursor.count
    }

    /**
     * The row at position, or null when there is none.
     */
    fun getItem(position: Int): T? {
        val cursor = mCursor ?: return null
        if (cursor.isClosed || !cursor.moveToPosition(position)) return null
        return onCovertCursor(cursor, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position) ?: return
        onBindViewHolder(holder, item, position)
    }

    abstract fun onBindViewHolder(holder: BaseViewHolder, setData: T, position: Int)

    abstract fun onCovertCursor(cursor: Cursor, position: Int): T
}
