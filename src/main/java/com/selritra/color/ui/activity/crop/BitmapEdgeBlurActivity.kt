/*
 * Shows the image file named by the "extra_data" string, scaled down to at most half the screen,
 * and lets a seek bar blur its border. Each progress change blurs an enlarged copy of that bitmap
 * and draws the sharp bitmap centred on top, so the blur shows only at the edges. Tapping the OK
 * view renders the image view into a bitmap inside an Observable task and saves it to a file. It
 * then returns the file's Uri under "extra_data" with RESULT_OK, while back returns
 * RESULT_CANCELED.
 */
package com.selritra.color.ui.activity.crop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.widget.FrameLayout
import android.widget.SeekBar

import com.tellario.android.ui.widget.crop.help.BitmapHelper
import com.tellario.android.utils.BitmapEx
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.FileUtil
import com.lannovo.girldiary.databinding.FragmentHandleIamgeEdgeBlurBinding
import com.selritra.color.app.AppApplication
import com.selritra.color.ui.activity.BaseActivity

import java.io.File

import kotlin.math.roundToInt

import net.evtatec.observable.Observable
import net.evtatec.observable.OnSubscribeImpl
import net.evtatec.observable.SubscriberHandler

class BitmapEdgeBlurActivity : BaseActivity() {
   private val mImagePath by lazy {
        intent.getStringExtra("extra_data")
   }

   /**
    * Decoded and scaled once, on first use. Every blur pass starts from this same sharp bitmap, so
    * blurs never stack.
    */
   private val mBitmap by lazy {
       val keepBitmap = BitmapFactory.decodeFile(mImagePath)
       val initialScale = getPBSInitialSccale(keepBitmap, this)
       val bitmap =  BitmapEx.scaleGracefully(keepBitmap, initialScale, false)
       return@lazy bitmap
   }

    /**
     * Becomes true on the first non-zero progress and is never reset.
     */
    private var mEditable = false

    /**
     * Used both as the blur radius and as the pixel growth of each side pair. The listener keeps
     * it at 1 or above.
     */
    private var mBlurValue = 1

    internal val binding by lazy {
        FragmentHandleIamgeEdgeBlurBinding.inflate(layoutInflater)
    }

    companion object {

        const val BLUR_IMAGE = "blur_image"

        /**
         * 获取bitmap初始缩放比例
         * 宽不超过屏幕短边的1/2，高不超过屏幕长边的1/2，取两者较小的比例，且不放大
         */
        fun getPBSInitialSccale(paramBitmap: Bitmap?, paramActivity: Activity?): Float {
            if (paramBitmap == null) {
                return 1.0f
            }

            // When a bitmap is given, the activity must be non-null, or this throws.
            val defaultDisplay = paramActivity!!.windowManager.defaultDisplay

            val shortEdge = defaultDisplay.width.coerceAtMost(defaultDisplay.height)
            val longEdge = defaultDisplay.width.coerceAtLeast(defaultDisplay.height)

            // On a 1080x1920 display with a 2000x1000 bitmap, the width ratio is 540/2000 = 0.27
            // and the height ratio is 960/1000 = 0.96, so the result is 0.27. A bitmap smaller
            // than half the screen gets 1 on both sides and is not enlarged.
            return ((shortEdge / 2.0f).coerceAtMost(paramBitmap.width.toFloat()) / paramBitmap.width)
                .coerceAtMost((longEdge / 2.0f).coerceAtMost(paramBitmap.height.toFloat()) / paramBitmap.height)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews(){

        // 25 is the largest radius the intrinsic blur accepts.
        binding.seekBar.max = 25

        binding.ivOk.setOnClickListener {
            showLoading()
   Observable.create(object : OnSubscribeImpl<File>() {
       override fun execute():File {
           // Captures what the view shows, blur included, at the view's size rather than the
           // bitmap's size.
           val screenShot = Bitmap.createBitmap(binding.ivImg.width, binding.ivImg.height, Bitmap.Config.ARGB_8888)
           val canvas = Canvas(screenShot)
           canvas.drawColor(0)
           binding.ivImg.draw(canvas)
           val imageFile = FileUtil.createImageFile()
           BitmapUtils.compressBmpToFile(screenShot,imageFile)
           BitmapHelper.releaseBitmapSafely(screenShot)
           // Throws NullPointerException if createImageFile returned null.
           return imageFile!!
       }
   }).subscribe(object : SubscriberHandler<File>() {
       override fun onSuccess(response: File) {
             val intent =  Intent()
           // This is the key that BitmapBlurContract.parseResult reads.
           intent.putExtra("extra_data", Uri.fromFile(response))
           setResult(Activity.RESULT_OK,intent)
           finish()
       }

       override fun onFinally(file: File?) {
           super.onFinally(file)
           hideLoading()
       }
   })

        }


        mBitmap?.let {
            val layoutParams = binding.ivImg.layoutParams as FrameLayout.LayoutParams
            binding.ivImg.layoutParams = layoutParams
            binding.ivImg.setImageBitmap(it)
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                mBlurValue = progress

                // Progress 0 becomes radius 1 because the blur script does not accept a radius of
                // 0.
                if (progress != 0) {
                    mEditable = true
                }

                if (progress == 0 || progress > 25) {
                    mBlurValue = 1
                }
                // Always blurs the original mBitmap, so each change replaces the previous result
                // instead of adding to it.
                binding.ivImg.setImageBitmap(processingBitmapBlur(mBitmap))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun processingBitmapBlur(image: Bitmap?): Bitmap? {

        if (image == null) {
            return null
        }

        // c width && c height
        val cW: Int = (image.width.toDouble().roundToInt() + mBlurValue)
        // A 400x300 bitmap with blur 10 gives a 410x310 frame.
        val cH: Int = (image.height.toDouble().roundToInt() + mBlurValue)

        // change size
        val resized = Bitmap.createScaledBitmap(image, cW, cH, false)
        // Stretching uses no filtering; this target receives the script's output.
        val blurred = Bitmap.createBitmap(cW, cH, Bitmap.Config.ARGB_8888)

        // Create render script
        val rs = RenderScript.create(AppApplication.instance)

        // Create an Intrinsic Blur Script using the Renderscript
        val rsb = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

        // Create the input/output allocations with the appropriate
        // bitmap as its backing storage.
        val input = Allocation.createFromBitmap(rs, resized)
        val output = Allocation.createFromBitmap(rs, blurred)

        // Set the blur radius
        rsb.setRadius(mBlurValue.toFloat())

        // Start the
        // ScriptIntrinisicBlur
        rsb.setInput(input)
        // Blurs the stretched input into the output allocation. The result reaches the blurred
        // bitmap only after copyTo.
        rsb.forEach(output)
        // Copy the output to the blurred bitmap
        output.copyTo(blurred)

        rs.destroy()

        if (resized != blurred) {
            // Frees the stretched copy once the script has read its pixels.
            resized.recycle()
        }

        val mFrameBitmap = Bitmap.createBitmap(cW, cH, Bitmap.Config.ARGB_8888)

        val cv = Canvas(mFrameBitmap)
        cv.drawBitmap(blurred, 0F, 0F, null)
        // The half-blur offset centres the sharp bitmap. With blur 10 on 400x300, it covers x
        // 5..405 and y 5..305, leaving a 5-pixel blurred border.
        cv.drawBitmap(mBitmap, mBlurValue * 0.5f, mBlurValue * 0.5f, null)
        return mFrameBitmap
    }
}
