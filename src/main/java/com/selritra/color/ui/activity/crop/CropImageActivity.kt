/*
 * Lets the user cut a shape or a freehand outline out of an image, then returns the saved result's
 * file path to the caller. onCreate reads a CropImageInput from the intent and decodes a
 * subsampled preview off the main thread. It then fills the shape thumbnail list and a
 * name-to-path map that photoStampImage uses to show each shape. Two modes share the view:
 * PHOTO_STAMP_NORMAL crops through a shape frame, and PHOTO_STAMP_FREE crops through a drawn path.
 * Saving crops and downscales on IO, hands the result to BorderImageBuilder, and in free mode also
 * passes it through BitmapBlurContract. bitmapLoadCompleted and the remained* fields defer
 * restored selections until the preview and shapes are ready.
 */
package com.selritra.color.ui.activity.crop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import com.tellario.android.component.Res
import com.tellario.android.extension.dp
import com.tellario.android.ui.widget.crop.help.BitmapHelper
import com.tellario.android.ui.widget.crop.help.PreviewLayoutHelper
import com.tellario.android.ui.widget.crop.help.ShapeResourceParserImpl
import com.tellario.android.ui.widget.crop.help.Util
import com.tellario.android.ui.widget.crop.helper.AnimationHelper
import com.tellario.android.ui.widget.crop.helper.BorderImageBuilder
import com.tellario.android.ui.widget.crop.helper.CropHelper
import com.tellario.android.ui.widget.crop.model.BorderParam
import com.tellario.android.ui.widget.crop.model.CropRatio
import com.tellario.android.ui.widget.crop.model.PatternStyle
import com.tellario.android.ui.widget.crop.model.PhotoStampEditParam
import com.tellario.android.ui.widget.crop.model.PhotoStampParam
import com.tellario.android.ui.widget.crop.model.ShapeItem
import com.tellario.android.ui.widget.crop.model.Size
import com.tellario.android.ui.widget.crop.other.OnDefaultSeekBarChangeListener
import com.tellario.android.ui.widget.crop.other.ShapeCropPathItem
import com.tellario.android.ui.widget.crop.view.CropImageView
import com.tellario.android.ui.widget.crop.view.FreeDrawView
import com.tellario.android.ui.widget.crop.view.ShapeCropThumbProperties
import com.tellario.android.utils.BitmapEx
import com.tellario.android.utils.BitmapFactoryEx
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.FileUtil
import com.zenbevia.cropimage.crop.ShapeCropThumbAdapter
import com.zenbevia.cropimage.crop.helper.GraphicUtils
import com.tellario.android.utils.Logs
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityCropImageBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BaseActivity
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

class CropImageActivity : BaseActivity() {

    /**
     * Set in onCreate before anything else reads it. When the intent carries no input, the
     * activity finishes without touching it.
     */
    private lateinit var cropImageInput: CropImageInput

    private val binding by lazy {
        ActivityCropImageBinding.inflate(layoutInflater)
    }

    /**
     * Chosen in onCreate from fromLiveMode. getBorderParam compares it with "cmr_lpc" to fill
     * BorderParam.fromLiveMode.
     */
    private var nClickAreaCode: String? = null

    /**
     * Holds THUMB_ITEMS in order, so a list position and selectedItemName refer to the same entry.
     */
    private val shapeCropThumbAdapter: ShapeCropThumbAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ShapeCropThumbAdapter(ShapeCropThumbProperties.THUMB_ITEMS)
    }

    /**
     * Filled by setShapePathHashMap once the shapes are parsed. Until then, updateShapePath finds
     * nothing and returns without changing the view. Cleared in onDestroy.
     */
    private val shapePathItemHashMap by lazy(LazyThreadSafetyMode.NONE) {
        HashMap<String, ShapeCropPathItem>()
    }

    /**
     * Written on an IO coroutine in loadBitmap and read by every crop branch. It is null until
     * decoding finishes.
     */
    private var previewBitmap: Bitmap? = null

    private val shapeResourceParser by lazy {
        ShapeResourceParserImpl(this)
    }

    /**
     * Lazy, so it is built only on first use after setContentView. It receives 112 dp plus the
     * bottom button bar's height, in pixels.
     */
    private val cropHelper by lazy(LazyThreadSafetyMode.NONE) {
        CropHelper(
            this,
            112.dp.roundToInt() + binding.photoStampCropBottomBtnLayout.layoutParams.height
        )
    }

    /**
     * Handles the blur step, which only free-draw mode uses. A returned Uri replaces saveUri and
     * the activity finishes with RESULT_OK. A null result hides loading and unblocks touch so the
     * user can try again.
     */
    private val bitmapBlurLauncher =
        registerForActivityResult(BitmapBlurContract()) { uri: Uri? ->
            if (uri != null) {
                cropImageInput.saveUri = uri
                sendPostAddImage()
            } else {
                hideLoading()
                setSavingStatus(false)
            }
        }


    /**
     * Enabling status for menu
     */
    private val freeDrawMenuStatusChangeListener by lazy(LazyThreadSafetyMode.NONE) {
        // Registered on photoStampImage in initFreeDrawCropButtons. The shape-mode button also
        // calls onChangeNextMenu(true) directly, to re-enable Next on leaving free-draw mode.
        object : FreeDrawView.OnMenuStatusChangeListener {

            override fun onChangeUndoMenu(enable: Boolean) {
                binding.freeDrawUndoBtn.isEnabled = enable
            }

            override fun onChangeClearAllMenu(enable: Boolean) {
                binding.freeDrawClearAllBtn.isEnabled = enable
            }

            override fun onChangeNextMenu(enable: Boolean) {
                binding.photoStampNext.isEnabled = enable
            }

        }
    }

    /**
     * Set true in onCreate and cleared once loadBitmap has decoded the preview. It chooses between
     * region decoding from imageUri and cropping the in-memory preview.
     */
    private var ableToRegionDecoding = false

    /**
     * The restore paths read this to decide whether to show the selection now or defer it to
     * loadShapePath.
     */
    private var bitmapLoadCompleted = false

    /**
     * Remembers whether the curve seekbar was open when leaving free-draw mode, so that returning
     * can reopen it. It is reset once used.
     */
    private var prevCurveLayoutVisible = false

    /**
     * Makes onSaveClicked ignore a second save. Through setSavingStatus, it also blocks touches on
     * the image while set.
     */
    private var saving = false

    /**
     * When true, loadShapePath starts a save after the shapes finish loading, instead of restoring
     * a selection.
     */
    private var reserveSaving = false

    /**
     * Position and name of a selection restored before the preview loaded. -1 and null mean
     * nothing is pending. loadShapePath applies them and then clears them.
     */
    private var remainedShapePathPosition = -1

    private var remainedShapePathName: String? = null

    /**
     * Position of the thumbnail under a long press, or -1. The touch listener reads it on
     * ACTION_UP.
     */
    private var longClickedPosition = -1

    private val listViewItemClickListener by lazy(LazyThreadSafetyMode.NONE) {
        // The thumbnail image's tag holds the shape name. The current shape's display state is
        // saved under the old selected name before the selection moves.
        AdapterView.OnItemClickListener { parent, view, position, id ->
            view.findViewById<View>(R.id.shape_crop_thumb_image)!!.run {
                val shapeName = tag as String
                binding.photoStampImage.saveShapeCropDisplayInfo(shapeCropThumbAdapter.selectedItemName)
                updateShapeInfo(position, shapeName)
            }
        }
    }

    private val listViewItemLongClickListener by lazy(LazyThreadSafetyMode.NONE) {
        // Long-pressing the selected shape enters the highlight view's preview mode. Long-pressing
        // another shape saves the current state and shows the pressed shape's path, without moving
        // the adapter selection.
        AdapterView.OnItemLongClickListener { parent, view, position, id ->
            longClickedPosition = position
            return@OnItemLongClickListener if(position == shapeCropThumbAdapter.selectedIndex) {
                binding.photoStampImage.highlightView.startPreviewMode()
                true
            } else {
                binding.photoStampImage.saveShapeCropDisplayInfo(shapeCropThumbAdapter.selectedItemName);
                updateShapePath(shapeCropThumbAdapter.getItemName(position));
                true
            }
        }
    }

    private val listViewItemTouchListener by lazy(LazyThreadSafetyMode.NONE) {
        View.OnTouchListener { v, event ->
            when (event.action.and(MotionEvent.ACTION_MASK)) {
                MotionEvent.ACTION_UP -> {
                    // No long press is pending, so the touch is left to the list.
                    if(longClickedPosition == -1) {
                        return@OnTouchListener false
                    }
                    // On release after a long press, the selected item ends preview mode. For
                    // another item, the selected shape's path is shown again, undoing the
                    // temporary switch. Returning false in every case still lets the list handle
                    // the touch.
                    if (shapeCropThumbAdapter.selectedIndex == longClickedPosition) {
                        binding.photoStampImage.highlightView.endPreviewMode()
                    } else {
                        updateShapePath(shapeCropThumbAdapter.selectedItemName)
                        longClickedPosition = -1
                    }
                }
            }
            return@OnTouchListener false
        }
    }

    private val shapeCropBtnClickListener by lazy {
        View.OnClickListener {
            // Pressing the mode that is already active does nothing.
            if (binding.photoStampImage.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                return@OnClickListener
            }
            "shape_matting".let {
                StatisticsUtils.onEvent(this, it)
            }
            binding.photoStampNormalCrop.setTextColor(Res.getColor(R.color.color_red_button_text_color))
            binding.photoStampFreeDrawCrop.setTextColor(Res.getColor(R.color.color_title_text_color))

            // Free-draw state is stored before switching. Whether the curve seekbar was open is
            // remembered for a later return to free-draw.
            binding.photoStampImage.saveFreeDrawCropDisplayInfo()
            setPrevCurveLayoutVisibility()

            binding.photoStampNormalCrop.isSelected = true
            binding.photoStampFreeDrawCrop.isSelected = false
            setCurveEditLayoutAndBtnVisibility(
                false,
                false,
                false
            )
            // Free-draw mode may have disabled Next; shape mode re-enables it.
            freeDrawMenuStatusChangeListener.onChangeNextMenu(true);
            binding.photoStampImage.cropMode = CropImageView.CropMode.PHOTO_STAMP_NORMAL
            setCropMenuLayout()
            // A selection restored before the preview loaded is applied here when entering shape
            // mode.
            if (remainedShapePathPosition != -1 && !TextUtils.isEmpty(remainedShapePathName)) {
                updateShapeInfo(remainedShapePathPosition, remainedShapePathName!!)
            }
            binding.photoStampImage.displayShapeCrop(shapeCropThumbAdapter.selectedItemName)
        }
    }

    private val freeDrawCropBtnClickListener by lazy(LazyThreadSafetyMode.NONE) {
        View.OnClickListener {
            if (binding.photoStampImage.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
                return@OnClickListener
            }
            "free_matting".let {
                StatisticsUtils.onEvent(this, it)
            }
            binding.photoStampNormalCrop.setTextColor(Res.getColor(R.color.color_title_text_color))
            binding.photoStampFreeDrawCrop.setTextColor(Res.getColor(R.color.color_red_button_text_color))

            // Shape state is stored under the selected name, so switching back can show it again.
            binding.photoStampImage.saveShapeCropDisplayInfo(shapeCropThumbAdapter.selectedItemName)

            binding.photoStampNormalCrop.isSelected = false
            binding.photoStampFreeDrawCrop.isSelected = true

            binding.photoStampImage.cropMode = CropImageView.CropMode.PHOTO_STAMP_FREE
            setCropMenuLayout()

            // The curve seekbar or its edit button is restored from prevCurveLayoutVisible only
            // when the previous free-draw mode was CURVE. The flag is then reset, and the mode is
            // set to DRAWING in both cases.
            if (binding.photoStampImage.getFreeDrawMode() == FreeDrawView.FreeDrawMode.CURVE) {
                setCurveEditLayoutAndBtnVisibility(
                    prevCurveLayoutVisible,
                    !prevCurveLayoutVisible,
                    false
                )
                prevCurveLayoutVisible = false
            } else {
                setCurveEditLayoutAndBtnVisibility(
                    false,
                    false,
                    false
                )
            }
            binding.photoStampImage.freeDrawMode = FreeDrawView.FreeDrawMode.DRAWING
            // Records the seekbar visibility left after the switch.
            setPrevCurveLayoutVisibility();
            binding.photoStampImage.displayFreeDrawCrop()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The key "extra_data" matches CropImageContract.createIntent.
        val cropImageInput = intent.getParcelableExtra<CropImageInput>("extra_data")

        if (cropImageInput != null) {
            this.cropImageInput = cropImageInput
            ableToRegionDecoding = true
            binding.photoStampImage.setPreviewMinimap(binding.freeDrawPreviewMinimap)
            // Touches on the image stay ignored until loadBitmap has shown the preview.
            binding.photoStampImage.setIgnoreTouchStatus(true)
            nClickAreaCode = if (cropImageInput.fromLiveMode) "cmr_lpc" else "cmr_psc"

            // Later code dereferences photoStampParam with !!, so a default is supplied when the
            // caller passed none.
            if (this.cropImageInput.photoStampParam == null) {
                this.cropImageInput.photoStampParam = PhotoStampParam()
            }

            var cropMode: CropImageView.CropMode? = CropImageView.CropMode.PHOTO_STAMP_NORMAL
            var freeDrawMode: FreeDrawView.FreeDrawMode? = FreeDrawView.FreeDrawMode.CURVE
            // With saved state, both modes come from the bundle and the edit param is dropped, so
            // onRestoreInstanceState reapplies the selection instead. Without saved state, an edit
            // param from the caller supplies both modes. Otherwise the defaults are shape crop
            // with curve free-draw.
            if (savedInstanceState != null) {
                cropMode =
                    savedInstanceState.getSerializable("paramCropMode") as CropImageView.CropMode?
                freeDrawMode =
                    savedInstanceState.getSerializable("paramFreeDrawMode") as FreeDrawView.FreeDrawMode?
                this.cropImageInput.photoStampEditParam = null
            } else {
                val photoStampEditParam = this.cropImageInput.photoStampEditParam
                if (photoStampEditParam != null) {
                    cropMode = photoStampEditParam.cropMode
                    freeDrawMode = photoStampEditParam.freeDrawMode
                }

            }

            binding.photoStampImage.cropMode = cropMode

            // loadBitmap only launches the decode, so the layout and buttons below are set up
            // before the preview exists. The edit param applied afterwards may still see
            // bitmapLoadCompleted as false and defer its shape display.
            loadBitmap()
            initCropImageLayout()
            initCommonButtons()
            initFreeDrawCropButtons(freeDrawMode)
            initCurveEditViews(freeDrawMode)
            setCropMenuLayout()

            this.cropImageInput.photoStampEditParam?.let {
                restoreInstanceStateWithEditParam(it)
            }

        } else {
            finish()
        }
    }

    /**
     * Picks the crop by the current mode: the drawn path in free mode, the rotated shape frame
     * otherwise.
     */
    private fun getCroppedImage(): Bitmap {
        return if (binding.photoStampImage.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            getPathCropImage()
        } else {
            getTransformationImage()
        }
    }

    private fun getPathCropImage(): Bitmap {
        val resultImage: Bitmap?

        val path = binding.photoStampImage.getCropPath()
        // The path's float bounds are rounded to a clip region. Region.setPath rasterises the path
        // inside it, and region.bounds gives the integer rectangle the path actually covers.
        val bound = RectF()
        path.computeBounds(bound, true)
        val region = Region()
        region.setPath(
            path,
            Region(
                bound.left.roundToInt(),
                bound.top.roundToInt(),
                bound.right.roundToInt(),
                bound.bottom.roundToInt()
            )
        )
        val cropRect = region.bounds

        // Region decoding reads the rectangle from imageUri. Otherwise the rectangle is cut from
        // previewBitmap at its own width and height.
        if (ableToRegionDecoding) {
            resultImage = cropHelper.getRegionCropBitmap(
                cropImageInput.imageUri,
                previewBitmap,
                GraphicUtils.rectToRectF(cropRect)
            )
        } else {
            resultImage = cropHelper.getBaseCropBitmap(
                previewBitmap, cropRect, cropRect.width(), cropRect.height()
            )
        }

        // The !! throws if the helper returned null. onSaveClicked catches this and resets the
        // saving state.
        return resultImage!!
    }

    /**
     * Describes the outline used for the border step: either the free-draw path moved to the
     * origin, or the selected parsed shape with its flip flag.
     */
    private fun getBorderParam(): BorderParam {
        val param = BorderParam()
        param.originImageUri = cropImageInput.imageUri
        param.imageUri = cropImageInput.saveUri
        param.outImageUri = cropImageInput.saveUri
        // photoStampParam is set non-null in onCreate, so !! holds here.
        param.borderLastEdit = cropImageInput.photoStampParam!!.borderLastEdit
        param.fromLiveMode = "cmr_lpc" == nClickAreaCode
        param.editMode = cropImageInput.photoStampParam!!.editMode
        // Uses the same rasterised bounds as getPathCropImage, so the shape's size matches the
        // cropped bitmap. The path is shifted by -left and -top so its corner lines up with that
        // bitmap.
        if (binding.photoStampImage.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            val path = binding.photoStampImage.getCropPath()

            val bound = RectF()
            path.computeBounds(bound, true)

            val region = Region()
            region.setPath(
                path,
                Region(
                    bound.left.roundToInt(),
                    bound.top.roundToInt(),
                    bound.right.roundToInt(),
                    bound.bottom.roundToInt()
                )
            )

            val cropRect = region.bounds
            val shapeItem = ShapeItem(
                "freeDrawPath",
                cropRect.width(),
                cropRect.height(),
                binding.photoStampImage.getCropPathItem(-bound.left, -bound.top),
                false
            )
            param.shapeItem = shapeItem
            return param
        }


        param.shapeItem = shapeResourceParser.getShapeItemByName(shapeCropThumbAdapter.selectedItemName)
        val highlightView = binding.photoStampImage.highlightView
        // flipFlag is true only when the frame is flipped horizontally but not vertically. When
        // both flips are set it is false; in that case getTransformationImage has already rotated
        // the pixels 180 degrees.
        param.shapeItem?.flipFlag =
            if (highlightView.isHorizontalFlip()) !highlightView.isVerticalFlip() else false

        return param
    }

    /**
     * Shrinks the crop so its pixel count is at most half the effective target area, keeping the
     * aspect ratio. A target of 0, or a crop already under the limit, keeps scale 1. Example: a
     * target of 2,000,000 and a 2000x1000 crop give sqrt(1,000,000 / 2,000,000) ≈ 0.707, so the
     * result is about 1414x707.
     */
    private fun getResultImage(bitmap: Bitmap): Bitmap {
        var bitmap = bitmap
        var scale = 1.0f
        if (cropImageInput.photoStampParam!!.getEffectiveTargetImageArea() != 0) {
            scale = Math.sqrt(
                1.0f.coerceAtMost(
                    (cropImageInput.photoStampParam!!.getEffectiveTargetImageArea() * 0.5f
                            / (bitmap.width * bitmap.height))
                ).toDouble()
            ).toFloat()
        }
        val newBitmap = Util.transform(
            bitmap,
            (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt(),
            true
        )
        // When transform returns a new bitmap, the input is released, so callers must not use the
        // argument afterwards.
        if (bitmap !== newBitmap) {
            BitmapHelper.releaseBitmapSafely(bitmap)
            bitmap = newBitmap
        }

        return bitmap
    }

    /**
     * Cuts the shape frame's rectangle out with its rotation applied.
     */
    private fun getTransformationImage(): Bitmap {
        val highlightView = binding.photoStampImage.highlightView
        val cropRect = highlightView.getCropRect()
        val rotateDegrees = highlightView.getRotateDegrees()

        // Without region decoding, the bounding box of the rotated rectangle is cut from the
        // preview and then rotated back to the frame's size. Example: a 3072 px longest edge gives
        // resizeRatio 0.5, so both the cut and the rotated result are half size.
        val resultImage = if (ableToRegionDecoding) {
            cropHelper.getRotatedRegionCropBitmap(
                cropImageInput.imageUri,
                previewBitmap,
                cropRect,
                rotateDegrees
            )
        } else {
            val dstWidth = cropRect.width()
            val dstHeight = cropRect.height()

            val rotatedRect = cropHelper.mapRectByDegrees(cropRect, rotateDegrees)
            val maxEdge = rotatedRect.width().coerceAtLeast(rotatedRect.height())

            // Longest edge of the cropped image is limited to 1536 px
            val resizeRatio: Float = if (maxEdge > 1536f) {
                1536f / maxEdge
            } else {
                1.0f
            }

            var tmpResultImage = cropHelper.getBaseCropBitmap(
                previewBitmap,
                GraphicUtils.roundRect(rotatedRect),
                (rotatedRect.width() * resizeRatio).toInt(),
                (rotatedRect.height() * resizeRatio).toInt()
            )

            // With zero rotation, the extra rotate-and-trim step is skipped.
            if (rotateDegrees != 0f) {
                tmpResultImage = cropHelper.getRotatedBitmap(
                    tmpResultImage,
                    Size(
                        (dstWidth * resizeRatio).roundToInt(),
                        (dstHeight * resizeRatio).roundToInt()
                    ),
                    rotateDegrees
                )
            }
            tmpResultImage
        }

        // The flipped copy replaces the result. The unflipped one is released only if a distinct
        // bitmap came back.
        if (highlightView.isVerticalFlip()) {
            val flippedImage = getVerticalFlipBitmap(resultImage)
            if (flippedImage != resultImage) {
                BitmapHelper.releaseBitmapSafely(resultImage)
            }
            return flippedImage
        }
        return resultImage
    }

    /**
     * Rotates 180 degrees about the centre, which mirrors both axes at once. The filter flag
     * smooths the resampling.
     */
    private fun getVerticalFlipBitmap(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(180f, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
        return BitmapEx.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    private fun initCommonButtons() {
        // The current mode's display info is committed first, as the mode switches and
        // onSaveInstanceState also do.
        binding.photoStampNext.setOnClickListener {
            if (binding.photoStampImage.cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
                binding.photoStampImage.saveFreeDrawCropDisplayInfo()
            } else {
                binding.photoStampImage.saveShapeCropDisplayInfo(shapeCropThumbAdapter.selectedItemName)
            }
            onSaveClicked()
        }
        binding.photoStampCancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // The mode buttons start selected according to the crop mode chosen in onCreate.
        val isNormalCropMode =
            binding.photoStampImage.cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL
        binding.photoStampNormalCrop.isSelected = isNormalCropMode
        binding.photoStampNormalCrop.setOnClickListener(
            shapeCropBtnClickListener
        )
        binding.photoStampFreeDrawCrop.isSelected = !isNormalCropMode
        binding.photoStampFreeDrawCrop.setOnClickListener(freeDrawCropBtnClickListener)
    }


    /**
     * The thumb list uses 6 dp for the item gap, last-item padding and outer padding. Its click,
     * long-click and touch listeners together handle selection and press-to-preview.
     */
    private fun initCropImageLayout() {
        PreviewLayoutHelper.adjustPreviewLayoutHeight(binding.photoStampImage, this)
        binding.photoStampCropThumbList.setItemGap(Res.dp2px(6f))
        binding.photoStampCropThumbList.setLastItemPaddingRight(Res.dp2px(6f))
        binding.photoStampCropThumbList.setOuterPadding(Res.dp2px(6f))
        binding.photoStampCropThumbList.setAdapter(shapeCropThumbAdapter)
        binding.photoStampCropThumbList.setOnItemClickListener(listViewItemClickListener)
        binding.photoStampCropThumbList.setOnTouchListener(listViewItemTouchListener)
        binding.photoStampCropThumbList.setOnItemLongClickListener(listViewItemLongClickListener);
    }


    private fun initCurveEditViews(freeDrawMode: FreeDrawView.FreeDrawMode?) {
        // The view can open the curve seekbar itself; this keeps the button row in step with it.
        binding.photoStampImage.setOnCurveEditorOpenListener {
            setCurveEditLayoutAndBtnVisibility(
                true,
                false,
                true
            )
        }

        binding.curveCloseBtn.setOnClickListener {
            setCurveEditLayoutAndBtnVisibility(
                false,
                true,
                true
            )
        }
        // Progress 50 is the neutral position. Any other value marks the close button and the edit
        // button as selected.
        binding.curveSeekbar.max = 100
        binding.curveSeekbar.setOnSeekBarChangeListener(object :
            OnDefaultSeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.curveCloseBtn.isSelected = progress != 50
                // Zero is passed through unchanged to avoid dividing by zero progress. Otherwise
                // the value is (100 - p) * (2.5 / p) + 2: p=50 gives 4.5, p=100 gives 2, and p=10
                // gives 24.5.
                if (progress == 0) {
                    binding.photoStampImage.setFreeDrawCurveDivideVal(
                        progress.toFloat()
                    );
                } else {
                    // Lower progress gives a larger divide value, 50 is the default
                    binding.photoStampImage.setFreeDrawCurveDivideVal(
                        (100 - progress) * (50f / progress * 0.05f) + 2f
                    )
                }
            }
        })
        // Setting 50 fires onProgressChanged, so the default divide value reaches the view before
        // any edit.
        binding.curveSeekbar.setProgress(50)
        // The edit button starts visible only in free-draw mode with curve drawing; the seekbar
        // starts hidden.
        setCurveEditLayoutAndBtnVisibility(
            false,
            binding.photoStampImage.cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE &&
                    freeDrawMode == FreeDrawView.FreeDrawMode.CURVE,
            false
        )
        binding.curveEditBtnLayout.setOnClickListener {
            setCurveEditLayoutAndBtnVisibility(
                true,
                false,
                true
            )
        }
        // Reset goes through setProgress, so the listener recomputes the divide value.
        binding.curveResetBtn.setOnClickListener {
            binding.curveSeekbar.setProgress(
                50
            )
        }
    }

    private fun initFreeDrawCropButtons(freeDrawMode: FreeDrawView.FreeDrawMode?) {
        binding.photoStampImage.freeDrawMode = freeDrawMode

        binding.photoStampImage.setOnFreeDrawMenuStatusChangeListener(
            freeDrawMenuStatusChangeListener
        )

        binding.freeDrawUndoBtn.setOnClickListener {
            binding.photoStampImage.undoForFreeDraw()
        }
        binding.freeDrawClearAllBtn.setOnClickListener {
            binding.photoStampImage.clearAllForFreeDraw()
        }
    }


    /**
     * Decodes in two passes. The first reads only the dimensions, which set inSampleSize against
     * the screen size. The second decodes the subsampled preview, and UI work then moves to the
     * main thread.
     */
    private fun loadBitmap() {
        bitmapLoadCompleted = false
        runCatching {
            lifecycleScope.launch(Dispatchers.IO) {
                val options = BitmapFactory.Options()

                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(cropImageInput.imageUri.path, options)

                options.inSampleSize =
                    BitmapUtils.calculateInSampleSize(options, Apps.screenWidth, Apps.screenHeight)
                options.inJustDecodeBounds = false
                previewBitmap = BitmapFactoryEx.decodeFile(cropImageInput.imageUri.path, options)
                // From here on, every crop uses previewBitmap rather than region decoding from
                // imageUri.
                ableToRegionDecoding = false
                bitmapLoadCompleted = true
                withContext(Dispatchers.Main) {
                    // An unusable preview closes the activity with no result set.
                    if (!cropHelper.checkAvailableBitmap(previewBitmap)) {
                        finish()
                        return@withContext
                    }
                    // The 1:1 ratio is set before startCrop installs the image. Touch on the image
                    // is enabled only once the preview is shown.
                    setDefaultRatio()
                    startCrop()
                    loadShapePath()
                    binding.photoStampImage.setIgnoreTouchStatus(false)
                }
            }

        }.onFailure { Logs.e(it) }

    }

    /**
     * The parser runs on the main thread, then the ShapeItem for each thumb is looked up on IO.
     * The map is filled back on the main thread before any pending selection is applied.
     */
    private fun loadShapePath() {
        lifecycleScope.launch(Dispatchers.Main) {
            shapeResourceParser.run()
            val deferredShapeList = withContext(Dispatchers.IO) {
                val shapeItemList = ArrayList<ShapeItem>()
                for (thumbItem in ShapeCropThumbProperties.THUMB_ITEMS) {
                    shapeItemList.add(shapeResourceParser.getShapeItemByName(thumbItem.name))
                }
                shapeItemList
            }

            setShapePathHashMap(deferredShapeList)

            // A selection restored before loading is shown now, in shape mode only, and the
            // loading started by the restore path is hidden. Otherwise, a reserved save starts.
            // Pending state is cleared either way.
            if (remainedShapePathPosition != -1 && !TextUtils.isEmpty(remainedShapePathName)) {
                hideLoading()
                if (binding.photoStampImage.cropMode != CropImageView.CropMode.PHOTO_STAMP_FREE) {
                    updateShapeInfo(remainedShapePathPosition, remainedShapePathName!!)
                }
            } else if (reserveSaving) {
                onSaveClicked()
            }

            remainedShapePathPosition = -1
            remainedShapePathName = null
            reserveSaving = false
        }
    }


    private fun onSaveClicked() {
        // Repeated taps are dropped until the save ends or fails.
        if (saving) {
            return
        }
        "matting_next".let { StatisticsUtils.onEvent(this, it) }
        setSavingStatus(true)
        showLoading()

        lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                // Cropping and downscaling run on IO. The intermediate crop is released when
                // downscaling produced a new bitmap, and saveUri is pointed at a newly created
                // image file.
                val bitmap = withContext(Dispatchers.IO) {
                    var croppedBitmap = getCroppedImage()
                    val resultBitmap = getResultImage(croppedBitmap)
                    if (croppedBitmap !== resultBitmap) {
                        BitmapHelper.releaseBitmapSafely(croppedBitmap)
                        croppedBitmap = resultBitmap
                    }
                    cropImageInput.saveUri = Uri.fromFile(FileUtil.createImageFile())
                    croppedBitmap
                }
                // The builder is given the bitmap, the border shape and saveUri. Its callback
                // returns the file directly in shape mode; in free-draw mode it first sends the
                // path to the blur activity, whose result bitmapBlurLauncher handles.
                BorderImageBuilder(
                    this@CropImageActivity,
                    bitmap,
                    getBorderParam().shapeItem!!,
                    PatternStyle.NoPatternStyle(),
                    1,
                    10f,
                    cropImageInput.saveUri!!
                ) {
                    if (binding.photoStampImage.cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                        sendPostAddImage()
                    } else if (binding.photoStampImage.cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
                        bitmapBlurLauncher.launch(cropImageInput.saveUri!!.path ?: "")
                    }
                }.also {
                    it.run()
                }
            }.onFailure {
                // Any failure, including a null crop or shape, is logged and the screen is
                // unlocked for another try.
                Logs.e(it)
                setSavingStatus(false)
                hideLoading()
            }
        }
    }

    /**
     * Returns saveUri's file path, not the Uri, under "extra_data", which
     * CropImageContract.parseResult reads.
     */
    private fun sendPostAddImage() {
        hideLoading()
        Logs.d("######. CropImageActivity. sendPostAddImage. path = ${cropImageInput.saveUri!!.path}")
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("extra_data", cropImageInput.saveUri!!.path)
        )
        finish()
    }

    /**
     * In shape mode, the list scroll and selection are restored first. If the preview has not
     * loaded yet, the shape display waits in the remained* fields with loading shown. In free-draw
     * mode, the curve progress is set, which also updates the divide value through the listener.
     */
    private fun restoreInstanceStateWithEditParam(photoStampEditParam: PhotoStampEditParam) {
        binding.photoStampImage.restoreInstanceStateWithEditParam(photoStampEditParam)

        if (photoStampEditParam.cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
            binding.photoStampCropThumbList.setScrollXPosition(
                photoStampEditParam.cropListScrollXPosition
            )
            shapeCropThumbAdapter.setSelectedIndex(photoStampEditParam.cropListSelectedPosition)
            val shapeName = shapeCropThumbAdapter.selectedItemName
            if (!bitmapLoadCompleted) {
                remainedShapePathPosition = photoStampEditParam.cropListSelectedPosition
                remainedShapePathName = shapeName
                showLoading()
            } else {
                if (photoStampEditParam.cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                    binding.photoStampImage.displayShapeCrop(shapeName)
                }
            }
        } else {
            val cropMode = binding.photoStampImage.cropMode
            binding.curveSeekbar.setProgress(photoStampEditParam.freeDrawCurveSeekbarProgress)
            if (cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
                if (bitmapLoadCompleted) {
                    binding.photoStampImage.displayFreeDrawCrop()
                }
            }
        }
    }

    /**
     * Shows the thumbnail list in shape mode and the free-draw tools otherwise. A panel animates
     * in only when it was not already visible.
     */
    private fun setCropMenuLayout() {
        if (binding.photoStampImage.cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            binding.photoStampCropThumbList.visibility = View.GONE
            if (binding.photoStampCropFreeDrawLayout.visibility != View.VISIBLE) {
                AnimationHelper.switchVerticalityAnimation(
                    binding.photoStampCropFreeDrawLayout,
                    true
                )
                binding.photoStampCropFreeDrawLayout.visibility = View.VISIBLE
            }
        } else {
            binding.photoStampCropFreeDrawLayout.visibility = View.GONE
            if (binding.photoStampCropThumbList.visibility != View.VISIBLE) {
                AnimationHelper.switchVerticalityAnimation(binding.photoStampCropThumbList, true)
                binding.photoStampCropThumbList.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Change visibilities of curve views
     */
    private fun setCurveEditLayoutAndBtnVisibility(
        curveSeekbarVisible: Boolean,
        curveEditBtnVisible: Boolean,
        doAnim: Boolean
    ) {
        // Each view changes only when its state differs, so an animation runs only on a real
        // change.
        if (curveEditBtnVisible && binding.curveEditBtnLayout.visibility != View.VISIBLE) {
            binding.curveEditBtnLayout.visibility = View.VISIBLE
        } else if (!curveEditBtnVisible && binding.curveEditBtnLayout.visibility == View.VISIBLE) {
            binding.curveEditBtnLayout.visibility = View.GONE
        }

        if (curveSeekbarVisible && binding.curveSeekbarLayout.visibility != View.VISIBLE) {
            setCurveEidtLayoutVisibility(true, doAnim)
        } else if (!curveSeekbarVisible && binding.curveSeekbarLayout.visibility == View.VISIBLE) {
            setCurveEidtLayoutVisibility(false, doAnim)
        }

        // The edit button looks selected whenever the curve differs from the neutral 50.
        binding.curveEditBtnLayout.isSelected =
            binding.curveSeekbar.progress != 50
    }

    /**
     * The slide distance is the layout's current height. Hiding uses INVISIBLE, which keeps that
     * height in layout for the next animation.
     */
    private fun setCurveEidtLayoutVisibility(visible: Boolean, doAnim: Boolean) {
        if (doAnim) {
            AnimationHelper.switchVerticalityAnimationWithDelta(
                binding.curveSeekbarLayout,
                binding.curveSeekbarLayout.bottom - binding.curveSeekbarLayout.top,
                visible, null
            )
        }
        binding.curveSeekbarLayout.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }


    private fun setDefaultRatio() {
        binding.photoStampImage.setAspectRatio(
            CropRatio.ONE_TO_ONE.aspectX,
            CropRatio.ONE_TO_ONE.aspectY,
            false
        )
    }

    /**
     * Once the seekbar has been seen open, this stays set until the free-draw switch resets it.
     */
    private fun setPrevCurveLayoutVisibility() {
        prevCurveLayoutVisible =
            prevCurveLayoutVisible || binding.curveSeekbarLayout.visibility == View.VISIBLE;
    }

    /**
     * Touch on the image is ignored for the whole save.
     */
    private fun setSavingStatus(isSaving: Boolean) {
        saving = isSaving
        binding.photoStampImage.setIgnoreTouchStatus(saving)
    }

    private fun setShapePathHashMap(shapeItemList: List<ShapeItem>) {
        // Builds each shape's outline into one Path from its path list. The first thumb item gets
        // an empty path with zero size.
        shapeItemList.forEach { item ->
            val path = Path()
            if (TextUtils.equals(
                    item.name,
                    ShapeCropThumbProperties.THUMB_ITEMS[0].name
                )
            ) { // First thumb item gets an empty path
                shapePathItemHashMap[item.name] = ShapeCropPathItem(path, 0, 0)
            } else {
                item.pathList.forEach { pathItem ->
                    pathItem.pathType.buildPath(
                        path,
                        pathItem.pointList
                    )
                }
                shapePathItemHashMap[item.name] = ShapeCropPathItem(path, item.width, item.height)
            }
        }
    }

    private fun startCrop() {
        // Installs the preview and computes the default frame. Free-draw mode also shows its crop
        // outline right away.
        binding.photoStampImage.setImageBitmapResetBase(previewBitmap, true)
        binding.photoStampImage.computeDefaultRatio()
        if (binding.photoStampImage.cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            binding.photoStampImage.displayFreeDrawCrop()
        }
    }

    /**
     * Moves the adapter selection and shows that shape. If the path map is still empty, only the
     * selection changes.
     */
    private fun updateShapeInfo(position: Int, shapeName: String) {
        shapeCropThumbAdapter.setSelectedIndex(position)
        updateShapePath(shapeName)
    }

    private fun updateShapePath(shapeName: String) {
        val shapePathItem = shapePathItemHashMap[shapeName] ?: return
        binding.photoStampImage.highlightView.setShapePathItem(shapePathItem)
        binding.photoStampImage.displayShapeCrop(shapeName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the preview and drops the shape paths when the activity goes away.
        BitmapHelper.releaseBitmapSafely(previewBitmap)
        shapePathItemHashMap.clear()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The view restores itself first, then the list scroll and the selected shape. If the
        // preview is still decoding, the shape is held in the remained* fields and shown later by
        // loadShapePath.
        binding.photoStampImage.onRestoreInstanceState(savedInstanceState)
        val firstVisibleIndex =
            savedInstanceState.getInt("paramFirstVisibleScrollPos", 0)
        binding.photoStampCropThumbList.setScrollXPosition(firstVisibleIndex)

        // When the key is missing, getInt returns 0, which selects the first shape.
        val position = savedInstanceState.getInt("paramSelectedPosition")
        shapeCropThumbAdapter.setSelectedIndex(position)

        val shapeName = shapeCropThumbAdapter.selectedItemName

        val cropMode = binding.photoStampImage.cropMode
        if (cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            if (bitmapLoadCompleted) {
                binding.photoStampImage.displayFreeDrawCrop()
            }
        }
        if (!bitmapLoadCompleted) {
            remainedShapePathPosition = position
            remainedShapePathName = shapeName
            showLoading()
        } else {
            if (cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                binding.photoStampImage.displayShapeCrop(shapeName)
            }
        }

        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The current mode's display info is committed before the view writes its state. The list
        // scroll and selected index saved here are read back in onRestoreInstanceState.
        val cropMode = binding.photoStampImage.cropMode
        if (cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
            binding.photoStampImage.saveShapeCropDisplayInfo(shapeCropThumbAdapter.selectedItemName)
        } else if (cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            binding.photoStampImage.saveFreeDrawCropDisplayInfo()
        }
        binding.photoStampImage.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt(
            "paramFirstVisibleScrollPos",
            binding.photoStampCropThumbList.getScrollXPosition()
        )
        savedInstanceState.putInt(
            "paramSelectedPosition",
            shapeCropThumbAdapter.selectedIndex
        )
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * The same "extra_data" key carries the CropImageInput in and the saved file path out. Any
     * result other than RESULT_OK yields null.
     */
    class CropImageContract : ActivityResultContract<CropImageInput, String?>() {
        override fun createIntent(context: Context, input: CropImageInput): Intent =
            Intent(context, CropImageActivity::class.java)
                .putExtra("extra_data", input)

        override fun parseResult(resultCode: Int, intent: Intent?): String? =
            when (resultCode) {
                Activity.RESULT_OK -> intent?.getStringExtra("extra_data")
                else -> null
            }

    }


    /**
     * Parcelable input passed through the intent. saveUri and photoStampParam are filled or
     * replaced while the activity runs. photoStampEditParam, when present and no saved state
     * exists, restores a previous edit.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class CropImageInput(
        var imageUri: Uri,
        var saveUri: Uri? = null,
        var photoStampParam: PhotoStampParam? = null,
        var photoStampEditParam: PhotoStampEditParam? = null,
        var fromLiveMode: Boolean = false
    ) : Parcelable

}
