/*
 * Lists the five outcomes: OK, owned, not owned, error and cancel.
 */
package com.selritra.color.purchase

enum class PaymentStatus {
    OK,
    OWNED,
    NO_OWNED,
    ERROR,
    CANCEL,
}
