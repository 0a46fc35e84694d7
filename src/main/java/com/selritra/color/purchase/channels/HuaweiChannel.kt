/*
 * Connects the app's payment flow to Huawei In-App Purchases by turning callback-based IAP tasks
 * into suspending calls. It also sends each purchase's data, signature and algorithm to the app
 * server for checking. A purchase first obtains a resolution Status, parks the caller's
 * continuation in a map keyed by the Activity, and launches checkout. The host must forward the
 * activity result to onPaymentResult, which maps the return code and resumes the parked
 * continuation on the main dispatcher. Recovery and cancellation re-read owned purchases and send
 * each item to the server in turn, stopping at the first failure.
 */
package com.selritra.color.purchase.channels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.os.Bundle
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.utils.Logs
import com.lannovo.girldiary.R
import com.huawei.hmf.tasks.Task
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.support.api.client.Status
import com.selritra.color.network.Http
import com.selritra.color.purchase.PaymentError
import com.selritra.color.purchase.PaymentKind
import com.selritra.color.purchase.PaymentMethod
import com.selritra.color.purchase.PaymentOrder
import com.selritra.color.purchase.PaymentResult
import com.selritra.color.purchase.PaymentStatus
import com.selritra.color.purchase.PurchaseData
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class HuaweiChannel : PaymentChannel() {
    /**
     * Holds at most one pending purchase per Activity: a second purchase() from the same Activity
     * before its result arrives replaces the earlier entry. Weak keys let an entry disappear once
     * its Activity is garbage collected.
     */
    private val purchaseContinuations = WeakHashMap<Activity, PurchaseContinuation>()
    /**
     * Main-thread scope in which onPaymentResult runs the suspending result handling;
     * SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override val paymentMethod: PaymentMethod = HUAWEI

    override val supportPaymentKinds: List<PaymentKind>
        get() = listOf(PaymentKind.CONSUME, PaymentKind.SUBSCRIBE)

    /**
     * Bridges an IapClient Task to a suspension: success resumes with the value, failure rethrows
     * the task's exception, and cancellation throws PaymentError(CANCEL). Because suspendCoroutine
     * is not cancellable, cancelling the caller does not stop the task. The !! throws if no client
     * is returned.
     */
    private suspend fun <T> Context.polyfill(block: IapClient.() -> Task<T>): T {
        return suspendCoroutine {
            val client = Iap.getIapClient(this)!!
            val task = block(client)
            task.addOnSuccessListener { t -> it.resume(t) }
            task.addOnFailureListener { e -> it.resumeWithException(e) }
            task.addOnCanceledListener { it.resumeWithException(PaymentError(PaymentStatus.CANCEL)) }
        }
    }

    /**
     * Returns the Status that can launch checkout; a status without a resolution becomes
     * PaymentError(ERROR, "No Resolution") instead of a Status that cannot be started.
     */
    private suspend fun Context.requireResolution(req: PurchaseIntentReq): Status {
        val result = polyfill { createPurchaseIntent(req) }
        if (!result.status.hasResolution()) {
            throw PaymentError(PaymentStatus.ERROR, message = "No Resolution")
        }
        return result.status
    }

    /**
     * Performs no environment check and reports ready unconditionally.
     */
    override suspend fun isEnvReady(context: Context): Boolean {
        return true
    }

    private suspend fun Activity.obtainOwnedPurchase(req: OwnedPurchasesReq): OwnedPurchasesResult {
        return polyfill { obtainOwnedPurchases(req) }
    }

    /**
     * Finds the order's product among the owned purchases of its price type and reads the data and
     * signature at the same index. For example, itemList [a, b] with product b gives index 1, so
     * the second entries are used. Only the lookup happens here; the server check comes later
     * through verifyPurchase.
     */
    private suspend fun Activity.verifyOwnedPurchase(order: PaymentOrder): PurchaseData {
        val req = OwnedPurchasesReq()
        req.priceType = order.hwPriceType
        val result = obtainOwnedPurchase(req)
        val index = result.itemList.orEmpty().indexOf(order.hwProductId)
        if (index >= 0) {
            val purchaseData = result.inAppPurchaseDataList?.get(index)
            val signature = result.inAppSignature?.get(index)
            val algorithm = result.signatureAlgorithm
            val extra = Bundle()
            extra.putString(EXTRA_PURCHASE_DATA, purchaseData)
            extra.putString(EXTRA_SIGNATURE, signature)
            extra.putString(EXTRA_ALGORITHM, algorithm)
            return PurchaseData.success(extra)
        }
        return PurchaseData.error("No Owned Purchase Data")
    }

    /**
     * Sends the stored purchase data, signature and algorithm to the server command. The coroutine
     * always resumes normally: a true response keeps the original data, while a false response, a
     * null response or a network error yields ERROR data. A server failure is therefore reported
     * in the result, never thrown.
     */
    override suspend fun verifyPurchase(order: PaymentOrder, data: PurchaseData): PaymentResult {
        Logs.d("######. verifyPurchase. order = $order, data = $data")
        return suspendCancellableCoroutine { cont ->
            val purchaseData = data.extra.getString(EXTRA_PURCHASE_DATA)
            val signature = data.extra.getString(EXTRA_SIGNATURE)
            val algorithm = data.extra.getString(EXTRA_ALGORITHM)
            Http.api<Data<Boolean>> {
                params {
                    put("cmd", "UserVip.payHuawei")
                    put("data", purchaseData)
                    put("signature", signature)
                    put("algorithm", algorithm)
                }
                onSuccess {
                    Logs.d("######. verifyPurchase. onSuccess. result = $it")
                    // Comparing with true makes a null res count as a rejection.
                    if (it.res == true) {
                        cont.resume(PaymentResult.make(order, data))
                    } else {
                        val failedData = data.copy(
                            status = PaymentStatus.ERROR,
                            error = RuntimeException("Pay Huawei return false")
                        )
                        cont.resume(PaymentResult.make(order, failedData))
                    }
                }

                onError {
                    Logs.d("######. verifyPurchase. onError. error = $it")
                    val failedData = PurchaseData.error(it, it.errUserMsg)
                    cont.resume(PaymentResult.make(order, failedData))
                }
            }.apply {
                // Ties the HTTP request's lifetime to the coroutine, so cancelling the caller
                // cancels the request.
                cont.invokeOnCancellation { cancel() }
            }
        }
    }

    /**
     * Asks the server to create an order for the material, with targetType coming from
     * convertMaterialType. Unlike the verify methods, a network error is rethrown to the caller
     * through the continuation.
     */
    override suspend fun generateMaterialOrder(material: AbsDiaryMaterial): PaymentOrder {
        return suspendCancellableCoroutine { cont ->
            Http.api<Data<PaymentOrder>> {
                params {
                    put("cmd", "MaterialPay.genHuaweiOrderV2")
                        put("targetType", convertMaterialType(material))
                        put("targetId", material.id)
                }
                onSuccess {
                    val result = it.res ?: throw IllegalArgumentException("Gen pay order is return null.")
                    cont.resume(result)
                }
                onError { error ->
                    cont.resumeWithException(error)
                }
            }.apply {
                cont.invokeOnCancellation { cancel() }
            }
        }
    }

    /**
     * Follows the same request and result mapping as verifyPurchase but uses the material payment
     * command, so false, null and network errors again come back as ERROR data rather than
     * exceptions.
     */
    override suspend fun verifyMaterialPurchase(
        order: PaymentOrder,
        data: PurchaseData,
        material: AbsDiaryMaterial
    ): PaymentResult {
        return suspendCancellableCoroutine { cont ->
            val purchaseData = data.extra.getString(EXTRA_PURCHASE_DATA)
            val signature = data.extra.getString(EXTRA_SIGNATURE)
            val algorithm = data.extra.getString(EXTRA_ALGORITHM)
            Http.api<Data<Boolean>> {
                params {
                    put("cmd", "MaterialPay.payHuawei")
                    put("data", purchaseData)
                    put("signature", signature)
                    put("algorithm", algorithm)
                }
                onSuccess {
                    Logs.d("######. verifyPurchase. onSuccess. result = $it")
                    if (it.res == true) {
                        cont.resume(PaymentResult.make(order, data))
                    } else {
                        val failedData = data.copy(
                            status = PaymentStatus.ERROR,
                            error = RuntimeException("Pay Huawei return false")
                        )
                        cont.resume(PaymentResult.make(order, failedData))
                    }
                }

                onError {
                    Logs.d("######. verifyPurchase. onError. error = $it")
                    val failedData = PurchaseData.error(it, it.errUserMsg)
                    cont.resume(PaymentResult.make(order, failedData))
                }
            }.apply {
                cont.invokeOnCancellation { cancel() }
            }
        }
    }

    /**
     * Builds the intent request from the order's Huawei fields; requireResolution can throw before
     * anything is stored. The continuation is stored before startResolutionForResult so that a
     * result cannot arrive without an entry. The call then stays suspended until onPaymentResult
     * resumes it.
     */
    @Throws(IntentSender.SendIntentException::class)
    override suspend fun purchase(context: Activity, order: PaymentOrder): PurchaseData {
        val req = PurchaseIntentReq()
        req.priceType = order.hwPriceType
        req.productId = order.hwProductId
        req.developerPayload = order.developerPayload
        val resolution = context.requireResolution(req)
        return suspendCoroutine {
            purchaseContinuations[context] = PurchaseContinuation(order, it)
            resolution.startResolutionForResult(context, PURCHASE_REQUEST_CODE)
        }
    }

    /**
     * Maps the IAP return code. Code 0 packs the returned data, signature and algorithm for
     * verification, and 60000 becomes a cancel. Codes -1, 1 and 60051 fall back to the
     * owned-purchase lookup for this order, and any other code becomes an error carrying errMsg.
     */
    private suspend fun Activity.handlePurchaseResult(
        order: PaymentOrder,
        resultInfo: PurchaseResultInfo
    ): PurchaseData {
        return when (resultInfo.returnCode) {
            0 -> {
                val extra = Bundle()
                extra.putString(EXTRA_PURCHASE_DATA, resultInfo.inAppPurchaseData)
                extra.putString(EXTRA_SIGNATURE, resultInfo.inAppDataSignature)
                extra.putString(EXTRA_ALGORITHM, resultInfo.signatureAlgorithm)
                PurchaseData.success(extra)
            }

            60000 -> {
                PurchaseData.cancel()
            }

            // the purchase may already be owned, look it up instead
            -1, 1, 60051 -> {
                verifyOwnedPurchase(order)
            }

            else -> {
                PurchaseData.error(resultInfo.errMsg)
            }
        }
    }

    /**
     * Ignores other request codes. Removing the entry before handling ensures each continuation is
     * resumed at most once, and a result with no pending entry is dropped. The handling runs in a
     * coroutine because the owned-purchase fallback suspends. runCatching turns any exception,
     * including the !! on a null parse result, into a failed resume, so purchase() throws instead
     * of waiting forever.
     */
    override fun onPaymentResult(owner: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PURCHASE_REQUEST_CODE) {
            val continuation = purchaseContinuations.remove(owner) ?: return
            val client = Iap.getIapClient(owner)
            val resultInfo = client.parsePurchaseResultInfoFromIntent(data)
            coroutineScope.launch {
                val result = runCatching {
                    owner.handlePurchaseResult(continuation.paymentOrder, resultInfo!!)
                }
                continuation.continuation.resumeWith(result)
            }
        }
    }

    /**
     * Checks consumable purchases, then subscriptions, and returns the first unsuccessful result.
     * When both pass, it defers to the base implementation.
     */
    override suspend fun recoveryPurchase(context: Activity): PurchaseData {
        arrayOf(PRICE_TYPE_CONSUME, PRICE_TYPE_SUBSCRIBE).forEach {
            val result = context.recoveryOwnedPurchase(it)
            if (!result.isSuccessful) {
                return result
            }
        }
        return super.recoveryPurchase(context)
    }

    /**
     * Sends every owned item of the given price type to verifyPurchase without an order, in list
     * order. It returns the first failed verification's data, and returns a plain success when the
     * list is empty or every item passes.
     */
    private suspend fun Activity.recoveryOwnedPurchase(priceType: Int): PurchaseData {
        val req = OwnedPurchasesReq()
        req.priceType = priceType
        val result = obtainOwnedPurchase(req)
        repeat(result.itemList.size) {
            val extra = Bundle()
            extra.putString(EXTRA_PURCHASE_DATA, result.inAppPurchaseDataList?.get(it))
            extra.putString(EXTRA_SIGNATURE, result.inAppSignature?.get(it))
            extra.putString(EXTRA_ALGORITHM, result.signatureAlgorithm)
            val purchaseData = PurchaseData.success(extra)
            // verify owned purchase
            val verifyResult = verifyPurchase(PaymentResult.NO_ORDER, purchaseData)
            if (!verifyResult.isSuccessful) {
                return verifyResult.data
            }
        }
        return PurchaseData.success()
    }

    /**
     * Handles subscriptions only: it returns noOwned when none are owned. Otherwise it asks the
     * server to cancel each one in order and returns the first failure, or success once all are
     * done.
     */
    override suspend fun cancelPurchase(context: Activity): PurchaseData {
        val req = OwnedPurchasesReq()
        req.priceType = PRICE_TYPE_SUBSCRIBE
        val result = context.obtainOwnedPurchase(req)
        if (result.itemList.isEmpty()) {
            return PurchaseData.noOwned()
        }
        repeat(result.itemList.size) {
            val extra = Bundle()
            extra.putString(EXTRA_PURCHASE_DATA, result.inAppPurchaseDataList?.get(it))
            extra.putString(EXTRA_SIGNATURE, result.inAppSignature?.get(it))
            extra.putString(EXTRA_ALGORITHM, result.signatureAlgorithm)
            val purchaseData = PurchaseData.success(extra)
            val cancelResult = cancelSubscribePurchase(purchaseData)
            if (!cancelResult.isSuccessful) {
                return cancelResult
            }
        }
        return PurchaseData.success()
    }

    /**
     * Uses the server's subscription-cancel command. A true response returns the data marked OK,
     * while false or null returns ERROR data. A network error returns error data with the user
     * message, so this never throws for a server outcome.
     */
    private suspend fun cancelSubscribePurchase(data: PurchaseData): PurchaseData {
        return suspendCancellableCoroutine { cont ->
            val purchaseData = data.extra.getString(EXTRA_PURCHASE_DATA)
            val signature = data.extra.getString(EXTRA_SIGNATURE)
            val algorithm = data.extra.getString(EXTRA_ALGORITHM)
            Http.api<Data<Boolean>> {
                params {
                    put("cmd", "UserVip.cancelHuaweiSubscribe")
                    put("data", purchaseData)
                    put("signature", signature)
                    put("algorithm", algorithm)
                }
                onSuccess {
                    if (it.res == true) {
                        cont.resume(data.copy(status = PaymentStatus.OK))
                    } else {
                        val failedData = data.copy(
                            status = PaymentStatus.ERROR,
                            error = RuntimeException("Pay Huawei return false")
                        )
                        cont.resume(failedData)
                    }
                }

                onError {
                    cont.resume(PurchaseData.error(it, it.errUserMsg))
                }
            }.apply {
                cont.invokeOnCancellation { cancel() }
            }
        }
    }

    /**
     * Pairs a parked purchase() continuation with its order, so the result handler can fall back
     * to the owned-purchase lookup for that order.
     */
    internal data class PurchaseContinuation(
        val paymentOrder: PaymentOrder,
        val continuation: Continuation<PurchaseData>
    )

    companion object {
        /**
         * Bundle keys through which purchase, lookup, verify and cancel steps pass data to each
         * other.
         */
        private const val EXTRA_PURCHASE_DATA = "huawei.channel.purchaseData"
        private const val EXTRA_SIGNATURE = "huawei.channel.signature"
        private const val EXTRA_ALGORITHM = "huawei.channel.algorithm"

        /**
         * Used both to launch the checkout resolution and to pick out its result in
         * onPaymentResult.
         */
        private const val PURCHASE_REQUEST_CODE = 2088

        /**
         * Descriptor returned by paymentMethod, with this channel's icon and label resources.
         */
        val HUAWEI = PaymentMethod(
            "huawei",
            "huawei",
            R.mipmap.material_pay_platform_huawei,
            R.string.huawei_pay
        )

        /**
         * Values written to OwnedPurchasesReq.priceType; recovery walks both, and cancellation
         * uses only the subscription value.
         */
        private const val PRICE_TYPE_CONSUME = 0
        private const val PRICE_TYPE_SUBSCRIBE = 2
    }
}
