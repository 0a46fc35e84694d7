/*
 * Lets the diary editor add or replace a picture taken from a strip of device thumbnails, the
 * gallery selector or the camera, and hands the outcome to the editor over EventBus. Single-image
 * sources all go through startFrame, which opens the preview screen with the path and the edited
 * DiaryItem; the preview's result then goes to onAddPhoto, which compresses the image and posts an
 * AddDiaryEvent. A multi-image gallery pick skips the preview and goes straight to onAddPhoto.
 * mDiaryItem decides between modifying and adding, and it is cleared after its first use. The
 * fragment registers on EventBus in onCreate and unregisters in onDestroy, so SelectImageEvent
 * paths can also reach onAddPhoto.
 */
package com.selritra.color.ui.fragment.edit

import android.Manifest
import android.fast.ui.adapter.ViewHolder
import android.fast.ui.recyclerview.ItemEdger
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellario.android.component.FileManager
import com.tellario.android.component.PermissionComponent
import com.tellario.android.component.Res
import com.tellario.android.event.AddDiaryEvent
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.event.SelectImageEvent
import com.tellario.android.extension.dp
import com.tellario.android.extension.setImageFile
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.dialog.PromptDialog
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.DensityUtils
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.ImageUtil
import com.tellario.android.utils.Logs
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.Pref
import com.tellario.android.utils.ToastUtils
import com.tellario.android.ui.widget.recyclerview.RecyclerViewItemClickListener
import com.tellario.android.component.DiaryComponent
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiaryImageBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.content.ImageSelectorContract
import com.selritra.color.ui.activity.edit.DiaryImagePreviewActivity.ImagePreviewContract
import com.selritra.color.ui.activity.edit.DiaryImagePreviewActivity.ImagePreviewInput
import com.selritra.color.ui.content.ImageSelector
import com.selritra.color.ui.content.MimeType
import com.selritra.color.ui.fragment.BaseFragment

import de.greenrobot.event.EventBus

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiaryImageFragment : BaseFragment() {
    /**
     * True only when the arguments carry a DiaryItem whose __eId is not -1. It shows action1 and
     * limits the gallery pick to one image.
     */
    private var mEditImagable = false
    private var mDiaryItem: DiaryItem? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle.
        mDiaryItem = requireArguments().getParcelable(EXTRA_DATA)
        mEditImagable = mDiaryItem != null && mDiaryItem?.__eId != -1
        EventBus.getDefault().register(this)

        // The permission note is shown only once, shortly after the screen opens
        if(!Pref.get().getBoolean("diary_image_permission_rationale_shown", false)) {
            lifecycleScope.launch {
                // The half-second wait runs on IO, then the dialog is built back on
                // lifecycleScope's main dispatcher. If the fragment is destroyed during the wait,
                // the coroutine is cancelled, the flag stays unset and the note is shown on a
                // later visit.
                withContext(Dispatchers.IO){ delay(500L) }

                PromptDialog.launch(context).apply {
                    setTitle("")
                    content.gravity = Gravity.START
                    setContent(getString(R.string.add_image_permission_note))
                    onlyOneButton()
                    action2.setText(R.string.iknow)
                    show()
                }
                // The flag is written right after show(), not on dismissal, so the note counts as
                // seen even if the user never taps the button.
                Pref.get().put("diary_image_permission_rationale_shown", true)
            }
        }
    }

    override val binding: FragmentDiaryImageBinding by lazy { FragmentDiaryImageBinding.inflate(this.layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.TRANSPARENT)
        // Tapping the empty background posts HideToolsEvent; the !! throws if the layout has no
        // root_view.
        findViewById(R.id.root_view)!!.setOnClickListener {
            EventBus.getDefault().post(HideToolsEvent())
        }

        binding.diaryPhotoContainer.addItemDecoration(
            ItemEdger().horizontal(5.dp.roundToInt()).create()
        )
        binding.diaryPhotoContainer.addOnItemTouchListener(object :
            RecyclerViewItemClickListener(requireContext(), binding.diaryPhotoContainer) {
            override fun onItemClick(itemView: View, position: Int) {
                // The tag holds the thumbnail's file path, set in onBindViewHolder, or null for an
                // out-of-range position, which startFrame ignores.
                startFrame(itemView.tag as String?)
            }
        })
        binding.diaryPhotoContainer.adapter = mAdapter

        binding.action1.isVisible = mEditImagable
        if (mEditImagable) {
            binding.action2.append(Res.getString(R.string.change_photo))
            binding.action3.append(Res.getString(R.string.change_photo))
        }

        // Thumbnails load only if storage permission was already granted, since no request is made
        // here. The empty check keeps a recreated view from loading the list again while the
        // fragment and its list survive.
        if (mThumbnails.isEmpty() && PermissionComponent.checkPermissions(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            lifecycleScope.launch {
                val thumbnails = withContext(Dispatchers.IO) {
                    DiaryComponent.getPhotoThumbnail(this@DiaryImageFragment.activity)
                }
                mThumbnails.addAll(thumbnails)

                if (mThumbnails.isNotEmpty()) {
                    binding.diaryPhotoContainer.isVisible = true
                    // The range starts at 0 because the list was empty before addAll. For example,
                    // 30 paths insert positions 0 to 29.
                    mAdapter.notifyItemRangeInserted(0, mThumbnails.size)
                } else {
                    binding.diaryPhotoContainer.isVisible = false
                }
            }
        }

        binding.action1.setOnClickListener { onAction1Click() }
        binding.action2.setOnClickListener { onAction2Click() }
        binding.action3.setOnClickListener { onAction3Click() }
    }

    override fun onPause() {
        super.onPause()
        // Every pause resets the account preference "isCrop" to false.
        Pref.getAccount().put("isCrop", false)
    }

    /**
     * A null or empty result does nothing. Two or more paths are added at once without preview,
     * and the first of them replaces the edited item if there is one. A single path opens the
     * preview instead.
     */
    private val imageLauncher = registerForActivityResult(ImageSelectorContract()){
        if(!it.isNullOrEmpty()){
            if(it.size > 1){
                onAddPhoto(*it.toTypedArray())
            } else {
                startFrame(it[0])
            }
        }
    }

    /**
     * The edited item's picture is chosen in this order: __imageTemp, then __imagePath, then a
     * download by imageSign. Nothing happens if all three are empty.
     */
    private fun onAction1Click(){
        if (mEditImagable && mDiaryItem != null) {
            val diaryItem = mDiaryItem!!
            if (TextUtils.isEmpty(diaryItem.__imagePath) && TextUtils.isEmpty(diaryItem.imageSign) && TextUtils.isEmpty(diaryItem.__imageTemp)) {
                return
            }
            if (!TextUtils.isEmpty(diaryItem.__imageTemp)) {
                startFrame(diaryItem.__imageTemp)
                return
            }
            if (!TextUtils.isEmpty(diaryItem.__imagePath)) {
                startFrame(diaryItem.__imagePath)
                return
            }
            // The remote image is written as a PNG into a cache file named from imageSign, and its
            // path is stored in __imageTemp. A later tap then takes the __imageTemp branch and
            // skips the download.
            Glide.with(requireContext())
                .asBitmap()
                .load(Http.getImageUrl(diaryItem.imageSign))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        runCatching {
                            lifecycleScope.launch(Dispatchers.Main){
                                val file = withContext(Dispatchers.IO){
                                    createTempFile(mDiaryItem!!.imageSign ?: "").apply {
                                        BitmapUtils.compressBmpToPngFile(resource, this, 100)
                                        // The bitmap is recycled only after the PNG has been
                                        // written, since nothing else uses it.
                                        resource.recycle()
                                    }
                                }
                                mDiaryItem!!.__imageTemp = file.absolutePath
                                startFrame(file.absolutePath)
                            }
                        }.exceptionOrNull()?.let {
                            Logs.e(it)
                        }
                    }

                    // Nothing to release here, because the bitmap is never shown in a view.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    private fun onAction2Click(){
        // The gallery selector itself is opened from onStoragePermissionGrand.
        storagePermissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    override fun onStoragePermissionGrand() {
        // Editing an existing item allows one image; adding allows up to MAX_IMAGE_SIZE (10).
        ImageSelector.choose(MimeType.ofImage()).maxSelectable(if (mEditImagable) 1 else MAX_IMAGE_SIZE).launch(imageLauncher)
    }

    /**
     * Holds the camera output file between launching the camera and onTakePictureResult.
     */
    private var mCaptureFile: File? = null

    override fun onCameraPermissionGrand() {
        mCaptureFile = FileUtil.createCameraFile(FileManager.get().tempDirFile, "img")
        // FileProvider needs this authority string to match a provider declared for the app, or
        // getUriForFile throws.
        val contentUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileProvider", mCaptureFile!!)
        cameraLauncher.launch(contentUri)
    }

    override fun onTakePictureResult(result: Boolean) {
        // A capture counts only if the camera reported success and the file exists; any other case
        // shows the failure toast.
        if(result && mCaptureFile?.exists() == true){
            startFrame(mCaptureFile!!.absolutePath)
        } else {
            ToastUtils.shortToast(context, R.string.capture_failed)
        }
    }

    override fun storagePermissionRationaleMsg(): String = getString(R.string.permission_tip_read_storage)

    override fun cameraPermissionRationaleMsg(): String = getString(R.string.permission_tip_camera)

    private fun onAction3Click(){
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * The preview returns a path, or an empty or null value when nothing was chosen; only a
     * non-empty path is added.
     */
    private val imagePreviewLauncher = registerForActivityResult(ImagePreviewContract()){
        Logs.d("######. DiaryImageFragment. imagePreviewLauncher. result =  $it")
        if(!TextUtils.isEmpty(it))onAddPhoto(it!!)
    }

    /**
     * Every single-image source ends here. mDiaryItem goes along with the path, and it is null
     * when adding rather than modifying.
     */
    fun startFrame(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        imagePreviewLauncher.launch(ImagePreviewInput(filePath!!, mDiaryItem))
    }

    /**
     * Each path is compressed first, with 200 passed to compressImage. A nonzero degree from
     * readPictureDegree is passed as a float, and the returned path, not the original one, is what
     * gets posted.
     */
    private fun onAddPhoto(vararg paths: String) {
        Logs.d("######. DiaryImageFragment. onAddPhoto. paths =  $paths")
        if(paths.isEmpty()) return
        paths.forEach { oriPath ->
            val degree = BitmapUtils.readPictureDegree(oriPath)
            val path = if (degree != 0) ImageUtil.compressImage(oriPath, 200, degree.toFloat()) else ImageUtil.compressImage(oriPath, 200)

            // The first path replaces the edited item's image with EVENT_ID_MODIFY_IMAGE, and the
            // item is then cleared. Any later paths in the same call, and any later calls, post new
            // "photo" items with EVENT_ID_ADD_IMAGE.
            if (mDiaryItem != null) {
                mDiaryItem!!.__imagePath = path
                mDiaryItem!!.imageType = "image_type_common"
                EventBus.getDefault().post(AddDiaryEvent(AddDiaryEvent.EVENT_ID_MODIFY_IMAGE, mDiaryItem))
                mDiaryItem = null
            } else {
                val item = DiaryItem()
                item.__imagePath = path
                // New entries are typed "photo" and share the common image type used for modified
                // items.
                item.type = "photo"
                item.imageType = "image_type_common"
                EventBus.getDefault().post(AddDiaryEvent(AddDiaryEvent.EVENT_ID_ADD_IMAGE, item))
            }
        }
    }

    /**
     * Filled once by the loader in onViewCreated and read by the adapter for its count and
     * bindings.
     */
    internal val mThumbnails: MutableList<String> by lazy { mutableListOf() }

    /**
     * Uses the external cache when external storage is mounted, otherwise the internal cache,
     * inside an "images" subfolder. The name is the MD5 hex of "Images-<name>.img", so the same
     * name always maps to the same file and overwrites it.
     */
    internal fun createTempFile(name: String): File {
        return (if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
            FileUtil.mkdirs(requireContext().externalCacheDir, "images")
        else FileUtil.mkdirs(requireContext().cacheDir, "images")).let {
            File(it, MD5Utils.md5Hex("Images-$name.img")) }
    }

    private val mAdapter: ThumbnailAdapter2 by lazy { ThumbnailAdapter2() }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for events
     * posted to this registered subscriber. Non-empty paths go straight to onAddPhoto without
     * preview.
     */
    fun onEventMainThread(event: SelectImageEvent?) {
        if (event != null && !TextUtils.isEmpty(event.getPath())) {
            val path = event.getPath()
            onAddPhoto(path)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private inner class ThumbnailAdapter2 : RecyclerView.Adapter<ViewHolder>() {
        /**
         * One 128 dp square LayoutParams object is shared by every thumbnail view.
         */
        private val mParams: ViewGroup.LayoutParams by lazy {
            val dp = DensityUtils.dp2px(resources, 128f)
            ViewGroup.LayoutParams(dp, dp)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = mParams
            }
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            if (item != null) {
                (holder.itemView as ImageView).setImageFile(File(item))
            } else {
                (holder.itemView as ImageView).setImageResource(R.mipmap.image_loading)
            }
            // The tag is read by the item click listener in onViewCreated to find the path.
            holder.itemView.tag = item
        }

        override fun getItemCount() = mThumbnails.size

        private fun getItem(position: Int): String? {
            // Out-of-range positions return null, and onBindViewHolder then shows the loading
            // placeholder.
            return if (position < 0 || position >= mThumbnails.size) null else mThumbnails[position]
        }
    }

    companion object {
        private const val EXTRA_DATA = "extra_data"
        /**
         * Upper limit on images picked at once when adding rather than editing.
         */
        const val MAX_IMAGE_SIZE = 10
    }
}
