/*
 * One HTTP call, run by execute or enqueue; Factory turns requests into such calls and supplies a
 * base URL.
 */
package android.fast.http

interface Future : Cloneable, Cancelable {
    fun client(): HttpClient
    fun request(): Request

    @Throws(HttpError::class)
    fun execute(): Response
    fun enqueue(responseCallback: Callback)

    fun isExecuted(): Boolean

    public override fun clone(): Future

    interface Factory : BaseUrl {
        fun newFuture(request: Request): Future
    }
}
