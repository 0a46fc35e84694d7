/*
 * Full-screen pattern lock with three modes chosen by "extra_type": setting a new pattern,
 * resetting the current one, or unlocking, which covers any other value including a missing extra.
 * Each finished drawing of at least four dots becomes a string, and checkNextLockPattern routes it
 * to the checker for the current mode. That checker uses mTaskQueue to remember the patterns
 * already accepted on this screen. A successful step writes or matches
 * GestureLocker.gesturePassword, notifies GestureLocker and finishes. Too many wrong unlocks, or
 * the forget action, clear the password, log the account out and force an exit. Closing or
 * pressing back reports a skipped unlock instead.
 */
package com.selritra.color.ui.activity.gesturelock

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityGestureLockBinding
import com.selritra.color.ui.activity.BaseActivity
import java.util.LinkedList

@Suppress("LeakingThis")
open class GestureLockActivity : BaseActivity() {
    companion object {
        // 初始化手势密码
        private const val TAG_SETTING_LOCK = "type_setting"
        // 重置手势密码
        private const val TAG_RESET_LOCK = "type_reset"
    }

    private val binding: ActivityGestureLockBinding by lazy {
        ActivityGestureLockBinding.inflate(layoutInflater)
    }

    private var mLockType: String? = null

    /**
     * Holds the patterns accepted so far in the current flow. Setting mode keeps at most one, the
     * first drawing. Reset mode keeps the verified old pattern at index 0 and the new pattern at
     * index 1.
     */
    private val mTaskQueue = LinkedList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // 激活过渡动画:滑动
        overridePendingTransition(R.anim.swipe_in_from_bottom, R.anim.alpha_out)
        mLockType = intent.getStringExtra("extra_type");
        // A missing extra makes mLockType null, and null.toString() is "null", which falls into
        // the unlock branch.
        when (mLockType.toString()) {
            TAG_SETTING_LOCK -> {
                binding.viewTitle.setText(R.string.lock_set_lock);
                notifyNormalMessage(R.string.lock_pls_set_pattern);
            }
            TAG_RESET_LOCK -> {
                binding.viewTitle.setText(R.string.lock_reset);
                notifyNormalMessage(R.string.lock_draw_old_lock);
            }
            else -> {
                binding.viewTitle.setText(R.string.lock_unlock);
                notifyNormalMessage(R.string.lock_draw_unlock);
            }
        }

        // The preview is a display-only mirror that follows the main view through onProgress and
        // is cleared by clearPattern.
        binding.patternLockPreview.setInputEnabled(false)
        binding.patternLockView.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {
                notifyNormalMessage(R.string.lock_draw_unlock);
            }

            override fun onProgress(progressPattern: List<PatternLockView.Dot>) {
                updatePatternLockPreview(progressPattern);
            }

            override fun onComplete(pattern: List<PatternLockView.Dot>) {
                // Drawings shorter than four dots are rejected before any mode logic runs, so
                // mTaskQueue is left unchanged.
                if (pattern.size < 4) {
                    notifyErrorMessage(R.string.lock_draw_too_short);
                    clearPattern();
                    return;
                }
                val lockPattern = PatternLockUtils.patternToString(binding.patternLockView, pattern)
                checkNextLockPattern(lockPattern)
            }

            override fun onCleared() {
            }
        })

        binding.actionClose.setOnClickListener { onActionClose() }
        binding.actionForget.setOnClickListener { onActionForget() }
    }

    private fun clearPattern() {
        updatePatternLockPreview(null);
        binding.patternLockView.clearPattern();
    }

    /**
     * Works as a three-step flow keyed on the queue size. At 0 the drawing must match the stored
     * password and is kept at index 0. At 1 the new pattern is stored. At 2 the drawing must match
     * index 1. On a mismatch only index 1 is removed, so the queue returns to size 1 and the user
     * redraws just the new pattern without proving the old one again.
     */
    private fun checkResetLockPattern(lockPattern: String) {
        when (mTaskQueue.size) {
            0 -> {
                if (TextUtils.equals(lockPattern, GestureLocker.gesturePassword)) {
                    mTaskQueue.add(lockPattern);
                    clearPattern();
                    notifyNormalMessage(R.string.lock_draw_lock);
                } else {
                    clearPattern();
                    notifyErrorMessage(R.string.lock_wrong);
                }
            }
            1 -> {
                mTaskQueue.add(lockPattern);
                clearPattern();
                notifyNormalMessage(R.string.lock_draw_lock_again);
            }
            2 -> {
                val pattern = mTaskQueue[1]
                if (TextUtils.equals(lockPattern, pattern)) {
                    GestureLocker.relieveGestureLockError()
                    GestureLocker.gesturePassword = lockPattern
                    GestureLocker.notifyLockSuccess();
                    ToastUtils.shortToast(context, "手势密码重置成功")
                    finish();
                } else {
                    mTaskQueue.removeAt(1)
                    clearPattern()
                    notifyErrorMessage(R.string.lock_not_same);
                }
            }
        }
    }

    /**
     * With an empty queue the first drawing is stored. The second drawing is compared with it. On
     * a mismatch the first is removed as well, so the user starts the setup over.
     */
    private fun checkSettingPattern(lockPattern: String) {
        if (mTaskQueue.size == 1) {
            val taskPattern = mTaskQueue[0]
            if (TextUtils.equals(lockPattern, taskPattern)) {
                GestureLocker.relieveGestureLockError()
                GestureLocker.gesturePassword = lockPattern
                GestureLocker.notifyLockSuccess()
                ToastUtils.shortToast(context, "手势密码设置成功")
                finish()
            } else {
                mTaskQueue.removeAt(0);
                clearPattern();
                notifyErrorMessage(R.string.lock_not_same);
            }
        } else {
            mTaskQueue.add(lockPattern);
            clearPattern();
            notifyNormalMessage(R.string.lock_draw_lock_again);
        }
    }

    private fun checkNextLockPattern(lockPattern: String) {
        when (mLockType.toString()) {
            TAG_SETTING_LOCK -> checkSettingPattern(lockPattern)
            TAG_RESET_LOCK -> checkResetLockPattern(lockPattern)
            else -> {
                val gesturePassword = GestureLocker.gesturePassword
                if (TextUtils.equals(lockPattern, gesturePassword)) {
                    GestureLocker.relieveGestureLockError()
                    GestureLocker.notifyLockSuccess()
                    finish();
                } else {
                    // The returned value is treated as the number of attempts left. Zero or below
                    // wipes the password, forces an exit and logs out. A positive value, for
                    // example 3, is formatted into the lock_wrong_pattern message.
                    val errorCount = GestureLocker.incrementGestureLockErrorCount()
                    if (errorCount <= 0) {
                        GestureLocker.clearGesturePassword()
                        GestureLocker.notifyForciblyExit()
                        AccountManager.logout();
                        ToastUtils.shortToast(context, R.string.lock_unlock_times_up)
                        finish()
                    } else {
                        clearPattern()
                        notifyErrorMessage(getString(R.string.lock_wrong_pattern, errorCount))
                    }
                }
            }
        }
    }

    /**
     * Passing null clears the preview, which is how clearPattern resets it.
     */
    private fun updatePatternLockPreview(progressPattern: List<PatternLockView.Dot>?) {
        if (progressPattern != null) {
            binding.patternLockPreview.setPattern(binding.patternLockView.patternViewMode, progressPattern);
        } else {
            binding.patternLockPreview.clearPattern();
        }
    }

    private fun notifyNormalMessage(@StringRes strId: Int) {
        binding.viewMessage.setTextColor(Res.getColor(R.color.white))
        binding.viewMessage.setText(strId);
    }

    private fun notifyErrorMessage(@StringRes strId: Int) {
        binding.viewMessage.setTextColor(Res.getColor(R.color.color_red_button_background_color))
        binding.viewMessage.setText(strId);
    }

    /**
     * The String overload exists for messages that are already formatted, such as the
     * remaining-attempt warning.
     */
    private fun notifyErrorMessage(str: String) {
        binding.viewMessage.setTextColor(resources.getColor(R.color.color_red_button_background_color))
        binding.viewMessage.text = str;
    }

    private fun onActionForget() {
        // Confirming the dialog's second action has the same effect as running out of unlock
        // attempts: the password is cleared, the exit is forced and the account is logged out.
        MessageDialog.make(context)
                .setContent(R.string.lock_tip)
                .setAction2Listener {
                    GestureLocker.clearGesturePassword()
                    GestureLocker.notifyForciblyExit()
                    AccountManager.logout();
                    finish();
                    true;
                }
                .show();
    }

    private fun onActionClose() {
        GestureLocker.notifySkipUnlock()
        finish();
    }

    /**
     * Back reports a skipped unlock, the same as the close button.
     */
    override fun onBackPressed() {
        GestureLocker.notifySkipUnlock()
        super.onBackPressed();
    }

    /**
     * Every exit, including a success, passes through here, so the slide-down animation plays each
     * time; it is set right after super.finish().
     */
    override fun finish() {
        super.finish()
        // 激活过渡动画:慢慢消失
        overridePendingTransition(R.anim.alpha_in, R.anim.swipe_out_to_bottom);
    }
}
