/*
 * Single-method callback through which an updated Address is delivered.
 */
package com.tellario.android.utils

import com.tellario.android.model.Address

interface LocationCallback {
    fun onAddressUpdate(address: Address)
}
