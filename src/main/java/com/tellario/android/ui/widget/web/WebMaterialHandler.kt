/*
 * Bridges a web page's request to open a material to the app's native detail screens. The JSON
 * payload is parsed into a material id and type, and the type picks the server command and id
 * parameter sent through Http.api. On success the returned DiaryMaterial is pushed into
 * TemporaryProvider, and the detail activity matching its type is started with the pushed code.
 * The JavaScript caller then gets 200 "ok" and a finish event is posted to EventBus. Every failure
 * path answers the caller with code 0 and "error".
 */
package com.tellario.android.ui.widget.web

import android.content.Context
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle

import com.tellario.android.event.WebDialogEvent
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.utils.Gsons
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.material.MaterialBackgroundDetailActivity
import com.selritra.color.ui.activity.material.MaterialLaceDetailActivity
import com.selritra.color.ui.activity.material.MaterialStickerDetailActivity
import com.selritra.color.ui.activity.material.MaterialTemplateDetailActivity
import com.selritra.color.ui.widget.web.FunctionResult

import de.greenrobot.event.EventBus

import net.evtatec.wvjsbridge.WJBridgeHandler
import net.evtatec.wvjsbridge.WJCallbacks

class WebMaterialHandler(private val context: Context) : WJBridgeHandler {


    /**
     * The callback is answered from exactly one place per path: the parse check, onSuccess,
     * onError, or the catch.
     */
    override fun handler(data: String, wjCallbacks: WJCallbacks) {
        try {
            // Gsons.parse yields null instead of throwing on bad JSON, so malformed input is
            // answered here.
            val material = Gsons.parse(data, WebMaterial::class.java)
            if (material == null) {
                wjCallbacks.onCallback(FunctionResult.toJson(0, "error"))
                return
            }
            // Values are nullable because materialId itself may be null in the payload.
            val params = LinkedHashMap<String, String?>()
            // For example, {"materialId":"12","materialType":"lace"} sends
            // cmd=ColorV120.getLaceInfo and laceId=12. An unrecognised or null type leaves params
            // empty, and the request is still sent.
            when (material.materialType) {
                "background" -> {
                    params["cmd"] = "ColorV120.getBackgroundInfo"
                    params["bgId"] = material.materialId
                }
                "pasterTag" -> {
                    params["cmd"] = "ColorV120.getPasterInfo"
                    params["pasterId"] = material.materialId
                }
                "lace" -> {
                    params["cmd"] = "ColorV120.getLaceInfo"
                    params["laceId"] = material.materialId
                }
                "diaryTemplate" -> {
                    params["cmd"] = "ColorV120.getTemplateInfo"
                    params["tempId"] = material.materialId
                }
                else -> {

                }
            }
            // Only the parsing and request setup run inside the try. Failures reported by the
            // request reach onError instead of the catch.
            Http.api<Data<DiaryMaterial>> {
                params { putAll(params) }
                onSuccess {
                    if (it.res == null) {
                        wjCallbacks.onCallback(FunctionResult.toJson(0, "error"))
                        return@onSuccess
                    }
                    // The server id is copied into onlyId before the material is stored.
                    val id = it.res?.id
                    it.res?.onlyId = id
                    val ret = arrayListOf<DiaryMaterial>()
                    ret.add(it.res!!)
                    // push returns a Long code that the detail activity receives as
                    // extra_mask_code. Position 0 selects the single stored entry.
                    val masks = TemporaryProvider.get().push(ret)
                    val args = Bundle()
                    args.putBoolean("diary_form_web", true)
                    args.putInt("diary_material_position", 0)
                    args.putLong("extra_mask_code", masks)
                    // The screen is chosen from the returned material's type, compared
                    // case-insensitively, not from the requested type. "pasterTag", null and any
                    // other value all open the sticker screen.
                    when {
                        "background".equals(it.res?.materialType, true) -> {
                            startActivity(context, MaterialBackgroundDetailActivity::class.java, args)
                        }
                        "diaryTemplate".equals(it.res?.materialType, true) -> {
                            startActivity(context, MaterialTemplateDetailActivity::class.java, args)
                        }
                        "lace".equals(it.res?.materialType, true) -> {
                            startActivity(context, MaterialLaceDetailActivity::class.java, args)
                        }
                        else -> {
                            startActivity(context, MaterialStickerDetailActivity::class.java, args)
                        }
                    }
                    // "ok" is sent only after the activity has been started, and the finish event
                    // is posted after that.
                    wjCallbacks.onCallback(FunctionResult.toJson(200, "ok"))
                    EventBus.getDefault().post(WebDialogEvent(WebDialogEvent.EVENT_ID_FINISH))

                }
                onError { wjCallbacks.onCallback(FunctionResult.toJson(0, "error")) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            wjCallbacks.onCallback(FunctionResult.toJson(0, "error"))
        }
    }

    private inner class WebMaterial {
        var materialId: String? = null
        var materialType: String? = null
    }

    companion object {
        const val NAME: String = "goMaterial"
    }
}
