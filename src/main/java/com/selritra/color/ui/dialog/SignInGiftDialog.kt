/*
 * SignInGiftDialog is a dialog fragment that shows the sign-in gift text and a tip about the next
 * gift, all read from its arguments in onCreate. If there is no gift text, it dismisses itself.
 * The close button only dismisses. The see-now button opens the coupon screen or the red-envelope
 * details screen, chosen by extra_ext2, and then dismisses.
 */
package com.selritra.color.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellario.android.extension.startActivity
import com.tellario.clickeffect.CEButton
import com.tellario.clickeffect.CEImageButton
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.coupon.CouponActivity
import com.selritra.color.ui.activity.redenvelope.RedEnvelopeDetailsActivity

class SignInGiftDialog : DialogFragment(), View.OnClickListener {

    private var mClose: CEImageButton? = null
    private var mSeeNow: CEButton? = null

    private var mSignGift: String? = null

    /**
     * The number of the next tip date, formatted into sign_in_next_tip; it stays 0 when the
     * argument is missing.
     */
    private var mNexTipDate = 0

    /**
     * Chooses the see-now target: true opens CouponActivity, false opens
     * RedEnvelopeDetailsActivity.
     */
    private var toCoupon = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments all three fields keep their defaults, so mSignGift stays null and the
        // check below dismisses.
        if (arguments != null) {
            mSignGift = requireArguments().getString("extra_title")
            mNexTipDate = requireArguments().getInt("extra_ext")
            toCoupon = requireArguments().getBoolean("extra_ext2")
        }
        // isEmpty is true for both null and "", so either one closes the dialog.
        if (TextUtils.isEmpty(mSignGift)) {
            dismiss()
        }
        setStyle(STYLE_NORMAL, R.style.Dialog_Normal)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_sign_in_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mClose = view.findViewById(R.id.dialog_close)
        // The !! calls require these ids in dialog_sign_in_gift and throw if one is missing.
        mClose!!.setOnClickListener(this)
        mSeeNow = view.findViewById(R.id.btn_see_now)
        mSeeNow!!.setOnClickListener(this)
        val mSign: TextView = view.findViewById<TextView>(R.id.sign_in_gained)!!
        mSign.text = mSignGift
        val mTip: TextView = view.findViewById<TextView>(R.id.sign_in_next_tip)!!
        mTip.text = getString(R.string.sign_in_next_tip, mNexTipDate)
    }

    override fun onClick(view: View) {
        // Clicks are told apart by identity against the views stored in onViewCreated.
        if (view === mClose) {
            dismiss()
        } else if (view === mSeeNow) {
            if (toCoupon) {
                CouponActivity.launch(context)
            } else {
                // The fragment's own arguments are passed on, so the details screen gets the same
                // extras.
                startActivity(requireContext(), RedEnvelopeDetailsActivity::class.java, arguments)
            }
            // The dialog closes after either target has been started.
            dismiss()
        }
    }
}
