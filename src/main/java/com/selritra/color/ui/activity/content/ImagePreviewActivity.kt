/*
 * Shows a full-screen pager over an album's images read from a cursor, with a checkbox that adds
 * or removes the shown image from a SelectedItemCollection. An ImagePreviewInput under
 * "extra_data" supplies the album, the start index and an optional initial selection.
 * AlbumImageCollection loads the album and reports through onAlbumMediaLoad and onAlbumMediaReset,
 * which swap the adapter's cursor. mCurrentIndex tracks the shown page, is saved with the
 * selection, and is reapplied after each load. Back and the use button both return the selection
 * under "state_selection", with RESULT_CANCELED and RESULT_OK.
 */
package com.selritra.color.ui.activity.content

import android.database.Cursor
import android.fast.ui.adapter.ViewHolder
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.adapter.cursor.CursorPageAdapter
import com.tellario.android.component.Res
import com.tellario.android.extension.setAnimatedImage
import com.tellario.android.ui.widget.card.photo.PhotoView
import com.tellario.android.utils.Logs
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentImagePreviewBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.content.Album
import com.selritra.color.ui.content.AlbumImageCollection
import com.selritra.color.ui.content.Item
import com.selritra.color.ui.content.SelectedItemCollection
import com.selritra.color.ui.content.SelectionSpec
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.LazyThreadSafetyMode

class ImagePreviewActivity : BaseActivity(), AlbumImageCollection.AlbumMediaCallbacks {
    private var mAlbum: Album? = null
    /**
     * This is the shown page. onPageSelected updates it, onSaveInstanceState stores it, and
     * onCreate and onAlbumMediaLoad reapply it.
     */
    private var mCurrentIndex: Int = 0
    private val mAlbumImageCollection = AlbumImageCollection()
    /**
     * This is lazy because it needs context, and its first use is the onCreate call below.
     */
    private val mSelectedItemCollection by lazy { SelectedItemCollection(context) }
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentImagePreviewBinding.inflate(layoutInflater)
    }
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        Adapter()
    }

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Callbacks are registered here, before load is called further down.
        mAlbumImageCollection.onCreate(this, this)

        mSelectedItemCollection.onCreate(savedInstanceState)
        val extras = intent.getParcelableExtra<ImagePreviewInput>("extra_data")
        // Without input there is nothing to show, so the screen closes and the rest of the setup
        // is skipped.
        if (extras == null) {
            finish()
            return
        }
        mAlbum = extras.album
        // A saved index wins over the input one. For example, with input 3, after the user swipes
        // to 7 and the screen is recreated, 7 is used.
        val startIndex = savedInstanceState?.getInt("state_current_index", extras.index) ?: extras.index
        mCurrentIndex = startIndex
        // On first creation, a non-null input list becomes the selection.
        if (savedInstanceState == null && extras.list != null)
            mSelectedItemCollection.overwrite(extras.list)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mCurrentIndex = position
                // A position with no item leaves the checkbox state as it is.
                val item: Item = mAdapter.getItem(position) ?: return
                binding.checkbox.isSelected = mSelectedItemCollection.isSelected(item)
            }
        })
        // The pager does not restore its own position. The page comes from the input or saved
        // index and mCurrentIndex instead.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = mAdapter
        // This sets the use button's label for the initial selection before any click.
        onItemChanged()

        mAlbumImageCollection.load(mAlbum)
        binding.imageBack.setOnClickListener {
            onImageBackClick()
        }
        binding.imageFinish.setOnClickListener {
            onImageFinishClick()
        }
        binding.checkbox.setOnClickListener {
            onCheckboxClick(it)
        }
        // A positive start index is applied after 50 ms with the pager's default scrolling, and it
        // is applied again once the cursor loads.
        if (startIndex > 0) {
            binding.viewPager.postDelayed({
                binding.viewPager.setCurrentItem(startIndex)
            }, 50L)
        }

    }

    /**
     * An empty selection shows the plain label in the subtitle color. Otherwise the count is
     * formatted in and the text turns red.
     */
    private fun onItemChanged() {
        if (mSelectedItemCollection.isEmpty()) {
            binding.imageFinish.setText(R.string.use)
            binding.imageFinish.setTextColor(Res.getColor(R.color.color_subtitle_text_color))
        } else {
            binding.imageFinish.text = getString(
                R.string.format_use,
                mSelectedItemCollection.count()
            )
            binding.imageFinish.setTextColor(Res.getColor(R.color.color_red_button_text_color))
        }
    }

    /**
     * This carries the same payload as finish but with RESULT_CANCELED, and onBackPressed routes
     * here too.
     */
    private fun onImageBackClick() {
        val intent = Intent().putParcelableArrayListExtra(
            "state_selection",
            mSelectedItemCollection.asList()
        )
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    private fun onImageFinishClick() {
        val intent = Intent().putParcelableArrayListExtra(
            "state_selection",
            mSelectedItemCollection.asList()
        )
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onCheckboxClick(v: View) {
        // The item comes from mCurrentIndex, not from the checkbox. No item means the click does
        // nothing, though the label is not refreshed either.
        val item = mAdapter.getItem(mCurrentIndex) ?: return
        if (mSelectedItemCollection.isSelected(item)) {
            mSelectedItemCollection.remove(item)
            v.isSelected = false
        } else {
            // Deselecting always works. Adding first checks the limit and then rejects GIFs, so a
            // GIF at the limit shows the limit toast.
            if (mSelectedItemCollection.maxSelectableReached()) {
                ToastUtils.shortToast(
                    context,
                    getString(
                        R.string.format_image_select_max_count_hint,
                        SelectionSpec.getSpec().maxSelectable
                    )
                )
            } else if (item.isGif) {
                ToastUtils.shortToast(context, R.string.unsupported_gif)
            } else {
                mSelectedItemCollection.add(item)
                v.isSelected = true
            }
        }
        // The label is refreshed after every outcome, including the toast cases.
        onItemChanged()
    }


    override fun onBackPressed() {
        onImageBackClick()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSelectedItemCollection.onSaveInstanceState(outState)
        outState.putInt("state_current_index", mCurrentIndex)
    }

    /**
     * Once data exists the saved or input page is set again, jumping without animation after 100
     * ms; index 0 needs no move.
     */
    override fun onAlbumMediaLoad(cursor: Cursor) {
        mAdapter.swapCursor(cursor)
        if (mCurrentIndex > 0) {
            binding.viewPager.postDelayed({
                binding.viewPager.setCurrentItem(mCurrentIndex, false)
            }, 100L)
        }
    }

    override fun onAlbumMediaReset() {
        // A null cursor leaves the pager with no data.
        mAdapter.swapCursor(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAlbumImageCollection.onDestroy()
    }

    private class Adapter : CursorPageAdapter<Item>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder.from(parent, R.layout.item_image_selector_preview)
        }

        override fun onBindViewHolder(holder: ViewHolder, t: Item, position: Int) {
            val photoView = holder.getView<PhotoView>(R.id.image)
            val uri = t.getContentUri()
            // Images without a content URI show the loading placeholder resource instead.
            if (uri != null) {
                photoView.setAnimatedImage(uri)
            } else {
                photoView.setImageResource(R.mipmap.image_loading)
            }
        }

        override fun onCovertCursor(cursor: Cursor?, position: Int): Item {
            Logs.d("######. ImagePreviewActivity. Adapter. onCovertCursor. position = $position")
            // A null cursor yields a placeholder Item instead of throwing.
            return cursor?.let { Item.valueOf(it) } ?: Item(-1L, "")
        }
    }
}
