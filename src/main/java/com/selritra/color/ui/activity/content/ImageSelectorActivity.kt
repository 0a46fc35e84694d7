/*
 * Lets the user pick images from device albums and hands the chosen ones back as strings.
 * AlbumCollection delivers album rows to onAlbumLoad, which picks the current album and asks
 * AlbumImageCollection to load it. Its images arrive through onAlbumMediaLoad into a three-column
 * grid. Both adapters and all click handlers share two pieces of state: the album selection index
 * held by AlbumCollection and the chosen items held by SelectedItemCollection. Both are saved and
 * restored with the instance. Tapping an image opens a preview, whose result can replace the
 * selection or finish the screen.
 */
package com.selritra.color.ui.activity.content

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.cursor.CursorAdapter
import com.tellario.android.component.Res
import com.tellario.android.extension.getDp
import com.tellario.android.extension.setAnimatedImage
import com.tellario.android.extension.setImageFile
import com.tellario.android.utils.DensityUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentImageSelectorBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.content.Album
import com.selritra.color.ui.content.AlbumCollection
import com.selritra.color.ui.content.AlbumImageCollection
import com.selritra.color.ui.content.Item
import com.selritra.color.ui.content.SelectedItemCollection
import com.selritra.color.ui.content.SelectionSpec
import com.selritra.color.ui.widget.titlebar.TitleBar
import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration
import java.io.File
import kotlin.math.roundToInt

class ImageSelectorActivity : BaseActivity(),
    AlbumCollection.AlbumCallbacks,
    AlbumImageCollection.AlbumMediaCallbacks {

    private val mAlbumAdapter by lazy { AlbumAdapter() }
    private val mImageAdapter by lazy { ImageAdapter() }
    private val mAlbumCollection = AlbumCollection()
    private val mAlbumImageCollection = AlbumImageCollection()
    private val mSelectedItemCollection = SelectedItemCollection(context)
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FragmentImageSelectorBinding.inflate(layoutInflater) }
    private val titleBarView: TitleBar by lazy(LazyThreadSafetyMode.NONE) { binding.titleBar }


    override fun getTitleBar() = titleBarView

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * activity result API requires.
     */
    private val previewLauncher = registerForActivityResult(
        ImagePreviewContract()
    ) {
        if (it != null) {
            // A null or empty list leaves the current selection alone. A non-empty one replaces it
            // and redraws every grid cell so the checkboxes match.
            if (!it.list.isNullOrEmpty()) {
                mSelectedItemCollection.overwrite(it.list)
                mImageAdapter.notifyDataSetChanged()
                onItemChanged()
            }
            // Finishing runs after any overwrite, so the returned strings reflect the preview's
            // list. It still does nothing when the selection is empty.
            if (it.isFinishClick) {
                onImageFinishClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The collections are bound to this activity as callbacks first. The saved album index is
        // restored before loadAlbums runs, so onAlbumLoad reopens the same album.
        mAlbumCollection.onCreate(this, this)
        mAlbumImageCollection.onCreate(this, this)
        mSelectedItemCollection.onCreate(savedInstanceState)
        mAlbumCollection.onRestoreInstanceState(savedInstanceState)
        setContentView(binding.root)
        titleBarView.setTitle(R.string.mobile_album)
        binding.albumView.apply {
            updatePaddingRelative(
                top = Apps.getStatusBarHeight(context)
            )
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .sizeResId(R.dimen.color_divider_line_size)
                    .colorResId(R.color.color_divider_line_color)
                    .build()
            )
            adapter = mAlbumAdapter
        }
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@ImageSelectorActivity.context, 3)
            addItemDecoration(object : RecyclerView.ItemDecoration() {

                // Each cell gets 2.5dp on the left and right, so neighbouring cells sit 5dp apart.
                // Each also gets 5dp above and nothing below.
                private val space = DensityUtils.dp2px(this@ImageSelectorActivity.resources, 2.5f)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.right = space
                    outRect.left = space
                    outRect.top = space * 2
                    outRect.bottom = 0
                }
            })
            adapter = mImageAdapter
        }
        // Sets the finish button's label and colour for any restored selection before the first
        // tap.
        onItemChanged()
        mAlbumCollection.loadAlbums()
        binding.imageAlbum.setOnClickListener {
            binding.drawerLayout.openDrawer(Gravity.START, true)
        }
        binding.imageFinish.setOnClickListener { onImageFinishClick() }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mAlbumCollection.onSaveInstanceState(outState)
        mSelectedItemCollection.onSaveInstanceState(outState)
    }


    /**
     * With nothing chosen the screen stays open. Otherwise the selection is returned under the key
     * that ImageSelectorContract reads, and the activity closes.
     */
    private fun onImageFinishClick() {
        if (mSelectedItemCollection.isEmpty()) {
            return
        }
        val intent = Intent()
        intent.putStringArrayListExtra("extra_data", mSelectedItemCollection.asListOfString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    override fun onAlbumLoad(cursor: Cursor) {
        // A closed or empty cursor only replaces the adapter data. Otherwise the current album's
        // images load, falling back to row 0 when that row no longer exists.
        if (!cursor.isClosed && cursor.moveToFirst()) {
            val selection = mAlbumCollection.getCurrentSelection()
            // Example: a saved selection of 4 with only 3 album rows fails the move, so row 0 is
            // used and stored as the new selection.
            val position = if (cursor.moveToPosition(selection)) selection else 0
            // This move runs again because a failed moveToPosition can leave the cursor off any
            // valid row.
            cursor.moveToPosition(position)
            val album = Album.valueOf(cursor)
            mAlbumCollection.setStateCurrentSelection(position)
            mAlbumImageCollection.load(album)
            // Row 0 keeps the layout's label, as on a first start.
            if (position != 0) binding.imageAlbum.text = album.getDisplayName(context)
        }
        // The adapter receives the cursor in every case, including a closed or empty one.
        mAlbumAdapter.swapCursor(cursor)
    }

    override fun onAlbumReset() {
        mAlbumAdapter.swapCursor(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAlbumCollection.onDestroy()
        mAlbumImageCollection.onDestroy()
    }


    /**
     * Tapping the album already shown does nothing. Otherwise the old and new rows both redraw so
     * the check mark moves, and then the new album's images load.
     */
    private fun onAlbumChanged(album: Album, position: Int) {
        val currentSelection = mAlbumCollection.getCurrentSelection()
        if (currentSelection == position) {
            return;
        }
        mAlbumCollection.setStateCurrentSelection(position)
        mAlbumAdapter.notifyItemChanged(currentSelection)
        mAlbumAdapter.notifyItemChanged(position)
        mAlbumImageCollection.load(album)
        binding.imageAlbum.text = album.getDisplayName(context)
    }

    /**
     * The grey "use" label shows for an empty selection. Otherwise the label includes the count,
     * for example "use (3)" style text, in the red button colour.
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

    private fun makeAlbumClick(album: Album, position: Int): View.OnClickListener {
        return View.OnClickListener {
            binding.drawerLayout.closeDrawer(Gravity.START)
            onAlbumChanged(album, position)
        }
    }

    /**
     * The checks run in order. A chosen item can always be removed. The cap is checked before the
     * GIF rule, so tapping a GIF at the cap shows the count hint.
     */
    private fun makeOnCheckedChangeListener(item: Item):View.OnClickListener {
        return View.OnClickListener { view ->
            if (mSelectedItemCollection.isSelected(item)) {
                mSelectedItemCollection.remove(item)
                view.isSelected = false
            } else if (mSelectedItemCollection.maxSelectableReached()) {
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
                view.isSelected = true
            }
            // The label refreshes after every tap, even when a toast blocked the change.
            onItemChanged()
        }
    }

    /**
     * The position is the cell's index in the current album's grid. The preview receives that
     * album, looked up by the shared selection index, plus the chosen items and this start index.
     */
    private fun makeItemClick(position: Int):View.OnClickListener {
        return View.OnClickListener {
            val album = mAlbumAdapter.getItem(
                mAlbumCollection.getCurrentSelection()
            )
            // If no album row exists at the current selection index, the tap is ignored.
            if(album == null){
                return@OnClickListener
            }
            previewLauncher.launch(
                ImagePreviewInput(
                    album = album,
                    list = mSelectedItemCollection.asList(),
                    index = position
                )
            )
        }
    }

    override fun onAlbumMediaLoad(cursor: Cursor) {
        mImageAdapter.swapCursor(cursor)
    }

    override fun onAlbumMediaReset() {
        mImageAdapter.swapCursor(null)
    }


    private inner class AlbumAdapter : CursorAdapter<Album>() {

        /**
         * Cover size in pixels, used as both width and height when loading each album cover.
         */
        private val size = getDp(44).roundToInt()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder.get(parent.context, parent, R.layout.item_image_selector_album)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, setData: Album, position: Int) {
            (holder.getView<View>(R.id.image) as ImageView).setImageFile(
                File(setData.coverPath),
                getDp(10),
                size,
                size
            )
            holder.setText(R.id.name, setData.getDisplayName(context))
            holder.setText(R.id.count, setData.getCount().toString())
            // Only the row matching the shared selection shows its check mark. onAlbumChanged
            // redraws both the old and new rows to keep this in step.
            holder.setVisibility(
                R.id.iv_select,
                if (
                    mAlbumCollection.getCurrentSelection() == position
                ) View.VISIBLE else View.INVISIBLE
            )
            // The listener captures this row's album and position at bind time.
            holder.itemView.setOnClickListener(makeAlbumClick(setData, position))
        }

        override fun onCovertCursor(cursor: Cursor, position: Int): Album {
            return Album.valueOf(cursor)
        }
    }

    private inner class ImageAdapter : CursorAdapter<Item>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder.get(parent.context, parent, R.layout.item_image_selector_image)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, setData: Item, position: Int) {
            (holder.getView<View>(R.id.image) as ImageView).setAnimatedImage(setData.getContentUri())
            val checkbox = holder.getView<View>(R.id.checkbox)
            // The checkbox state is recomputed on every bind because holders are reused. The click
            // listener then toggles it directly.
            checkbox.isSelected = mSelectedItemCollection.isSelected(setData)
            checkbox.setOnClickListener(makeOnCheckedChangeListener(setData))
            holder.itemView.setOnClickListener(makeItemClick(position))
        }

        override fun onCovertCursor(cursor: Cursor, position: Int): Item {
            return Item.valueOf(cursor)
        }
    }


}
