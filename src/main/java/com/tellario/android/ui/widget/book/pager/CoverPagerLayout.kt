/*
 * Shows a book's cover, back or fly page as a pager whose stored elements are rebuilt inside a
 * BookCoverContainer. Restoring a pager sets its page label and rebuilds the layout only once the
 * view has a size. A size change stores the new bounds and rebuilds too, so whichever of the two
 * arrives last fills the container. A rebuild sorts the pager's data, skips deleted items and
 * turns each remaining one into a child sized against the stored bounds.
 */
package com.tellario.android.ui.widget.book.pager

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.tellario.android.model.book.Pager
import com.tellario.android.ui.widget.book.cover.BookCoverContainer
import com.tellario.android.ui.widget.book.cover.PuzzleChild
import com.tellario.android.utils.Size
import com.lannovo.girldiary.R

@Suppress("unused", "SpellCheckingInspection", "RedundantOverride")
class CoverPagerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PagerLayout(context, attrs, defStyleAttr) {

    /**
     * Editing actions and print margin division are both switched off when the layout is
     * constructed.
     */
    init {
        setActionEditable(false)
        setPagerMarginPrintDivide(false)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup) {
        inflater.inflate(R.layout.layout_book_cover_container_tray, parent)
        // The container is looked up here, and combineLayout reads this lateinit field, so the
        // view must be inflated before any rebuild.
        mCoverContainer = findViewById<BookCoverContainer>(R.id.cover_container)!!
    }

    private lateinit var mCoverContainer: BookCoverContainer

    private val mBounds = Size()

    override fun restoreBookPager(pager: Pager) {
        val pageName = getPagerName(pager)
        setPagerNumber(pageName)
        // While mBounds is still empty, the rebuild waits for onSizeChanged so children are not
        // built against no size.
        if (!mBounds.isEmpty) {
            combineLayout()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mBounds.set(w, h)
        if (!mBounds.isEmpty) {
            combineLayout()
        }

    }

    /**
     * The begin and end calls bracket the elementRestore calls, and the end call and
     * hideProgressLoading run even when the pager has no data.
     */
    @Synchronized
    private fun combineLayout() {
        val currentPager = currentPager
        mCoverContainer.beginElementRestore()
        if (currentPager?.contentJson?.datas != null) {
            currentPager.contentJson.datas?.sort()
            for (item in currentPager.contentJson.datas!!) {
                if (item.isDeleted) {
                    continue
                }
                // Items for which obtainChild returns null are skipped.
                val view = BookCoverContainer.obtainChild(context, item, false, mBounds) as PuzzleChild?
                if (view != null) {
                    view.restoreChild(item)
                    mCoverContainer.elementRestore(view)
                }
            }
        }
        mCoverContainer.endElementRestore()
        hideProgressLoading()
    }

    /**
     * Returns null for a null pager, an empty page type or any type other than the three listed,
     * and setPagerNumber receives that null.
     */
    private fun getPagerName(pager: Pager?): String? {
        if (pager != null && !TextUtils.isEmpty(pager.pageType)) {
            when (pager.pageType) {
                "cover-front" -> return resources.getString(R.string.book_cover)
                "cover-back" -> return resources.getString(R.string.book_back)
                "fly-page" -> return resources.getString(R.string.book_fly)
                else -> {
                }
            }
        }
        return null
    }
}
