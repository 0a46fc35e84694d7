/*
 * A bottom-sheet consent dialog for the usage terms and the privacy policy. checkAgree reads a
 * flag stored with MMKV. If the flag is set, onAgree runs at once with no UI; otherwise the dialog
 * is shown. Back and outside touches are disabled, so only the agree and exit buttons close it.
 * Agreeing stores the flag. Exiting stores nothing, so the dialog appears again on the next check.
 */
package com.tellario.android.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.tellario.android.Constants
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.DialogProtocolBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BrowserActivity
import com.tencent.mmkv.MMKV

import kotlin.LazyThreadSafetyMode

class ProtocolDialog(
    context: Context,
    private val onAgree: () -> Unit,
    private val onDisagree: () -> Unit
) :
    BottomSheetDialog(context, R.style.Theme_Dialog_BottomSheet), View.OnClickListener {

    companion object {
        fun checkAgree(context: Context, onAgree: () -> Unit, onDisagree: () -> Unit) {
            if (MMKV.defaultMMKV().decodeBool("extra_app_agree_protocol", false)) onAgree()
            else ProtocolDialog(context, onAgree, onDisagree).show()
        }
    }

    /**
     * Inflated on first access in onCreate; NONE means the lazy value uses no locking.
     */
    private val binding: DialogProtocolBinding by lazy(LazyThreadSafetyMode.NONE) {
        DialogProtocolBinding.inflate(layoutInflater)
    }

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.usage.setOnClickListener(this)
        binding.privacy.setOnClickListener(this)
        binding.agree.setOnClickListener(this)
        binding.exit.setOnClickListener(this)
        // Stretches the sheet to the screen width and anchors it to the bottom.
        window?.attributes?.width = Apps.screenWidth
        window?.attributes?.gravity = Gravity.BOTTOM
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // The usage and privacy links open the browser and leave the dialog open.
            R.id.usage -> BrowserActivity.launch(context, Constants.USAGE_URL, "")
            R.id.privacy -> BrowserActivity.launch(context, "https://clause.example/pages/privacy/app.html", "")
            R.id.exit -> {
                // The refusal is not persisted.
                onDisagree()
                dismiss()
            }
            R.id.agree -> {
                // The flag is written before onAgree runs, so a check made inside the callback
                // already sees the agreement.
                MMKV.defaultMMKV().encode("extra_app_agree_protocol", true)
                onAgree()
                dismiss()
            }
        }
    }
}
