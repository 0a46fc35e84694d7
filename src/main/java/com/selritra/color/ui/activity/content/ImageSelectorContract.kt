/*
 * Starts the image selector with no input. It returns the strings stored under the result key
 * whatever the result code, or null when no intent comes back.
 */
package com.selritra.color.ui.activity.content

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class ImageSelectorContract : ActivityResultContract<Void?, List<String>?>() {

    override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(context, ImageSelectorActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<String>? {
        return intent?.getStringArrayListExtra("extra_data")
    }
}
