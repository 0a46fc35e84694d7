/*
 * Previews, builds and shares a diary book in one of three modes, chosen by an int flag read from
 * the launching intent. onCreate reads the intent extras and turns the comma-separated diary ids
 * into an ordered set of PrinterDiary. It then picks a random cover, and refreshUI fires the
 * preview requests for the mode and relabels the action buttons. Cover, fly page and back come
 * from the server's "Book.previewCover" command, while diary pages are rendered through the
 * fragment's preview handler, which receives every result. Saving creates the book and switches to
 * preview mode, and PDF export runs through BookGenPDFTimer before sharing. Selector and sort
 * results and EventBus events replace the diaries or cover and re-render.
 */
package com.selritra.color.ui.activity.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.tellario.android.account.AccountManager
import com.tellario.android.api.ApiConfig
import com.tellario.android.component.BookCoverProvider
import com.tellario.android.event.BookEvent
import com.tellario.android.event.BookFinishedEvent
import com.tellario.android.event.EditBookCoverEvent
import com.tellario.android.event.PrinterFixEvent
import com.tellario.android.model.book.Book
import com.tellario.android.model.book.BookCover
import com.tellario.android.model.book.BookInfo
import com.tellario.android.model.book.GenPDF
import com.tellario.android.model.book.Pager
import com.tellario.android.model.book.PrinterDiary
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.dialog.PromptDialog
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.ui.widget.shareboard.PlatformType
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityBookBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.book.BookGenPDFTimer
import com.selritra.color.ui.fragment.book.BookPagerFragment
import com.selritra.color.viewmodel.BookViewModel
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * explain：电子书、实体书预览，制作、编辑，购买
 */
class BookActivity : BaseActivity(), View.OnClickListener {

    /**
     * Lazy, so the binding is first inflated by setContentView in onCreate and the same instance
     * serves every later view access.
     */
    private val binding: ActivityBookBinding by lazy {
        ActivityBookBinding.inflate(layoutInflater)
    }

    private val viewModel: BookViewModel by viewModels()

    /**
     * Created once in onCreate; its retry action re-runs the preview requests that match the
     * current mFlags.
     */
    private var mProcessorFail: PromptDialog? = null    //预览失败的提示
    /**
     * Its reselect action reopens the diary selector.
     */
    private var mPaperBeyond: PromptDialog? = null      //界面超出纸张页数的提示

    //页面类型
    private var mFlags = 0

    //传递的参数
    private var mBookId: String? = null
    /**
     * Comma-separated ids from "extra_diary_ids"; they are parsed into mPrinterDiarys only once,
     * in onCreate.
     */
    private var mDiaryIds: String? = null
    private var mBindType: String? = null

    /**
     * The single preview fragment; its preview handler receives every cover, fly page, diary and
     * back page result.
     */
    private val pagerPreview = BookPagerFragment()

    //预览的封面
    private var mBookCover: BookCover? = null
    /**
     * True while the cover counts as locally changed; it is passed negated to renderBookCover.
     * previewBook and genBook clear it, and a cover edit event sets it again.
     */
    private var mBookCoverModify = true

    /**
     * Filled from the "Book.get" response in previewBook.
     */
    private var mBookInfo: BookInfo? = null

    //所有的日记
    private val mPrinterDiarys: LinkedHashSet<PrinterDiary> = LinkedHashSet()

    //生成实体书是否成功
    private var mHasGenBook = false

    //生成图书pdf的定时器
    private var mGenPDFTimer: BookGenPDFTimer? = null

    /**
     * The last result from the PDF timer; once it reports finished, genPDF shares it without
     * starting another run.
     */
    private var mGenPDF: GenPDF? = null
    /**
     * Picks what onStoragePermissionGrand shares: true sends the generated PDF path, false sends
     * the web reader link for mBookId.
     */
    private var sharePdf = false //分享pdf文件还是链接
    /**
     * Set just before each onStoragePermissionGrand call to tell it which action to run; it is
     * compared against the two companion constants.
     */
    private var permissionAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unregistered in onDestroy; the onEventMainThread overloads below receive the events on
        // the main thread.
        EventBus.getDefault().register(this)
        setContentView(binding.root)

        // The fragment instance itself is kept in pagerPreview and its handler is used directly,
        // even before this transaction commits.
        supportFragmentManager.beginTransaction().add(R.id.container, pagerPreview).commitAllowingStateLoss()

        mProcessorFail = PromptDialog.launch(getContext())
        with(mProcessorFail!!) {
            setContent(R.string.preview_book_fail)
            action1.setText(R.string.retry)
            setAction1Listener {
                // In preview mode, retry refetches the whole book; in the two editing modes it
                // re-sends the cover, diary and back previews with the current state.
                when (mFlags) {
                    FLAG_SOURCE_PREVIEW_BOOK -> previewBook()
                    FLAG_SOURCE_PRINT_BOOK, FLAG_SOURCE_GEN_eBOOK -> {
                        previewCover(mBookCover)
                        previewDiary(mPrinterDiarys)
                        previewBack(mBookCover)
                    }
                }
                true
            }
            setAction2Listener {
                // Only preview mode leaves the screen on cancel, because there the screen has
                // nothing to show without the book.
                if (mFlags == FLAG_SOURCE_PREVIEW_BOOK) onBackPressed()
                true
            }
        }

        mPaperBeyond = PromptDialog.launch(getContext())
        with(mPaperBeyond!!) {
            setContent(R.string.diary_book_beyond_200_paper)
            action1.setText(R.string.reselect)
            setAction1Listener {
                openChooseDiary()
                true
            }

        }

        // Must run before the diary ids are parsed and before refreshUI, since both read the
        // fields it fills.
        handleIntent()

        //界面的参数带入
        mDiaryIds?.let { diaryIds ->
            diaryIds.split(",").filter { !TextUtils.isEmpty(it) }.forEach {
                // Empty pieces are dropped, so "3,,5," yields two diaries; the LinkedHashSet keeps
                // the first occurrence and the order given.
                mPrinterDiarys.add(PrinterDiary.from(it))
            }
        }

        //数据结果的配置
        mBookCover = BookCoverProvider.randomBookCover()

        //处理ui的显示
        refreshUI()

        // True for print and gen-eBook modes, whose flags include the mask bits, so the selector
        // opens at once.
        if (mFlags and FLAG_CHOOSE_DIARY_MASK == FLAG_CHOOSE_DIARY_MASK) {  //先选择日记
            openChooseDiary()
        }
        binding.previewTip.setText(
            if (mFlags == FLAG_SOURCE_PREVIEW_BOOK) R.string.print_content_prompt2
            else R.string.print_content_prompt
        )

        // Built with a main-looper Handler and the current mBookId; its callbacks touch views and
        // the share state directly.
        mGenPDFTimer = BookGenPDFTimer(Handler(Looper.getMainLooper()), mBookId, 2000, object : BookGenPDFTimer.Callbacks {
            override fun onTimerUpdateUI(genPDF: GenPDF?) {
                // Shows the reported progress, or 0 when the result is null, with "%" passed as a
                // format argument.
                binding.action1Text.text =
                    getString(R.string.download_e_book_progress, genPDF?.progress ?: 0, "%")
            }

            // On completion the result is kept and shared straight away as a PDF, and action1
            // becomes usable again.
            override fun onTimerFinish(genPDF: GenPDF?) {
                mGenPDF = genPDF
                binding.action1Text.setText(R.string.download_e_book)
                sharePdf = true
                permissionAction = permissionActionSharePdf
                onStoragePermissionGrand()
                binding.action1.isEnabled = true
            }

            override fun onTimerFail() {
                ToastUtils.shortToast(getContext(), R.string.download_e_book_fail)
                binding.action1Text.setText(R.string.download_e_book)
                binding.action1.isEnabled = true
            }

            // Disables action1 so another run cannot be started during polling, and shows 0
            // progress at once.
            override fun onTimerStart() {
                binding.action1.isEnabled = false
                onTimerUpdateUI(GenPDF(0, null))
            }
        })

        StatisticsUtils.onEvent(getContext(), "e-book_preview_show")
    }

    fun openChooseDiary() {
        DiarySelectorActivity.launch(
            this@BookActivity, ArrayList(mPrinterDiarys),
            binding.action1
        )
        pagerPreview.getPreviewHandler().clearRequestIdCache()
    }

    /**
     * Launched on Main, so genBook can call it from its IO coroutine; each branch sets the pager's
     * starting state, the previews and the button labels for one mode.
     */
    private fun refreshUI() = lifecycleScope.launch(Dispatchers.Main) {
        when (mFlags) {
            FLAG_SOURCE_PREVIEW_BOOK -> {
                // Preview mode loads the saved book from the server and offers download and share;
                // the sort and action3 buttons are hidden.
                BookCoverProvider.bookPreview(true)
                pagerPreview.getPreviewHandler().setNewAdd()

                previewBook()
                showPreviewBookBeginner()

                binding.action1Text.setText(R.string.download_e_book)
                binding.action1Icon.setImageResource(R.mipmap.book_download_book_icon)

                binding.action2Text.setText(R.string.share_e_book)
                binding.action2Icon.setImageResource(R.mipmap.book_share_book_icon)

                binding.action4.visibility = View.GONE
                binding.action4Line.visibility = View.GONE
                binding.action3.visibility = View.GONE
            }
            FLAG_SOURCE_PRINT_BOOK -> {
                BookCoverProvider.bookPreview(false)
                // Print mode starts the pager with an empty Pager, previews cover, any preselected
                // diaries and back, and labels action3 "buy now".
                pagerPreview.getPreviewHandler().setNewAdd(Pager())

                previewCover(mBookCover)
                if (!mPrinterDiarys.isEmpty()) previewDiary(mPrinterDiarys)
                previewBack(mBookCover)

                binding.action1Text.setText(R.string.edit_cover)
                binding.action1Icon.setImageResource(R.mipmap.book_edit_covert_icon)

                binding.action2Text.setText(R.string.select_diary)
                binding.action2Icon.setImageResource(R.mipmap.book_select_diary_icon)

                binding.action4.visibility = View.VISIBLE
                binding.action4Line.visibility = View.VISIBLE

                binding.action3.setText(R.string.buy_now)
            }
            FLAG_SOURCE_GEN_eBOOK -> {
                BookCoverProvider.bookPreview(false)
                // Gen-eBook mode previews only cover and back, since its diaries arrive from the
                // selector through onActivityResult.
                pagerPreview.getPreviewHandler().setNewAdd(Pager())

                previewCover(mBookCover)
                previewBack(mBookCover)

                binding.action1Text.setText(R.string.edit_cover)
                binding.action1Icon.setImageResource(R.mipmap.book_edit_covert_icon)

                binding.action2Text.setText(R.string.select_diary)
                binding.action2Icon.setImageResource(R.mipmap.book_select_diary_icon)

                binding.action4.visibility = View.VISIBLE
                binding.action4Line.visibility = View.VISIBLE

                binding.action3.setText(R.string.save)
            }
        }
    }

    private fun handleIntent() {
        // A missing type leaves 0, which matches no branch of refreshUI; launch refuses flag 0 for
        // this reason.
        mFlags = intent.getIntExtra("extra_type", 0)
        mBookId = intent.getStringExtra("extra_id")
        mDiaryIds = intent.getStringExtra("extra_diary_ids")
        mBindType = intent.getStringExtra("extra_bind_type")

        // The handler gets the id before any preview request; it may be null for books not yet
        // saved.
        pagerPreview.getPreviewHandler().setBookId(mBookId)
    }


    override fun onViewCreated() {
        super.onViewCreated()
        binding.action1.setOnClickListener(this)
        binding.action3.setOnClickListener(this)
        binding.action4.setOnClickListener(this)
        // These two views are looked up with a safe call, so a layout without them just skips the
        // listener.
        findViewById<View>(R.id.action2)?.setOnClickListener(this)
        findViewById<View>(R.id.back_action)?.setOnClickListener(this)
    }

    //走服务器去获取所有的页面数据
    private fun previewBook() {
        // Without a book id there is nothing to fetch, so the screen shows no pages.
        if (TextUtils.isEmpty(mBookId)) return
        Http.api<Data<BookInfo>> {
            // The response is served from cache for up to one hour (TimeUnit converts 1 hour to
            // 3,600,000 ms).
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "Book.get")
                put("ownerUserId", AccountManager.getUserId())
                put("id", mBookId!!)
            }
            onStart { showLoading() }
            onComplete { hideLoading() }
            onSuccess { bookInfo ->
                mBookInfo = bookInfo.res
                // A book loaded from the server counts as an unmodified cover.
                mBookCoverModify = false

                //diaryId:70,72,76,84,87,88
                val printerDiaries = bookInfo.res!!.diaryIds!!.split(",")
                    .dropLastWhile { it.isEmpty() }
                    .map { PrinterDiary.from(it) }

                // The server's id list replaces the current set, so its order drives the diary
                // pages.
                mPrinterDiarys.clear()
                mPrinterDiarys.addAll(printerDiaries)

                previewCover(mBookCover)
                previewDiary(mPrinterDiarys)
                previewBack(mBookCover)
            }
            // Any request failure shows the retry dialog.
            onError { processorPreviewFail() }
        }
    }

    //预览封面图
    private fun previewCover(bookCover: BookCover?) {
        //预览前封面

        Http.api<Data<Book>> {
            params {
                put("cmd", "Book.previewCover")
                // Without a book id the cover is sent as JSON; otherwise the server uses the saved
                // book's cover.
                if (TextUtils.isEmpty(mBookId)) {
                    put("bookCoverContent", JsonFormat.toJson(bookCover))
                } else {
                    put("bookId", mBookId!!)
                }
                put("bookCoverType", "cover-front")
                put("ownerUserId", AccountManager.getUserId())
            }
            onStart { showLoading() }
            // Loading is hidden here only on error, while the fly-page request below hides it on
            // completion.
            onError { hideLoading() }
            onSuccess {
                pagerPreview.getPreviewHandler().setNewCover(it.res?.pages)
            }
        }

        //内容页的飞页 书籍的扉页
        Http.api<Data<Book>> {
            params {
                put("cmd", "Book.previewCover")
                if (TextUtils.isEmpty(mBookId)) {
                    put("bookCoverContent", JsonFormat.toJson(bookCover))
                } else {
                    put("bookId", mBookId!!)
                }
                put("bookCoverType", "fly-page")
                put("ownerUserId", AccountManager.getUserId())
            }
            onStart { showLoading() }
            onComplete { hideLoading() }
            onSuccess {
                pagerPreview.getPreviewHandler().setNewFly(it.res?.pages)
            }
        }
    }

    private fun previewBack(bookCover: BookCover?) {
        // Same request shape as previewCover, with "cover-back" and the result going to the back
        // page.
        Http.api<Data<Book>> {
            params {
                put("cmd", "Book.previewCover")
                if (TextUtils.isEmpty(mBookId)) {
                    put("bookCoverContent", JsonFormat.toJson(bookCover))
                } else {
                    put("bookId", mBookId!!)
                }
                put("bookCoverType", "cover-back")
                put("ownerUserId", AccountManager.getUserId())
            }
            onStart { showLoading() }
            onComplete { hideLoading() }
            onSuccess {
                pagerPreview.getPreviewHandler().setNewBack(it.res?.pages)
            }
        }
    }

    //预览日记
    private fun previewDiary(diaryIds: Set<PrinterDiary>?) {
        // Null or empty input returns before the loading indicator is shown.
        if (diaryIds.isNullOrEmpty()) return
        showLoading()
        // Rendering runs through the handler's Rx stream; observeOn moves results to the main
        // thread before the pager is updated.
        pagerPreview.getPreviewHandler().previewDiary(diaryIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                pagerPreview.getPreviewHandler().setNewDiary(it)
                hideLoading()
            }, {
                it.printStackTrace()
                hideLoading()
                processorPreviewFail()
            })
    }

    //第一次预览图书的新手引导
    private fun showPreviewBookBeginner() {
        // A flag in the account preferences ensures the guide screen opens only once per account,
        // and only when logged in.
        if (!Pref.getAccount().getBoolean("2.1.0_sp_print_preview", false)
            && AccountManager.isLogin()
        ) {
            startActivity(Intent(getContext(), GuideBookActivity::class.java))
            Pref.getAccount().put("2.1.0_sp_print_preview", true)
        }
    }

    private fun processorPreviewFail() {
        mProcessorFail!!.show()
    }

    private fun genBook() {
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            // Renders the cover on the IO dispatcher; a null result stops the whole save with a
            // toast on Main.
            val bc = viewModel.renderBookCover(mBookCover!!, !mBookCoverModify)
            if (bc == null) {
                withContext(Dispatchers.Main) {
                    hideLoading()
                    ToastUtils.shortMessage(
                        this@BookActivity,
                        R.string.load_data_fail
                    )
                }
                return@launch
            }
            // The rendered cover's sign is stored on the cover before the book is created from it.
            mBookCover?.previewImageSign = bc.sign
            mBookCoverModify = false
            // Diary ids are joined with joinToString's default separator, a comma followed by a
            // space.
            val bookWrapper = viewModel.addBook(
                mBookCover!!,
                mPrinterDiarys.joinToString { it.diaryId!! })
            if (bookWrapper == null) {
                withContext(Dispatchers.Main) {
                    hideLoading()
                    ToastUtils.shortMessage(
                        this@BookActivity,
                        R.string.load_data_fail
                    )
                }
                return@launch
            }
            // After creation, the back press no longer asks for confirmation, the handler gets the
            // new id, and the screen switches to preview mode.
            mHasGenBook = true
            mBookId = bookWrapper.bookId
            pagerPreview.previewHandler.setBookId(mBookId)
            withContext(Dispatchers.Main) {
                hideLoading()
                ToastUtils.shortToast(getContext(), R.string.generate_success)
            }
            mFlags = FLAG_SOURCE_PREVIEW_BOOK
            refreshUI()
            // Tells other listeners that the book list changed.
            EventBus.getDefault().post(BookEvent(BookEvent.KIND_UPDATE))
        }
    }

    private fun genPDF() {
        // A PDF can only be made for a saved book.
        if (TextUtils.isEmpty(mBookId)) return
        // A finished earlier result is shared at once instead of being generated again.
        if (mGenPDF != null && mGenPDF!!.isFinished()) {
            sharePdf = true
            permissionAction = permissionActionSharePdf
            onStoragePermissionGrand()
            return
        }
        mGenPDFTimer!!.execute(mBookId!!)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_action -> onBackPressed()
            // Preview mode exports the PDF; the two editing modes open the cover editor through
            // the permission step.
            R.id.action1 -> {   //导电子书
                if (mFlags == FLAG_SOURCE_PREVIEW_BOOK) {
                    genPDF()
                    StatisticsUtils.onEvent(getContext(), "e-book_preview_export_pdf")
                } else if (mFlags == FLAG_SOURCE_PRINT_BOOK || mFlags == FLAG_SOURCE_GEN_eBOOK) {
                    permissionAction = permissionActionEditCover
                    onStoragePermissionGrand()
                    StatisticsUtils.onEvent(getContext(), "e-book_preview_edit_cover")
                }
            }
            R.id.action2 -> {   //分享电子书
                // Preview mode shares the web link; the editing modes reopen the diary selector.
                if (mFlags == FLAG_SOURCE_PREVIEW_BOOK) {
                    sharePdf = false
                    permissionAction = permissionActionSharePdf
                    onStoragePermissionGrand()
                    StatisticsUtils.onEvent(getContext(), "e-book_preview_share")
                } else if (mFlags == FLAG_SOURCE_PRINT_BOOK || mFlags == FLAG_SOURCE_GEN_eBOOK) {
                    openChooseDiary()
                    StatisticsUtils.onEvent(getContext(), "e-book_preview_reselect")
                }
            }
            R.id.action3 -> {   //保存自定义图书
                // Saving acts only in gen-eBook mode, and only after the user confirms the prompt.
                if (mFlags == FLAG_SOURCE_GEN_eBOOK) {
                    MessageDialog.make(this).setContent(R.string.book_gen_prompt).setAction2Listener {
                        genBook()
                        true
                    }.show()
                    StatisticsUtils.onEvent(getContext(), "e-book_preview_save")
                }
            }
            R.id.action4 -> {
                // Passes a copy of the current diaries; the reordered list returns in
                // onActivityResult.
                PrinterDiarySortActivity.launch(this, ArrayList(mPrinterDiarys), v)
            }
        }
    }

    /**
     * The edited cover is marked modified and re-previewed; previewCover refreshes the front and
     * fly page but not the back.
     */
    fun onEventMainThread(editBookCoverEvent: EditBookCoverEvent) {
        mBookCoverModify = true
        mBookCover = editBookCoverEvent.curBookCover
        previewCover(mBookCover)
    }

    fun onEventMainThread(event: BookFinishedEvent) {
        finish()
    }

    /**
     * Drops the cached render of the fixed diary and copies its new render sign onto the equal
     * element in the set. All diaries are then re-rendered, even when from returns null.
     */
    fun onEventMainThread(event: PrinterFixEvent) {
        val printerDiary = PrinterDiary.from(event.simpleDiary)
        if (printerDiary != null) {
            pagerPreview.previewHandler.removeCache(printerDiary)
            mPrinterDiarys.find { it == printerDiary }?.renderImageSign = printerDiary.renderImageSign
        }
        previewDiary(mPrinterDiarys)
    }

    override fun storagePermissionRationaleMsg(): String {
        return getString(R.string.permission_tip2)
    }

    /**
     * Called directly after permissionAction is set; any other value does nothing.
     */
    override fun onStoragePermissionGrand() {
        if (permissionAction == permissionActionEditCover) {  //独立的编辑
            EditBookCoverActivity.launch(getContext(), mBookCover)
        } else if (permissionAction == permissionActionSharePdf) {
            val shareParams = ShareParams()
            shareParams.mActivity = this
            shareParams.config("cmd", "Secret.getPdfShareData")
            if (sharePdf) {  // 电子书
                // PDF sharing uses the generated file path and the PDF platform flag; link sharing
                // points to the web reader for mBookId.
                shareParams.config("shareUrl", mGenPDF?.path)
                shareParams.addFlag(PlatformType.FLAG_PDF)
            } else {
                shareParams.config(
                    "shareUrl",
                    ApiConfig.joint("/html/turn/mobile/index.html?bookId=${mBookId!!}")
                )
            }
            ShareDialog.share(getContext(), shareParams)
        }
    }

    override fun onDestroy() {
        // The timer is destroyed before the activity finishes tearing down, and the EventBus
        // registration is removed last.
        mGenPDFTimer!!.destroy()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // After a successful save, or in preview mode, back leaves directly; the editing modes
        // first ask, each with its own message.
        if (!mHasGenBook) {
            if (mFlags == FLAG_SOURCE_PREVIEW_BOOK) {
                superOnBackPressed()
            } else if (mFlags == FLAG_SOURCE_GEN_eBOOK) {
                MessageDialog.make(getContext()).apply {
                    setContent(R.string.book_cancel_create_prompt)
                    action1.setText(R.string.book_cancel_prompt_ok)
                    setAction1Listener {
                        superOnBackPressed()
                        true
                    }
                    action2.setText(R.string.book_cancel_prompt_cancel)
                }.show()
            } else {
                MessageDialog.make(getContext()).apply {
                    setContent(R.string.book_cancel_prompt)
                    action1.setText(R.string.book_cancel_prompt_ok)
                    setAction1Listener {
                        superOnBackPressed()
                        true
                    }
                    action2.setText(R.string.book_cancel_prompt_cancel)
                }.show()
            }
        } else {
            superOnBackPressed()
        }
        // Logged on every press, including when only the dialog is shown.
        StatisticsUtils.onEvent(getContext(), "e-book_preview_back")
    }

    /**
     * Lets the dialog listeners reach Activity.onBackPressed without going through the override
     * above.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DiarySelectorActivity.REQUEST_CODE) {
            val result =
                DiarySelectorActivity.getSelectorResult(requestCode, resultCode, data)
            // A non-empty selection replaces the set and re-renders. For example, print mode
            // opened with no ids whose selector is cancelled has an empty set, so the screen
            // finishes.
            if (resultCode == Activity.RESULT_OK && result != null && result.isNotEmpty()) {
                mPrinterDiarys.clear()
                mPrinterDiarys.addAll(result)
                previewDiary(mPrinterDiarys)
            } else if (mFlags and FLAG_CHOOSE_DIARY_MASK == FLAG_CHOOSE_DIARY_MASK
                && mPrinterDiarys.isEmpty()
            ) {
                finish()
            }
        } else if (requestCode == PrinterDiarySortActivity.REQUEST_CODE) {
            // The sort screen returns a list under extra_data that replaces the current diaries in
            // the order given; a missing or empty list changes nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The LinkedHashSet keeps insertion order, so the sorted order becomes the page
                // order.
                val dataList =
                    data.getParcelableArrayListExtra<PrinterDiary>("extra_data")
                if (dataList != null && dataList.isNotEmpty()) {
                    mPrinterDiarys.clear()
                    mPrinterDiarys.addAll(dataList)
                    previewDiary(mPrinterDiarys)
                }
            }
        }
    }

    companion object {
        /**
         * Worked mask check: 0xFF20 and 0xFF80 each AND with 0xFF00 to give 0xFF00, so both choose
         * diaries first; 0x40 gives 0.
         */
        const val FLAG_SOURCE_PREVIEW_BOOK = 0x00000040
        const val FLAG_SOURCE_PRINT_BOOK = 0x0000FF20
        const val FLAG_SOURCE_GEN_eBOOK = 0x0000FF80
        const val FLAG_CHOOSE_DIARY_MASK = 0x0000FF00

        /**
         * Compared by equality against permissionAction to select the action in
         * onStoragePermissionGrand.
         */
        const val permissionActionEditCover = "editCover"
        const val permissionActionSharePdf = "sharePdf"

        fun launch(context: Context, args: Bundle?, flag: Int) {
            // Flag 0 is refused, and it is written after the extras so it overrides any
            // "extra_type" in args.
            if (flag == 0) return
            val intent = Intent(context, BookActivity::class.java)
            if (args != null) {
                intent.putExtras(args)
            }
            intent.putExtra("extra_type", flag)
            context.startActivity(intent)
        }
    }
}
