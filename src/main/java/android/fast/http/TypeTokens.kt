package android.fast.http

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The full generic type of T, e.g. Data<DataList<X>>, not just its erased class.
 */
inline fun <reified T> typeToken(): Type = object : TypeToken<T>() {}.type

