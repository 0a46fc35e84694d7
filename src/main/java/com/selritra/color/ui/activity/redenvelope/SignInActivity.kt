/*
 * Runs the daily sign-in screen. On creation it fetches the latest sign-in and compares its date
 * with today and yesterday to decide whether the button is enabled and whether the streak still
 * counts. Tapping the button posts today's date, plus the launch source when there is one. The
 * reply's streak is then shown, and its reward is turned into either a toast or a gift dialog.
 * mCount is written by both server callbacks and read when the dialog works out how many days
 * remain to the next milestone.
 */
package com.selritra.color.ui.activity.redenvelope

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.os.Bundle
import android.text.TextUtils
import com.tellario.android.account.AccountManager
import com.tellario.android.extension.startActivity
import com.tellario.android.model.redenvelopes.RedEnvelopeInfo
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.TimeUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentSignInBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.dialog.SignInGiftDialog
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar

class SignInActivity : BaseRedEnvelopeActivity() {

    private var mCount = 0
    private val binding: FragmentSignInBinding by lazy { FragmentSignInBinding.inflate(layoutInflater) }
    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy { binding.titleBar }
    /**
     * Taken from the "extra_ext" intent extra; when it is empty, no "source" parameter is sent
     * with the sign-in.
     */
    private var mSource = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSource = intent?.getStringExtra("extra_ext") ?: ""
        setContentView(binding.root)
        binding.titleBar.setTitle(R.string.sign_in_red_envelope)
        binding.titleBar.addMenu().setText(R.string.sign_in_record)
        binding.signInCount.text = getString(R.string.sign_in_count_tip, 0)
        binding.signInLayout.updateLayoutParams()
        binding.signInLayout.setSignCount(mCount)
        loadData()
        binding.btnSignIn.setOnClickListener { onSignInClick() }
    }
    override fun onMenuClick(item: MenuItem, position: Int) {
        startActivity(SignInRecordActivity::class.java)
        StatisticsUtils.onEvent(context, "sign_records")
    }

    private fun loadData() {
        Http.api<Data<RedEnvelopeInfo>> {
            params {
                put("cmd", "UserSign.getLatestSign")
                put("ownerUserId", AccountManager.userId)
            }
            onSuccess {
                val red = it.res!!
                // Dates are compared as local "yyyyMMdd" strings, so a match means the user has
                // already signed today and the button stays disabled with the checked label.
                val signToday = TimeUtils.milliseconds2String(System.currentTimeMillis(), "yyyyMMdd") == red.signDate
                binding.btnSignIn.isEnabled = !signToday
                binding.btnSignIn.setText(if (signToday) R.string.checked else R.string.immediately_sign_in)
                // Subtracting 24 hours gives yesterday's date string. The server's recently count
                // is kept only if the last sign-in was today or yesterday; any older sign-in shows
                // a broken streak of 0.
                val signYesterday = TimeUtils.milliseconds2String(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyyMMdd")
                mCount = if (signToday || signYesterday == red.signDate) {
                    red.recently
                } else {
                    0
                }
                binding.signInLayout.setSignCount(mCount)
                binding.signInCount.text = getString(R.string.sign_in_count_tip, mCount)
            }
            onError {
                val msg: String = it.errUserMsg ?: getString(R.string.load_data_fail)
                ToastUtils.shortToast(context, msg)
            }
        }
    }

    fun onSignInClick() {
        // The button is disabled before the request so repeated taps cannot send a second sign-in.
        // Only the error callback enables it again, so after a success it stays disabled.
        binding.btnSignIn.isEnabled = false
        Http.api<Data<RedEnvelopeInfo>> {
            params {
                put("cmd", "UserSign.addV2")
                put("ownerUserId", AccountManager.userId)
                put("signDate", TimeUtils.milliseconds2String(System.currentTimeMillis(), "yyyyMMdd"))
                if (TextUtils.isEmpty(mSource).not()) {
                    set("source", mSource)
                }
            }
            onSuccess {
                // If the activity has finished or been destroyed by the time the reply arrives,
                // all view updates and the dialog are skipped.
                if (isFinishing || isDestroyed) {
                    return@onSuccess
                }
                val red = it.res!!
                binding.btnSignIn.setText(R.string.checked)
                mCount = red.recently
                binding.signInLayout.setSignCount(mCount)
                showSignInGiftDialog(red)
                binding.signInCount.text = getString(R.string.sign_in_count_tip, mCount)
            }
            onError {
                val msg: String = it.errUserMsg ?: getString(R.string.sign_in_failed)
                ToastUtils.shortToast(context, msg)
                binding.btnSignIn.isEnabled = true
            }
        }
    }

    /**
     * Coupon discount and gainMoney are treated as hundredths: a value of 500 divides evenly and
     * shows as 5 with the integer string, while 250 shows as 2.5 with the float string. Both parts
     * are joined with "+". If neither is positive, only a success toast appears and no dialog is
     * shown.
     */
    private fun showSignInGiftDialog(red: RedEnvelopeInfo) {
        var extraTitle = ""
        var hasCoupon = false
        if (red.coupon != null && red.coupon.discount > 0) {
            hasCoupon = true
            if (red.coupon.discount % 100 == 0L) {
                extraTitle = getString(R.string.sign_in_coupon_tip, red.coupon.discount / 100)
            } else {
                extraTitle = getString(R.string.sign_in_coupon_tipf, red.coupon.discount / 100f)
            }
        }
        if (red.gainMoney > 0L) {
            if (extraTitle.isNotEmpty()) {
                extraTitle += "+"
            }
            if (red.gainMoney % 100 == 0L) {
                extraTitle += getString(R.string.sign_in_money_tip, red.gainMoney / 100)
            } else {
                extraTitle += getString(R.string.sign_in_money_tipf, red.gainMoney / 100f)
            }
        }
        if (extraTitle.isEmpty()) {
            ToastUtils.shortToast(context, R.string.sign_in_success)
            return
        }
        // Streaks longer than 28 days are folded into a repeating 1..28 cycle: 29 becomes (28 %
        // 28) + 1 = 1, and 56 becomes (55 % 28) + 1 = 28.
        var day = mCount
        if (day > 28) {
            day -= 1
            day %= 28
            day += 1
        }
        // need is the number of days to the next milestone among 3, 7, 14, 21 and 28. For example,
        // day 5 gives 2, day 10 gives 4, and day 28 gives 0.
        val need = if (day < 3) {
            3 - day
        } else if (day < 7) {
            7 - day
        } else if (day < 14) {
            14 - day
        } else if (day < 21) {
            21 - day
        } else {
            28 - day
        }
        // SignInGiftDialog reads these keys: the days remaining, whether a coupon was counted, the
        // raw gainMoney, and the combined reward text.
        val args = Bundle()
        args.putInt("extra_ext", need)
        args.putBoolean("extra_ext2", hasCoupon)
        args.putLong("extra_data", red.gainMoney)
        args.putString("extra_title", extraTitle)
        val dialog = SignInGiftDialog()
        dialog.arguments = args
        dialog.show(supportFragmentManager, "sign_in_gift")
    }
}
