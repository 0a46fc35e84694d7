package com.selritra.color.purchase

/**
 * A payment step that ends with a status other than success, e.g. the user cancelled.
 */
class PaymentError(
    val status: PaymentStatus,
    val errUserMsg: String? = null,
    message: String? = null
) : Exception(message ?: status.name)
