/*
 * Shows the user's own public records in a fragment, with a dismissible banner above it giving the
 * number of likes received offline. The fragment is added only on first creation, because after
 * recreation the fragment manager restores it and adding it again would stack a second copy.
 * loadSquareLikeNum runs on each onCreate and shows the banner only for a positive count. A
 * missing result or a failed request hides the banner. Tapping close hides it until the next load.
 */
package com.selritra.color.ui.activity.discovery

import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle
import android.view.View

import com.tellario.android.model.common.Dictionary
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityMyDiscoveryBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.discovery.MyDiscoveryListFragment
import com.selritra.color.ui.widget.titlebar.TitleBar

class MyDiscoveryActivity : BaseActivity() {
    private val binding: ActivityMyDiscoveryBinding by lazy {
        ActivityMyDiscoveryBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.public_record)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, MyDiscoveryListFragment::class.java, null)
                .commit()
        }
        binding.tvClose.setOnClickListener {
            binding.viewLikeNumLayout.visibility = View.GONE
        }
        loadSquareLikeNum()
    }

    /**
     * 加载离线点赞数
     */
    private fun loadSquareLikeNum() {
        Http.api<Data<Dictionary>> {
            params {
                put("cmd", "ColorV120.getOfflineLikeNum")
            }
            onSuccess {
                // A null res yields 0, which falls through to hiding the banner.
                val num = it.res?.getInt("num") ?: 0
                if (num > 0) {
                    // For example, a num of 3 is formatted into the have_number_like string, and
                    // the banner is then made visible.
                    binding.tvLikeNumber.text = getString(R.string.have_number_like, num)
                    binding.viewLikeNumLayout.visibility = View.VISIBLE
                } else {
                    binding.viewLikeNumLayout.visibility = View.GONE
                }
            }
            onError {
                binding.viewLikeNumLayout.visibility = View.GONE
            }
        }
    }

}
