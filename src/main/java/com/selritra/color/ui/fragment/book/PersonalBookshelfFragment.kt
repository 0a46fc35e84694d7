/*
 * Shows the signed-in user's books in a three-column grid, using a view model scoped to the
 * activity to share the edit flag, the sample-book request and deletion. The base list fragment
 * loads rows with requestParams and binds each one here. Ordinary books get a signed preview image
 * and a remove button that follows the edit flag, while SampleBookInfo rows get a CDN image and
 * open a separate activity. A refresh that returns nothing and no error asks the view model for
 * sample books, and any BookEvent arriving on the main thread triggers a refresh.
 */
package com.selritra.color.ui.fragment.book

import android.fast.http.api.DataExt
import android.fast.ui.adapter.ViewHolder
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.account.AccountManager
import com.tellario.android.api.ApiConfig
import com.tellario.android.event.BookEvent
import com.tellario.android.extension.dp
import com.tellario.android.extension.gone
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.setImageUri
import com.tellario.android.extension.setOnClickListenerWithEffect
import com.tellario.android.model.book.BookInfo
import com.tellario.android.model.book.SampleBookInfo
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.book.BookActivity
import com.selritra.color.ui.activity.book.SampleBookActivity
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.PersonalBookShelfViewModel

import de.greenrobot.event.EventBus

import kotlin.math.roundToInt

import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration
import net.evtatec.widget.ratiolayout.widget.RatioImageView

class PersonalBookshelfFragment : AbsListFragment<BookInfo, DataExt>() {

    override val itemLayoutId: Int
        get() = R.layout.item_personal_bookshelf

    override val layoutManager: GridLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        GridLayoutManager(context, 3)
    }

    override val itemClickable: Boolean
        get() = false

    /**
     * The getter builds a new decoration on every read, and the setter ignores any value assigned
     * to it.
     */
    override var itemDecoration: RecyclerView.ItemDecoration?
        get() = HorizontalDividerItemDecoration.Builder(requireContext())
            .size(24.dp.roundToInt())
            .drawable(R.mipmap.book_list_item_tray_background)
            .build()
        set(value) {}

    /**
     * Because it is scoped to the activity, the editable flag and the deletions are shared with
     * anything else in that activity that uses the same view model.
     */
    override val viewModel by activityViewModels<PersonalBookShelfViewModel>()

    /**
     * Mirrors isEditableLiveData and is read at bind time to show or hide the remove button.
     */
    private var mEditable: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isEditableLiveData.observe(viewLifecycleOwner) {
            mEditable = it
            // Rebinds every row, because each ordinary row's remove button visibility depends on
            // mEditable.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BookInfo, position: Int) {
        if (item is SampleBookInfo) {
            holder.getView<View>(R.id.action_remove).gone()
            // Only the first image URL is shown; when sampleBook is null or has no URLs, the image
            // view is not set here.
            if (item.sampleBook != null && !item.sampleBook.imageUrls.isNullOrEmpty()) {
                holder.getView<RatioImageView>(R.id.sd_view).setImageUri(Uri.parse(ApiConfig.jointCDN(item.sampleBook.imageUrls!![0])))
            }
        } else {
            // A cell is a third of the screen wide and 1.63 times that tall; for example, a 1080
            // px screen gives 360 × 586.8, which rounds to 587.
            val width = Apps.getScreenWidth() / 3
            val height = (width / 100f * 163f).roundToInt()
            holder.getView<RatioImageView>(R.id.sd_view).setImageSign(
                item.previewImageSign,
                w = width,
                h = height
            )
            // Sample rows always hide this button, while ordinary rows follow the edit flag.
            holder.getView<View>(R.id.action_remove).visibility = if (mEditable) View.VISIBLE else View.GONE
            holder.getView<View>(R.id.action_remove).setOnClickListenerWithEffect {
                promptDeleteBook(item)
                StatisticsUtils.onEvent(context, "pdf_delete")
            }
        }
        // Sample rows open the sample viewer, and other rows open BookActivity with the book id
        // under "extra_id" and the preview-source flag.
        holder.itemView.setOnClickListenerWithEffect {
            if (item is SampleBookInfo) {
                SampleBookActivity.launch(requireContext(), item.sampleBook)
            } else {
                val args = Bundle()
                args.putString("extra_id", item.bookId)
                BookActivity.launch(requireContext(), args, BookActivity.FLAG_SOURCE_PREVIEW_BOOK)
            }
        }
    }

    /**
     * Asks the server for the list of books owned by the current account's user id.
     */
    override fun requestParams(): MutableMap<String, Any> {
        return mutableMapOf(
            "cmd" to "Book.getListWithCountByOwner",
            "ownerUserId" to AccountManager.getUserId()
        )
    }

    override fun onDataRefresh(list: List<BookInfo>, errMsg: String?) {
        super.onDataRefresh(list, errMsg)
        // An empty shelf without an error shows the sample books instead
        if (list.isEmpty() && TextUtils.isEmpty(errMsg)) {
            viewModel.requestSampleBook()
        }
    }

    /**
     * A null item returns without showing a dialog.
     */
    private fun promptDeleteBook(item: BookInfo?) {
        if (item == null) return
        val messageDialog = MessageDialog.make(context)
        messageDialog.setContent(R.string.confirm_delete_book)
        messageDialog.action1.setText(R.string.cancel)
        messageDialog.action2.setText(R.string.complete)
        messageDialog.setAction2Listener {
            // Only the second action deletes, sending this single book's id as "ids".
            viewModel.delete(item, mutableMapOf(
                "cmd" to "Book.mdelete",
                "ids" to item.bookId
            ))
            true
        }
        messageDialog.show()
    }

    /**
     * Any BookEvent refreshes the list, whatever it contains; the onEventMainThread name makes
     * EventBus deliver it on the main thread.
     */
    fun onEventMainThread(event: BookEvent) {
        refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy rather than onDestroyView, so events can still arrive after the
        // view is gone.
        EventBus.getDefault().unregister(this)
    }

}
