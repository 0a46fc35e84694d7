/*
 * Launches SubscribeActivity for a DiaryMaterial and turns the returned Intent into a
 * SubscribeResult. The material is stored in this contract instance, so createIntent must run
 * before parseResult on the same instance.
 */
package com.selritra.color.ui.activity.pay

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.tellario.android.model.material.DiaryMaterial

class SubscribeContract : ActivityResultContract<DiaryMaterial?, SubscribeResult>() {

    private var material: DiaryMaterial? = null

    override fun createIntent(context: Context, input: DiaryMaterial?): Intent {
        material = input
        return Intent(context, SubscribeActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): SubscribeResult {
        // The flag is false when the intent is null or lacks the extra. The resultCode is not
        // read.
        return SubscribeResult(material, intent?.getBooleanExtra("extra_ext", false) == true)
    }

}
