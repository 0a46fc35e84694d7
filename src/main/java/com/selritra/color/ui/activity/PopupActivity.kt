/*
 * Shows a PopupFragment over the content area with a bottom slide-in animation. The URL and title
 * from the launch intent become the fragment's arguments. The companion launch fills those extras.
 */
package com.selritra.color.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.lannovo.girldiary.R
import com.selritra.color.ui.fragment.PopupFragment

class PopupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.bottom_dialog_in, 0)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return
        val bundle = Bundle()
        bundle.putString("extra_url", intent.getStringExtra("extra_url"))
        bundle.putString("extra_title", intent.getStringExtra("extra_title"))
        val popupFragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, PopupFragment::class.java.name)
        popupFragment.arguments = bundle
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        supportFragmentManager.beginTransaction().add(android.R.id.content, popupFragment, "PopupFragment").commitAllowingStateLoss()
    }

    companion object {

        @JvmOverloads
        fun launch(context: Context?, url: String?, title: String? = "") {
            if (context != null && !TextUtils.isEmpty(url)) {
                val intent = Intent(context, PopupActivity::class.java)
                intent.putExtra("extra_url", url)
                intent.putExtra("extra_title", title)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

    }
}
