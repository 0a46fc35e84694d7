/*
 * The activity takes a BookCover from the intent and edits a clone of it, so the original stays
 * untouched. It shows that working copy in the cover layout, with a horizontal strip of templates
 * below. Picking a template first records the layout's state into the working copy. It then copies
 * the two text fields onto a clone of the template and redraws both the layout and the strip. The
 * finish menu records the layout once more, posts an event holding both the original and the
 * edited copy, and closes the page.
 */
package com.selritra.color.ui.activity.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityEditBookCoverBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.adapter.AbsListAdapter
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.tellario.android.component.BookCoverProvider
import com.tellario.android.event.EditBookCoverEvent
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.book.BookCover
import de.greenrobot.event.EventBus

/**
 * 编辑书的封面：换封面模板（保留标题和副标题），在封面上改文字；完成时把新封面交给书的页面
 */
class EditBookCoverActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEditBookCoverBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    /**
     * oriBookCover is only read, never changed. curBookCover is the copy every edit goes into.
     * Both are null when the intent carried no cover, and then every ?. step below is skipped.
     */
    private var oriBookCover: BookCover? = null
    private var curBookCover: BookCover? = null

    private val templates = BookCoverProvider.bookCovers()

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        object : AbsListAdapter<BookCover>(templates, R.layout.item_book_cover_template_thumb, { holder, item, _ ->
            holder.getView<ImageView>(R.id.template_img).setImageSign(item.previewImageSign)
            /**
             * A cell is selected by bookCoverId, so the template the working copy was cloned from
             * is highlighted. Each pick rebinds every cell through notifyDataSetChanged.
             */
            holder.itemView.isSelected = item.bookCoverId == curBookCover?.bookCoverId
            holder.itemView.setOnClickListener { onTemplateClick(item) }
        }) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.edit_cover)
        titleBar.addMenu().setText(R.string.finish)

        oriBookCover = intent.getParcelableExtra(EXTRA_DATA)
        // The clone lets the event at the end carry the cover as it was opened next to the edited
        // one.
        curBookCover = oriBookCover?.clone()
        binding.coverLayout.restoreCoverStates(curBookCover?.contentJson, true)

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Another template keeps the title and subtitle written so far.
     */
    private fun onTemplateClick(template: BookCover) {
        val info = arrayOfNulls<String>(2)
        // The layout is recorded before the info is read, so text typed since the last restore is
        // already in contentJson when getCoverInfo fills the two strings.
        curBookCover?.contentJson = binding.coverLayout.recordBookCover()
        curBookCover?.getCoverInfo(info)
        // The template is cloned, so setCoverInfo does not write into the list from
        // BookCoverProvider that the strip shows.
        curBookCover = template.clone().also { it.setCoverInfo(info) }
        binding.coverLayout.restoreCoverStates(curBookCover?.contentJson, true)
        adapter.notifyDataSetChanged()
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        // The same recording step as on a template pick, so the last edits reach the event.
        curBookCover?.contentJson = binding.coverLayout.recordBookCover()
        EventBus.getDefault().post(EditBookCoverEvent().apply {
            oriBookCover = this@EditBookCoverActivity.oriBookCover
            curBookCover = this@EditBookCoverActivity.curBookCover
        })
        finish()
    }

    companion object {
        private const val EXTRA_DATA = "extra_data"

        fun launch(context: Context, bookCover: BookCover?) {
            val intent = Intent(context, EditBookCoverActivity::class.java)
            intent.putExtra(EXTRA_DATA, bookCover)
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
