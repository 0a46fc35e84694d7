/*
 * Launches MaterialPayActivity with the input under "extra_data" and turns its finish into a
 * MaterialPayResult. The input is kept in a field so the result carries the same material back,
 * which requires createIntent to run on this instance before parseResult.
 */
package com.selritra.color.ui.activity.pay

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class MaterialPayContract: ActivityResultContract<MaterialPayInput, MaterialPayResult>() {

    private lateinit var materialPayInput: MaterialPayInput

    override fun createIntent(context: Context, input: MaterialPayInput): Intent {
        materialPayInput = input
        return Intent(context, MaterialPayActivity::class.java)
                .putExtra("extra_data", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MaterialPayResult {
        // Success means RESULT_OK only. The string is null on cancel and after channel purchases.
        return MaterialPayResult(resultCode == Activity.RESULT_OK, intent?.getStringExtra("extra_data"), materialPayInput.diaryMaterial)
    }
}
