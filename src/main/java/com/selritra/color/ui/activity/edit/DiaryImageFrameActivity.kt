/*
 * Shows a chosen photo inside a resizable container with an optional frame overlay, and returns
 * either the original image path or the path of a new WebP of the framed result. Frame groups come
 * from a cached server request, and each group gets a "no frame" entry put at index 0.
 * mCurrentButton picks the group that feeds the horizontal list, and mSelectedIndex picks the
 * entry inside it. A tap updates the list highlight and the preview through updateFrameImage. OK
 * draws the container to a bitmap and compresses it on an IO thread before finishing.
 */
package com.selritra.color.ui.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.CommonAdapter
import com.tellario.android.component.FileManager
import com.tellario.android.component.Res
import com.tellario.android.extension.getDp
import com.tellario.android.extension.setImageFile
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.visible
import com.tellario.android.model.diary.ImageFrame
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.DiaryImageFrameBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import net.evtatec.meetrecycle.OnItemClickListener
import net.evtatec.widget.ratiolayout.RatioDatumMode

class DiaryImageFrameActivity : BaseActivity(), View.OnClickListener {


    private val binding by lazy { DiaryImageFrameBinding.inflate(layoutInflater) }

    /**
     * Binds each entry of the current group. The "no" placeholder shows the original photo plus a
     * no-frame label, and other entries load their thumbnail by sign. The highlight is read from
     * mSelectedIndex at bind time, so a selection change has to redraw both the old and new rows.
     */
    private val mQuickAdapter by lazy {
        object : CommonAdapter<ImageFrame.Frame>(
            context, R.layout.diary_image_frame_list_item
        ) {
            override fun convert(
                holder: BaseViewHolder,
                entry: ImageFrame.Frame?,
                position: Int
            ) {
                if (entry == null) return
                val ivImg = holder.getView<ImageView>(R.id.iv_frame)
                val tvNoFrame = holder.getView<View>(R.id.tv_no_frame)
                if ("no" == entry.name) {
                    tvNoFrame.visibility = View.VISIBLE
                    ivImg.setImageFile(File(mImagePath))
                } else {
                    tvNoFrame.visibility = View.GONE
                    ivImg.visible()
                    ivImg.setImageSign(entry.thumbImageSign)
                }
                if (mSelectedIndex == position) {
                    ivImg.setBackgroundResource(R.drawable.image_frame_bg)
                } else {
                    ivImg.setBackgroundColor(Res.getColor(R.color.transparent))
                }
            }
        }
    }
    /**
     * Frame groups indexed by mCurrentButton, null until requestFrames succeeds.
     */
    private var mFrames: List<ImageFrame>? = null

    /**
     * Position inside the current group's items. Position 0 is the "no frame" placeholder once
     * requestFrames has run.
     */
    private var mSelectedIndex = 0
    /**
     * Group index: 0 is chosen by tv_sample, 1 by tv_poster.
     */
    private var mCurrentButton = 0
    lateinit var mImagePath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Empty when the extra is missing, which leads to the toast and finish below.
        mImagePath = intent.getStringExtra("extra_data") ?: ""
        if (TextUtils.isEmpty(mImagePath)) {
            ToastUtils.shortToast(context, R.string.select_photo_failed)
            finish()
        }
        setContentView(binding.root)
        mCurrentButton = 0
        mSelectedIndex = 0
        // The photo can be zoomed between 0.1x and 5x inside the frame container.
        binding.ivImg.minimumScale = 0.1f
        binding.ivImg.maximumScale = 5f
        binding.ivImg.setImageFile(File(mImagePath), 0f)

        binding.listFrame.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.listFrame.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                val tempPosition = position
                // Tapping the entry that is already selected changes nothing.
                if (tempPosition == mSelectedIndex) {
                    return
                }
                val lastPosition = mSelectedIndex
                mSelectedIndex = tempPosition
                // The previous row is redrawn to drop its highlight and the new row to gain it.
                if (lastPosition >= 0) {
                    mQuickAdapter.notifyItemChanged(lastPosition)
                }
                mQuickAdapter.notifyItemChanged(mSelectedIndex)
                // The preview follows the new selection.
                updateFrameImage()
            }
        })
        binding.listFrame.setAdapter(mQuickAdapter)

        binding.tvPoster.setOnClickListener(this)
        binding.tvSample.setOnClickListener(this)
        requestFrames()
        binding.actionClose.setOnClickListener { onBackPressed() }
        binding.actionOk.setOnClickListener { onActionOkClick() }
    }

    private fun requestFrames() {
        Http.api<Data<DataList<ImageFrame>>> {
            // Responses are served from cache for up to 3,600,000 ms (one hour).
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "ColorV120.getDiaryFrameTagList")
            }
            onSuccess {
                if (it.res?.datas != null) {
                    mFrames = it.res?.datas
                    val listSize = mFrames!!.size
                    // Every frame group starts with a placeholder entry meaning "no frame"
                    for (i in 0 until listSize) {
                        val frame = ImageFrame.Frame()
                        frame.name = "no"
                        // Putting the placeholder at index 0 shifts server entries by one, so
                        // adapter positions match items indices directly.
                        mFrames!![i].items.add(0, frame)
                    }
                    mCurrentButton = 0
                    // Only the list is refreshed here; the preview keeps no overlay until an entry
                    // is tapped.
                    updateImagesFrame()
                }
            }
        }
    }

    private fun updateFrameImage() {
        // Guards against calls before frames arrive, or a group index past the list, e.g.
        // mCurrentButton 1 with a one-group response.
        if (mFrames == null || mCurrentButton >= mFrames!!.size) {
            return
        }
        val imageData = mFrames!![mCurrentButton]
        if (imageData.items != null
            && mSelectedIndex < imageData.items.size
        ) {
            val frameEntry = imageData.items[mSelectedIndex]
            if ("no".equals(frameEntry.name, true)) {
                // With no frame, the container keeps width as its datum and takes a fixed 570 by
                // 912 proportion, and the overlay is cleared.
                binding.imgContainerLayout.setRatio(RatioDatumMode.DATUM_WIDTH, 570f, 912f)
                binding.ivFrame.setImageDrawable(null)
            } else {
                // The container takes the frame's own width and height proportion so the overlay
                // image lines up with it.
                binding.imgContainerLayout.setRatio(RatioDatumMode.DATUM_WIDTH, frameEntry.width.toFloat(), frameEntry.height.toFloat())
                binding.ivFrame.setImageSign(frameEntry.imageSign)
            }
        }
    }

    private fun setButtonBgSelected(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_red_button_text_color))
    }

    private fun setButtonBgUnSelect(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_subtitle_text_color))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sample -> {
                // The sample group needs at least one group, and the tap is ignored if it is
                // already active.
                if (mCurrentButton == 0 || mFrames == null || mFrames!!.isEmpty()) {
                    return
                }
                mCurrentButton = 0
                // Switching groups resets the selection to the placeholder, so the preview loses
                // its overlay before the new list is shown.
                mSelectedIndex = 0
                updateFrameImage()
                updateImagesFrame()
                setButtonBgSelected(binding.tvSample)
                setButtonBgUnSelect(binding.tvPoster)
                // The list slides out and back in, covering the swap of its contents.
                hideListAnim()
            }

            R.id.tv_poster -> {
                // The poster group is index 1, so at least two groups must exist.
                if (mCurrentButton == 1 || mFrames == null || mFrames!!.size <= 1) {
                    return
                }
                mCurrentButton = 1
                mSelectedIndex = 0
                updateFrameImage()
                updateImagesFrame()
                setButtonBgSelected(binding.tvPoster)
                setButtonBgUnSelect(binding.tvSample)
                hideListAnim()
            }
        }
    }

    private fun updateImagesFrame() {
        if (mFrames == null || mCurrentButton >= mFrames!!.size) {
            return
        }
        val items = mFrames!![mCurrentButton].items
        // The adapter is given the same items list held in mFrames, placeholder included.
        mQuickAdapter.setNewData(items)
        binding.listFrame.smoothScrollToPosition(0)
    }

    override fun onBackPressed() {
        // A cancelled result makes ImageFrameContract.parseResult return null.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onActionOkClick() {
        var bitmap: Bitmap? = null
        try {
            // Index 0 is the placeholder, so no rendering is needed and the original path is
            // returned below.
            if (mSelectedIndex != 0) {
                // Uses the container's measured size. If that size is zero, createBitmap throws
                // and the catch leaves bitmap null, so the original path is returned.
                bitmap = Bitmap.createBitmap(
                    binding.imgContainerLayout.measuredWidth,
                    binding.imgContainerLayout.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap!!)
                // Captures the photo at its current zoom and pan, together with the frame overlay.
                binding.imgContainerLayout.draw(canvas)
                // Detaches the bitmap from the canvas once drawing is done.
                canvas.setBitmap(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        // Reached with a null bitmap either for the no-frame choice or after a rendering failure.
        if (bitmap == null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_data", mImagePath))
            finish()
            return
        }
        showLoading()
        // WebP encoding at quality 75 into a temp file runs on the IO scheduler, and the result is
        // delivered on the main thread.
        Observable.just(bitmap)
            .subscribeOn(Schedulers.io())
            .map { crop: Bitmap ->
                val dst = FileUtil.createTempFile(FileManager.get().tempDirFile, "temp")
                BitmapUtils.compressBmpToWebpFile(crop, dst, 75)
                return@map dst
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after both success and error, so the spinner always closes and the bitmap
                // is recycled only after compression has used it.
                hideLoading()
                BitmapUtils.recycleBitmap(bitmap)
            }
            .subscribe({ file: File ->
                setResult(Activity.RESULT_OK, Intent().putExtra("extra_data", file.absolutePath))
                finish()
            }) { ToastUtils.shortToast(context, R.string.add_frame_failed) }
    }

    private fun hideListAnim() {
        // Slides the list down by 100 dp over 150 ms. fillAfter holds it there until the end
        // listener starts showListAnim.
        val animation = TranslateAnimation(
            0f, 0f, 0f, getDp(100)
        )
        animation.duration = 150
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                showListAnim()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.listFrame.startAnimation(animation)
    }

    private fun showListAnim() {
        // Slides the list back up from the 100 dp offset to its resting place.
        val animation = TranslateAnimation(
            0f, 0f, getDp(100), 0f
        )
        animation.duration = 150
        animation.fillAfter = true
        binding.listFrame.startAnimation(animation)
    }
    /**
     * Launches this screen with an image path in "extra_data". It returns the resulting path
     * (original or new WebP) on RESULT_OK, and null otherwise.
     */
    class ImageFrameContract : ActivityResultContract<String, String?>() {
        override fun createIntent(context: Context, input: String): Intent {
            return Intent(context, DiaryImageFrameActivity::class.java)
                .putExtra("extra_data", input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // A missing extra in an OK result also yields null.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getStringExtra("extra_data")
            }
            return null
        }
    }

}
