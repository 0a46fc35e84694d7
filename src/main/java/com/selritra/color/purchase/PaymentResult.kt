/*
 * Pairs a payment order with its purchase data; every status flag and error field reads straight
 * through to data. make(data) builds an order-less result around the shared NO_ORDER instance.
 */
package com.selritra.color.purchase

/**
 * 支付结果
 */
class PaymentResult(val order: PaymentOrder, val data: PurchaseData) {

    val isSuccessful get() = data.isSuccessful

    val isOwned get() = data.isOwned

    val isNoOwned get() = data.isNoOwned

    val isError get() = data.isError

    val isCanceled get() = data.isCanceled

    val errUserMsg get() = data.errUserMsg

    val error get() = data.error

    companion object {
        /**
         * One shared empty order. Its fields are var, so writing to it would show in every result
         * built by make(data).
         */
        val NO_ORDER = PaymentOrder()

        @JvmStatic
        fun make(data: PurchaseData): PaymentResult {
            return PaymentResult(NO_ORDER, data)
        }

        @JvmStatic
        fun make(order: PaymentOrder, data: PurchaseData): PaymentResult {
            return PaymentResult(order, data)
        }
    }

    override fun toString(): String {
        return "PaymentResult(order=$order, data=$data)"
    }

}
