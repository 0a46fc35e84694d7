/*
 * Holds the outcome of one payment step as an immutable status, an optional message for the user,
 * an optional cause and a Bundle of extra values. Companion factories build each status, and the
 * boolean getters let callers branch on the status without comparing it themselves. copy keeps
 * earlier failures by attaching the replaced error to the new one.
 */
package com.selritra.color.purchase

import android.os.Bundle

/**
 * A payment process result model.
 */
class PurchaseData(
    val status: PaymentStatus,
    val errUserMsg: String? = null,
    val error: Throwable? = null,
    val extra: Bundle = Bundle.EMPTY
) {


    /**
     * Each getter compares against a single status, so for any instance at most one of them is
     * true.
     */
    val isSuccessful get() = status == PaymentStatus.OK
    val isOwned get() = status == PaymentStatus.OWNED
    val isNoOwned get() = status == PaymentStatus.NO_OWNED
    val isError get() = status == PaymentStatus.ERROR
    val isCanceled get() = status == PaymentStatus.CANCEL

    fun copy(
        status: PaymentStatus = this.status,
        errUserMsg: String? = this.errUserMsg,
        error: Throwable? = this.error,
        extra: Bundle = this.extra
    ): PurchaseData {
        // A different new error gets the old one added as suppressed, so the earlier stack trace
        // stays reachable; this mutates the passed Throwable.
        if (error != null && this.error != null && error != this.error) {
            error.addSuppressed(this.error)
        }
        return PurchaseData(
            status,
            errUserMsg,
            error,
            extra
        )
    }

    override fun toString(): String {
        return "PurchaseData(status=$status, errUserMsg=$errUserMsg, error=$error, extra=$extra)"
    }


    companion object {

        @JvmStatic
        fun success(extra: Bundle = Bundle.EMPTY): PurchaseData {
            return PurchaseData(PaymentStatus.OK, extra = extra)
        }

        @JvmStatic
        fun error(message: String?, userMessage: String? = null): PurchaseData {
            // The message is wrapped in a RuntimeException, so a null message still yields an
            // ERROR result with a non-null error.
            return error(RuntimeException(message), userMessage)
        }

        @JvmStatic
        fun error(error: Throwable, userMessage: String? = null): PurchaseData {
            return PurchaseData(PaymentStatus.ERROR, userMessage, error)
        }

        @JvmStatic
        fun cancel() = PurchaseData(PaymentStatus.CANCEL)

        @JvmStatic
        fun noOwned() = PurchaseData(PaymentStatus.NO_OWNED)

        @JvmStatic
        fun owned() = PurchaseData(PaymentStatus.OWNED)

    }
}
