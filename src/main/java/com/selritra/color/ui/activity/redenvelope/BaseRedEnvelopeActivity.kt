/*
 * Base class for the red-envelope screens. Each instance registers a callback with the shared
 * RedEnvelopeStack in onCreate that finishes the activity when invoked, and removes that callback
 * in onDestroy so the stack keeps no callback for a destroyed activity.
 */
package com.selritra.color.ui.activity.redenvelope

import android.os.Bundle
import com.selritra.color.ui.activity.BaseActivity

open class BaseRedEnvelopeActivity : BaseActivity() {
    private var mOnPopStackCallback: RedEnvelopeStack.OnPopStackCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mOnPopStackCallback = RedEnvelopeStack.OnPopStackCallback ({
            finish()
        })

        RedEnvelopeStack.getInstance().addToStack(mOnPopStackCallback)
    }

    override fun onDestroy() {
        if (mOnPopStackCallback != null) {
            RedEnvelopeStack.getInstance().removeForStack(mOnPopStackCallback)
            mOnPopStackCallback = null
        }

        super.onDestroy()
    }
}
