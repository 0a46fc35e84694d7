package android.fast.http

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Converter: 在Java与HTTP间转换对象
 *
 * @param F 转换前的类型
 * @param T 转换后的类型
 */
interface Converter<F : Any, out T : Any> {

    /**
     * Converter工厂
     */
    abstract class Factory {

        /**
         * 响应体Converter, 不支持时返回null
         *
         * @param type 目标类型
         * @param kernel HTTP客户端
         */
        open fun responseBodyConverter(type: Type, kernel: HttpClient): Converter<ResponseBody, *>? {
            // Null marks the type as unsupported. Both directions default to it, so a subclass
            // overrides only the direction it handles.
            return null
        }

        /**
         * 请求体Converter, 不支持时返回null
         *
         * @param type 源类型
         * @param kernel HTTP客户端
         */
        open fun requestBodyConverter(type: Type, kernel: HttpClient): Converter<*, RequestBody>? {
            return null
        }

        /**
         * 获取类型
         */
        fun getRawType(type: Type): Class<*> = TypeToken.get(type).rawType
    }

    /**
     * 转换对象
     *
     * @param value 待转换对象
     * @param extras 附加参数(可选)
     */
    @Throws(IOException::class)
    fun convert(value: F, vararg extras: Any?): T?
}
