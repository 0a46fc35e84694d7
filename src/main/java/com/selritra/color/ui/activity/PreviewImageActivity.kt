/*
 * Shows a list of image Uris as swipeable full-screen pages with an "n/total" counter, and lets
 * the user save the page currently shown. launch puts the list and start index into the
 * "extra_data" and "extra_ext" extras, and onCreate reads them back. If the list is empty, the
 * activity closes at once; otherwise it sets up the pager and listeners. Page changes feed
 * onItemChanged, which rewrites the counter. Tapping the photo or the container calls finish,
 * which plays the exit animation that mirrors the entry one.
 */
package com.selritra.color.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.ui.adapter.ViewHolder
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tellario.android.ui.widget.card.photo.PhotoView
import com.tellario.android.utils.UriUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityPreviewImageBinding
import com.selritra.color.component.GalleryComponent

import java.io.File

class PreviewImageActivity : BaseActivity() {

    /**
     * Start page index taken from "extra_ext"; after start-up the pager's currentItem is used
     * instead.
     */
    private var mPosition = 0
    /**
     * Backing list for the adapter and counter; it is filled in onCreate before the adapter is
     * attached, and never changed after.
     */
    private val mImages = arrayListOf<Uri>()
    private val binding by lazy {
        ActivityPreviewImageBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Entry animation, paired with the reverse pair set in finish.
        overridePendingTransition(R.anim.scale_in, R.anim.alpha_out)
        mPosition = intent.getIntExtra("extra_ext", 0)
        val list = intent.getParcelableArrayListExtra<Uri>("extra_data")
        if (list != null) {
            mImages.addAll(list)
        }
        if (mImages.isNullOrEmpty()) {
            finish()
            return
        }
        initViewPager()
        setListener()
        // At index 0 the counter is set directly. For any other index the jump is posted 100 ms
        // later and without smooth scroll, and the page callback then sets the counter.
        if (mPosition == 0) {
            onItemChanged(mPosition)
        } else {
            binding.root.postDelayed({
                binding.viewPager.setCurrentItem(mPosition, false)
            }, 100)
        }
    }

    private fun setListener() {
        binding.save.setOnClickListener {
            // Saves whichever page is showing at click time, not the start position.
            insertImage(mImages[binding.viewPager.currentItem])
        }
        binding.container.setOnClickListener {
            finish()
        }
    }

    private fun insertImage(uri: Uri?) {
        if (uri == null) return
        // The dialog is hidden in both callbacks, so success and failure alike clear it.
        showLoading()
        val uu = UriUtils.convertUri(uri)
        GalleryComponent.insert(this, uu, object : GalleryComponent.Callback {
            override fun onSuccess(file: File) {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }
        })
    }

    private fun initViewPager() {
        binding.viewPager.apply {
            adapter = PreviewAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    onItemChanged(position)
                }
            })
        }
    }

    private fun onItemChanged(position: Int) {
        val count = mImages.size
        // One-based display: position 2 with 5 images gives "3/5".
        binding.imagePosition.text = String.format("%s/%s", position + 1, count)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.alpha_in, R.anim.scale_out)
    }

    /**
     * Inner class so it reads the activity's mImages and can call its finish.
     */
    private inner class PreviewAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder.from(parent, R.layout.item_preview_image)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val photoView = holder.getView<PhotoView>(R.id.img)
            val uri = getItem(position)
            if (uri != null) {
                val uu = UriUtils.convertUri(uri)
                photoView.setImageUri(uu)
            }
            photoView.setOnPhotoTapListener { _, _, _ ->
                this@PreviewImageActivity.finish()
            }
        }

        /**
         * Returns null for an index outside the list instead of throwing, and onBindViewHolder
         * then leaves the view unset.
         */
        fun getItem(position: Int): Uri? {
            if (position in 0..<mImages.size) {
                return mImages[position]
            }
            return null
        }

        override fun getItemCount(): Int {
            return mImages.size
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, uris: List<Uri>, position: Int = 0) {
            val intent = Intent(context, PreviewImageActivity::class.java)
            // The list is copied into an ArrayList because the intent API takes that type.
            intent.putParcelableArrayListExtra("extra_data", arrayListOf<Uri>().apply { addAll(uris) })
            intent.putExtra("extra_ext", position)
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
