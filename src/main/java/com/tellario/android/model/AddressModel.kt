/*
 * Wraps an optional Address, which stays null until it is assigned.
 */
package com.tellario.android.model

class AddressModel {
    var addressComponent : Address? = null


}
