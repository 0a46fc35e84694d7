package com.selritra.color.network

import android.fast.http.API
import android.fast.http.Converter
import android.fast.http.Future
import android.fast.http.HttpClient
import android.fast.http.HttpError
import android.fast.http.Markup
import android.fast.http.Request
import android.fast.http.RequestInterceptor
import android.fast.http.ResultInterceptor
import android.fast.http.api.Resp
import com.selritra.color.app.Apps
import com.tellario.android.account.AccountManager
import com.tellario.android.api.Api
import com.tellario.android.api.ApiConfig
import com.tellario.android.component.FileManager
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.MD5Utils
import java.io.File
import java.lang.reflect.Type
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

/**
 * The app's one HTTP client: API calls go to ApiConfig.host() + ApiPath with the common parameters,
 * and a reply whose err is not "ok" fails with an HttpError carrying the parsed Resp.
 */
object Http : Future.Factory {

    private val network: OkHttpClient by lazy {
        // Idempotent: App starts FileManager in onCreate; this covers a host application that does not.
        FileManager.init(Apps.context)
        OkHttpClient.Builder()
            .cache(Cache(File(FileManager.get().cacheDirFile, "network"), 50L * 1024 * 1024))
            .build()
    }

    /** Built on first use, so image URLs (getImageUrl) need neither the app nor its files. */
    val client: HttpClient by lazy { newHttpClient() }

    /** Read on every request, so the color.host setting applies whenever it is set. */
    override val baseUrl: String?
        get() = ApiConfig.host()

    override fun newFuture(request: Request): Future = client.newFuture(request)

    fun newHttpClient(): HttpClient = HttpClient.Builder()
        .baseUrl(ApiConfig.host())
        .network(network)
        .addInterceptor(CommonParams)
        .addInterceptor(Envelope)
        .addConverterFactory(GsonConverters)
        .uncaughtExceptionHandler { com.tellario.android.utils.Logs.e(it) }
        .build()

    fun getImageUrl(sign: String?): String = Api.img(sign).build().toString()

    /** The parameters every API call carries (the old BaseApi.addParamExtra set). */
    private object CommonParams : RequestInterceptor() {
        override fun Request.match() = markup == Markup.API

        override fun Request.request(): Request {
            val spssid = AccountManager.getSPSSID()
            return newBuilder()
                .addFormData("_version", "4.2.2")
                .addFormData("_verCode", "2025073115")
                .addFormData("_sys", "android")
                .addFormData("_sysVersion", Apps.sdkVersion)
                .addFormData("_channel", Apps.channel)
                .addFormData("_model", Apps.model)
                .addFormData("_sign", MD5Utils.md5Hex(spssid + ":" + formDatas["cmd"]))
                .addFormData("_lang", Apps.language)
                .addFormData("_country", Apps.country)
                .addFormData("SPSSID", spssid)
                .build()
        }
    }

    /** Success is err "ok", ignoring case; anything else fails with the parsed envelope. */
    private object Envelope : ResultInterceptor {
        override fun intercept(future: Future, result: Any?, returnType: Type, vararg extras: Any?): Any? {
            if (result is Resp<*, *> && !"ok".equals(result.err, ignoreCase = true)) {
                throw HttpError(result)
            }
            return result
        }
    }

    /** JSON replies (the api and json markups) are read with Gson into the type the caller asks. */
    private object GsonConverters : Converter.Factory() {
        override fun responseBodyConverter(type: Type, kernel: HttpClient): Converter<ResponseBody, *> =
            object : Converter<ResponseBody, Any> {
                override fun convert(value: ResponseBody, vararg extras: Any?): Any =
                    value.use { Gsons.gson.fromJson<Any>(it.charStream(), type) }
            }
    }
}
