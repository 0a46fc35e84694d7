/*
 * Immutable configuration for making calls: newFuture binds a RealFuture to this client, and the
 * converter lookups hand each configured factory to requireConverter. Builder gathers mutable
 * settings, and newBuilder seeds it from an existing client. build freezes the lists into
 * immutable copies, so a client never changes after it is created. with() in the extensions reads
 * resultInterceptors and responseBodyConverter from here at call time.
 */
package android.fast.http

import android.fast.http.internal.BuiltInConverters
import android.fast.http.internal.RealFuture
import android.fast.http.internal.requireConverter
import java.lang.reflect.Type
import java.util.concurrent.ExecutorService
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.internal.toImmutableList

class HttpClient(
    override val baseUrl: String?,
    private val network: OkHttpClient,
    private val interceptors: List<Interceptor>,
    private val resultInterceptors: List<ResultInterceptor>,
    private val converterFactories : List<Converter.Factory>,
    private val executorService: ExecutorService,
    private val uncaughtExceptionHandler: HttpFunction<HttpError>?
) : Future.Factory {

    fun baseUrl(): String? = baseUrl

    fun network(): OkHttpClient = network

    fun interceptors(): List<Interceptor> = interceptors

    fun resultInterceptors(): List<ResultInterceptor> = resultInterceptors

    fun converterFactories(): List<Converter.Factory> = converterFactories

    fun executorService(): ExecutorService = executorService

    fun uncaughtExceptionHandler(): HttpFunction<HttpError>? = uncaughtExceptionHandler

    override fun newFuture(request: Request): Future {
        return RealFuture(this, request)
    }

    fun newBuilder(): Builder {
        return Builder(this)
    }

    fun <T : Any> requestBodyConverter(type: Type): Converter<T, RequestBody> {
        // The lambda asks one factory for a request-body converter; requireConverter decides which
        // factory's answer is used, so the order of converterFactories matters.
        return requireConverter(type) {
            it.requestBodyConverter(type, this)
        }
    }

    fun <T : Any> responseBodyConverter(type: Type): Converter<ResponseBody, T> {
        return requireConverter(type) {
            it.responseBodyConverter(type, this)
        }
    }

    class Builder() {
        internal var baseUrl: String? = null
        internal var network = OkHttpClient()
        internal var interceptors = mutableListOf<Interceptor>()
        internal var resultInterceptors = mutableListOf<ResultInterceptor>()
        /**
         * A fresh builder starts with the built-in converters, and later additions are appended
         * after them.
         */
        internal var converterFactories = mutableListOf<Converter.Factory>(BuiltInConverters)
        /**
         * By default every client shares the Schedulers executor unless the builder is given
         * another.
         */
        internal var executorService: ExecutorService = Schedulers.executorService
        internal var uncaughtExceptionHandler: HttpFunction<HttpError>? = null

        internal constructor(client: HttpClient) : this() {
            this.baseUrl = client.baseUrl()
            this.network = client.network()
            // Each list is copied into a new mutable list, so adding interceptors to this builder
            // leaves the source client's lists untouched.
            this.interceptors = if(client.interceptors().isEmpty()) mutableListOf<Interceptor>() else client.interceptors().toMutableList()
            this.resultInterceptors = if (client.resultInterceptors().isEmpty()) mutableListOf<ResultInterceptor>() else client.resultInterceptors().toMutableList()
            // The built-in converters always come first.
            this.converterFactories = client.converterFactories().toMutableList().also {
                it.remove(BuiltInConverters)
                // remove takes out only the first occurrence; a copied list [Gson, BuiltIn]
                // becomes [BuiltIn, Gson].
                it.add(0, BuiltInConverters)
            }
            this.executorService = client.executorService()
            this.uncaughtExceptionHandler = client.uncaughtExceptionHandler()
        }

        fun baseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun network(network: OkHttpClient): Builder {
            this.network = network
            return this
        }

        fun uncaughtExceptionHandler(uncaughtExceptionHandler: HttpFunction<HttpError>): Builder {
            this.uncaughtExceptionHandler = uncaughtExceptionHandler
            return this
        }

        /**
         * Overloads are chosen by argument type: an Interceptor goes to interceptors, while a
         * ResultInterceptor goes to the list that with() applies to converted results.
         */
        fun addInterceptor(interceptor: Interceptor) = apply {
            this.interceptors.add(interceptor)
        }

        fun addInterceptor(interceptor: ResultInterceptor) = apply {
            this.resultInterceptors.add(interceptor)
        }

        fun addConverterFactory(factory: Converter.Factory): Builder {
            this.converterFactories.add(factory)
            return this
        }

        /**
         * toImmutableList snapshots each list, so later changes to this builder do not reach
         * clients already built.
         */
        fun build(): HttpClient {
            return HttpClient(
                baseUrl,
                network,
                interceptors.toImmutableList(),
                resultInterceptors.toImmutableList(),
                converterFactories.toImmutableList(),
                executorService,
                uncaughtExceptionHandler)
        }
    }
}
