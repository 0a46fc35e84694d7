/*
 * Shows a red-envelope dialog with the signed-in account's nickname and avatar, plus an open
 * button whose taps go to a registered listener. Info text can be given before the view exists: it
 * is cached and applied in onViewCreated. startAnimation flips the open button in a loop and
 * stopAnimation ends it. While that loop runs, further taps are ignored. onDestroyView cancels and
 * drops the animator so it does not outlive the view.
 */
package com.tellario.android.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.tellario.android.account.AccountManager
import com.tellario.android.api.Api
import com.lannovo.girldiary.R
import com.nineoldandroids.animation.ObjectAnimator
import com.nineoldandroids.animation.ValueAnimator
import com.nineoldandroids.view.ViewHelper

// 抢红包
class RedPackageDialog : DialogFragment(), View.OnClickListener {
    private var mTvName: TextView? = null
    private var mIvOpen: ImageView? = null
    private var mRedEnvelopeInfo: TextView? = null
    private var mListener: OnRedEnvelopeOpenClickListener? = null

    private var mObjectAnimator: ObjectAnimator? = null

    /**
     * Holds the info text so setRedEnvelopeInfo can be called before onViewCreated; the text is
     * copied into the view there.
     */
    private var mRedEnvelopeInfoText: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before the dialog gets its content view, which
        // DialogFragment sets after onCreateView returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_red_package, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dialog != null && dialog!!.window != null) {
            val window = dialog!!.window
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        mTvName = view.findViewById<View>(R.id.tv_name) as TextView
        val sdView = view.findViewById<View>(R.id.sd_view) as ImageView
        mIvOpen = view.findViewById(R.id.iv_open)
        mRedEnvelopeInfo = view.findViewById(R.id.tv_info)
        // Applies any text cached by an earlier setRedEnvelopeInfo call.
        mRedEnvelopeInfo!!.text = mRedEnvelopeInfoText
        mTvName!!.text = AccountManager.nickname
        // The avatar URI is built from the account's head image sign through Api.img.
        sdView.setImageURI(Api.img(AccountManager.headImageSign).build())
        mIvOpen!!.setOnClickListener(this)
    }

    override fun onDestroyView() {
        mObjectAnimator?.cancel()
        mObjectAnimator = null
        super.onDestroyView()
    }

    fun setOnRedEnvelopeOpenClickListener(listener: OnRedEnvelopeOpenClickListener?) {
        mListener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_open -> {
                // 拆开
                // 动画执行中
                if (mObjectAnimator != null && mObjectAnimator!!.isRunning) {
                    return
                }
                onOpenClick(v)
            }
        }
    }

    private fun onOpenClick(v: View) {
        if (mListener != null) {
            // The dialog itself is passed so the listener can start or stop the animation or
            // dismiss it.
            mListener!!.onOpenClick(this, v)
        }
    }

    /**
     * 开红包动画
     */
    fun startAnimation() {
        if (mObjectAnimator == null) {
            // scaleX goes 1 → 0 → 1 over 700 ms, so the button looks like a coin turning on its
            // vertical axis. INFINITE with RESTART repeats this until it is cancelled. The
            // animator is built on the first call and reused after that.
            mObjectAnimator = ObjectAnimator.ofFloat(mIvOpen, "scaleX", 1.0f, 0.0f, 1.0f)
            mObjectAnimator!!.setDuration(700)
            mObjectAnimator!!.interpolator = AccelerateDecelerateInterpolator()
            mObjectAnimator!!.repeatMode = ValueAnimator.RESTART
            mObjectAnimator!!.repeatCount = ValueAnimator.INFINITE
        }
        mObjectAnimator!!.start()
    }

    fun stopAnimation() {
        if (mObjectAnimator != null) {
            mObjectAnimator!!.cancel()
            // cancel leaves scaleX wherever the flip stopped, for example 0.4, so the reset brings
            // the button back to full width.
            resetAnimation()

        }
    }

    private fun resetAnimation() {
        if (mIvOpen != null) {
            // Posted to the view's queue 100 ms later, so the button keeps its cancelled scale
            // until then.
            mIvOpen!!.postDelayed({ ViewHelper.setScaleX(mIvOpen, 1.0f) }, 100)
        }
    }

    fun setNickname(nickname: CharSequence?) {
        mTvName!!.text = nickname
    }

    fun setRedEnvelopeInfo(info: String?) {
        // Stored as well as shown, so the text still applies if the view is created later.
        mRedEnvelopeInfoText = info
        if (mRedEnvelopeInfo != null) {
            mRedEnvelopeInfo!!.text = info
        }
    }

    interface OnRedEnvelopeOpenClickListener {
        fun onOpenClick(dialog: RedPackageDialog?, view: View?)
    }
}
