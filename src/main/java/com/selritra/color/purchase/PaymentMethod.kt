package com.selritra.color.purchase

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A way to pay: id is the method named in a product's methods list, typeName the paymentType sent
 * when ordering; icon and title show it in the payment dialog.
 */
data class PaymentMethod(
    val id: String,
    val typeName: String,
    @DrawableRes val iconRes: Int,
    @StringRes val descRes: Int
) {
    val method: String get() = id
    val type: String get() = typeName
    val icon: Int get() = iconRes
    val title: Int get() = descRes
}
