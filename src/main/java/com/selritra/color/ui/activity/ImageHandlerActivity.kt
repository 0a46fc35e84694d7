/*
 * Image editor built on BwImageActivity. When the crop options are present and valid, it resizes
 * the generated bitmap to the requested size and saves it itself: JPEG for rectangular crops, PNG
 * otherwise. Without valid options, both steps fall back to the base class. It also fills in the
 * title bar and shows a loading dialog alongside the base loading hooks. That dialog is created in
 * onCreate and must exist before showLoading or dismissLoading run.
 */
package com.selritra.color.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.utils.BitmapUtils
import com.lannovo.girldiary.R
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.zenbevia.cropimage.crop.BwImageActivity
import com.zenbevia.cropimage.crop.model.CropImageOptions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.min

class ImageHandlerActivity : BwImageActivity() {

    companion object{
        const val ACTION = "com.selritra.action.HANDLER_IMAGE"
        private const val TAG = "ImageHandlerActivity"
        /**
         * Target for the smaller requested side when enlarging the output.
         */
        private const val MIN_BITMAP_SIZE = 150
    }

    private var mLoadingDialog : LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mLoadingDialog = LoadingDialog.launch(this)
    }

    override fun onCreateTitle(inflater: LayoutInflater, viewGroup: ViewGroup) {
        val rootView: View =
            layoutInflater.inflate(R.layout.include_color_title_bar, viewGroup, true)
        val titleBar: TitleBar? = rootView.findViewById(R.id.color_title_bar)
        if (titleBar != null) {
            titleBar.setTitle(R.string.image_handler)
            titleBar.setOnBackClickListener { onBackPressed() }
        }
    }

    @Throws(IOException::class)
    override fun onConserveGenBitmap(genBitmap: Bitmap, file: File) {
        // A local copy lets the null check smart-cast for the rest of the block.
        val cropImageOptions = cropImageOptions
        if (cropImageOptions != null && cropImageOptions.valid()) {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // Quality 100 matters only for JPEG, since PNG ignores it. JPEG drops alpha, while
                // PNG keeps the transparency of non-rectangular crops.
                genBitmap.compress(
                    if (cropImageOptions.cropType == CropImageOptions.CROP_RECTANGLE) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG,
                    100,
                    fos
                )
            } finally {
                // The stream is closed even if compress throws. An IOException from opening or
                // closing the file propagates to the caller.
                fos?.close()
            }
            // Returning here skips the base class's own saving.
            return
        }
        super.onConserveGenBitmap(genBitmap, file)
    }

    override fun onGenBitmapHandler(bitmap: Bitmap): Bitmap {
        val cropImageOptions = cropImageOptions
        if (cropImageOptions != null && cropImageOptions.valid()) {
            // When the source is larger than the target, small targets are grown towards MIN_BITMAP_SIZE
            var expansion = 0
            // Example: a 1000x800 source with a 100x120 target gives min 100, so expansion is 50
            // and the output is 150x170. A 200x300 target gives min 200, which is at least 150, so
            // expansion is 0. If the source is not larger in both dimensions, the output is
            // exactly the target size.
            if (bitmap.width > cropImageOptions.width &&
                bitmap.height > cropImageOptions.height
            ) {
                expansion = min(cropImageOptions.width, cropImageOptions.height)
                expansion =
                    if (MIN_BITMAP_SIZE > expansion) (MIN_BITMAP_SIZE - expansion) else 0
            }
            // The same expansion is added to both sides, so the aspect ratio can change. Filter
            // false means unfiltered sampling.
            val genBitmap =
                Bitmap.createScaledBitmap(
                    bitmap,
                    cropImageOptions.width + expansion,
                    cropImageOptions.height + expansion,
                    false
                )
            // The input is recycled once scaled, so callers must use only the returned bitmap.
            BitmapUtils.recycleBitmap(bitmap)
            return genBitmap
        }
        return super.onGenBitmapHandler(bitmap)
    }

    override fun showLoading() {
        super.showLoading()
        // This throws if called before onCreate has created the dialog.
        mLoadingDialog!!.show()
    }

    override fun dismissLoading() {
        super.dismissLoading()
        mLoadingDialog!!.dismiss()
    }
}
