package android.fast.http.api

/**
 * An envelope whose ext is the plain [DataExt].
 */
open class Data<T> : Resp<T, DataExt>()
