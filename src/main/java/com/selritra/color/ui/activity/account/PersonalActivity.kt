/*
 * Shows the signed-in user's personal screen: a title bar with a settings menu icon above a list
 * filled from two server requests. The same load runs at creation, whenever AccountManager reports
 * a change and whenever a DiaryEvent is posted on EventBus. Both responses go to one
 * PersonalAdapter through setNewData. The activity registers with EventBus in onCreate and must
 * unregister in onDestroy, so the two calls stay paired.
 */
package com.selritra.color.ui.activity.account

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.mine.PersonalAdapter
import com.tellario.android.event.DiaryEvent
import com.tellario.android.extension.startActivity
import com.tellario.android.model.personal.Personal
import com.tellario.android.model.redenvelopes.SignInInfo
import com.tellario.android.utils.DensityUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentPersonalBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.setting.SettingsActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import de.greenrobot.event.EventBus

class PersonalActivity : BaseActivity() {

    private val binding: FragmentPersonalBinding by lazy { FragmentPersonalBinding.inflate(layoutInflater) }
    private var mAdapter: PersonalAdapter = PersonalAdapter()

    /**
     * Declaring titleBar as a property would give it a JVM getter named getTitleBar, which clashes
     * with the overridden getTitleBar(). JvmName renames the getter so both can exist, and the
     * property simply forwards to binding.titleBar.
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        titleBar.setTitle(R.string.mine)
        titleBar.addMenu().setIcon(R.mipmap.mine_set_icon)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Only the first row has no top or side inset and gets a 7.5dp gap below it. Every other
        // row gets 7.5dp above and below plus 5dp left and right. So between two later rows the
        // gap is 7.5 + 7.5 = 15dp.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            //动态计算距离
            val verticalSpace = DensityUtils.dp2px(resources, 7.5f)
            val horizontalSpace = DensityUtils.dp2px(resources, 5f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val layoutPosition = parent.getChildLayoutPosition(view)
                if (layoutPosition == 0) {
                    outRect.left = 0
                    // The chained assignments copy the value set just before, so both sides get
                    // the same inset.
                    outRect.right = outRect.left
                    outRect.top = 0
                    outRect.bottom = verticalSpace
                } else {
                    outRect.bottom = verticalSpace
                    outRect.top = outRect.bottom
                    outRect.right = horizontalSpace
                    outRect.left = outRect.right
                }
            }
        })
        binding.recyclerView.adapter = mAdapter

        loadData()

        EventBus.getDefault().register(this)

        // Reloading on account changes keeps the list in step with the current user id that
        // loadData sends.
        AccountManager.observe(this) {
            loadData()
        }
    }

    private fun loadData() {
        // The two requests run independently and their completion order is not fixed here. Each
        // success hands its own result type to the same adapter.
        Http.api<Data<Personal>> {
            params {
                put("cmd", "Secret.getAboutMe")
                put("ownerUserId", AccountManager.getUserId())
            }
            onSuccess {
                mAdapter.setNewData(it.res)
            }
            onError {
                // When getErrUserMsg yields null, the generic load-failure string is shown
                // instead.
                ToastUtils.shortToast(context, getErrUserMsg(it) ?: getString(R.string.load_data_fail))
            }
        }

        Http.api<Data<SignInInfo>> {
            params {
                put("cmd", "Secret.getSignInfo")
                put("ownerUserId", AccountManager.getUserId())
            }
            onSuccess {
                mAdapter.setNewData(it.res)
            }
            onError {
                ToastUtils.shortToast(context, getErrUserMsg(it) ?: getString(R.string.load_data_fail))
            }
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        startActivity(SettingsActivity::class.java)
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread is called on the main thread for
     * each posted DiaryEvent. Here every such event triggers a full reload.
     */
    fun onEventMainThread(event: DiaryEvent) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
