/*
 * Hosts a diary editor: it reads a flag bit set and an optional diary from the launch intent,
 * picks where the content comes from (an offline copy, a template, a server diary, a draft or a
 * fresh default layout) and renders it through the EditorController. The draft, local and publish
 * executors are built lazily with this activity as their ExecutorFinder, so they pull the id, show
 * date, title, content and snapshot from it at call time. The title bar save button drives the
 * publish executor, and onStop saves a draft until a publish or local save succeeds. Toolbox
 * fragments reach the editor through EventBus events, and location results arrive through
 * LocationCallback. mDiaryResponse is the state most paths read and replace, and mFlags combines
 * one source value with feature masks.
 */
package com.selritra.color.ui.activity.diary

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.tellario.android.Constants
import com.tellario.android.account.AccountManager
import com.tellario.android.component.DiaryComponent
import com.tellario.android.component.TextStatusManager
import com.tellario.android.event.AddDiaryEvent
import com.tellario.android.event.DiaryEvent
import com.tellario.android.event.DiaryLaceEvent
import com.tellario.android.event.DiaryTemplateEvent
import com.tellario.android.event.DiaryTextEvent
import com.tellario.android.event.PrinterFixEvent
import com.tellario.android.event.SetDiaryBgEvent
import com.tellario.android.extension.startActivity
import com.tellario.android.model.Address
import com.tellario.android.model.diary.AbsDiary
import com.tellario.android.model.diary.AbsDiaryResponse
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.model.material.Background
import com.tellario.android.model.material.DiaryTagGroup
import com.tellario.android.ui.dialog.ChangeDateDialog
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.dialog.PromptDialog
import com.tellario.android.ui.editor.EditorCallback
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.component.DiaryItems
import com.tellario.android.ui.editor.elements.Element
import com.tellario.android.ui.editor.elements.ImageElement
import com.tellario.android.ui.editor.elements.LocationElement
import com.tellario.android.ui.editor.elements.TextElement
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.executor.DraftExecutor
import com.tellario.android.ui.editor.executor.ExecutorCallback
import com.tellario.android.ui.editor.executor.ExecutorFinder
import com.tellario.android.ui.editor.executor.LocalExecutor
import com.tellario.android.ui.editor.executor.PublishExecutor
import com.tellario.android.ui.editor.factory.ElementFactory
import com.tellario.android.ui.editor.factory.ExecutorFactory
import com.tellario.android.ui.editor.special.SpecialTagDialogs
import com.tellario.android.ui.widget.nimbleaction.NimbleActionsLayout
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.LocationCallback
import com.tellario.android.utils.LocationUtil
import com.tellario.android.utils.NetworkUtils
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityCreateDiaryBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.account.LoginActivity
import com.selritra.color.ui.fragment.edit.DiaryTextFragment

import de.greenrobot.event.EventBus

import java.io.File
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.evtatec.observable.Observable

/**
 * Acts both as the editor's UI host and as the data source the executors query, so every executor
 * result is read back from or written into this activity's fields.
 */
class CreateDiaryActivity : BaseActivity(), ChangeDateDialog.OnChangedDateListener, EditorCallback,
    NimbleActionsLayout.OnItemClickListener, ExecutorFinder, LocationCallback {

    /**
     * Set only after a publish or a local save succeeds. onStop then removes the draft instead of
     * saving it, and the exit dialog skips its auto-save.
     */
    private var isSuccess: Boolean = false
    /**
     * Built on the first double click of a date tag and reused after that.
     */
    private var mChangeDateDialog: ChangeDateDialog? = null
    /**
     * Carries the diary id, show date, time in seconds, title and create time. It is replaced as a
     * whole when a draft, a valid server diary or a publish result arrives, so no other object
     * should keep a reference to an older instance.
     */
    private var mDiaryResponse: DiaryResponse? = null
    /**
     * Bit set read from "extra_type". The low bits choose the source and the masks from 0x100 up
     * add features. For example, FLAG_FROM_DRAFT or FLAG_MASK_BACKGROUND gives 0x404.
     */
    private var mFlags: Int = 0
    /**
     * Holds "type:text" from "extra_ext", set only when FLAG_MASK_SPECIAL is on.
     * initIntentParameter fills it before initEditor passes it to loadSystemSticker.
     */
    private var mSpecialSticker: String? = null

    /**
     * Lazy, so the controller and its callback registration exist only from first use, which is
     * onCreate.
     */
    private val mEditorController: EditorController by lazy {
        EditorController.make(this).also {
            it.setEditorCallback(this)
        }
    }

    /**
     * Each executor gets this activity as its ExecutorFinder and is paused, resumed and destroyed
     * together with the activity.
     */
    private val mDraftExecutor: DraftExecutor by lazy {
        ExecutorFactory.createDraftExecutor(this)
    }

    private val mLocalExecutor: LocalExecutor by lazy {
        ExecutorFactory.createLocalExecutor(this)
    }

    private val mPublishExecutor: PublishExecutor by lazy {
        ExecutorFactory.createPublishExecutor(this)
    }

    private val binding: ActivityCreateDiaryBinding by lazy {
        ActivityCreateDiaryBinding.inflate(layoutInflater)
    }

    /**
     * Every flag check is a mask-and-compare, so a composite flag such as FLAG_FROM_CREATE matches
     * only when all of its bits are present.
     */
    companion object {
        /**
         * Carried into the success screen as "extra_has_from_details".
         */
        const val FLAG_MASK_DETAILS = 0x100
        /**
         * Enables reading the "type:text" sticker from "extra_ext".
         */
        const val FLAG_MASK_SPECIAL = 0x200

        /**
         * Enables restoring a Background parcelled under "extra_ext2".
         */
        const val FLAG_MASK_BACKGROUND = 0x400

        /**
         * Loads a server diary by diaryId.
         */
        const val FLAG_FROM_DEFAULT = 0x02

        /**
         * Renders a found draft directly instead of asking the user first.
         */
        const val FLAG_FROM_DRAFT = 0x04

        /**
         * Looks up a locally stored copy by the diary's create time.
         */
        const val FLAG_FROM_OFFLINE = 0x08

        /**
         * Disables the draft executor, bypasses the exit dialog and reports a publish through
         * PrinterFixEvent instead of the success screen.
         */
        const val FLAG_MASK_PRINTER_FIX = 0x800

        /**
         * Allows the date tag to open ChangeDateDialog and lets onDateChanged apply the new date.
         */
        const val FLAG_MASK_CHANGE_DATE = 0x1000

        /**
         * 0x1000 or 0x01 = 0x1001, so a new diary can change its date and posts
         * DiaryEvent(EVENT_ID_DIARY_CREATED) after it is published.
         */
        const val FLAG_FROM_CREATE = FLAG_MASK_CHANGE_DATE or 0x01

        /**
         * 0x1000 or 0x10 = 0x1010. It shares the change-date bit with FLAG_FROM_CREATE but not
         * 0x01, so a template launch never posts DiaryEvent(EVENT_ID_DIARY_CREATED) after
         * publishing.
         */
        const val FLAG_FROM_TEMPLATE = FLAG_MASK_CHANGE_DATE or 0x10

        /**
         * Same as the four-argument form with no extra bundle.
         */
        fun launch(context: Context?, simpleDiary: AbsDiary?, flag: Int) {
            launch(context, simpleDiary, null, flag)
        }

        /**
         * Does nothing when context is null. The diary goes under "extra_data" and the flag under
         * "extra_type". Any args are merged in, which is how "extra_ext" and "extra_ext2" reach
         * initIntentParameter.
         */
        fun launch(context: Context?, simpleDiary: AbsDiary?, args: Bundle?, flag: Int) {
            if (context != null) {
                val intent = Intent(context, CreateDiaryActivity::class.java)
                if (simpleDiary != null) {
                    intent.putExtra("extra_data", simpleDiary)
                }
                if (args != null) {
                    intent.putExtras(args)
                }
                intent.putExtra("extra_type", flag)
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity, such as an application context.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API must be registered before
     * the activity is started. A grant starts location updates and a denial only shows the tip
     * toast.
     */
    private val locationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        onLocationPermissionResult(it) {
            LocationUtil.requestLocationUpdates(lifecycleScope)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The controller is attached to the fragment manager and the inflated root before any
        // content is rendered into it.
        mEditorController.onCreated(supportFragmentManager, binding.root)

        // The launch flags are read from the intent here, before initEditor loads them into mFlags.
        mDraftExecutor.setDisable((intent.getIntExtra("extra_type", FLAG_FROM_CREATE) and FLAG_MASK_PRINTER_FIX) == FLAG_MASK_PRINTER_FIX)

        // Listeners are wired before initEditor, whose draft or server callbacks may update the
        // UI.
        initListeners()

        initEditor()

        // Enables the onEventMainThread handlers below. onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // Address results come back through onAddressUpdate.
        LocationUtil.registerLocationListener(this@CreateDiaryActivity)
    }

    /**
     * Starts updates at once if coarse location is already granted. Otherwise the first call shows
     * an explanatory prompt whose confirm button starts the system request, and every later call
     * goes straight to the system request. The preference is written as soon as the prompt is
     * shown, so cancelling it still counts as shown.
     */
    private fun requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LocationUtil.requestLocationUpdates(lifecycleScope)
        } else {
            if (Pref.get().getBoolean("diary_location_permission_rationale_shown", false)) {
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            } else {
                PromptDialog.launch(this).run {
                    setTitle("")
                    setContent(getString(R.string.location_permission_tip))
                    action1.setText(R.string.cancel)
                    action2.setText(R.string.to_grand)
                    setAction2Listener {
                        locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
                        true
                    }
                    show()
                }
                Pref.get().put("diary_location_permission_rationale_shown", true)
            }
        }
    }


    /**
     * Runs grandAction only on a grant. A denial shows the same tip text as a toast.
     */
    private fun onLocationPermissionResult(
        result: Boolean,
        grandAction: () -> Unit
    ) {
        if (result) {
            grandAction()
        } else {
            ToastUtils.shortMessage(
                this@CreateDiaryActivity,
                getString(R.string.location_permission_tip)
            )
        }
    }

    /**
     * The intent is parsed first, so the mFlags and mSpecialSticker set there are in place for
     * setFlag and for the sticker load. The sticker is loaded only when a network is connected.
     */
    private fun initEditor() {
        initIntentParameter(intent)

        // Clears the account-scoped "isCrop" preference each time an editor session starts.
        Pref.getAccount().put("isCrop", false)

        mEditorController.setFlag(mFlags)

        if (NetworkUtils.isConnected(this@CreateDiaryActivity)) {
            loadSystemSticker(mSpecialSticker)
        }
    }

    /**
     * Builds mDiaryResponse only if none exists yet. It uses the diary's mTime, converted from
     * seconds to milliseconds, and otherwise the current time. For example, a diary with mTime 0
     * skips the first branch, mTime stays 0 and the else branch sets the current time. Then
     * exactly one source branch runs, and the background and sticker masks are applied
     * independently of that source.
     */
    private fun initIntentParameter(intent: Intent) {
        mFlags = intent.getIntExtra("extra_type", FLAG_FROM_CREATE)
        mEditorController.setFlag(mFlags)
        val diary: AbsDiary? = intent.getParcelableExtra("extra_data")
        if (mDiaryResponse == null) {
            mDiaryResponse = DiaryResponse()
            if (diary != null && diary.mTime > 0) {
                mDiaryResponse!!.setData(DateUtils.s2millis(diary.mTime))
            }
            // Falls back to the current time also when a positive time produced an empty showDate.
            if (mDiaryResponse!!.mTime > 0) {
                if (TextUtils.isEmpty(mDiaryResponse!!.showDate)) {
                    mDiaryResponse!!.setData(System.currentTimeMillis())
                }
            } else {
                mDiaryResponse!!.setData(System.currentTimeMillis())
            }
            mDiaryResponse!!.initTitle()
        }
        // The sources are tested in a fixed order: offline, then template, then default, then the
        // draft check. A flag carrying several source bits takes the first match.
        if ((mFlags and FLAG_FROM_OFFLINE) == FLAG_FROM_OFFLINE) {
            if (diary != null && diary.mCreateTime > 0) {
                // On success the local copy's create time and show date are taken over before
                // rendering, so a later publish or draft refers to that same entry. A null
                // response leaves the editor empty, while an error falls back to checkDraft.
                mLocalExecutor!!.findLocal(diary.mCreateTime, object : ExecutorCallback() {
                    override fun onExecutorSuccess(response: DiaryResponse?) {
                        if (response != null) {
                            mDiaryResponse!!.mCreateTime = diary.mCreateTime
                            mDiaryResponse!!.showDate = response.showDate
                            mDiaryResponse!!.initDiaryTimeByShowDate()
                            render(response.contentJson!!)
                        }
                    }

                    override fun onExecutorError(status: Int, msg: String?) {
                        checkDraft()
                    }
                })
            } else {
                checkDraft()
            }
        } else if ((mFlags and FLAG_FROM_TEMPLATE) == FLAG_FROM_TEMPLATE) {
            if (diary == null || diary !is AbsDiaryResponse) {
                checkDraft()
            } else {
                render(diary.contentJson!!)
            }
        } else if ((mFlags and FLAG_FROM_DEFAULT) == FLAG_FROM_DEFAULT) {
            // Without a diaryId a printer-fix launch has nothing to work on and closes at once.
            // Other launches go to the draft check.
            if (diary == null || TextUtils.isEmpty(diary.diaryId)) {
                if ((mFlags and FLAG_MASK_PRINTER_FIX) == FLAG_MASK_PRINTER_FIX) {
                    finish()
                    return
                }
                checkDraft()
            } else {
                mDiaryResponse!!.diaryId = diary.diaryId
                loadDiary()
            }
        } else {
            checkDraft()
        }
        // The background is restored after the source branch starts. Content that arrives
        // asynchronously later may still replace it through render.
        if ((mFlags and FLAG_MASK_BACKGROUND) == FLAG_MASK_BACKGROUND) {
            val background = intent.getParcelableExtra<Background>("extra_ext2")
            if (background != null) {
                mEditorController.getBackgroundRender().restoreRenderData(background)
            }
        }
        if ((mFlags and FLAG_MASK_SPECIAL) == FLAG_MASK_SPECIAL) {
            mSpecialSticker = intent.getStringExtra("extra_ext")
        }
    }

    /**
     * Undo and redo act only on the lace brush render and do nothing while it is null.
     */
    private fun initListeners() {
        binding.diaryLayerTools.setOnItemClickListener(this@CreateDiaryActivity)
        binding.diaryTitleBar.setLeftBackClickListener {
            onBackPressed()
        }
        binding.diaryTitleBar.setRightMenuClickListener {
            addOrModifyDiary()
        }
        binding.diaryTitleBar.setOperateUndoListener {
            val laceBrushRender = mEditorController.getRenderComponent().laceBrushRender
            laceBrushRender?.undo()
        }
        binding.diaryTitleBar.setOperateRedoListener {
            val laceBrushRender = mEditorController.getRenderComponent().laceBrushRender
            laceBrushRender?.redo()
        }
    }

    /**
     * On success a draft launch renders the draft straight away. Any other launch asks first: "see
     * now" replaces mDiaryResponse with the draft, while the other action or cancelling continues
     * to loadDiary. An executor error also goes to loadDiary.
     */
    private fun checkDraft() {
        mDraftExecutor!!.submit(object : ExecutorCallback() {
            override fun onExecutorSuccess(response: DiaryResponse?) {
                if ((mFlags and FLAG_FROM_DRAFT) == FLAG_FROM_DRAFT) {
                    mDiaryResponse = response
                    mDiaryResponse!!.initDiaryTimeByShowDate()
                    render(mDiaryResponse!!.contentJson!!)
                } else {
                    MessageDialog.make(getContext()).also {
                        it.setContent(R.string.sync_draft_tip)
                        it.action2.setText(R.string.see_now)
                        it.setOnCancelListener {
                            loadDiary()
                        }
                        it.setAction1Listener {
                            loadDiary()
                            true
                        }
                        it.setAction2Listener {
                            mDiaryResponse = response
                            mDiaryResponse!!.initDiaryTimeByShowDate()
                            render(mDiaryResponse!!.contentJson!!)
                            true
                        }
                    }.show()
                }
            }

            override fun onExecutorError(status: Int, msg: String?) {
                loadDiary()
            }
        })
    }

    /**
     * Offline, it only adds a date element and only when there is no diaryId. A diary with an id
     * shows nothing until a network is available. Online, it requests the diary for the current
     * show date and city. A missing id is sent as "0".
     */
    private fun loadDiary() {
        if (!NetworkUtils.isConnected(this@CreateDiaryActivity)) {
            val diaryId = mDiaryResponse?.diaryId
            if (TextUtils.isEmpty(diaryId)) {
                mEditorController.getElementsRender().addDateElement()
            }
            return
        }

        Http.api<Data<DiaryResponse>> {
            forceCache(10000)
            params {
                put("cmd", "Secret.getDiaryById")
                put("ownerUserId", AccountManager.userId)
                put(
                    "diaryId",
                    if (TextUtils.isEmpty(mDiaryResponse!!.diaryId)) "0" else mDiaryResponse!!.diaryId
                )
                put("cityName", Constants.LocationParams.mCityName)
                put("dateStr", mDiaryResponse!!.showDate)
            }
            onStart {
                showLoading()
            }
            onComplete {
                hideLoading()
            }
            // A valid response becomes the diary. Otherwise mDiaryResponse is kept and a default
            // layout is built from it.
            onSuccess {
                it.res?.let {
                    if (it.valid()) {
                        mDiaryResponse = it
                        mDiaryResponse!!.initDiaryTimeByShowDate()
                        render(mDiaryResponse!!.contentJson!!)
                    } else {
                        // The default layout is the location tag (when a city is cached), then the
                        // server's default tags, then a date element. With no cached city, a
                        // permission request starts instead and onAddressUpdate adds the location
                        // later.
                        val list: MutableList<DiaryItem> = ArrayList()
                        if (!TextUtils.isEmpty(Constants.LocationParams.mCityName)) {
                            DiaryItem().also { item ->
                                item.text = Constants.LocationParams.mCityName
                                item.type = "tag_location"
                                list.add(item)
                            }
                        } else {
                            requestLocationPermission()
                        }
                        if (!it.defaultTags.isNullOrEmpty()) {
                            list.addAll(it.defaultTags!!)
                        }
                        mDiaryResponse!!.mDefaultTags = list
                        val processDefaultElement = ElementFactory.processDefaultElement(
                            context,
                            list, mEditorController.elementsRender.datumSize
                        )
                        mEditorController.elementsRender.restoreRenderData(processDefaultElement)
                        mEditorController.elementsRender.addDateElement()
                        renderDate()
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole editor content with diary, then syncs the title and element times with
     * mDiaryResponse.
     */
    private fun render(diary: Diary) {
        mEditorController.getRenderComponent().restoreComponentData(diary)
        renderDate()
    }

    /**
     * The title bar is set only for content flagged isOldVersionDate. Elements always receive
     * mTime * 1000, converting seconds to milliseconds; for example, mTime 86400 becomes 86400000.
     */
    private fun renderDate() {
        mDiaryResponse?.let {
            it.contentJson?.let {
                if (it.isOldVersionDate) {
                    binding.titleLayout.setTitleText(mDiaryResponse!!.mTime)
                }
            }
            mEditorController.refreshElementsTimeMillis(mDiaryResponse!!.mTime * 1000)
        }
    }

    // specialSticker has the form "type:text"
    private fun loadSystemSticker(specialSticker: String?) {
        // Strings that are empty or have no ':' are ignored. Counting and countdown types with
        // text open the tags toolbox prefilled, "pasterTag" opens it empty, and any other type is
        // fetched from the server.
        if (!TextUtils.isEmpty(specialSticker)) {
            if (specialSticker!!.contains(":")) {
                // Splits on every ':', so "a:b:c" gives type "a" and text "b", and "c" is dropped.
                // "a:" gives empty text, which skips the first branch.
                val split = specialSticker.split(":".toRegex()).toTypedArray()
                val systemType = if (split.isNotEmpty()) split[0] else ""
                val text = if (split.size > 1) split[1] else ""
                if (!TextUtils.isEmpty(text) && (DiaryItems.isCountingTag(systemType) || DiaryItems.isCountDownTag(
                        systemType
                    ))
                ) {
                    val diaryItem = DiaryItem().also {
                        it.type = systemType
                        it.text = text
                    }
                    mEditorController.doAttacheFragment(
                        "tool_bar_tags",
                        diaryItem
                    )
                } else if ("pasterTag" == systemType) {
                    mEditorController.doAttacheFragment("tool_bar_tags")
                } else {
                    // The fetched sticker is added only when the server reports a special tag
                    // type, dated with the diary's mTime.
                    Http.api<Data<DiaryTagGroup.DiaryTag>> {
                        params {
                            put("cmd", "Paster.getSystemPaster_v2")
                            put("type", systemType)
                            put("ownerUserId", AccountManager.userId);
                        }
                        onSuccess {
                            if (DiaryItems.isSpecialTag(it.res?.type)) {
                                val item = it.res!!.copyAsDiaryItem()
                                mEditorController.elementsRender.addSpecialElement(
                                    item,
                                    mDiaryResponse!!.mTime
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The controller and all three executors follow the activity lifecycle. Resume runs after
     * super and pause before it.
     */
    override fun onResume() {
        super.onResume()
        mEditorController.onResume()
        mDraftExecutor.onResume()
        mLocalExecutor.onResume()
        mPublishExecutor.onResume()
    }

    override fun onPause() {
        mEditorController.onPause()
        mDraftExecutor.onPause()
        mLocalExecutor.onPause()
        mPublishExecutor.onPause()
        super.onPause()
    }

    /**
     * The window hierarchy and the editor controller both see every touch event, with the
     * hierarchy first. The event counts as consumed if either one consumed it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var flag = super.dispatchTouchEvent(ev)
        flag = flag or mEditorController.dispatchTouchEvent(ev)
        return flag
    }

    /**
     * Runs on every stop, including when the app only goes to the background. Unsaved work is
     * stored as a draft, and a successful save removes the draft instead.
     */
    override fun onStop() {
        if (!isSuccess) {
            mDraftExecutor.submit()
        } else {
            mDraftExecutor.removeDraft()
        }
        // Remembers the show date of the last modified diary in account preferences.
        if (EditorController.isModify && mDiaryResponse != null) {
            Pref.getAccount().put("last_edit_diary_date", mDiaryResponse!!.showDate)
        }
        super.onStop()
    }

    /**
     * Printer-fix mode exits directly. Otherwise the controller gets the first chance, and a true
     * result ends handling there. An unsaved, modified diary with a logged-in account gets a
     * confirm dialog. Other cases use the default back behaviour.
     */
    override fun onBackPressed() {
        if ((mFlags and FLAG_MASK_PRINTER_FIX) == FLAG_MASK_PRINTER_FIX) {
            super.onBackPressed()
            return
        }
        if (!mEditorController.onBackPressed()) {
            if (EditorController.isModify && AccountManager.isLogin) {
                MessageDialog.make(getContext()).run {
                    setContent(R.string.exit_create_diary_info)
                    action1.setText(R.string.continue_edit)
                    action2.setText(R.string.exit)
                    // Exiting through the dialog saves the draft immediately with a toast before
                    // finishing. Work that was already published is not saved again.
                    setAction2Listener {
                        if (EditorController.isModify && !isSuccess) {
                            mDraftExecutor!!.execute()
                            ToastUtils.shortToast(
                                getApplicationContext(),
                                R.string.auto_save_tip
                            )
                        }
                        finish()
                        true
                    }
                    show()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * After confirmation the template's content replaces the editor content. mDiaryResponse,
     * including its date and id, is kept.
     */
    @Suppress("unused")
    fun onEventMainThread(event: DiaryTemplateEvent?) {
        if (event == null || event.mDiaryTemplate == null) {
            return
        }
        MessageDialog.make(getContext()).also {
            it.setContent(R.string.select_template_prompt)
            it.setAction2Listener {
                val diaryJson = event.mDiaryTemplate.contentJson
                render(diaryJson!!)
                true
            }
        }.show()
    }

    @Suppress("unused")
    fun onEventMainThread(event: AddDiaryEvent) {
        // Image events need a non-empty __imagePath.
        if (event.mEventId == AddDiaryEvent.EVENT_ID_ADD_TAG || event.mEventId == AddDiaryEvent.EVENT_ID_MODIFY_TAG) {
            if (event.mDiaryItem != null) {
                if (event.mDiaryItem.isDateTag) {
                    mEditorController.elementsRender.addDateElement()
                } else if (event.mDiaryItem.isSpecialTag) {
                    mEditorController.elementsRender.addSpecialElement(event.mDiaryItem, mDiaryResponse!!.mTime)
                } else if (event.mDiaryItem.isLocationTag) {
                    // An existing location element only gets the cached city. A new one is built
                    // only when a city is cached, and otherwise permission is requested.
                    if (!TextUtils.isEmpty(Constants.LocationParams.mCityName)) {
                        if (mEditorController.elementsRender.getLocationElement() != null) {
                            mEditorController.elementsRender?.getLocationElement()?.setLocation(Constants.LocationParams.mCityName)
                        } else {
                            event.mDiaryItem.text = Constants.LocationParams.mCityName
                            mEditorController.addElement(
                                ElementFactory.processLocationElement(
                                    context, event.mDiaryItem,
                                    mEditorController.renderComponent.datumSize
                                )
                            )
                        }
                    } else {
                        ToastUtils.shortToast(
                            this@CreateDiaryActivity,
                            R.string.location_not_available
                        )
                        requestLocationPermission()
                    }
                } else {
                    if (event.mEventId == AddDiaryEvent.EVENT_ID_ADD_TAG) {
                        mEditorController.addElement(event.mDiaryItem)
                    } else {
                        // Android compares view tags with equals, so a modify event must carry an
                        // item equal to the one the element was tagged with, or nothing changes.
                        val findViewWithTag = mEditorController.renderComponent.findViewWithTag<Element>(event.mDiaryItem)
                        findViewWithTag?.restoreElementData(event.mDiaryItem)
                    }
                }
                mEditorController.popToolboxEditor()
            }
        } else if ((event.mEventId == AddDiaryEvent.EVENT_ID_ADD_IMAGE || event.mEventId == AddDiaryEvent.EVENT_ID_MODIFY_IMAGE)
            && (event.mDiaryItem != null) && !TextUtils.isEmpty(event.mDiaryItem.__imagePath)
        ) {
            if (event.mEventId == AddDiaryEvent.EVENT_ID_ADD_IMAGE) {
                mEditorController.addElement(event.mDiaryItem)
            } else {
                // The image element gets the new path both as its image and as its temp image.
                val imageElement = mEditorController.renderComponent.findViewWithTag<ImageElement>(event.mDiaryItem)
                imageElement?.let {
                    it.setImagePath(event.mDiaryItem.__imagePath)
                    it.setImageTemp(event.mDiaryItem.__imagePath)
                }
            }
            mEditorController.popToolboxEditor()
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: DiaryTextEvent) {
        // A text item that matches an existing TextElement updates it in place and marks the
        // editor modified. A non-text item, or one with no match, is added as a new element.
        if (event.mDiaryItem != null) {
            if (event.mDiaryItem.isText) {
                val textElement = mEditorController.renderComponent.findViewWithTag<TextElement>(event.mDiaryItem)
                textElement?.let {
                    it.setFontType(event.mDiaryItem.fontType)
                    it.setTextColor(event.mDiaryItem.color)
                    it.setTextSize(event.mDiaryItem.fontSize)
                    it.setText(event.mDiaryItem.text ?: "")
                    EditorController.isModify = true
                    return
                }
            }
            mEditorController.addElement(event.mDiaryItem)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: SetDiaryBgEvent) {
        // Backgrounds that are null or fail valid() are ignored.
        if (event.mDiaryBg != null && event.mDiaryBg.valid()) {
            mEditorController.getBackgroundRender().restoreRenderData(event.mDiaryBg)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: DiaryLaceEvent) {
        // Ids other than setting the lace, undo and redo are ignored.
        if (event.mEventId == DiaryLaceEvent.EVENT_ID_SET_LACE) {
            if (event.mDiaryLace != null) {
                // The lace is handed to the lace brush render as a MsgEvent, and then the toolbox
                // is closed.
                mEditorController.getLaceBrushRender()
                    .onEvent(
                        this@CreateDiaryActivity,
                        MsgEvent(
                            17,
                            48,
                            event.mDiaryLace
                        )
                    );
                mEditorController.popToolboxEditor()
            }
        } else if (event.mEventId == DiaryLaceEvent.EVENT_ID_UNDO) {
            mEditorController.getLaceBrushRender().undo()
        } else if (event.mEventId == DiaryLaceEvent.EVENT_ID_REDO) {
            mEditorController.getLaceBrushRender().redo()
        }
    }

    /**
     * Stamps a create time in seconds when none is set. Refuses an editor with no content.
     * Otherwise it runs the publish executor, which reads the content and snapshot back through
     * the find methods.
     */
    private fun addOrModifyDiary() {
       val diaryResponse = mDiaryResponse ?: return
        if (diaryResponse.mCreateTime <= 0) {
            diaryResponse.mCreateTime = DateUtils.millis2s(System.currentTimeMillis())
        }
        if (!mEditorController.renderComponent.hasContainsContent()) {
            ToastUtils.shortToast(this, R.string.diary_empty_tip)
            return
        }
        mPublishExecutor.submit(object : ExecutorCallback() {
            override fun onExecutorStart() {
                showLoading()
            }

            // On success the publish result becomes the diary, any last period element is saved,
            // the draft is removed and the success path is chosen by flag before the activity
            // finishes.
            override fun onExecutorSuccess(response: DiaryResponse?) {
                hideLoading()
                isSuccess = true
                mDiaryResponse = response
                if (mEditorController.elementsRender.getLastPeriod() != null) {
                    DiaryComponent.savePeriod(
                        context,
                        mEditorController.elementsRender.getLastPeriod()
                    )
                }
                mDraftExecutor.removeDraft()
                StatisticsUtils.onEvent(this@CreateDiaryActivity, "diary_img_count", "0")
                if ((mFlags and FLAG_MASK_PRINTER_FIX) == FLAG_MASK_PRINTER_FIX) {
                    EventBus.getDefault().post(PrinterFixEvent(response))
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("extra_data", mDiaryResponse)
                    bundle.putBoolean(
                        "extra_has_from_details",
                        (mFlags and FLAG_MASK_DETAILS) == FLAG_MASK_DETAILS
                    )
                    startActivity(PublishSuccessActivity::class.java, bundle)
                }
                // Needs both 0x1000 and 0x01, so FLAG_FROM_DEFAULT (0x02) and FLAG_FROM_DRAFT
                // (0x04) launches post no created event.
                if ((mFlags and FLAG_FROM_CREATE) == FLAG_FROM_CREATE) {
                    EventBus.getDefault().post(DiaryEvent(DiaryEvent.EVENT_ID_DIARY_CREATED))
                }
                finish()
            }

            override fun onExecutorError(status: Int, msg: String?) {
                hideLoading()
                // In printer-fix mode only a toast is shown. STATE_SAVE_DRAFT keeps a draft, and
                // STATE_NOT_NETWORK or STATE_SAVE_LOCAL force the offline-save dialog. Any other
                // status only hides the loader.
                when {
                    (mFlags and FLAG_MASK_PRINTER_FIX) == FLAG_MASK_PRINTER_FIX -> {
                        ToastUtils.shortToast(context, R.string.save_error)
                    }
                    status == PublishExecutor.STATE_SAVE_DRAFT -> {
                        mDraftExecutor.submit()
                    }
                    status == PublishExecutor.STATE_SAVE_LOCAL || status == PublishExecutor.STATE_NOT_NETWORK -> {
                        // The only action left is saving locally: the cancel action is hidden and
                        // the dialog cannot be dismissed by back or an outside touch.
                        MessageDialog.make(context).also {
                            it.setContent(R.string.save_to_off_line_info)
                            it.action1.visibility = View.GONE
                            it.setCanceledOnTouchOutside(false)
                            it.setCancelable(false)
                            it.setAction2Listener {
                                publishToLocal()
                                true
                            }
                        }.show()
                    }
                }
            }
        })
    }

    /**
     * Saves locally through the local executor. Success counts like a publish, so isSuccess is set
     * and the draft removed. Failure only shows a toast and keeps the editor open.
     */
    private fun publishToLocal() {
        mLocalExecutor.submit(object : ExecutorCallback() {
            override fun onExecutorSuccess(response: DiaryResponse?) {
                isSuccess = true;
                mDraftExecutor.removeDraft()
                finish()
                StatisticsUtils.onEvent(context, "offline_diary_count")
            }

            override fun onExecutorError(status: Int, msg: String?) {
                ToastUtils.shortToast(context, R.string.publish_failed)
            }
        })
    }

    /**
     * Releases the controller, executors and widgets. It also resets the static
     * EditorController.isModify so the next editor instance starts unmodified.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mEditorController.onDestroy()
        mDraftExecutor.onDestroy()
        mLocalExecutor.onDestroy()
        mPublishExecutor.onDestroy()
        EditorController.isModify = false
        binding.diaryLayerTools.release()
        TextStatusManager.get().release()
        super.onDestroy()
    }

    /**
     * Element types are checked in order, so an alarm-capable item takes the special-tag dialog
     * even if it would also match a later branch. The dialog edits the copy from
     * employElementData. A returned alarm is stamped with the diary's mTime before being restored
     * into the element.
     */
    override fun onElementDoubleClick(element: Element) {
       val diaryItem = element.obtainElementData() ?: return
        if (diaryItem.canBeAlarm()) {
            val employElementData = element.employElementData()!!
            SpecialTagDialogs.showSpecialTagDialog(
                this@CreateDiaryActivity, employElementData,
                mDiaryResponse!!.mTime, false
            ) { item ->
                item?.let {
                    if (item.alarm != null) {
                        item.alarm?.setTime = mDiaryResponse?.mTime ?: 0L
                    }
                    employElementData.alarm = item.alarm
                    element.restoreElementData(employElementData)
                    EditorController.isModify = true
                }
            }
        } else if (diaryItem.isText) {
            mEditorController.doAttacheFragment(
                "tool_bar_text",
                diaryItem,
                DiaryTextFragment.MODE_TEXT_EDIT
            )
        } else if (diaryItem.isImage) {
            // The image toolbox requires a logged-in account, and LoginActivity opens instead when
            // there is none.
            if (!AccountManager.isLogin) {
                LoginActivity.launch(context)
                return
            }
            mEditorController.doAttacheFragment(
                "tool_bar_img",
                diaryItem
            )
        } else if (diaryItem.isSystemTag || diaryItem.isWeatherTag) {
            mEditorController.doAttacheFragment(
                "tool_bar_tags",
                diaryItem
            )
        } else {
            if (element is LocationElement) {
                if (!TextUtils.isEmpty(Constants.LocationParams.mCityName)) {
                    element.setLocation(Constants.LocationParams.mCityName)
                } else {
                    ToastUtils.shortToast(this@CreateDiaryActivity, R.string.location_not_available)
                    requestLocationPermission()
                }
            } else if (diaryItem.isDateTag && (mFlags and FLAG_MASK_CHANGE_DATE) == FLAG_MASK_CHANGE_DATE) {
                if (mChangeDateDialog == null) {
                    mChangeDateDialog = ChangeDateDialog(getContext()).also {
                        it.setOnChangedDateListener(this)
                    }
                }
                mChangeDateDialog!!.show(mDiaryResponse!!.showDate!!)
                StatisticsUtils.onEvent(context, "change_date")
            }
        }
    }

    /**
     * Applies the picked time, rebuilds the title and refreshes element times. It then runs
     * checkDraft again, which can find a draft or load a server diary for the new show date.
     */
    override fun onDateChanged(date: Date, time: Long) {
        if ((mFlags and FLAG_MASK_CHANGE_DATE) == FLAG_MASK_CHANGE_DATE) {
            mDiaryResponse!!.setData(time)
            mDiaryResponse!!.initTitle()
            renderDate()
            checkDraft()
        }
    }

    override fun onCurElementChanged(element: Element?) {
        if (element == null) {
            binding.diaryLayerTools.close()
        } else {
            binding.diaryLayerTools.open()
        }
    }

    /**
     * Mode 0 shows the layer tools and hides undo and redo. Any other mode does the reverse.
     */
    override fun onLaceBrushModeChanged(mode: Int) {
        binding.diaryLayerTools.visibility = if (mode == 0) View.VISIBLE else View.GONE
        binding.diaryTitleBar.setOperateVisibility(if (mode != 0) View.VISIBLE else View.GONE)
    }

    /**
     * Positions 0 to 3 move the current element to the top, up, down and to the bottom. Other
     * positions are ignored.
     */
    override fun onItemClick(item: View?, position: Int) {
        when (position) {
            0 -> mEditorController.curElementLayerTop()
            1 -> mEditorController.curElementLayerUp()
            2 -> mEditorController.curElementLayerDown()
            3 -> mEditorController.curElementLayerBottom()
        }
    }

    /**
     * The find methods read the current fields on each call, so executors see whatever
     * mDiaryResponse holds at that moment.
     */
    override fun findId(): String? {
        return mDiaryResponse?.diaryId
    }

    override fun findShowDate(): String? {
        return mDiaryResponse?.showDate
    }

    override fun findTitle(): String? {
        return mDiaryResponse?.title
    }

    override fun findContent(): Diary? {
        return mEditorController.renderComponent.employComponentData()
    }

    /**
     * The file name is the diaryId when it is set, otherwise the create time, and the current
     * milliseconds when there is no diary at all. For example, an empty diaryId with mCreateTime
     * 12345 gives "12345".
     */
    override fun findSnapshot(): Observable<File>? {
        val fileName = mDiaryResponse?.let {
            if (!TextUtils.isEmpty(it.diaryId)) {
                it.diaryId
            } else {
                it.mCreateTime.toString()
            }
        } ?: System.currentTimeMillis().toString()
        return mEditorController.renderComponent.fileSnapshot(fileName!!)
    }

    override fun findContext(): Context {
        return this
    }

    override fun findResponse(): DiaryResponse? {
        return mDiaryResponse
    }

    override fun findHasUploadFailElements(): Boolean {
        return mEditorController.elementsRender.hasUploadFailElements()
    }

    /**
     * Runs on the main thread through lifecycleScope, so the UI is touched only from that thread
     * and the work is cancelled when the lifecycle is destroyed. A non-empty city updates the
     * existing location element or adds a new one. An empty city shows a failure toast.
     */
    override fun onAddressUpdate(address: Address) {
        lifecycleScope.launch(Dispatchers.Main) {
           if (!TextUtils.isEmpty(address.cityStr)) {
               if (mEditorController.elementsRender.getLocationElement() != null) {
                   mEditorController.elementsRender.getLocationElement()?.setLocation(address.cityStr)
               } else {
                   val diaryItem = DiaryItem().also {
                       it.text = address.cityStr;
                       it.type = "tag_location";
                   };
                   mEditorController.addElement(
                       ElementFactory.processLocationElement(
                           context, diaryItem,
                           mEditorController.elementsRender.datumSize
                       )
                   )
               }
           } else {
               ToastUtils.shortToast(this@CreateDiaryActivity, R.string.location_failed)
           }
        }
    }
}
