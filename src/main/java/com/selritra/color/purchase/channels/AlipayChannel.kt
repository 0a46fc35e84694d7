/*
 * Runs Alipay payments in two suspending steps that the caller must do in order.
 * generateMaterialOrder asks the server for a signed order for a material, and purchase then hands
 * that order's data to the Alipay SDK. The SDK result map is turned into a PurchaseData by
 * response. The channel reports only CONSUME as a supported payment kind.
 */
package com.selritra.color.purchase.channels

import android.app.Activity
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle

import com.alipay.sdk.app.PayTask
import com.tellario.android.model.material.AbsDiaryMaterial
import com.lannovo.girldiary.R
import com.selritra.color.network.Http
import com.selritra.color.purchase.PaymentKind
import com.selritra.color.purchase.PaymentMethod
import com.selritra.color.purchase.PaymentOrder
import com.selritra.color.purchase.PurchaseData

import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.suspendCancellableCoroutine

class AlipayChannel : PaymentChannel() {


    override val paymentMethod: PaymentMethod
        get() = ALIPAY

    override val supportPaymentKinds: List<PaymentKind>
        get() = listOf(
            PaymentKind.CONSUME
        )

    override suspend fun generateMaterialOrder(material: AbsDiaryMaterial): PaymentOrder {
        // Cancelling the awaiting coroutine cancels the HTTP request, so a cancelled caller leaves
        // no request running.
        return suspendCancellableCoroutine { c ->
            val request = Http.api<Data<PaymentOrder>> {
                params {
                    put("cmd", "MaterialPay.genAlipayOrder")
                    put("targetType", convertMaterialType(material))
                    put("targetId", material.id)
                }
                onSuccess {
                    val order = it.res
                    // A null res throws IllegalArgumentException inside the success callback
                    // instead of resuming c with a value.
                    require(order != null) { "Gen pay order is return null." }
                    c.resume(order)
                }
                onError {
                    c.resumeWithException(it)
                }
            }
            c.invokeOnCancellation {
                request.cancel()
            }
        }
    }

    companion object {

        val ALIPAY = PaymentMethod(
            "aliApp",
            "alipay",
            R.mipmap.material_pay_platform_alipay,
            R.string.alipay_pay
        )
    }

    internal fun response(result: Map<String, String>): PurchaseData {
        // The status is read from the map's resultStatus entry, and a missing key falls through to
        // else.
        return when (result["resultStatus"]) {
            "9000" -> {
                val extra = Bundle()
                // Every SDK entry is copied as a string extra, so the caller receives the full raw
                // result.
                result.map { (k, v) -> extra.putString(k, v) }
                PurchaseData.success(extra)
            }
            "6001" -> {
                // Status 6001 becomes a cancel. Any other value is an error whose message is the
                // map's text, e.g. {resultStatus=4000} gives the message "{resultStatus=4000}".
                PurchaseData.cancel()
            }
            else -> PurchaseData.error(result.toString())
        }
    }

    override suspend fun purchase(context: Activity, order: PaymentOrder): PurchaseData {
        // payV2 blocks until the SDK returns, so it runs on a new thread while the coroutine stays
        // suspended.
        return suspendCoroutine { c ->
            thread {
                // runCatching turns any exception from the SDK or from response into a resumed
                // failure, so the caller sees it thrown from purchase.
                c.resumeWith(runCatching {
                    PayTask(context).payV2(
                        order.data,
                        true
                    ).let {
                        response(
                            it
                        )
                    }
                })
            }
        }
    }
}
