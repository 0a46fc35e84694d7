package android.fast.http

/*
 * The API error accessors of ApiExtensions.kt in call form, for callers that write
 * getErrUserMsg(error), error.getErrUserMsg() or ApiExtensions.getErr(error).
 */

/**
 * 获取API异常消息
 */
fun getErrMsg(error: HttpError) = error.errMsg

/**
 * 获取API异常用户消息
 */
fun getErrUserMsg(error: HttpError) = error.errUserMsg

@JvmName("errUserMsgOf")
fun HttpError.getErrUserMsg() = errUserMsg

object ApiExtensions {

    /**
     * 获取API异常代码
     */
    fun getErr(error: HttpError) = error.err

    fun getErrUserMsg(error: HttpError) = error.errUserMsg
}
