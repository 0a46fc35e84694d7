/*
 * Connects callers to ImagePreviewActivity: the input travels as "extra_data", and the returned
 * "state_selection" list comes back with whether the result was RESULT_OK.
 */
package com.selritra.color.ui.activity.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.selritra.color.ui.content.Item

import androidx.activity.result.contract.ActivityResultContract

class ImagePreviewContract : ActivityResultContract<ImagePreviewInput, ImagePreviewResult>() {
    override fun createIntent(context: Context, input: ImagePreviewInput): Intent {
        return Intent(context, ImagePreviewActivity::class.java)
            .putExtra("extra_data", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ImagePreviewResult {
        // A null intent gives a null list, and the result is still built.
        val list = intent?.getParcelableArrayListExtra<Item?>("state_selection")
        return ImagePreviewResult(list, resultCode == Activity.RESULT_OK)
    }
}
