/*
 * Runs a payment through a shared pipeline that concrete channels plug into. First the server
 * creates an order (UserVip.genPayOrder, or generateMaterialOrder for materials). Then the
 * subclass's abstract purchase(Activity, PaymentOrder) performs the actual payment. Finally the
 * server is polled to confirm it. Each public entry point maps HttpError, PaymentError and any
 * other Throwable into a PaymentResult, so callers receive failures as values instead of
 * exceptions. Server calls are wrapped in suspendCancellableCoroutine, which bridges the
 * callback-based Http.api into a suspend function.
 */
package com.selritra.color.purchase.channels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.fast.http.HttpError
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import com.tellario.android.account.AccountManager
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.pay.ProductItem
import com.tellario.android.utils.Logs
import com.google.gson.reflect.TypeToken
import com.selritra.color.network.Http
import com.selritra.color.purchase.PaymentError
import com.selritra.color.purchase.PaymentKind
import com.selritra.color.purchase.PaymentMethod
import com.selritra.color.purchase.PaymentOrder
import com.selritra.color.purchase.PaymentResult
import com.selritra.color.purchase.PaymentStatus
import com.selritra.color.purchase.PurchaseData
import com.selritra.color.ui.material.MaterialUnlockAid
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class PaymentChannel {

    /**
     * 获取支付渠道信息
     */
    abstract val paymentMethod: PaymentMethod

    /**
     * 获取所支持的支付类型
     */
    abstract val supportPaymentKinds: List<PaymentKind>

    /**
     * 映射产品
     */
    open suspend fun mapping(products: List<ProductItem>): List<ProductItem> = products

    /**
     * 支付的最后回调方法 用于支持第三方支付的二次交互
     */
    open fun onPaymentResult(owner: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
    * 购买方法
    */
    @Throws(IntentSender.SendIntentException::class)
    abstract suspend fun purchase(
        context: Activity, order: PaymentOrder
    ): PurchaseData

    /**
     * 开始执行购买
     */
    open suspend fun purchase(context: Activity, payConf: String, productId: String): PaymentResult {
        // Starts as NO_ORDER so that a failure inside generateOrder still produces a result; any
        // failure after the order is created carries the real order.
        var order: PaymentOrder = PaymentResult.NO_ORDER
        try {
            // 生成订单信息
            order = generateOrder(payConf, productId)
            // 第三方支付
            val purchase = purchase(context, order)
            // 发生错误或者用户手动取消了支付
            if (!purchase.isSuccessful) {
                // A failed or user-cancelled payment skips server verification and returns the
                // channel's PurchaseData unchanged.
                return PaymentResult.make(order, purchase)
            }
            // 持续执行检测
            return verifyPurchase(order, purchase)
        } catch (e: HttpError) {
            // HttpError and PaymentError are caught before Throwable so that their user-facing
            // message and status survive; every other exception becomes a generic error result.
            return PaymentResult.make(order, PurchaseData.error(e, e.getErrUserMsg()))
        } catch (e: PaymentError) {
            return PaymentResult.make(order, PurchaseData(e.status, e.errUserMsg, e))
        } catch (e: Throwable) {
            return PaymentResult.make(order, PurchaseData.error(e))
        }
    }

    open suspend fun materialPurchase(context: Activity, material: AbsDiaryMaterial): PaymentResult {
        // Same flow as purchase, except that the order comes from generateMaterialOrder and
        // success means the server reports the material as unlocked.
        var order: PaymentOrder = PaymentResult.NO_ORDER
        try {
            // 生成订单信息
            order = generateMaterialOrder(material)
            // 第三方支付
            val purchase = purchase(context, order)
            // 发生错误或者用户手动取消了支付
            if (!purchase.isSuccessful) {
                return PaymentResult.make(order, purchase)
            }
            // 持续执行检测
            return verifyMaterialPurchase(order, purchase, material)
        } catch (e: HttpError) {
            return PaymentResult.make(order, PurchaseData.error(e, e.getErrUserMsg()))
        } catch (e: PaymentError) {
            return PaymentResult.make(order, PurchaseData(e.status, e.errUserMsg, e))
        } catch (e: Throwable) {
            return PaymentResult.make(order, PurchaseData.error(e))
        }
    }

    /**
     * 持续检查购买 最多5次 每次间隔3s
     */
    protected open suspend fun verifyPurchase(order: PaymentOrder, purchase: PurchaseData): PaymentResult {
        // Checks at most 5 times, waiting 3 s before each check, so a confirmed payment is
        // reported no sooner than about 3 s and a timeout after about 15 s. An exception in one
        // check is only logged and counts as a failed attempt, so polling continues.
        repeat(5) {
            delay(3 * 1000L)
            try {
                if (verifyReceipt(order, purchase)) {
                    return PaymentResult.make(order, purchase)
                }
            } catch (e: Throwable) {
                Logs.e(::verifyPurchase.name, e)
            }
        }
        // After five unconfirmed checks, the purchase data is kept but its status becomes ERROR
        // and a TimeoutException is attached.
        return PaymentResult.make(order, purchase.copy(PaymentStatus.ERROR, null, TimeoutException()))
    }

    open suspend fun verifyMaterialPurchase(
        order: PaymentOrder,
        purchase: PurchaseData,
        material: AbsDiaryMaterial,
    ): PaymentResult {
        // Same 5 × 3 s polling as verifyPurchase; errors are logged under the verifyPurchase name.
        repeat(5) {
            delay(3 * 1000L)
            try {
                if (verifyMaterialReceipt(order, purchase, material)) {
                    return PaymentResult.make(order, purchase)
                }
            } catch (e: Throwable) {
                Logs.e(::verifyPurchase.name, e)
            }
        }
        return PaymentResult.make(order, purchase.copy(PaymentStatus.ERROR, null, TimeoutException()))
    }

    /**
     * 对购买的结果进行检测
     */
    protected open suspend fun verifyMaterialReceipt(
        order: PaymentOrder,
        purchase: PurchaseData,
        material: AbsDiaryMaterial,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val request = Http.api<Data<Int>>(object : TypeToken<Data<Int>>() {}.type) {
            // Asks whether the current account has unlocked this material. The type string comes
            // from MaterialUnlockAid.convertMaterialType, not from this class's
            // convertMaterialType.
            params {
                put("cmd", "MaterialUnlock.getIsUnlocks")
                put("ownerUserId", AccountManager.getUserId())
                put("type", MaterialUnlockAid.convertMaterialType(material))
                put("targetId", material.id)
            }
            onSuccess {
                // Only res equal to 1 counts as unlocked; any other value or a null res yields
                // false, so the caller polls again.
                continuation.resume(it.res == 1)
            }
            onError { continuation.resumeWithException(it) }
        }
        // Cancelling the waiting coroutine also cancels the in-flight request.
        continuation.invokeOnCancellation { request.cancel() }
    }

    abstract suspend fun generateMaterialOrder(material: AbsDiaryMaterial): PaymentOrder

    /**
     * Case-insensitive mapping: for example, "DiaryTemplate" gives "template"; "background",
     * "lace" and "font" map to their lowercase names; a null material, a null type or any other
     * type gives "paster".
     */
    fun convertMaterialType(material: AbsDiaryMaterial?): String {
        if ("diaryTemplate".equals(material?.type, true)) {
            return "template"
        }
        if ("background".equals(material?.type, true)) {
            return "background"
        }
        if ("lace".equals(material?.type, true)) {
            return "lace"
        }
        if ("font".equals(material?.type, true)) {
            return "font"
        }
        return "paster"
    }


    /**
     * 重新恢复购买 用于重新发货未完成交易
     */
    open suspend fun recoveryPurchase(context: Activity): PurchaseData {
        // Default reports success without doing any work.
        return PurchaseData.success()
    }

    /**
     * 取消委婉支付所有渠道
     */
    open suspend fun cancelPurchase(context: Activity): PurchaseData {
        // Default reports noOwned without contacting anything.
        return PurchaseData.noOwned()
    }

    /**
     * 重新恢复购买 用于重新发货未完成交易
     */
    suspend fun recovery(context: Activity): PaymentResult {
        // Wraps recoveryPurchase with the same exception-to-result mapping as purchase, but no
        // order is attached to the result.
        try {
            return PaymentResult.make(recoveryPurchase(context))
        } catch (e: HttpError) {
            return PaymentResult.make(PurchaseData.error(e, e.getErrUserMsg()))
        } catch (e: PaymentError) {
            return PaymentResult.make(PurchaseData(e.status, e.errUserMsg, e))
        } catch (e: Throwable) {
            return PaymentResult.make(PurchaseData.error(e))
        }
    }

    /**
     * 取消委婉支付所有渠道
     */
    suspend fun cancel(context: Activity): PaymentResult {
        try {
            return PaymentResult.make(cancelPurchase(context))
        } catch (e: HttpError) {
            return PaymentResult.make(PurchaseData.error(e, e.getErrUserMsg()))
        } catch (e: PaymentError) {
            return PaymentResult.make(PurchaseData(e.status, e.errUserMsg, e))
        } catch (e: Throwable) {
            return PaymentResult.make(PurchaseData.error(e))
        }
    }

    /**
     * 获取购买环境是否就绪
     */
    open suspend fun isEnvReady(context: Context): Boolean {
        // Default treats the environment as ready in every case.
        return true
    }

    /**
     * 调用接口生成订单信息
     */
    protected open suspend fun generateOrder(payConf: String, productId: String): PaymentOrder =
        suspendCancellableCoroutine { continuation ->
            val request = Http.api<Data<PaymentOrder>>(object : TypeToken<Data<PaymentOrder>>() {}.type) {
                // The product id is sent as "type", together with this channel's
                // paymentMethod.type, so the server issues an order bound to this channel.
                params {
                    put("cmd", "UserVip.genPayOrder")
                    put("type", productId)
                    put("payConf", payConf)
                    put("paymentType", paymentMethod.type)
                }
                onSuccess { data ->
                    val order = requireNotNull(data.res) { "Gen pay order is return null." }
                    continuation.resume(order)
                }
                onError { continuation.resumeWithException(it) }
            }
            continuation.invokeOnCancellation { request.cancel() }
        }

    /**
     * 对购买的结果进行检测
     */
    protected open suspend fun verifyReceipt(
        order: PaymentOrder,
        purchase: PurchaseData,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val request = Http.api<Data<Boolean>>(object : TypeToken<Data<Boolean>>() {}.type) {
            params {
                put("cmd", "UserVip.getPayResult")
                // Payment status is looked up only by the orderId from the order generated
                // earlier.
                put("orderId", order.orderId)
            }
            onSuccess {
                // Only a literal true counts as paid; false or a null res makes verifyPurchase try
                // again.
                continuation.resume(it.res == true)
            }
            onError { continuation.resumeWithException(it) }
        }
        continuation.invokeOnCancellation { request.cancel() }
    }
}
