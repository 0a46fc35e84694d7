/*
 * Handles a pay request from the bridged web page by reading orderId, platform, targetType and cmd
 * from the JSON payload. It requires orderId, platform and cmd to be non-empty. When parsing or a
 * check throws, the failure is reported twice: to the calling JavaScript callback with code -1,
 * and through the page's "payResponse" handler with ok set to false. toResponse builds the text
 * for that second report.
 */
package com.tellario.android.ui.widget.web

import android.content.Context
import android.text.TextUtils

import com.tellario.android.model.common.Dictionary
import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Preconditions
import com.selritra.color.ui.widget.web.FunctionResult
import com.selritra.color.ui.widget.web.SimpleWJCallbacks

import net.evtatec.wvjsbridge.WJBridgeHandler
import net.evtatec.wvjsbridge.WJBridgeWebView
import net.evtatec.wvjsbridge.WJCallbacks

class WebPayHandler(val view: WJBridgeWebView) : WJBridgeHandler {

    /**
     * The context getter reads view.context, which is usable here because view is a constructor
     * parameter.
     */
    private val mLoadingDialog = LoadingDialog(context)

    private val context: Context
        get() = view.context

    override fun handler(data: String, wjCallbacks: WJCallbacks) {
        // Declared outside the try so the catch can report whatever orderId was read before the
        // failure. It is null if parsing failed first.
        var orderId: String? = null
        try {
            // Exceptions from the parse, the checks or the !! below all land in the catch.
            val dictionary = Gsons.parse(data, Dictionary::class.java)
            Preconditions.checkArgument(dictionary != null)
            orderId = dictionary!!.getString("orderId", null)
            val platform = dictionary.getString("platform", null)
            val targetType = dictionary.getString("targetType", null)
            val cmd = dictionary.getString("cmd", null)
            Preconditions.checkArgument(
                !TextUtils.isEmpty(orderId)
                        && !TextUtils.isEmpty(platform)
                        && !TextUtils.isEmpty(cmd)
            )
        } catch (e: Exception) {
            wjCallbacks.onCallback(FunctionResult.toJson(-1, e.message))
            // The fixed result text is sent to the page's payResponse handler alongside the -1
            // reply.
            errorCallback(orderId, "参数错误")
        }
    }

    /**
     * Both helpers call the same JavaScript handler and differ only in the ok flag.
     */
    private fun errorCallback(orderId: String?, result: String) {
        view.callHandler("payResponse", toResponse(false, orderId, result), SimpleWJCallbacks.get())
    }

    private fun successCallback(orderId: String?, result: String) {
        view.callHandler("payResponse", toResponse(true, orderId, result), SimpleWJCallbacks.get())
    }

    companion object {
        /**
         * Example: toResponse(false, "A1", "x") gives "ok":"false","orderId":"A1","result":"x". A
         * null orderId is formatted by %s as the text null.
         */
        fun toResponse(stat: Boolean, orderId: String?, result: String): String {
            return String.format(
                "\"ok\":\"%s\",\"orderId\":\"%s\",\"result\":\"%s\"",
                stat.toString(),
                orderId,
                result
            )
        }
    }

}
