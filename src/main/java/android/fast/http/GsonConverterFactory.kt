package android.fast.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody

/**
 * Reads a response body as JSON into the asked type with all its generic arguments, e.g. the api
 * envelope Data<DataList<X>>. Added after the built-in converters, it gets every type they leave.
 */
class GsonConverterFactory(private val gson: Gson = Gson()) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, kernel: HttpClient): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return object : Converter<ResponseBody, Any> {
            override fun convert(value: ResponseBody, vararg extras: Any?): Any? =
                value.use { adapter.fromJson(it.charStream()) }
        }
    }
}
