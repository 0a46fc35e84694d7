/*
 * Hosts a BookCoverContainer that rebuilds a Diary's items as PuzzleChild views and can save them
 * back or render them to a JPEG file. Each global layout stores this view's size, passes it to the
 * container as the datum size and runs combineLayout. combineLayout sorts the diary's items and
 * adds one child for each item that is not deleted. Before the first layout, restoreCoverStates
 * only stores the diary. onMeasure forces the container to the diary size fitted by
 * combineDiarySize. genPreviewImage turns editing off, waits, renders the view to a bitmap and
 * compresses it, restoring the editing state at the end.
 */
package com.tellario.android.ui.widget.book.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.tellario.android.component.FileManager
import com.tellario.android.model.diary.Diary
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.Size
import com.tellario.android.utils.ViewUtils
import com.lannovo.girldiary.R

import java.io.File

import net.evtatec.observable.Observable
import net.evtatec.observable.OnSubscribeCompat
import net.evtatec.observable.SubscriberHandler

class BookCoverLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context!!, attrs, defStyleAttr) {

    private val mCoverContainer: BookCoverContainer

    /**
     * Refreshed from this view's width and height on every global layout callback.
     */
    private val mContainerSize = Size(0, 0)

    /**
     * Stays 0x0 until combineDiarySize runs for a diary with data.
     */
    private val mDiarySize = Size(0, 0)

    private var mDiary: Diary? = null

    private var mOriDiary: Diary? = null

    /**
     * Becomes true on the first global layout; restoreCoverStates defers building children until
     * then.
     */
    private var isLayouted = false

    private var mEditable: Boolean = false

    private var mEditableBeforePreview: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_book_cover_container_tray, this, true)
        mCoverContainer = findViewById<BookCoverContainer>(R.id.cover_container)!!
        // Whenever this callback fires it rebuilds every child through combineLayout, using the
        // freshly stored size.
        ViewUtils.addOnGlobalLayoutListener(this) {
            mContainerSize.set(width, height)
            mCoverContainer.setDatumSize(mContainerSize)
            isLayouted = true
            combineLayout()
        }
    }

    /**
     * Keeps the size the parent offers for this view, but measures the container exactly at the
     * fitted diary size minus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthSpec = View.MeasureSpec.makeMeasureSpec((mDiarySize.width - paddingLeft - paddingRight), View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec((mDiarySize.height - paddingTop - paddingBottom), View.MeasureSpec.EXACTLY)
        mCoverContainer.measure(widthSpec, heightSpec)
        setMeasuredDimension(width, height)
    }

    private fun combineLayout() {
        // This removal does not request a layout; the single requestLayout at the end covers the
        // whole rebuild. With no diary or no data, the container is left empty.
        mCoverContainer.removeAllViewsInLayout()
        mDiary?.datas?.let { datas ->
            combineDiarySize(mDiary!!.totalHeight)
            // Sorts the diary's own list in place by the items' natural order, which then sets the
            // order in which children are added.
            datas.sort()
            datas.forEach {
                if (!it.isDeleted) {
                    // Items for which obtainChild returns null are skipped.
                    val child = BookCoverContainer.obtainChild(context, it, mEditable, mContainerSize) as PuzzleChild?
                    if (child != null) {
                        child.restoreChild(it)
                        mCoverContainer.addDiaryElement(child)
                    }
                }
            }
        }
        mCoverContainer.requestLayout()
    }

    // Fits the diary's aspect ratio inside the container bounds
    private fun combineDiarySize(aspectRatio: Float) {
        // aspectRatio is height over width. Example: a 1000x1200 container with ratio 1.5 first
        // gives 1000x1500. Since 1000*1200 < 1000*1500, width becomes 1200*1000/1500 = 800
        // (integer division) and height becomes 1200.
        mDiarySize.width = mContainerSize.width
        mDiarySize.height = Math.round(mDiarySize.width * aspectRatio)
        if (mDiarySize.width * mContainerSize.height < mContainerSize.width * mDiarySize.height) {
            mDiarySize.width = mContainerSize.height * mDiarySize.width / mDiarySize.height
            mDiarySize.height = Math.round(mDiarySize.width * aspectRatio)
        } else if (mDiarySize.width * mContainerSize.height > mContainerSize.width * mDiarySize.height) {
            mDiarySize.height = mContainerSize.width * mDiarySize.height / mDiarySize.width
            mDiarySize.width = Math.round(mDiarySize.height / aspectRatio)
        }

    }

    /**
     * Stores the diary and edit mode; if no layout has happened yet, the global layout listener
     * builds the children later.
     */
    fun restoreCoverStates(cover: Diary?, editable: Boolean) {
        mEditable = editable
        mDiary = cover
        if (!isLayouted) {
            return
        }
        combineLayout()
    }

    fun setEditable(editable: Boolean) {
        if (mEditable != editable) {
            mEditable = editable
            // Pushes the new mode to the existing children without rebuilding them.
            for (index in 0 until mCoverContainer.childCount) {
                val child = mCoverContainer.getChildAt(index)
                if (child is PuzzleChild) {
                    child.setEditable(mEditable)
                }
            }
        }
    }

    fun recordBookCover(): Diary {
        val diary = Diary()
        // totalHeight is the same value combineLayout passes to combineDiarySize as the
        // height-to-width ratio; without a diary, a fixed default is used.
        diary.totalHeight = mDiary?.totalHeight ?: 1.6348f
        diary.datas = mCoverContainer.recordChilds()
        return diary
    }

    fun requestTitleFocus() {
        for (index in 0 until mCoverContainer.childCount) {
            // Requires every container child to be a PuzzleChild. Each text child tagged
            // input-title (case ignored) is asked for focus.
            val child = mCoverContainer.getChildAt(index) as PuzzleChild
            if (child is PuzzleChildText) {
                if ("input-title".equals(child.getDiaryItem().tag, true)) {
                    child.requestFocus()
                }
            }
        }
    }


    fun genRenderBitmap(): Bitmap {
        // Needs a laid-out view with nonzero width and height. RGB_565 has no alpha channel, so
        // the canvas is filled white first. dispatchDraw draws only the children, not this view's
        // own background.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        dispatchDraw(canvas)
        return bitmap
    }

    interface GenPreviewImageCallbacks {
        fun onStart()
        fun onSuccess(response: File?)
        fun onFailure(error: Throwable)
    }

    /**
     * Editing is switched off so the children render in their non-edit state, and the 500 ms delay
     * lets them redraw before capture. The previous state is kept for onFinally.
     */
    fun genPreviewImage(callbacks: GenPreviewImageCallbacks?) {
        mEditableBeforePreview = mEditable
        setEditable(false)
        postDelayed({
            compressBmpToJpegFile(callbacks)
        }, 500L)
    }

    private fun compressBmpToJpegFile(callbacks: GenPreviewImageCallbacks?) {
        // The bitmap is rendered when create is called, before execute runs; execute reads it back
        // with getParams(0).
        Observable.create(object : OnSubscribeCompat<File>(genRenderBitmap()) {
            override fun execute(): File {
                val bitmap = getParams<Bitmap>(0)
                val file = FileUtil.createTempFile(FileManager.get().tempDirFile, "tmp")
                try {
                    // Compresses at quality 85. The finally block recycles the bitmap whether or
                    // not compression throws, so it cannot be used afterwards.
                    BitmapUtils.compressBmpToJpegFile(bitmap, file, 85)
                } finally {
                    BitmapUtils.recycleBitmap(bitmap)
                }
                return file!!
            }
        })
                .subscribe(object : SubscriberHandler<File>() {
                    override fun onStart() {
                        super.onStart()
                        callbacks?.onStart()
                    }

                    override fun onSuccess(response: File?) {
                        callbacks?.onSuccess(response)
                    }

                    override fun onFailure(error: Throwable) {
                        super.onFailure(error)
                        callbacks?.onFailure(error)
                    }

                    override fun onFinally(response: File?) {
                        super.onFinally(response)
                        // The earlier editing state is restored in onFinally, after either outcome.
                        setEditable(mEditableBeforePreview)
                    }
                })
    }
}
