package com.tellario.android.extension

/**
 * Pixels for the given dp, as Number.dp.
 */
fun getDp(value: Number): Float = value.dp

@JvmName("numberGetDp")
fun Number.getDp(): Float = dp
