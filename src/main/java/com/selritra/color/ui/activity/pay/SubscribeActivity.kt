/*
 * Hosts a SubscribeFragment in the fragment_container view and passes each activity result it
 * receives on to PaymentManager.onPaymentResult.
 */
package com.selritra.color.ui.activity.pay

import android.content.Intent
import android.os.Bundle
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivitySubscribeBinding
import com.selritra.color.purchase.PaymentManager
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.SubscribeFragment

class SubscribeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySubscribeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, SubscribeFragment::class.java, null)
            .commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only after the superclass has handled it. The activity passes
        // itself along with the request code, result code and data.
        PaymentManager.onPaymentResult(this, requestCode, resultCode, data)
    }

}
