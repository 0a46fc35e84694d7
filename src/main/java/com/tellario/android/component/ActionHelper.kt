/*
 * Routes launch requests from web pages, in-app messages and app URIs to the matching screens.
 * handleAction reads a CustomMessage whose action and parameter map pick the target. handlerIntent
 * checks the intent's data URI and either hands a jump target to jumpToTarget or parses a launcher
 * action from a query parameter. actionTo forwards an intent's extra_data string to
 * OpenWindowHandler. Each dispatcher tests its cases in a fixed order and stops at the first
 * match, and input that matches no case is ignored.
 */
package com.tellario.android.component

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.tellario.android.extension.startActivity
import com.tellario.android.model.common.CustomMessage
import com.tellario.android.model.common.LauncherAction
import com.tellario.android.model.diary.DiaryTemplate
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.UriUtils
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.activity.diary.DiaryDetailActivity
import com.selritra.color.ui.activity.discovery.DiscoveryActivity
import com.selritra.color.ui.activity.discovery.MyDiscoveryActivity
import com.selritra.color.ui.activity.material.MaterialMallActivity
import com.selritra.color.ui.activity.redenvelope.SignInActivity
import com.selritra.color.ui.widget.web.OpenWindowHandler
import com.selritra.color.ui.widget.web.SimpleWJCallbacks
import java.util.Date

object ActionHelper {

    const val ACTION_ADD_DIARY = "add" // 新添日记
    const val ACTION_MY_O_LIST = "openList" // 我的发现
    const val ACTION_DIARY_DETAIL = "detail" // 日记详情

    const val ACTION_BROWSER = "browser" // 打开内部浏览器

    const val PARAM_DATE = "date"
    const val PARAM_ID = "id"
    const val PARAM_URL = "url"
    const val PARAM_TITLE = "title"

    /*是否支持从网页跳转打开页面*/
    fun actionTo(context: Context?, intent: Intent) {
        // Nothing happens when extra_data is missing or empty; when it is present, context must be
        // non-null because it is force-unwrapped.
        val data = intent.getStringExtra("extra_data")//这里就是你们要判断处理的协议了
        if (!TextUtils.isEmpty(data)) {
            OpenWindowHandler.newInstance(context!!)
                    .handler(data!!, SimpleWJCallbacks.get())
        }
    }

    fun handleAction(context: Context?, message: CustomMessage?) {
        // Null messages and messages failing validAction are dropped before any branch runs.
        if (message == null || !message.validAction()) {
            return
        }

        if (message.isMyOpenList()) {
            startActivity(context!!, MyDiscoveryActivity::class.java)
            return
        }

        if (message.isAddDiary()) {
            // The date counts only if exactly eight characters remain after trimming spaces and
            // control characters; any other length, a missing key or a null map falls back to
            // today's date formatted as yyyyMMdd.
            val dateText = if (message.p != null && message.p!!.containsKey(PARAM_DATE)) {
                message.p!![PARAM_DATE]?.trim { c -> c <= ' ' }?.takeIf {
                    it.isNotEmpty() && it.length == 8
                }
            } else null
            val date: String = if (TextUtils.isEmpty(dateText)) {
                DateUtils.format(Date(), "yyyyMMdd")
            } else dateText!!
            CreateDiaryActivity.launch(context, SimpleDiary(showDate = date), CreateDiaryActivity.FLAG_FROM_CREATE)
            return
        }

        // A detail request without an id key, or with a null id value, falls through and opens
        // nothing.
        if (message.isDiaryDetail() && message.p != null && message.p!!.containsKey(PARAM_ID)) {
            val diaryId = message.p!![PARAM_ID] ?: return
            DiaryDetailActivity.launch(context!!, diaryId)
            return
        }

        // The URL must be present and non-empty, while the title is passed as the map holds it,
        // possibly null.
        if (message.isBrowser() && message.p != null && message.p!!.containsKey(PARAM_URL)) {
            val url = message.p!![PARAM_URL]?.takeIf { it.isNotEmpty() }
                    ?: return
            BrowserActivity.launch(context!!, url, message.p!![PARAM_TITLE])
            return
        }
    }

    /**
     * app启动活动
     */
    @JvmStatic
    fun handlerIntent(context: Context?, intent: Intent?) {
        // Returns silently when context or intent is null, when there is no data URI, or when
        // UriUtils rejects it as an app URI.
        context ?: return
        intent ?: return
        val uri = intent.data
        if (uri == null || !UriUtils.isAppUri(uri)) {
            return
        }

        // Jump URIs are tested before the host-based form, so a URI matching both goes to
        // jumpToTarget; the target from getJumpTarget is force-unwrapped.
        if (UriUtils.isAppJumpUri(uri)) {
            val action = UriUtils.getJumpTarget(uri)
            jumpToTarget(context, action!!, intent)
            return
        }

        if (UriUtils.isHostUri(uri, "mycolordiary")) {
            val params = uri.getQueryParameter("params")
            // The params value is parsed as a LauncherAction, and only a valid sign-in action
            // opens a screen, with its source passed under extra_ext.
            val action = LauncherAction.formJson(params)
            if (action == null || !action.valid()) {
                return
            }

            if (action.isSignIn()) {
                startActivity(context, SignInActivity::class.java, bundleOf("extra_ext" to action.source))
            }
        }
    }

    private fun jumpToTarget(context: Context, action: String, intent: Intent) {
        // Names compare case-insensitively, so "addDiary" and "ADDDIARY" both open a new diary
        // stamped with the current time; unknown names do nothing.
        if ("addDiary".equals(action, true)) {
            CreateDiaryActivity.launch(context, SimpleDiary(timeInMillis = System.currentTimeMillis()),
                    CreateDiaryActivity.FLAG_FROM_CREATE)
            return
        }

        if ("materialMall".equals(action, true)) {
            MaterialMallActivity.launch(context)
            return
        }

        if ("findSquare".equals(action, true)) {
            startActivity(context, DiscoveryActivity::class.java)
            return
        }

        if ("useTemplate".equals(action, true)) {
            // The template is read from the same intent's extra_data parcelable and is null when
            // that extra is absent.
            CreateDiaryActivity.launch(context, intent.getParcelableExtra<DiaryTemplate>("extra_data"), CreateDiaryActivity.FLAG_FROM_TEMPLATE)
            return
        }

        if ("drawSticker".equals(action, true)) {
            // Same as addDiary, plus a pasterTag: extra and the special mask merged into the
            // create flag with a bitwise or.
            CreateDiaryActivity.launch(context, SimpleDiary(timeInMillis = System.currentTimeMillis()),
                    bundleOf("extra_ext" to "pasterTag:"), CreateDiaryActivity.FLAG_FROM_CREATE or CreateDiaryActivity.FLAG_MASK_SPECIAL)
            return
        }
    }
}
