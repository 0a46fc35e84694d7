/*
 * Answers the web bridge call that opens native screens. handler parses the JSON payload into a
 * Dictionary, reads an action and its params, and starts the screen for that action after
 * lowercasing it. After the dispatch it posts a WebDialogEvent finish event and replies code 0
 * with "success", even for actions that match no branch. Any exception on the way replies code -1
 * with the exception message instead.
 */
package com.selritra.color.ui.widget.web

import android.content.Context
import android.text.TextUtils

import androidx.core.os.bundleOf

import com.tellario.android.event.WebDialogEvent
import com.tellario.android.extension.runActionWithSignedIn
import com.tellario.android.extension.startActivity
import com.tellario.android.model.common.Dictionary
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.utils.Gsons
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.activity.coupon.CouponActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.activity.discovery.DiscoveryDetailActivity
import com.selritra.color.ui.activity.discovery.MyDiscoveryActivity
import com.selritra.color.ui.activity.redenvelope.SignInActivity

import de.greenrobot.event.EventBus

import java.util.Locale

import net.evtatec.wvjsbridge.WJBridgeHandler
import net.evtatec.wvjsbridge.WJCallbacks

class OpenWindowHandler(private val context: Context) : WJBridgeHandler {

    companion object {

        const val NAME = "openWindow"

        @JvmStatic
        fun newInstance(context: Context): OpenWindowHandler {
            return OpenWindowHandler(context)
        }
    }

    override fun handler(data: String, wjCallbacks: WJCallbacks) {
        try {
            // A null parse result throws here and, like a null action below, ends in the catch
            // with code -1.
            val dictionary = Gsons.parse(data, Dictionary::class.java)!!
            val action = dictionary.getStringOf("action", "a", "active")
            val parameters = dictionary.getDictionaryOf("params", "p")
            // Lowercasing with the default locale lets "SignIn" or "COUPON" match the branches.
            when (action!!.lowercase(Locale.getDefault())) {
                "signin" -> {
                    startActivity(context, SignInActivity::class.java, bundleOf("extra_ext" to parameters.getString("source")))
                }
                "detail" -> {
                    val diaryId = parameters.getStringOf("diaryId", "id")
                    // An empty or missing id launches nothing, yet the handler still replies
                    // success.
                    if (!TextUtils.isEmpty(diaryId)) {
                        DiscoveryDetailActivity.launch(context, diaryId!!)
                    }
                }
                "add" -> {
                    val showDate = parameters.getStringOf("showDate", "date")
                    if (!TextUtils.isEmpty(showDate)) {
                        // The diary screen gets the date as showDate on a new SimpleDiary, with
                        // FLAG_FROM_CREATE.
                        runActionWithSignedIn(context) {
                            CreateDiaryActivity.launch(context, SimpleDiary(showDate = showDate), CreateDiaryActivity.FLAG_FROM_CREATE)
                        }
                    }
                }
                "openlist" -> {
                    startActivity(context, MyDiscoveryActivity::class.java)
                }
                "orderlist" -> {

                }
                "browser" -> {
                    val url = parameters.getString("url")
                    if (!TextUtils.isEmpty(url)) {
                        BrowserActivity.launch(context, url)
                    }
                }
                "coupon" -> {
                    CouponActivity.launch(context)
                }
            }
            // The finish event and the success reply go out only when no step above threw.
            EventBus.getDefault().post(WebDialogEvent(WebDialogEvent.EVENT_ID_FINISH))
            wjCallbacks.onCallback(FunctionResult.toJson(0, "success"))
        } catch (e: Exception) {
            // e.message may be null, so the reply can carry no message text.
            wjCallbacks.onCallback(FunctionResult.toJson(-1, e.message))
        }
    }
}
