/*
 * Builds the settings screen: two toggles for the gesture lock and for diary sync, and a list of
 * rows that open other screens, web pages, sharing, cache clearing and logout. The view binding is
 * inflated lazily and set as content in onCreate. Toggle state is redrawn by updateAccountInfo
 * each time AccountManager reports an account change. Both toggle listeners first check
 * AccessRuler and undo the user's flip when it fails, so the control never shows a state that was
 * not applied. Every row click goes through onClick, and most screens are wrapped in
 * runActionWithSignedIn.
 */
package com.selritra.color.ui.activity.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tellario.android.Constants
import com.tellario.android.account.AccessRuler
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Directory
import com.tellario.android.component.FileManager
import com.tellario.android.extension.runActionWithSignedIn
import com.tellario.android.extension.startActivity
import com.tellario.android.model.account.Account
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.widget.shareboard.PlatformType
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.tellario.authorization.content.ShareType
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentSettingBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.activity.diary.LocalDiaryActivity
import com.selritra.color.ui.activity.diary.WatermarkActivity
import com.selritra.color.ui.activity.gesturelock.GestureLocker
import com.selritra.color.ui.activity.gesturelock.LockerCallback
import com.selritra.color.ui.activity.material.MaterialManagerActivity
import com.selritra.color.ui.activity.personal.PurchaseRecordActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置页面
 */
class SettingsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Inflated on first use, which is the setContentView call in onCreate, so every later access
     * to the views reads this same instance.
     */
    private val binding: FragmentSettingBinding by lazy {
        FragmentSettingBinding.inflate(layoutInflater)
    }

    /**
     * Gives BaseActivity the title bar from the binding.
     */
    override fun getTitleBar() = titleBar
    /**
     * The JvmName renames the getter, because the default getter name would clash on the JVM with
     * the getTitleBar() override above.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar
        get() = binding.titleBar

    /**
     * Content must be set before initViews, since the listeners are attached to views of the
     * binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.setting)
        initViews()

        // Runs updateAccountInfo whenever the account changes, so the toggles and the login or
        // logout label follow the signed-in state.
        AccountManager.observe(this, { _: Account? ->
            updateAccountInfo()
        })
    }

    /**
     * Hooks up both toggles, sets the visibility of the subscription row and then registers the
     * click listeners.
     */
    private fun initViews() {
        // on is the state the user just switched to. If access is refused, the toggle is set back
        // to the opposite state and nothing else happens.
        binding.tbUsingPwd.setOnToggleChanged { on: Boolean ->
            if (!AccessRuler.access(context)) {
                if (on) {
                    binding.tbUsingPwd.setToggleOff()
                } else {
                    binding.tbUsingPwd.setToggleOn()
                }
                return@setOnToggleChanged
            }
            // Turning the toggle on opens the locker to set a gesture, and turning it off opens it
            // to unlock first.
            GestureLocker.launch(
                context,
                if (on) "type_setting" else "type_unlock",
                object : LockerCallback() {
                    override fun onLockSuccess() {
                        super.onLockSuccess()
                        // The stored gesture is removed only after a successful unlock that came
                        // from switching the lock off.
                        if (!on) {
                            GestureLocker.clearGesturePassword()
                        }
                        StatisticsUtils.onEvent(context, "use_pass_user")
                    }

                    // If the user skips, the toggle is set back, so it keeps showing the lock
                    // state that is still in force.
                    override fun onSkipUnlock() {
                        super.onSkipUnlock()
                        if (on) {
                            binding.tbUsingPwd.setToggleOff()
                        } else {
                            binding.tbUsingPwd.setToggleOn()
                        }
                    }
                })
        }

        // Uses the same access guard as the gesture toggle, then stores the new value in the
        // account preferences.
        binding.tbUseSyncDiary.setOnToggleChanged { on: Boolean ->
            if (!AccessRuler.access(context)) {
                if (on) {
                    binding.tbUseSyncDiary.setToggleOff()
                } else {
                    binding.tbUseSyncDiary.setToggleOn()
                }
                return@setOnToggleChanged
            }
            Pref.getAccount().put(Constants.Key.WIFI_AUTO_SYNC_DIARY, on)
        }

        // The subscription row and its divider line are shown only when the device check in Apps
        // returns true. Otherwise both are GONE.
        val subscriptionEnable = Apps.isHuaweiDevice()
        binding.stSubscriptionManage.visibility = if (subscriptionEnable) View.VISIBLE else View.GONE
        binding.subscriptionLine.visibility = if (subscriptionEnable) View.VISIBLE else View.GONE

        initListeners()
    }

    /**
     * When signed in, the toggles mirror the stored state, and sync counts as on if the key was
     * never written. When signed out, both toggles show off and the label invites login.
     */
    private fun updateAccountInfo() {
        if (AccountManager.isLogin()) {
            binding.tvLogout.setText(R.string.logout)
            if (GestureLocker.hasGestureLock()) {
                binding.tbUsingPwd.setToggleOn()
            } else {
                binding.tbUsingPwd.setToggleOff()
            }
            if (Pref.getAccount().getBoolean(Constants.Key.WIFI_AUTO_SYNC_DIARY, true)) {
                binding.tbUseSyncDiary.setToggleOn()
            } else {
                binding.tbUseSyncDiary.setToggleOff()
            }
        } else {
            binding.tvLogout.setText(R.string.login)
            binding.tbUsingPwd.setToggleOff()
            binding.tbUseSyncDiary.setToggleOff()
        }
    }

    private fun initListeners() {
        binding.stDraftLayout.setOnClickListener(this)
        binding.stLocalDiaryLayout.setOnClickListener(this)
        binding.stMaterialManagerLayout.setOnClickListener(this)
        binding.stRemindLayout.setOnClickListener(this)
        binding.stPurchaseLayout.setOnClickListener(this)
        binding.stSubscriptionManage.setOnClickListener(this)
        binding.stWatermarkLayout.setOnClickListener(this)
        binding.linChangePwd.setOnClickListener(this)
        binding.linComment.setOnClickListener(this)
        binding.linOpinion.setOnClickListener(this)
        binding.linShare.setOnClickListener(this)
        binding.linCache.setOnClickListener(this)
        binding.linRevoke.setOnClickListener(this)
        binding.linArgressment.setOnClickListener(this)
        binding.linPrivacy.setOnClickListener(this)
        binding.linProblem.setOnClickListener(this)
        binding.tvLogout.setOnClickListener(this)
        binding.miitNumber.setOnClickListener(this)
    }


    /**
     * Sends each click on to its action by view id. Ids that are not listed do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.st_draft_layout -> {
                runActionWithSignedIn {
                    startActivity(DraftListActivity::class.java)
                }
            }
            R.id.st_local_diary_layout -> {
                runActionWithSignedIn {
                    startActivity(LocalDiaryActivity::class.java)
                }
            }
            R.id.st_material_manager_layout -> {
                runActionWithSignedIn {
                    startActivity(MaterialManagerActivity::class.java)
                }
            }
            R.id.st_remind_layout -> {
                runActionWithSignedIn {
                    startActivity(AllAlarmsActivity::class.java)
                }
            }
            R.id.st_purchase_layout -> {
                runActionWithSignedIn {
                    startActivity(PurchaseRecordActivity::class.java)
                }
            }
            R.id.st_subscription_manage -> {
                BrowserActivity.launch(context, "https://terms.example/pages/subscription/zh_android.html")
            }
            R.id.st_watermark_layout -> {
                runActionWithSignedIn {
                    startActivity(WatermarkActivity::class.java)
                }
            }
            R.id.lin_change_pwd -> {
                onActionUpdateGesturePassword()
            }
            R.id.lin_comment -> {
                onActionCommentApp()
            }
            R.id.lin_opinion -> {
                onActionFeedback()
            }
            R.id.lin_share -> {
                onActionShareApp()
            }
            R.id.lin_cache -> {
                onActionClearCache()
            }
            // Opens the system details page for this package, where the user can manage its
            // permissions.
            R.id.lin_revoke -> {
                val uri = Uri.parse("package:$packageName")
                startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri))
            }
            R.id.lin_argressment -> {
                BrowserActivity.launch(context, Constants.USAGE_URL)
            }
            R.id.lin_privacy -> {
                BrowserActivity.launch(context, "https://terms.example/pages/privacy/app.html")
            }
            R.id.lin_problem -> {
                BrowserActivity.launch(context, Constants.COMMON_ISSUES_URL)
            }
            R.id.tv_logout -> {
                onActionLogout()
            }
            R.id.miit_number -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/#/Integrated/index")))
            }
        }
    }

    /**
     * The locker is started in reset mode if a gesture already exists and in setting mode if not,
     * with no callback, and only for a signed-in user.
     */
    private fun onActionUpdateGesturePassword() {
        runActionWithSignedIn {
            if (GestureLocker.hasGestureLock()) {
                GestureLocker.launch(context, "type_reset", null)
            } else {
                GestureLocker.launch(context, "type_setting", null)
            }
        }
    }

    /**
     * Opens this app's store page. resolveActivity returns null when no installed app handles the
     * market scheme, and in that case a toast is shown instead of starting an activity that cannot
     * be found.
     */
    private fun onActionCommentApp() {
        val uri = Uri.parse("market://details?id=" + packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            ToastUtils.shortToast(context, R.string.comment_no_app)
        }
    }

    private fun onActionFeedback() {
        BrowserActivity.launch(this, "http://terms.example/pages/support/app.html")
        StatisticsUtils.onEvent(context, "feedback_click")
    }

    /**
     * Sets up an image share whose content is described by the key-value params, and removes two
     * platforms from the share board before showing the dialog.
     */
    private fun onActionShareApp() {
        val params = ShareParams()
        params.mActivity = this
        params.params("st", "app")
        params.params("sobj", "shareUrl")
        params.params("cmd", "Share.getShareDataWithImg")
        params.mShareType = ShareType.IMAGE
        params.clearFlag(PlatformType.FLAG_QQ)
        params.clearFlag(PlatformType.FLAG_WECHAT)
        ShareDialog.share(context, params)
        StatisticsUtils.onEvent(context, "setting_share_click")
    }

    /**
     * Shows the loading view on the main thread, deletes the network cache folder and two image
     * cache folders on the IO dispatcher, then returns to the main thread to hide the loading view
     * and show a toast. Because the job runs in lifecycleScope, it is cancelled if the activity is
     * destroyed first.
     */
    private fun onActionClearCache() {
        lifecycleScope.launch {
            showLoading()
            withContext(Dispatchers.IO) {
                FileUtil.deleteDir(File(FileManager.get().cacheDirFile, "network"))
                FileUtil.deleteDir(Directory.getDiskCacheDir(context, "mainImageCache"))
                FileUtil.deleteDir(Directory.getDiskCacheDir(context, "smallImageCache"))
            }
            hideLoading()
            ToastUtils.shortToast(context, R.string.cache_cleared)
        }
    }

    /**
     * A signed-in user gets a confirm dialog, and logout happens only from the second action. The
     * AccountManager observer then updates the screen.
     */
    private fun onActionLogout() {
        if (AccountManager.isLogin()) {
            val dialog = MessageDialog.make(context)
            dialog.setContent(R.string.confirm_logout)
            dialog.action1.setText(R.string.cancel_confirm_logout)
            dialog.action2.setText(R.string.enter_confirm_logout)
            dialog.setAction2Listener {
                AccountManager.logout()
                true
            }
            dialog.show()
            StatisticsUtils.onEvent(context, "logout_click")
        } else {
            // The result is ignored, so this call is made only for what access() itself does when
            // the user is signed out.
            AccessRuler.access(context)
        }
    }
}
