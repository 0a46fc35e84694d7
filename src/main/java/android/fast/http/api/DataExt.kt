package android.fast.http.api

/**
 * Base of an envelope's ext.
 */
open class DataExt
