/*
 * Shows a swipeable pager of discovery posts and lets the user like, download as a diary template,
 * share, report or unpublish the post on screen. The post list lives in mFindPosts, and
 * DiscoveryDetailAdapter reads and edits that same list by position, so every action first looks
 * up the current pager item through the adapter. Posts arrive either as a whole list parked in
 * TemporaryProvider by the list-based launch, or as one post fetched by id after the id-based
 * launch. Page changes, likes and downloads refresh the bottom toolbar through
 * updateBottomToolbar, and like and unpublish results are broadcast on EventBus tagged with mType.
 */
package com.selritra.color.ui.activity.discovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import android.os.Bundle
import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.account.AccessRuler
import com.tellario.android.api.Callback
import com.tellario.android.api.FindSquareApi
import com.tellario.android.component.Res
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.event.FindSquareEvent
import com.tellario.android.extension.startActivity
import com.tellario.android.model.find.FindPosts
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.widget.shareboard.PlatformType
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.Logs
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDiscoveryDetailBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import de.greenrobot.event.EventBus

class DiscoveryDetailActivity: BaseActivity() {

    /**
     * Internal so the adapter can index and mutate it directly; activity and adapter share this
     * one list, with no copy in between.
     */
    internal val mFindPosts = mutableListOf<FindPosts>()

    /**
     * Page to show first; read from extra_index, with a default of 0.
     */
    private var mIndex = 0

    private var mPostsId: String? = null
    /**
     * Equal to SOURCE_ME when the posts are the user's own, which turns the menu into unpublish
     * instead of report.
     */
    private var mSource = 0

    /**
     * Passed through unchanged in every FindSquareEvent this screen posts.
     */
    private var mType: String? = null

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DiscoveryDetailAdapter(this)
    }

    private val binding by lazy {
        ActivityDiscoveryDetailBinding.inflate(layoutInflater)
    }

    private val titleBarView
            by lazy {
                binding.titleBar
            }

    override fun getTitleBar(): TitleBar {
        return titleBarView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A list opened from another screen arrives through TemporaryProvider under this long key,
        // not in the extras. INVALID_MASK_CODE means no list was handed over.
        val maskCode = intent.getLongExtra("extra_mask_code", TemporaryProvider.INVALID_MASK_CODE)
        if (maskCode != TemporaryProvider.INVALID_MASK_CODE) {
            // Fetches the list that the list-based launch pushed under this mask code; a null
            // result leaves mFindPosts empty.
            val list = TemporaryProvider.get().pop(maskCode) as List<FindPosts>?
            list?.let {
                mFindPosts.addAll(it)
            }
        }

        mIndex = intent.getIntExtra("extra_index", 0)
        mPostsId = intent.getStringExtra("extra_id")
        mSource = intent.getIntExtra("extra_ext", 0)
        mType = intent.getStringExtra("extra_type")

        setContentView(binding.root)

        binding.titleBar.setTitle(R.string.detail_pager)
        // Menu label follows mSource: cancel-public for the user's own posts, report for
        // everything else.
        binding.titleBar.addMenu().setText(if(mSource == SOURCE_ME) R.string.cancel_public else R.string.report)

        binding.viewPager.setOffscreenPageLimit(3)
        // With saving disabled the pager does not restore a position of its own, so the start page
        // comes only from mIndex.
        binding.viewPager.setSaveEnabled(false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                updateBottomToolbar(mAdapter.getItem(position))
            }
        })
        binding.viewPager.setAdapter(mAdapter)

        // Past page 0 the jump is posted 200 ms later, and the toolbar is filled by onPageSelected
        // when setCurrentItem lands; at page 0 the toolbar is filled directly from the first post.
        if(mIndex > 0){
            binding.viewPager.postDelayed({
                binding.viewPager.setCurrentItem(mIndex, false)
            }, 200)
        }else{
            updateBottomToolbar(mAdapter.getItem(0))
        }

        // Id-based launch: the single post is fetched and appended to the empty list once the
        // request returns.
        if(!TextUtils.isEmpty(mPostsId)){
            loadFindPostsWithId(mPostsId)
        }

        binding.actionLike.setOnClickListener {
            onActionLike()
        }
        binding.actionDownload.setOnClickListener {
            onActionDownload()
        }
        binding.actionShare.setOnClickListener {
            onActionShare()
        }
    }

    /**
     * Download is enabled for any post that is not a media diary, and also when there is no post.
     * isDownload is recomputed from the local material store on every call and cached on the post,
     * and onActionDownload uses it to choose between downloading and opening. Without a post, both
     * toggles are cleared.
     */
    private fun updateBottomToolbar(posts: FindPosts?){
        binding.actionDownload.setEnabled(posts == null || !posts.isMediaDiary())

        if(posts != null){
            binding.actionLike.isChecked = posts.isLike_2()
            posts.isDownload = MaterialConnector.hasMaterial(posts.diaryId, "diaryTemplate")
            binding.actionDownload.isChecked = posts.isDownload
        }else{
            binding.actionLike.isChecked = false
            binding.actionDownload.isChecked = false
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        val currPosition = binding.viewPager.getCurrentItem()
        val posts = mAdapter.getItem(currPosition)
        // Does nothing without a post on screen or if AccessRuler.access refuses.
        if(posts == null || !AccessRuler.access(context)){
            return
        }

        if(mSource == SOURCE_ME){
            showLoading()
            // A missing diaryId is sent as an empty string.
            FindSquareApi.handlePublic(posts.diaryId ?: "", "private", object : Callback<Boolean>{

                override fun onSuccess(result: Boolean) {
                    hideLoading()
                    ToastUtils.shortToast(context, R.string.cancel_public_success)
                    // Removes the page at the position captured when the menu was tapped, then
                    // tells listeners the post is gone.
                    mAdapter.remove(currPosition)
                    // KIND_REMOVE tells listeners the post was unpublished; the like path sends
                    // KIND_UPDATE.
                    EventBus.getDefault().post(FindSquareEvent(FindSquareEvent.KIND_REMOVE, mType, posts))
                    // Closes the screen once the last post has been unpublished.
                    if(mAdapter.itemCount == 0){
                        finish()
                    }
                }

                override fun onFailure(msg: String) {
                    hideLoading()
                    if(TextUtils.isEmpty(msg)){
                        ToastUtils.shortToast(context, R.string.load_data_fail)
                    }else{
                        ToastUtils.shortToast(context, msg)
                    }
                }
            })
        }else{
            val bundle = Bundle()
            // The report screen receives the whole post as a Parcelable under extra_data.
            bundle.putParcelable("extra_data", posts)
            startActivity(DiscoveryReportActivity::class.java, bundle)
        }
    }

    private fun onActionLike(){
        if(!AccessRuler.access(context)){
            return
        }
        val position = binding.viewPager.getCurrentItem()
        val posts = mAdapter.getItem(position)
        if(posts == null){
            return
        }
        showLoading()
        // Sends the current like state so the request acts as a toggle.
        FindSquareApi.handleLike(posts.diaryId, posts.isLike_2(), object : Callback<Boolean>{
            override fun onSuccess(result: Boolean) {
                hideLoading()
                // The count is adjusted before isLike flips, so both read the old state: liked
                // with 5 likes becomes 4 and "U"; not liked with 5 becomes 6 and "A".
                posts.likeNum = (posts.likeNum + if(posts.isLike_2()) -1L else 1L)
                posts.isLike = if(posts.isLike_2()) "U" else "A"
                mAdapter.setItem(position, posts)
                updateBottomToolbar(posts)
                EventBus.getDefault().post(FindSquareEvent(FindSquareEvent.KIND_UPDATE, mType, posts))
            }

            override fun onFailure(msg: String) {
                hideLoading()
                if(TextUtils.isEmpty(msg)){
                    ToastUtils.shortToast(context, R.string.load_data_fail)
                }else{
                    ToastUtils.shortToast(context, msg)
                }
            }
        })
    }

    /**
     * Two modes chosen by the cached isDownload flag: fetch and store the template, or open an
     * already stored template in the diary editor.
     */
    private fun onActionDownload(){
        if(!AccessRuler.access(context)){
            return
        }
        val position = binding.viewPager.getCurrentItem()
        val posts = mAdapter.getItem(position)
        if(posts == null){
            return
        }
        if(posts.isMediaDiary()){
            ToastUtils.shortToast(context, Res.getString(R.string.dont_support_music_diary_download))
            return
        }
        if(!posts.isDownload){
            val material = posts.toMaterial()
            // Loading is shown only once the downloader reports a start, and progress updates are
            // ignored.
            MaterialDownloader.downloadTemplate(material, object : MaterialDownloader.Callback<AbsDiaryMaterial>{

                override fun onDownloadStart() {
                    showLoading()
                }

                override fun onDownloadLoading(r: Float) {
                }

                override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                    // Name and download fields are cleared on the result before it is stored.
                    result?.name = ""
                    result?.download = null
                    // A failed store is routed through onDownloadFail with an
                    // IllegalStateException, so the user sees the same failure toast as for a
                    // failed download.
                    if(MaterialConnector.addMaterial(result)){
                        hideLoading()
                        ToastUtils.shortToast(context, R.string.template_download_success)
                        posts.isDownload = true
                        // Writes the post back into the shared list, and refreshes the toolbar
                        // only if the user is still on that page.
                        mFindPosts[position] = posts
                        if(binding.viewPager.getCurrentItem() == position){
                            updateBottomToolbar(posts)
                        }
                    }else{
                        val throwable = IllegalStateException()
                        onDownloadFail(throwable)
                    }
                }

                override fun onDownloadFail(e: Throwable) {
                    hideLoading()
                    Logs.e("downloadTemplate. onDownloadFail", e)
                    ToastUtils.shortToast(context, R.string.load_data_fail)
                }
            })
        }else{
            // Reuses the stored template as a new diary: it is dated today as yyyyMMdd, its
            // diaryId is cleared, and its title and order are rebuilt. A missing or invalid
            // template does nothing.
            val template = MaterialConnector.findTemplate(posts.diaryId)
            if(template != null && template.valid()){
                template.showDate = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd")
                template.diaryId = null
                template.initTitle()
                template.sortedDiary()
                CreateDiaryActivity.launch(context, template, CreateDiaryActivity.FLAG_FROM_TEMPLATE)
            }
        }
    }

    /**
     * Builds share parameters from the post's diaryId and render image sign, with the gallery
     * target added. With no post on screen it returns early.
     */
    private fun onActionShare(){
        val currentItem = binding.viewPager.getCurrentItem()
        val item = mAdapter.getItem(currentItem) ?: return
        val shareParams = ShareParams()
        shareParams.mActivity = this@DiscoveryDetailActivity
        shareParams.params("st", "diary")
        shareParams.params("sobj", "shareUrl")
        shareParams.params("diaryId", item.diaryId)
        shareParams.params("imageSign", item.renderImageSign)
        shareParams.params("cmd", "Secret.getDiaryShareData")
        shareParams.config("renderImageSign", item.renderImageSign)
        shareParams.addFlag(PlatformType.FLAG_GALLERY)
        ShareDialog.share(context, shareParams)
    }

    override fun storagePermissionRationaleMsg(): String {
        return getString(R.string.permission_tip3)
    }

    /**
     * Chooses which action onStoragePermissionGrand resumes: download when true, otherwise share.
     */
    private var isDownloadAction = false

    override fun onStoragePermissionGrand() {
        if(isDownloadAction){
            onActionDownload()
        }else{
            onActionShare()
        }
    }

    /**
     * Asks for the post's detail by id, appends the result to the shared list and redraws the
     * whole pager. Errors show the server's user message, or the generic load failure text if it
     * has none.
     */
    private fun loadFindPostsWithId(postsId: String?){
        Http.api<Data<FindPosts>>() {
            val activity = this@DiscoveryDetailActivity
            params {
                put("cmd", "ColorV120.getDiscoveryDetail")
                put("diaryId", postsId!!)
            }
            onSuccess {
                activity.mFindPosts.add(it.res!!)
                activity.mAdapter.notifyDataSetChanged()
            }
            onError {
                ToastUtils.shortMessage(activity, it.getErrUserMsg() ?: activity.getString(R.string.load_data_fail))
            }
        }
    }

    companion object{

        /**
         * Compared against mSource to mark posts that belong to the user.
         */
        const val SOURCE_ME = 0x10

        /**
         * Opens a single post by id; empty ids open nothing. Non-Activity contexts get
         * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside an
         * activity task.
         */
        fun launch(context: Context, postsId: String){
            if(TextUtils.isEmpty(postsId)){
                return
            }
            val intent = Intent(context, DiscoveryDetailActivity::class.java)
            intent.putExtra("extra_id", postsId)
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * The list travels through TemporaryProvider, and only its mask code goes in the intent
         * along with the index, source and type. A null or empty list opens nothing.
         */
        fun launch(context: Context, posts: List<FindPosts>?, index: Int, type: String?, source: Int){
            if(posts.isNullOrEmpty()){
                return
            }
            val maskCode = TemporaryProvider.get().push(posts)
            val intent = Intent(context, DiscoveryDetailActivity::class.java)
            intent.putExtra("extra_mask_code", maskCode)
            intent.putExtra("extra_index", index)
            intent.putExtra("extra_ext", source)
            intent.putExtra("extra_type", type)
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
