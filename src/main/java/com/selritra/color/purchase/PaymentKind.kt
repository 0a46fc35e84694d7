package com.selritra.color.purchase

/**
 * A product's kind as the server sends it: "consume" (one-off) or "subscribe".
 */
enum class PaymentKind(val kind: String) {
    CONSUME("consume"),
    SUBSCRIBE("subscribe");

    companion object {
        /** Unknown kinds count as consume, the product's default. */
        @JvmStatic
        fun of(kind: String?): PaymentKind = values().firstOrNull { it.kind.equals(kind, true) } ?: CONSUME
    }
}
