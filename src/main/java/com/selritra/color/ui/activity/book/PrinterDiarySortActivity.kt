/*
 * Lets the user reorder a list of PrinterDiary items in a three-column grid and hands the new
 * order back to the caller. launch puts the list under "extra_data" and starts this screen for a
 * result with REQUEST_CODE, optionally scaling up from a tapped view. onCreate reads the same key,
 * and the inner Adapter is given mPrinterDiarys itself as its data, with a sort touch helper
 * attached. The finish menu returns that same list object under the same key with RESULT_OK.
 */
package com.selritra.color.ui.activity.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.api.Api
import com.tellario.android.model.book.PrinterDiary
import com.tellario.android.ui.widget.book.CheckedView
import com.tellario.android.ui.widget.fresco.RenderDiaryDraweeView
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentPrinterDiarySortBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.adapter.CommonSortAdapter
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.math.roundToInt

class PrinterDiarySortActivity : BaseActivity() {

    private val binding by lazy { FragmentPrinterDiarySortBinding.inflate(layoutInflater) }
    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar
        get() = binding.titleBar

    private lateinit var mPrinterDiarys: ArrayList<PrinterDiary>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields an empty list, so the grid is empty and finishing returns an
        // empty list.
        mPrinterDiarys = intent.getParcelableArrayListExtra("extra_data") ?: arrayListOf()

        setContentView(binding.root)
        titleBar.menuBack.setText(R.string.close)
        titleBar.setTitle(R.string.diary_sort)
        // This is the only menu, so any menu click is treated as finish.
        titleBar.addMenu().setText(R.string.finish)

        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        val adapter = Adapter(this, mPrinterDiarys, R.layout.item_printer_diary_sort)
        val helper = adapter.makeSortItemTouchHelper()
        helper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        // Only the menu path sets RESULT_OK; leaving any other way sets no result here.
        setResult(Activity.RESULT_OK, Intent().apply {
            putParcelableArrayListExtra("extra_data", mPrinterDiarys)
        })
        finish()
    }

    companion object {
        /**
         * The caller matches this code in its result callback.
         */
        const val REQUEST_CODE = 1023

        fun launch(activity: Activity, diaries: ArrayList<PrinterDiary>?, source: View?) {
            val bundle = Bundle()
            // With null diaries no extra is written, and onCreate then falls back to an empty
            // list.
            if (diaries != null) {
                bundle.putParcelableArrayList("extra_data", diaries)
            }
            val intent = Intent(activity, PrinterDiarySortActivity::class.java)
            intent.putExtras(bundle)
            if (source == null) {
                activity.startActivityForResult(intent, REQUEST_CODE)
            } else {
                // The scale-up starts from the whole source view: zero offset, full width and
                // height.
                val option = ActivityOptionsCompat.makeScaleUpAnimation(
                    source,
                    0,
                    0,
                    source.width,
                    source.height
                )
                ActivityCompat.startActivityForResult(activity, intent, REQUEST_CODE, option.toBundle())
            }
        }
    }

    private inner class Adapter(context: Context, datas: MutableList<PrinterDiary>, layoutId: Int) :
        CommonSortAdapter<PrinterDiary>(context, datas, layoutId) {


        /**
         * One third of the screen width matches the grid's span count of 3; integer division, e.g.
         * 1080 becomes 360.
         */
        private val mWidth = Apps.screenWidth / 3
        /**
         * Height keeps a 105:186 aspect, e.g. 360 / 105 * 186 = 637.71, which rounds to 638.
         */
        private val mHeight = (mWidth / 105f * 186f).roundToInt()

        init {
            setEditable(true)
        }

        override fun convert(holder: BaseViewHolder?, entry: PrinterDiary?, position: Int) {
            // A null entry leaves the recycled views as they were.
            entry ?: return
            // The image is requested at the cell size, so the loaded picture matches the view's
            // dimensions.
            holder?.getView<RenderDiaryDraweeView>(R.id.image)?.setRenderURI(
                Api.img(entry.renderImageSign).size(mWidth, mHeight).build(),
                mWidth,
                mHeight
            )
            // The number is 1-based, so position 0 shows 1, and it is set on each bind from the
            // item's current position.
            holder?.getView<CheckedView>(R.id.checkbox)?.setCheckedNumber(position + 1)
        }
    }
}
