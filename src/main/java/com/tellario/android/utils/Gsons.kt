/*
 * Shared default Gson with helpers that return null instead of throwing when serialising or
 * parsing fails, so null covers both bad input and failure.
 */
package com.tellario.android.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

object Gsons {


    val gson: Gson = GsonBuilder().create()

    fun stringify(v: Any): String? = runCatching { gson.toJson(v) }.getOrNull()

    fun <T> parse(json: String?, type: Class<T>): T? = parse<T>(json, type as Type)

    fun <T> parse(json: String?, type: Type): T? = runCatching {
        gson.fromJson<T>(
            json,
            type
        )
    }.getOrNull()

}
