/*
 * Base activity that applies a transparent status bar through ImmersionBar in onCreate and handles
 * runtime permission results. Subclasses launch storagePermissionLauncher and override
 * onStoragePermissionGrand and storagePermissionRationaleMsg. onPermissionResult runs the grant
 * action only when every permission was granted; otherwise it shows a prompt that links to the
 * app's settings page, or a toast.
 */
package com.selritra.color.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.core.app.ActivityCompat
import com.tellario.android.ui.dialog.PromptDialog
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AbsPureActivity() {

    companion object {
        const val ACTIVITY_RESULT_FINISH = 3
        val FLAG_NOTCH_SUPPORT = 0x00010000
    }

    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires,
     * so every result arrives through this callback.
     */
    protected val storagePermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(it, storagePermissionRationaleMsg()) { onStoragePermissionGrand() }
        }

    protected fun onPermissionResult(
        it: Map<String, Boolean>,
        rationaleMsg: String = storagePermissionRationaleMsg(),
        grandAction: () -> Unit
    ) {
        // An empty result map has no false value, so it also counts as granted.
        if (!it.values.contains(false)) {
            grandAction.invoke()
            return
        }
        var shouldPrompt = false
        it.entries.forEach {
            if (!it.value) {
                // A denied permission whose rationale check returns false selects the settings
                // prompt. With READ denied and rationale false, and WRITE granted, the dialog is
                // shown; with READ denied and rationale true, only a toast appears.
                shouldPrompt =
                    shouldPrompt || !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        it.key
                    )
            }
        }
        if (shouldPrompt) {
            PromptDialog.launch(this).apply {
                setTitle("")
                setContent(rationaleMsg)
                action1.setText(R.string.cancel)
                action2.setText(R.string.to_grand)
                setAction2Listener {
                    openSettingPage()
                    true
                }
            }.show()
        } else {
            ToastUtils.shortMessage(this, rationaleMsg)
        }
    }

    protected open fun onStoragePermissionGrand() {}

    protected open fun storagePermissionRationaleMsg(): String = getString(R.string.permission_tip_storage)

    /**
     * Read once in onCreate, so a subclass must override it as a property for the dark status bar
     * text to change.
     */
    protected open var darkStatusBar = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AbsPureActivity>.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).run {
            transparentStatusBar() //透明状态栏
            statusBarColor(R.color.transparent)
            statusBarDarkFont(darkStatusBar)
        }.init()
        getTitleBar()?.setOnBackClickListener(this)
        getTitleBar()?.setOnMenuClickListener(this)
    }

    /**
     * 供子类覆盖的状态栏适配钩子
     */
    @CallSuper
    protected open fun onStatusBarCompat() {

    }

    protected fun openSettingPage() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    val context: BaseActivity
        /**
         * The JvmName avoids a JVM signature clash with getContext() below; both return this
         * activity.
         */
        @JvmName("getBaseActivity") get() = this@BaseActivity

    fun getContext(): BaseActivity = this

}
