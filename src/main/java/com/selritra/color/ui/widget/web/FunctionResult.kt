package com.selritra.color.ui.widget.web

import org.json.JSONObject

/**
 * The reply a JS bridge handler sends back to the page: {"code": <code>, "msg": <message>}.
 */
object FunctionResult {

    @JvmStatic
    fun toJson(code: Int, msg: String?): String =
        JSONObject().put("code", code).put("msg", msg ?: "").toString()
}
