/*
 * Shows a keyword search over diary materials, with the saved search history and server hot words
 * shown until a search runs. A search can start from the menu, a history row, a hot word or a
 * search type change. Each search sends a template, background or paster request picked by the
 * title bar's search type, then swaps in a new result adapter. Tapping a result either opens
 * MaterialUnlockDialog, which calls back into this activity, or starts a MaterialDownloader
 * download. isDownLoading lets only one row download run at a time, and isPause decides whether
 * download progress is also posted as a MaterialDownLoadEvent on EventBus.
 */
package com.selritra.color.ui.activity.material

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.material.MaterialSearchResultAdapter
import com.tellario.android.adapter.material.MaterialSearchResultAdapter.MaterialDownload
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.download.MaterialDownloader.Callback
import com.tellario.android.event.DiaryMaterialDataChangedEvent
import com.tellario.android.event.MaterialDownLoadEvent
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.MaterialExt
import com.tellario.android.ui.widget.materialmall.MaterialStatusView
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivitySearchMaterialBinding
import com.selritra.color.component.SearchItem
import com.selritra.color.component.SearchResultProvider
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.account.LoginActivity
import com.selritra.color.ui.dialog.MaterialUnlockDialog
import com.selritra.color.ui.dialog.MaterialUnlockDialog.OnUnlockCallback
import com.selritra.color.ui.material.MaterialUnlockAid
import com.selritra.color.ui.widget.titlebar.MSearchBar
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.OnMSearchListener
import com.selritra.color.util.LocalIdsHelper
import de.greenrobot.event.EventBus
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.math.roundToLong

/**
 * Acts as the title bar's search listener and as the unlock dialog's callback, so both search
 * input and unlock results come back through this activity's overrides.
 */
class SearchMaterialActivity : BaseActivity(), OnUnlockCallback, OnMSearchListener {

    /**
     * The lazy values use NONE, so they are not synchronized; they are first touched on the main
     * thread, starting with setContentView in onCreate.
     */
    private val binding: ActivitySearchMaterialBinding by lazy(NONE) {
        ActivitySearchMaterialBinding.inflate(layoutInflater)
    }
    override fun getTitleBar() = titleBar
    /**
     * The JvmName is needed because this property's default getter would be named getTitleBar,
     * which clashes on the JVM with the getTitleBar() override above.
     */
    @get:JvmName("titleBarView") private val titleBar: MSearchBar by lazy(NONE) { binding.titleBar }
    private val refreshLayout by lazy(NONE) { binding.refreshContainer.refreshLayout }
    private val recyclerView: RecyclerView by lazy(NONE) { binding.refreshContainer.recyclerView }
    /**
     * Holds ids unlocked by a comment; unlockMaterial checks it to skip the unlock dialog, and
     * onUnlockSuccess adds to it.
     */
    private val mMaterialUnlockIds by lazy(NONE) { LocalIdsHelper("material_unlock_ids") }

    private var materialSearchResultAdapter: MaterialSearchResultAdapter? = null
    /**
     * Set in onPause and cleared in onResume; the download callback reads it to decide whether to
     * broadcast progress.
     */
    var isPause: Boolean = false
    /**
     * Set when downLoad starts and cleared only in onDownloadFinish or onDownloadFail; while true,
     * downMaterial ignores new requests.
     */
    private var isDownLoading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        titleBar.searchListener = this
        titleBar.addMenu().setText(R.string.search)
        recyclerView.addItemDecoration(SearchMaterialItemDecoration())
        recyclerView.addOnItemTouchListener(SearchMaterialTouchListener(this, recyclerView))

        // The history list is filled at once, while the hot words arrive later from the network.
        showSearchHistory()
        requestHotWords()
    }

    // 显示历史记录
    private fun showSearchHistory() {
        var history = SearchResultProvider.getHistory()

        // The history is copied into a fresh list so a null history still gives an empty adapter;
        // the click listener reads this same list.
        val searchItems = ArrayList<SearchItem>()
        if (history != null) {
            searchItems.addAll(history)
        }

        binding.listHistory.adapter = SearchHistoryAdapter(searchItems, getContext(), R.layout.item_material_search_history)
        binding.listHistory.setOnItemClickListener { parent, view, position, id ->
            if (searchItems.size > position) {
                val item = searchItems[position]
                titleBar.keyword = item.keyword
            }
            handleSearch()
        }
    }

    // 热词标签
    private fun requestHotWords() {
        // The hot word grid gets an adapter only when the response has a non-null datas list;
        // otherwise it stays empty and no error is shown.
        Http.api<Data<DataList<String>>> {
            params {
                put("cmd", "ColorV120.getHotWords")
            }
            onSuccess {
                it.res?.datas?.run {
                    val hotWordItems = ArrayList<SearchItem>()
                    for (item in this) {
                        hotWordItems.add(SearchItem(item))
                    }
                    binding.gridViewHot.adapter = HotWordAdapter(hotWordItems, getContext(), R.layout.material_search_hot_word_item)
                    // Picking a hot word fills the search box and searches at once, the same way a
                    // history row does.
                    binding.gridViewHot.setOnItemClickListener { parent, view, position, id ->
                        val searchItem = hotWordItems[position]
                        titleBar.keyword = searchItem.keyword
                        handleSearch()
                        StatisticsUtils.onEvent(getContext(), "hot_search_click")
                    }
                }
            }
        }
    }

    // 点击搜索
    override fun onMenuClick(item: MenuItem, position: Int) {
        handleSearch()
        StatisticsUtils.onEvent(getContext(), "material_mall_search")
    }

    private fun handleSearch() {
        // The keyboard is hidden even when the keyword is empty and no search follows.
        titleBar?.hideSoftInputMethod()

        val keyword = titleBar.keyword
        if (TextUtils.isEmpty(keyword)) {
            return
        }

        val searchType = titleBar.searchType
        // The keyword is saved to history before the request, so searches that fail or return
        // nothing are still recorded.
        SearchResultProvider.addHistory(keyword)

        val map = LinkedHashMap<String, Any?>()
        // For example, "diaryTemplate" sends searchTemplate with a 3-column grid, "background"
        // sends searchBackground with the same grid, and any other type sends searchPaster in a
        // single-column list. The old adapter is dropped in every branch, so stale results vanish
        // while the request runs.
        if (searchType == "diaryTemplate") {
            map["cmd"] = "ColorV120.searchTemplate"
            recyclerView.layoutManager = GridLayoutManager(getContext(), 3)
            recyclerView.adapter = null
        } else if (searchType == "background") {
            map["cmd"] = "ColorV120.searchBackground"
            recyclerView.layoutManager = GridLayoutManager(getContext(), 3)
            recyclerView.adapter = null
        } else {
            map["cmd"] = "ColorV120.searchPaster"
            recyclerView.layoutManager = LinearLayoutManager(getContext())
            recyclerView.adapter = null
        }
        map["userId"] = AccountManager.userId
        map["word"] = keyword

        Http.api<Resp<DataList<DiaryMaterial>, MaterialExt>> {
            params {
                putAll(map)
            }
            onSuccess {
                val res = it.res
                // When res is null, the count shows 0 but the panels are not switched, so the list
                // is left empty from the adapter reset.
                if (res != null) {
                    val ext = it.ext
                    if (ext != null) {
                        // The unlock flags are written into the materials before the adapter is
                        // built, so the rows show them.
                        handleExtra(ext, res.datas)
                    }

                    binding.linSearchResult.visibility = View.VISIBLE
                    binding.flSearch.visibility = View.GONE
                    binding.tvSearchCount.text = getString(R.string.search_count_text, res.datas?.size ?: 0)

                    // Views tagged with a material_status id carry a DiaryMaterial and go to the
                    // unlock path; any other clicked view carries a MaterialDownload and goes to
                    // the download path.
                    materialSearchResultAdapter = MaterialSearchResultAdapter(this@SearchMaterialActivity, { v ->
                        if (v.id == R.id.material_status) {
                            unlockMaterial(v.tag as DiaryMaterial)
                        } else {
                            val download = v.tag as MaterialDownload
                            downloadDiaryMaterial(download.mImageView, download.mSmallProgressBar, download.mDiaryMaterial, download.pos)
                        }
                    }, searchType, res.datas, mMaterialUnlockIds)
                    recyclerView.adapter = materialSearchResultAdapter
                    refreshLayout.finishLoadMore()
                } else {
                    binding.tvSearchCount.text = getString(R.string.search_count_text, 0)
                }
            }
            onError {
                binding.tvSearchCount.text = getString(R.string.search_count_text, 0)
            }
        }
    }

    /**
     * The first item's type picks the unlock map, so all items are assumed to share one type. For
     * example, if temps[0].type is "lace", laceIsUnlock is used. Each item whose id maps to 1 gets
     * unlockType "free" and isHas = hasPayUnlock() || hasShareUnlock(); missing ids or other
     * values leave the item as it is. An unknown type or a null map changes nothing.
     */
    protected fun handleExtra(ext: MaterialExt, temps: List<DiaryMaterial>?) {
        if (temps == null || temps.isEmpty()) {
            return
        }
        var unlockMap: MutableMap<String, Int>? = null
        val type = temps[0].type
        unlockMap = when (type) {
            "background" -> ext.bgIsUnlock
            "pasterTag" -> ext.pasterIsUnlock
            "lace" -> ext.laceIsUnlock
            "diaryTemplate" -> ext.tempIsUnlock
            else -> return
        }
        unlockMap ?: return
        val size = temps.size
        for (index in 0 until size) {
            val diaryMaterial = temps[index]
            val integer = unlockMap!![diaryMaterial.id]
            if (integer != null && 1 == integer) {
                diaryMaterial.isHas = diaryMaterial.hasPayUnlock() || diaryMaterial.hasShareUnlock()
                diaryMaterial.unlockType = "free"
            }
        }
    }

    /**
     * A logged-out user is sent to login and nothing else happens. The dialog opens only when
     * checkUnlock() is true and the id is not already in the local comment-unlock set.
     */
    fun unlockMaterial(material: DiaryMaterial) {
        if (!AccountManager.isLogin()) {
            LoginActivity.launch(getContext())
            return
        }
        if (material.checkUnlock() && !mMaterialUnlockIds.contains(material.id)) { // 未解锁
            MaterialUnlockDialog.launch(supportFragmentManager, material).setOnUnlockCallback(this).show()
        } else {
            onMaterialDownload(material)
        }
    }

    private fun onMaterialDownload(diaryMaterial: DiaryMaterial) {
        // findViewWithTag matches a view whose tag equals the material. The download starts only
        // if that view is a MaterialStatusView; otherwise the call does nothing.
        val originView = recyclerView.findViewWithTag<View>(diaryMaterial)
        if (originView is MaterialStatusView) {
            MaterialDownloader.download(diaryMaterial, MaterialDownloadCallback(originView, diaryMaterial, this))
        }
    }

    // 异步下载素材
    fun downloadDiaryMaterial(imageView: TextView, progressBar: SmallProgressBar, diaryMaterial: DiaryMaterial, position: Int) {
        // Materials already stored in MaterialConnector are not downloaded again.
        if (!MaterialConnector.hasMaterial(diaryMaterial.onlyId, diaryMaterial.materialType)) {
            downMaterial(diaryMaterial, progressBar, imageView, position)
        }
    }

    private fun downMaterial(diaryMaterial: DiaryMaterial, smallProgressBar: SmallProgressBar, loadIcon: TextView, position: Int) {
        if (isDownLoading) {
            return
        }
        // A non-free material opens the unlock dialog if it can be unlocked by sharing, commenting
        // or paying; otherwise the user only gets a toast.
        if (!diaryMaterial.isFree()) {
            if (diaryMaterial.needShare() || diaryMaterial.needComment() || diaryMaterial.hasPayUnlock()) {
                MaterialUnlockDialog.launch(supportFragmentManager, diaryMaterial).setOnUnlockCallback(this).show()
            } else {
                ToastUtils.shortToast(getContext(), R.string.tag_not_support)
            }
        } else {
            downLoad(diaryMaterial, smallProgressBar, loadIcon, position)
        }
    }

    private fun downLoad(diaryMaterial: DiaryMaterial, smallProgressBar: SmallProgressBar, loadIcon: TextView, position: Int) {
        isDownLoading = true
        MaterialDownloader.download(diaryMaterial, object : Callback<AbsDiaryMaterial> {

            // One event object per download is reused for every post, so later posts overwrite the
            // progress, position and success fields of earlier ones.
            var mDownLoadEvent = MaterialDownLoadEvent()

            override fun onDownloadStart() {
                loadIcon.visibility = View.GONE
                smallProgressBar.progress = 0
                smallProgressBar.visibility = View.VISIBLE
            }

            override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                // The result is stored first so that hasMaterial sees it before any later tap on
                // this row.
                MaterialConnector.addMaterial(result)
                isDownLoading = false
                loadIcon.visibility = View.VISIBLE
                loadIcon.setBackgroundResource(R.drawable.material_bt_downloaded_bg)
                loadIcon.setText(R.string.downloaded)
                smallProgressBar.visibility = View.GONE

                // The progress event is posted only while the activity is paused; the data-changed
                // event below is posted every time.
                if (isPause) {
                    mDownLoadEvent.mSuccess = true
                    EventBus.getDefault().post(mDownLoadEvent)
                }

                EventBus.getDefault().post(DiaryMaterialDataChangedEvent(MaterialConnector.getMaterialTypeInt(result)))
            }

            override fun onDownloadFail(e: Throwable) {
                ToastUtils.shortToast(getContext(), R.string.download_error)
                isDownLoading = false
                loadIcon.visibility = View.VISIBLE
                loadIcon.setText(R.string.download_error)
                smallProgressBar.visibility = View.GONE
            }

            override fun onDownloadLoading(progress: Float) {
                // The fraction is scaled to a whole percent, so 0.426 becomes 42.6 and rounds to
                // 43.
                smallProgressBar.progress = (progress * 100).roundToLong()
                if (isPause) {
                    mDownLoadEvent.mDownloadProgress = (progress * 100).roundToLong()
                    mDownLoadEvent.mItemPos = position
                    EventBus.getDefault().post(mDownLoadEvent)
                }
            }
        })
    }

    override fun onUnlockSuccess(diaryMaterial: DiaryMaterial, unlockedType: String, result: String) {
        // A material with no unlock control that was not unlocked by comment downloads at once.
        // Any other case refreshes the list and reports the unlock. Both callbacks given to
        // unlockReport end in onMaterialDownload, but only the first records comment unlocks in
        // the local id set.
        if (!diaryMaterial.checkUnlock() && !"comment".equals(unlockedType, ignoreCase = true)) { // 没有解锁控制且非评论解锁
            onMaterialDownload(diaryMaterial)
            return
        }
        materialSearchResultAdapter?.notifyDataSetChanged()
        MaterialUnlockAid.unlockReport(diaryMaterial, unlockedType, result, {
            if ("comment".equals(unlockedType, ignoreCase = true)) {
                mMaterialUnlockIds.add(diaryMaterial.id)
            }
            onMaterialDownload(diaryMaterial)
        }, {
            onMaterialDownload(diaryMaterial)
        })
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    /**
     * 搜索类型选择
     */
    override fun onSearchTypeChanged(type: String) {
        // Changing the type searches again only when the box already has text.
        if (!TextUtils.isEmpty(titleBar?.keyword)) {
            handleSearch()
        }
    }

    /**
     * 监听搜索框内容变化
     */
    override fun onKeywordChanged(text: CharSequence, isEmpty: Boolean) {
        // Only clearing the text brings back the history panel; typing does not show results until
        // a search runs.
        if (isEmpty) {
            binding.linSearchResult.visibility = View.GONE
            binding.flSearch.visibility = View.VISIBLE
        }
    }
}
