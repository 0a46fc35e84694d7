/*
 * Keeps an ordered list of payment channels and routes purchase, material purchase, recovery and
 * cancel calls to the first enabled channel whose paymentMethod matches. When none matches, it
 * returns an error result with no order instead of throwing. Product lists pass through every
 * enabled channel's mapping in turn. They are then kept only if their methods string and kind
 * leave at least one enabled channel, and sorted by sort, highest first. Subclasses supply payConf
 * and may override enableChannels, so register must run before any routing call.
 */
package com.selritra.color.purchase

import android.app.Activity
import android.content.Intent
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.pay.ProductItem
import com.tellario.android.utils.Logs
import com.selritra.color.purchase.channels.PaymentChannel

/**
 * 支付渠道注册器
 */
abstract class PaymentRegistry {

    /**
     * Order matters: getChannel takes the first match here, and mapping runs channels in this
     * order.
     */
    private val channels = mutableListOf<PaymentChannel>()
    /**
     * 已注册的支付渠道
     */
    open val enableChannels: List<PaymentChannel> get() = channels
    /**
     * 支付服务配置
     */
    abstract val payConf: String

    /**
     * 注册支付渠道 不是 SDK 初始化
     * @param newChannels List<PaymentChannel>
     */
    fun register(newChannels: List<PaymentChannel>) {
        // Appends without checking for duplicates, so if one method is registered twice the
        // earlier channel keeps winning in getChannel.
        channels += newChannels
    }

    /**
     * 清空渠道
     */
    fun clearChannels() {
        channels.clear()
    }

    /**
     * 购买商品
     * @param context Activity
     * @param method PaymentMethod
     * @param productId String
     * @return PaymentResult
     */
    suspend fun purchase(
        context: Activity,
        method: PaymentMethod,
        productId: String
    ): PaymentResult {
        val channel = getChannel(method) ?: return PaymentResult.make(
            PurchaseData.error("Channel not registered")
        )
        // Only the plain product purchase passes payConf on to the channel.
        return channel.purchase(context, payConf, productId)
    }

    suspend fun materialPurchase(
        context: Activity,
        method: PaymentMethod,
        material: AbsDiaryMaterial
    ): PaymentResult {
        val channel = getChannel(method) ?: return PaymentResult.make(
            PurchaseData.error("Channel not registered")
        )
        return channel.materialPurchase(context, material)
    }

    /**
     * 恢复购买
     * @param context Activity
     * @param method PaymentMethod
     * @return PaymentResult
     */
    suspend fun recovery(context: Activity, method: PaymentMethod): PaymentResult {
        val channel = getChannel(method) ?: return PaymentResult.make(
            PurchaseData.error("Channel not registered")
        )
        return channel.recovery(context)
    }

    /**
     * 取消支付
     * @param context Activity
     */
    suspend fun cancel(context: Activity, method: PaymentMethod): PaymentResult {
        val channel = getChannel(method) ?: return PaymentResult.make(
            PurchaseData.error("Channel not registered")
        )
        return channel.cancel(context)
    }

    suspend fun mapping(products: List<ProductItem>): List<ProductItem> {
        var newProducts = products
        // Each channel gets the previous one's output, so channels A then B give
        // B.mapping(A.mapping(products)).
        for (channel in enableChannels) {
            newProducts = channel.mapping(newProducts)
        }
        return newProducts
    }

    open suspend fun getMappingProducts(products: List<ProductItem>): List<ProductItem> {
        // If any channel throws, every channel's mapping is dropped and the unmapped list is used
        // as is.
        val body = kotlin.runCatching { mapping(products) }.getOrElse { e ->
            Logs.e("getMappingProducts", e)
            products
        }
        // Filtering comes before sorting, and sortedByDescending is stable, so items with equal
        // sort keep their mapped order.
        return body.filter {
            isChannelAvailable(it.methods, it.getPaymentKind())
        }.sortedByDescending { it.sort }
    }

    /**
     * 获取开启的支付方式
     * @param methods String
     * @return List<PaymentMethod>
     */
    open fun parsePaymentMethod(methods: String): List<PaymentMethod> {
        val methodList = enableChannels.map {
            it.paymentMethod
        }
        // "normal" means every enabled channel's method.
        if (methods == "normal") {
            return methodList
        }
        val methodItems = methods.split(",")
        // An empty string also means all methods; this check returns before the list from split is
        // used.
        if (methods.isEmpty()) {
            return methodList
        }
        // For "a,b" this keeps enabled methods whose method is exactly "a" or "b", in channel
        // order. Items are not trimmed, so " b" would not match "b".
        return enableChannels.map {
            it.paymentMethod
        }.filter {
            methodItems.contains(it.method)
        }
    }

    /**
     * 获取支付渠道
     * @param paymentMethod PaymentMethod
     * @return PaymentChannel?
     */
    open fun getChannel(paymentMethod: PaymentMethod): PaymentChannel? {
        return enableChannels.firstOrNull {
            it.paymentMethod == paymentMethod
        }
    }

    /**
     * 获取支持该支付类型的所有渠道
     * @param kind PaymentKind
     * @return List<PaymentMethod>
     */
    open fun getPaymentMethod(kind: PaymentKind): List<PaymentMethod> {
        return enableChannels.filter {
            it.supportPaymentKinds.contains(kind)
        }.map {
            it.paymentMethod
        }
    }

    /**
     * 获取支持该支付类型的所有已开启的渠道
     * @param methods String
     * @param kind PaymentKind
     * @return List<PaymentMethod>
     */
    open fun getPaymentMethod(methods: String, kind: PaymentKind): List<PaymentMethod> {
        val methodList = parsePaymentMethod(methods)
        // Keeps a channel only if it supports kind and its method survived parsePaymentMethod,
        // both judged on enableChannels.
        return enableChannels.filter {
            it.supportPaymentKinds.contains(kind) && methodList.contains(it.paymentMethod)
        }.map {
            it.paymentMethod
        }
    }

    /**
     * 该支付渠道是否可用
     * @param methods String
     * @param kind PaymentKind
     * @return Boolean
     */
    open fun isChannelAvailable(methods: String, kind: PaymentKind) : Boolean {
        return getPaymentMethod(methods, kind).isNotEmpty()
    }

    /**
     * 支付结果
     * @param owner Activity
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    open fun onPaymentResult(owner: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Uses every registered channel, not enableChannels, so an override that narrows
        // enableChannels still lets every channel see the result.
        channels.forEach {
            it.onPaymentResult(owner, requestCode, resultCode, data)
        }
    }
}
