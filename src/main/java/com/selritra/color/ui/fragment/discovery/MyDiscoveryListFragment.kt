/*
 * Shows the signed-in user's own list of shared entries by reusing the parent list fragment and
 * changing only the request command, the detail source and the empty-state text. Refreshes and the
 * first lazy display reach the parent only when an account is logged in. Otherwise the empty view
 * offers a login, and a successful login starts a refresh.
 */
package com.selritra.color.ui.fragment.discovery

import android.os.Bundle
import android.view.View
import com.tellario.android.account.AccountCallback
import com.tellario.android.account.AccountManager
import com.tellario.android.extension.gone
import com.tellario.android.extension.visible
import com.tellario.android.model.account.Account
import com.tellario.android.ui.widget.ptrrefresh.EmptyView
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.discovery.DiscoveryDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * @desc 我的发现fragment
 *
 */
open class MyDiscoveryListFragment : DiscoveryListFragment() {

    protected override val source: Int = DiscoveryDetailActivity.SOURCE_ME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Default empty text. onLazyVisible swaps it for a login prompt when logged out, and a
        // successful login puts it back.
        emptyView.setTextAndAction(R.string.open_empty_prompt)
    }

    override fun requestParams(): MutableMap<String, Any> {
        // Replaces the parent's request parameters with a single cmd entry naming the owner's open
        // list.
        return mutableMapOf("cmd" to "Diary.getOwnerOpenList")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (AccountManager.isLogin()) {
            super.onRefresh(refreshLayout)
        } else {
            // With no account there is nothing to load, so the pull-to-refresh spinner is closed
            // at once instead of being left running.
            refreshLayout.finishRefresh()
        }
    }

    override fun onLazyVisible() {
        if (AccountManager.isLogin()) {
            super.onLazyVisible()
        } else {
            // This lambda is the empty view's action, so tapping the prompt starts the login with
            // the anonymous callback below.
            emptyView.setTextAndAction(R.string.not_login_tip) {
                AccountManager.login(requireContext(), object : AccountCallback() {
                    override fun onSuccess(account: Account) {
                        // Starts a refresh on the layout and hides the prompt, then restores the
                        // ordinary empty text for when the loaded list turns out empty.
                        refreshLayout.autoRefresh()
                        emptyView.gone()
                        emptyView.setTextAndAction(R.string.open_empty_prompt)
                    }

                    override fun onFailure() {
                        // Retry the login with this same callback
                        emptyView.setTextAndAction(R.string.login_failed) {
                            // `this` is the anonymous callback itself, so a retry that fails again
                            // lands in onFailure and shows the same retry prompt.
                            AccountManager.login(requireContext(), this)
                        }
                        emptyView.visible()
                    }
                })
            }
            // The not-logged-in prompt is made visible only after its text and action are set.
            emptyView.visible()
        }
    }
}
