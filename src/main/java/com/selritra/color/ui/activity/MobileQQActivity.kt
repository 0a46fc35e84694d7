/*
 * Hosts a single QQ SDK request. Each incoming intent is passed to QQSdk with this activity as the
 * listener. Whichever listener callback fires reports back to QQSdk under the stored type, and
 * then the activity finishes.
 */
package com.selritra.color.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selritra.color.social.QQSdk
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class MobileQQActivity : Activity(), IUiListener {

    private var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendMessageToQQ(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null new intent falls back to the original launch intent.
        sendMessageToQQ((intent ?: this.getIntent())!!)
    }

    private fun sendMessageToQQ(intent: Intent) {
        // Keeps the earlier type when a new intent carries no extra_type.
        type = intent.getStringExtra("extra_type") ?: type
        QQSdk.sendMessageToQQ(this, intent, this)
    }

    override fun onComplete(result: Any) {
        QQSdk.onCompleteMessageFromQQ(type, result)
        finish()
    }

    override fun onError(error: UiError) {
        QQSdk.onErrorMessageFromQQ(type, error)
        finish()
    }

    override fun onCancel() {
        QQSdk.onCancelMessageFromQQ(type)
        finish()
    }

    override fun onWarning(code: Int) {
        QQSdk.onWarningMessageFromQQ(type, code)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that the Tencent SDK does not claim is reported as a cancel, which also
        // finishes the activity.
        if (!Tencent.onActivityResultData(requestCode, resultCode, data, this)) {
            onCancel()
        }
    }
}
