package android.fast.http

/**
 * HTTP请求回调
 */
interface Callback {

    /**
     * 请求失败回调
     *
     * @param future 请求实例
     * @param error 请求错误
     */
    fun onFailure(future: Future, error: HttpError)

    /**
     * 请求结果回调
     *
     * @param future 请求实例
     * @param response 请求响应
     */
    @Throws(HttpError::class)
    fun onResponse(future: Future, response: Response)
}
