/*
 * Starts a screen by the implicit action with the input string under "extra_data". It reads a Uri
 * back from the same key, and yields null unless the result is RESULT_OK with an intent.
 */
package com.selritra.color.ui.activity.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

class BitmapBlurContract : ActivityResultContract<String, Uri?>() {
    private val action by lazy {
        "com.lannovo.girldiary.bitmap_blur"
    }

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(action).putExtra("extra_data", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A cancelled result or a missing intent both become null, so callers only need to check
        // for null.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null
        }
        val uri = intent.getParcelableExtra<Uri>("extra_data")
        return uri
    }
}
