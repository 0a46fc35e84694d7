/*
 * Builds API calls and reads API errors: requests get the api markup, POST and ApiPath, while the
 * error accessors return null unless the HttpError's response is a Resp.
 */
package android.fast.http

import android.fast.http.api.Resp

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

const val ApiPath: String = "/s/api"


/**
 * 已知的API异常响应或null
 */
val HttpError.ret get() = response as? Resp<*, *>

/**
 * 获取API异常代码
 */
val HttpError.err get() = ret?.err

/**
 * 获取API异常类型
 */
val HttpError.errType get() = ret?.errType

/**
 * 获取API异常消息
 */
val HttpError.errMsg get() = ret?.errMsg

/**
 * 获取API异常用户消息
 */
val HttpError.errUserMsg get() = ret?.errUserMsg

val Markup.API get() = "api"

fun Future.Factory.requestApi() = request()
        .markup(Markup.API)
        .method(HttpMethod.POST)
        .path(ApiPath)

/**
 * The dsl runs after the preset markup, method and path, and then the request is submitted.
 */
fun Future.Factory.requestApi(dsl: IRequest.() -> Unit) = requestApi().apply(dsl).submit()

fun <T : Resp<*, *>> Future.Factory.api(type: Type, dsl: IRequestCallback<T>.() -> Unit): Cancelable {
    return request<T>()
            .markup(Markup.API)
            .method(HttpMethod.POST)
            .path(ApiPath)
            .apply(dsl)
            .submit(type)
}

/**
 * The anonymous TypeToken subclass keeps T's generic arguments in the derived Type.
 */
inline fun <reified T : Resp<*, *>> Future.Factory.api(noinline dsl: IRequestCallback<T>.() -> Unit): Cancelable {
    val type = object : TypeToken<T>() {}.type
            ?: throw IllegalArgumentException("Can't get return type of ${T::class.java}")
    return api(type, dsl)
}
