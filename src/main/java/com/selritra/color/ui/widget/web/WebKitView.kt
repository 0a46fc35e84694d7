/*
 * Exposes native actions to page scripts by registering named handlers when the view is created.
 * Inline handlers parse the JSON string the page sends, open a diary, browser or share screen, and
 * then answer through the optional callback. Success is answered as code 200 "ok" and failure as
 * code 0 "error", except for user info, which answers -1 with the exception message. Any exception
 * inside a handler is caught and turned into an error reply, so a bad payload never escapes to the
 * caller.
 */
package com.selritra.color.ui.widget.web

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import com.tellario.android.account.AccountManager
import com.tellario.android.model.common.Dictionary
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.ui.widget.web.WebMaterialHandler
import com.tellario.android.ui.widget.web.WebPayHandler
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Preconditions
import com.google.gson.JsonObject
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.activity.diary.DiaryDetailActivity

class WebKitView : AbsWebKitView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, privateBrowsing: Boolean) : super(context, attrs, defStyleAttr, privateBrowsing)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs after whichever constructor was used, so every instance registers the full handler set
     * once.
     */
    init {
        registerWebHandler()
    }

    private fun registerWebHandler() {
        // Starts a new diary dated today, or dated with the page's showDate string if one is
        // given.
        registerHandler("addDiary", { data, callback ->
            try {
                val obj = Gsons.parse(data, JsonObject::class.java)
                // A null parse result, for example from empty input, skips the launch and replies
                // with an error.
                if (obj != null) {
                    val diary = SimpleDiary(timeInMillis = System.currentTimeMillis())
                    if (obj.has("showDate")) {
                        diary.showDate = obj.get("showDate").asString
                    } else {
                        // Without showDate the current time is formatted as year, month and day
                        // digits with no separators.
                        diary.showDate = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd")
                    }
                    CreateDiaryActivity.launch(context, diary, CreateDiaryActivity.FLAG_FROM_CREATE)
                    // The reply only confirms that the screen was launched, not that a diary was
                    // saved.
                    callback?.onCallback(FunctionResult.toJson(200, "ok"))
                } else callback?.onCallback(FunctionResult.toJson(0, "error"))
            } catch (ex: Exception) {
                ex.printStackTrace()
                callback?.onCallback(FunctionResult.toJson(0, "error"))
            }
        })

        // Opens an existing diary by id. The id is required: a missing diaryId throws, and the
        // catch below turns that into the error reply.
        registerHandler("launchDiary", { data, callback ->
            try {
                val obj = Gsons.parse(data, JsonObject::class.java)
                if (obj != null) {
                    val diary = SimpleDiary()
                    // The asString call throws if diaryId is not a JSON primitive, and that case
                    // also ends in the error reply.
                    if(obj.has("diaryId")){
                        diary.diaryId = obj.get("diaryId").asString
                    }else {
                        throw RuntimeException("未指定日记ID")
                    }
                    DiaryDetailActivity.launch(context, diary)
                    callback?.onCallback(FunctionResult.toJson(200, "ok"))
                } else callback?.onCallback(FunctionResult.toJson(0, "error"))
            }catch (ex: Exception) {
                ex.printStackTrace()
                callback?.onCallback(FunctionResult.toJson(0, "error"))
            }
        })

        // These actions are handled by separate handler objects, which get either the context or
        // this view itself.
        registerHandler("download", WebDownloadHandler(context))
        registerHandler("browserImage", PreviewImageHandler(context))
        registerHandler("payPhysicalOrder", WebPayHandler(this))
        registerHandler("openWindow", OpenWindowHandler(context))
        registerHandler("goMaterial", WebMaterialHandler(context))

        // Opens the given url in a new browser screen with an empty second argument.
        registerHandler("pushWindow", { data, callback ->
            try {
                // The !! turns a null parse into an exception, and a missing or empty url fails
                // the check on the next line, so both cases reply 0 "error".
                val dict = Gsons.parse(data, Dictionary::class.java)!!
                val url = dict.getString("url", "")
                Preconditions.checkArgument(!TextUtils.isEmpty(url))
                BrowserActivity.launch(context, url, "")
                callback?.onCallback(FunctionResult.toJson(200, "ok"))
            } catch (ex: Exception) {
                ex.printStackTrace()
                callback?.onCallback(FunctionResult.toJson(0, "error"))
            }
        })

        // Ignores the payload and replies with the current account serialized to JSON.
        registerHandler("getUserInfo", { data, jsCallback ->
            try {
                jsCallback?.onCallback(JsonFormat.toJson(AccountManager.getAccount()))
            } catch (ex: Exception) {
                jsCallback?.onCallback(FunctionResult.toJson(-1, ex.message))
            }
        })

        // Builds share parameters from whichever of the four share keys are present and opens the
        // share dialog.
        registerHandler("share", { data, callback ->
            try {
                val obj = Gsons.parse(data, JsonObject::class.java)
                if (obj != null) {
                    val shareParams = ShareParams().apply {
                        // The cast throws when the view's context is not an Activity, and the
                        // catch then replies with an error.
                        mActivity = context as Activity
                        if(obj.has("shareUrl")){
                            config("shareUrl", obj.get("shareUrl").asString)
                        }
                        if (obj.has("shareTitle")) {
                            config("shareTitle", obj.get("shareTitle").asString)
                        }
                        if (obj.has("shareContent")) {
                            config("shareContent", obj.get("shareContent").asString)
                        }
                        if (obj.has("shareImgUrl")) {
                            config("shareImgUrl", obj.get("shareImgUrl").asString)
                        }
                    }
                    ShareDialog.share(context, shareParams)
                    callback?.onCallback(FunctionResult.toJson(200, "ok"))
                } else callback?.onCallback(FunctionResult.toJson(0, "error"))
            } catch (ex: Exception) {
                ex.printStackTrace()
                callback?.onCallback(FunctionResult.toJson(0, "error"))
            }
        })
    }

}
