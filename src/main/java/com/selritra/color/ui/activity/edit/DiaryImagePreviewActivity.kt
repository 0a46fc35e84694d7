/*
 * Shows one picked image full screen and lets the user crop it, add a frame to it, or confirm it
 * as it is from the title bar menu. Crop and frame run in child activities whose returned paths,
 * like the confirm action, go through onAddPhoto. onAddPhoto compresses the image, corrects its
 * rotation, hands the new path back to the caller as the result and finishes. Callers start this
 * screen through ImagePreviewContract, which packs an ImagePreviewInput under "extra_data", and
 * the same key carries the result string back.
 */
package com.selritra.color.ui.activity.edit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.tellario.android.extension.setImageFile
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.ImageUtil
import com.tellario.android.utils.Logs
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiaryImageSelectedBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.crop.CropImageActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import java.io.File

/**
 * 图片预览,可以进行编辑
 */
class DiaryImagePreviewActivity : BaseActivity(), View.OnClickListener {
    private val binding: FragmentDiaryImageSelectedBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentDiaryImageSelectedBinding.inflate(layoutInflater)
    }
    /**
     * Assigned in onCreate only after the input check passes; if the check fails the screen
     * finishes before any view is set, so the click handlers never see it unset.
     */
    private lateinit var mImagePath: String
    private var mDiaryItem: DiaryItem? = null;
    /**
     * Both launchers are created as property initializers because the Activity Result API needs
     * them registered before the activity is started. A null or empty result, as on cancel, is
     * ignored and the preview stays open.
     */
    private val cropImageLauncher = registerForActivityResult(CropImageActivity.CropImageContract()) {
        Logs.d("######. DiaryImagePreviewActivity. cropImageLauncher. result = $it")
        if (!TextUtils.isEmpty(it)) {
            onAddPhoto(it)
        }
    }
    private val imageFrameLauncher = registerForActivityResult(DiaryImageFrameActivity.ImageFrameContract()) {
        if (!TextUtils.isEmpty(it)) {
            onAddPhoto(it)
        }
    }

    companion object {
        const val IMAGE_PATH: String = "image_path"
    }

    override fun getTitleBar() = titleBar
    /**
     * The JvmName keeps this property's generated getter from clashing with the getTitleBar()
     * override on the JVM.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the same key that ImagePreviewContract.createIntent writes.
        val input = intent.getParcelableExtra<ImagePreviewInput>("extra_data")
        if (input == null || TextUtils.isEmpty(input.imagePath)) {
            finish()
            return
        }
        mImagePath = input.imagePath
        mDiaryItem = input.item
        setContentView(binding.root)

        titleBar.setTitle(R.string.image_edit)
        titleBar.addMenu().setText(R.string.finish)
        binding.sdView.setImageFile(File(mImagePath), w = Apps.screenWidth, h = Apps.screenHeight)

        binding.tvFrame.setOnClickListener(this)
        binding.tvCrop.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_frame -> {
                if (!TextUtils.isEmpty(mImagePath)) {
                    imageFrameLauncher.launch(mImagePath)
                    StatisticsUtils.onEvent(context, "add_image_album")
                }
            }

            R.id.tv_crop -> {
                // The crop screen gets the path wrapped as a Uri, and its result comes back
                // through cropImageLauncher.
                cropImageLauncher.launch(CropImageActivity.CropImageInput(Uri.parse(mImagePath)))
                StatisticsUtils.onEvent(context, "add_image_ps")
            }
        }
    }

    private fun onAddPhoto(path: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        // The rotation is passed on only when it is non-zero. For example, 90 leads to
        // compressImage(path, 200, 90f), while 0 uses the two-argument call.
        val orientation = BitmapUtils.readPictureDegree(path)
        val compressedPath: String?;
        if (orientation == 0) {
            compressedPath = ImageUtil.compressImage(path, 200)
        } else {
            compressedPath = ImageUtil.compressImage(path, 200, orientation.toFloat())
        }
        Logs.d("######. DiaryImagePreviewActivity. onAddPhoto. compressedPath = $compressedPath")
        // The key matches what ImagePreviewContract.parseResult reads. A null compressedPath
        // reaches the caller as a null result.
        setResult(RESULT_OK, Intent().putExtra("extra_data", compressedPath))
        finish()
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        // Confirming sends the unedited image through the same compress-and-return path as a crop
        // or frame result.
        onAddPhoto(mImagePath)
        StatisticsUtils.onEvent(context, "add_image_confirm");
    }

    /**
     * writeToParcel and createFromParcel must keep the same field order: the string first, then
     * the parcelable item.
     */
    data class ImagePreviewInput(val imagePath: String, val item: DiaryItem?) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imagePath)
            dest.writeParcelable(item, flags)
        }

        companion object CREATOR : Parcelable.Creator<ImagePreviewInput> {
            override fun createFromParcel(source: Parcel): ImagePreviewInput {
                // The non-null assertion depends on writeToParcel always writing imagePath, which
                // is a non-null property.
                return ImagePreviewInput(source.readString()!!, source.readParcelable(ImagePreviewInput::class.java.classLoader));
            }

            override fun newArray(size: Int): Array<ImagePreviewInput?> {
                return arrayOfNulls(size);
            }

        }

    }

    class ImagePreviewContract : ActivityResultContract<ImagePreviewInput, String?>() {
        override fun createIntent(context: Context, input: ImagePreviewInput): Intent {
            return Intent(context, DiaryImagePreviewActivity::class.java)
                .putExtra("extra_data", input)
        }

        /**
         * A cancel, or a result with no intent, yields null, so callers can treat null as "no
         * image".
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == RESULT_OK && intent != null) {
                intent.getStringExtra("extra_data")
            } else {
                null
            }
        }

    }


}
