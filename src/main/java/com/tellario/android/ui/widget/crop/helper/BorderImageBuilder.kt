/*
 * Builds a shape-masked, bordered copy of the source bitmap off the main thread and saves it to
 * the output Uri's path. run launches an IO coroutine that asks the populator for a mask and
 * border, composes them here, trims the result, saves it, then posts postAction on the main
 * thread. The builder is also the populator's callback, supplying the context, the enlarged canvas
 * size and the path offset.
 */
package com.tellario.android.ui.widget.crop.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri

import com.tellario.android.ui.widget.crop.help.BitmapHelper
import com.tellario.android.ui.widget.crop.model.PatternStyle
import com.tellario.android.ui.widget.crop.model.ShapeItem
import com.tellario.android.utils.BitmapEx
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.Logs

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BorderImageBuilder(
  private val context: Context,
  private val srcBitmap: Bitmap,
  private val shapeItem: ShapeItem,
  private val borderStyle: PatternStyle,
  borderSize: Int,
  ratio: Float,
  private val outputUri: Uri,
  val postAction: Runnable
) : Runnable, BitmapReplacable, BitmapPopulatable {

  private var composedBitmap: Bitmap? = null
  /**
   * For example, a borderSize of 30 and a ratio of 2.0 give 15.
   */
  private var borderWidth: Int = (borderSize / ratio).toInt()

  /**
   * This is first touched inside run's coroutine, so the populator is created on an IO thread.
   */
  private val populator: BorderPopulator by lazy(LazyThreadSafetyMode.NONE) {
    BorderPopulator(this, context).apply {
      setBitmap(srcBitmap)
    }
  }

  init {
    // A style with no paint gets a zero width, so maxBorderWidth is 0 and the canvas matches the
    // source size.
    if (borderStyle.getPaint(1F, this) == null) {
      this.borderWidth = 0
    }
  }

  private fun populateComposedBitmap() {
    composedBitmap = getNewBitmap()
    val canvas = Canvas(composedBitmap!!)
    canvas.drawColor(Color.TRANSPARENT)
    val paint = Paint().apply {
      // Color matrix that clears RGB and inverts the alpha channel of the mask
      val array = FloatArray(20)
      array[0] = 0.0f
      array[1] = 0.0f
      array[2] = 0.0f
      array[3] = 0.0f
      array[4] = 0.0f
      array[5] = 0.0f
      array[6] = 0.0f
      array[7] = 0.0f
      array[8] = 0.0f
      array[9] = 0.0f
      array[10] = 0.0f
      array[11] = 0.0f
      array[12] = 0.0f
      array[13] = 0.0f
      array[14] = 0.0f
      array[15] = 0.0f
      array[16] = 0.0f
      array[17] = 0.0f
      array[18] = -1.0f
      array[19] = 255.0f
      this.colorFilter = ColorMatrixColorFilter(array)
      // The filtered mask alpha becomes 255 minus the original, so DST_IN keeps the source only
      // where the mask was transparent.
      this.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    // Centres the source: a width of 15 gives a margin of 75 and an offset of 37 on each axis.
    val offset = getOffset(composedBitmap, srcBitmap)
    canvas.drawBitmap(srcBitmap, offset.x, offset.y, null)
    canvas.drawBitmap(populator.alphaBitmap!!, 0.0f, 0.0f, paint)
    if (populator.borderBitmap != null) {
      canvas.drawBitmap(populator.borderBitmap!!, 0f, 0f, null)
    }
  }

  private val maxBorderWidth: Int get() {
    // This shape gets 7.5 times the border width, for example 15 → 112.
    return if (shapeItem.name == "camera_crop_shape14_01") {
      (borderWidth * 7.5f).toInt()
    } else {
      borderWidth * 5
    }
  }

  override fun getContext(): Context = context

  override fun getNewBitmap(): Bitmap {
    return BitmapEx.createBitmap(maxBorderWidth + srcBitmap.width, maxBorderWidth + srcBitmap.height, Bitmap.Config.ARGB_8888)
  }

  /**
   * Integer division happens before conversion, so an odd margin loses half a pixel.
   */
  fun getOffset(outer: Bitmap?, inner: Bitmap): PointF {
    return PointF(
      (((outer!!.width - inner.width) / 2).toFloat()),
      (((outer.height - inner.height) / 2).toFloat())
    )
  }

  override fun run() {
    CoroutineScope(Dispatchers.IO + Job()).launch {
      runCatching {
        populator.populate(shapeItem)
        populator.populateBorderBitmap(borderStyle.getPaint(1.0f, this@BorderImageBuilder), borderWidth)
        populateComposedBitmap()
        // The populator is released before trimming and saving.
        populator.release()
        composedBitmap = BitmapEx.trimBitmap(composedBitmap)
        BitmapUtils.saveBitmap(composedBitmap, File(outputUri.path ?: ""))
      }.onFailure {
        Logs.e("######. BorderImageBuilder. run. failure", it)
      }.onSuccess {
        withContext(Dispatchers.Main) {
          postAction.run()
        }
      }
      // Runs after both success and failure.
      BitmapHelper.releaseBitmapSafely(composedBitmap)
    }
  }

  override fun translatePath(path: Path) {
    val translateMatrix = Matrix()
    // Uses the same half-margin as getOffset, so shape paths line up with the centred source.
    translateMatrix.postTranslate((this.maxBorderWidth / 2).toFloat(), (this.maxBorderWidth / 2).toFloat())
    path.transform(translateMatrix)
  }

  override fun replace(bitmap: Bitmap?) {
  }

}
