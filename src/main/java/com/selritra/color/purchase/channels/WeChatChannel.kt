/*
 * Runs WeChat app payments for diary materials: it asks the server for a signed order, sends that
 * order to the WeChat app as a PayReq, and suspends until WeChat reports the outcome. The pending
 * purchase is kept in purchaseContinuation, which purchase sets and response resumes and clears.
 * The result only arrives if the callback intent is passed to handleIntent with this channel as
 * the handler. onResp then turns the WeChat response into a PurchaseData success, cancel or error.
 */
package com.selritra.color.purchase.channels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle

import com.tellario.android.model.material.AbsDiaryMaterial
import com.lannovo.girldiary.R
import com.selritra.color.network.Http
import com.selritra.color.purchase.PaymentKind
import com.selritra.color.purchase.PaymentMethod
import com.selritra.color.purchase.PaymentOrder
import com.selritra.color.purchase.PurchaseData
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.concurrent.TimeoutException

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

class WeChatChannel(context: Context, appId: String) : PaymentChannel(), IWXAPIEventHandler {
    companion object {
        val WECHAT = PaymentMethod(
            id = "weixinApp",
            typeName = "weixin",
            iconRes = R.mipmap.material_pay_platform_wechat,
            descRes = R.string.wechat_pay
        )
    }

    /**
     * Created lazily, so the SDK instance is built and registered with appId once, on first use
     * (the install check in purchase).
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(context, appId, false).apply {
            registerApp(appId)
        }
    }
    /**
     * Holds one pending purchase at a time; a second purchase before a result replaces it.
     */
    private var purchaseContinuation: Continuation<PurchaseData>? = null

    override val paymentMethod: PaymentMethod
        get() = WECHAT
    override val supportPaymentKinds: List<PaymentKind>
        get() = listOf(PaymentKind.CONSUME)

    /**
     * Turns the callback-based Http call into a cancellable suspension; a null res throws from
     * requireNotNull inside onSuccess instead of resuming.
     */
    override suspend fun generateMaterialOrder(material: AbsDiaryMaterial): PaymentOrder = suspendCancellableCoroutine { con ->
        val cancelable = Http.api<Data<PaymentOrder>> {
            params {
                put("cmd", "MaterialPay.genWeixinOrder")
                put("targetType", convertMaterialType(material))
                put("targetId", material.id)
                put("appid", "YOUR_WECHAT_APP_ID")
                put("mch_id", "YOUR_MCH_ID")
            }
            onSuccess {
                val order = requireNotNull(it.res) { "Gen pay order is return null." }
                con.resume(order)
            }
            onError {
                con.resumeWithException(it)
            }
        }
        // Cancelling the caller's coroutine also cancels the HTTP request.
        con.invokeOnCancellation { cancelable.cancel() }
    }


    override suspend fun purchase(context: Activity, order: PaymentOrder): PurchaseData {
        // Returns an error result at once, without sending any request, when the WeChat app is not
        // installed.
        if (!api.isWXAppInstalled) return PurchaseData.error(TimeoutException("Purchase timeout."))

        // Every signing field is copied from the server order as is.
        val req = PayReq()
        req.appId = order.appid
        req.partnerId = order.partnerid
        req.prepayId = order.prepayid
        req.packageValue = order.packageStr
        req.nonceStr = order.noncestr
        req.timeStamp = order.timestamp
        req.sign = order.sign
        req.extData = order.extData
        api.sendReq(req)
        // Suspends with no timeout and no cancellation until response resumes it.
        return suspendCoroutine {
            purchaseContinuation = it
        }
    }

    /**
     * 响应支付结果
     */
    private fun response(data: PurchaseData) {
        // A result with no pending purchase is dropped, and clearing stops a later result from
        // resuming the same continuation twice.
        purchaseContinuation?.resume(data)
        this.purchaseContinuation = null
    }

    /**
     * 设置意图
     */
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler) {
        api.handleIntent(intent, handler)
    }


    /**********
     * IWXAPIEventHandler start
     ********/
    /**
     * WEIXIN回调请求
     */
    override fun onReq(req: BaseReq) {
    }

    /**
     * 微信支付回调后的处理
     */
    override fun onResp(resp: BaseResp) {
        // Only pay responses are handled; any other type leaves the purchase suspended.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                // Only on errCode 0 is resp cast to PayResp to read its payment fields.
                resp as PayResp
                val extData = Bundle()
                extData.putString("prepayId", resp.prepayId)
                extData.putString("returnKey", resp.returnKey)
                extData.putString("extData", resp.extData)
                response(PurchaseData.success(extData))
            } else if (resp.errCode == -2) {
                response(PurchaseData.cancel())
            } else {
                response(PurchaseData.error(resp.errStr))
            }
        }
    }
    /**********
     * IWXAPIEventHandler end
     ********/
}
