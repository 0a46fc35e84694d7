/*
 * Holds two lazily built Gson instances for diary JSON. format skips every field whose name starts
 * with "__", writes numbers as JSON strings, and writes SpecialTagExt in compact form. idFormat
 * skips only __eId and __imageTemp and uses Gson's default number handling. Each public method
 * calls checkInit first. Any exception is logged, then toJson methods return "" and fromJson
 * methods return null.
 */
package com.tellario.android.ui.editor.format

import android.text.TextUtils
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.utils.Logs
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.Expose
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

internal class JsonFormat private constructor() {

    companion object {

        /**
         * Built on first use by checkInit, and shared by toJson and both fromJson overloads.
         */
        private var format: Gson? = null

        /**
         * Built on first use by checkInit, and shared by toIdJson and both fromIdJson overloads.
         */
        private var idFormat: Gson? = null

        @JvmStatic
        fun toIdJson(obj: Any?) = try {
            checkInit()
            idFormat!!.toJson(obj)
        } catch (e: Exception) {
            Logs.e(e)
            ""
        }

        @JvmStatic
        fun toJson(obj: Any?) = try {
            checkInit()
            format!!.toJson(obj)
        } catch (e: Exception) {
            Logs.e(e)
            ""
        }

        /**
         * Returns null both for failed parsing and for Gson's own null result, so callers cannot
         * tell these apart.
         */
        fun <T> fromJson(json: String?, clazz: Class<T>?) = try {
            checkInit()
            format!!.fromJson(json, clazz)
        } catch (e: Exception) {
            Logs.e(e)
            null
        }

        fun <T> fromIdJson(json: String?, clazz: Class<T>?) = try {
            checkInit()
            idFormat!!.fromJson(json, clazz)
        } catch (e: Exception) {
            Logs.e(e)
            null
        }

        fun <T> fromJson(json: String?, type: Type?) = try {
            checkInit()
            format!!.fromJson<T>(json, type)
        } catch (e: Exception) {
            Logs.e(e)
            null
        }

        fun <T> fromIdJson(json: String?, type: Type?) = try {
            checkInit()
            idFormat!!.fromJson<T>(json, type)
        } catch (e: Exception) {
            Logs.e(e)
            null
        }

        /**
         * Double-checked creation under the class lock, done separately for each instance so each
         * is built once.
         */
        private fun checkInit() {
            if (format == null) {
                synchronized(JsonFormat::class.java) {
                    if (format == null) {
                        // Each number type gets both a serializer and a deserializer. Exclusion
                        // rules are added per direction, so a field is included unless it starts
                        // with "__" or its @Expose turns that direction off.
                        format = GsonBuilder()
                            .registerTypeAdapter(Int::class.java, NumberJsonSerializer())
                            .registerTypeAdapter(Int::class.java, NumberJsonDeserializer())
                            .registerTypeAdapter(Long::class.java, NumberJsonSerializer())
                            .registerTypeAdapter(Long::class.java, NumberJsonDeserializer())
                            .registerTypeAdapter(Double::class.java, NumberJsonSerializer())
                            .registerTypeAdapter(Double::class.java, NumberJsonDeserializer())
                            .registerTypeAdapter(Float::class.java, NumberJsonSerializer())
                            .registerTypeAdapter(Float::class.java, NumberJsonDeserializer())
                            .registerTypeAdapter(DiaryItem.SpecialTagExt::class.java, SpecialTagExtSerializer())
                            .addSerializationExclusionStrategy(SerializationExclusionStrategy())
                            .addDeserializationExclusionStrategy(DeserializationExclusionStrategy())
                            .create()
                    }
                }
            }
            if (idFormat == null) {
                synchronized(JsonFormat::class.java) {
                    if (idFormat == null) {
                        idFormat = GsonBuilder().addDeserializationExclusionStrategy(IdDeserializationExclusionStrategy())
                            .addSerializationExclusionStrategy(IdSerializationExclusionStrategy())
                            .create()
                    }
                }
            }
        }

    }

    /**
     * Writes only the non-zero fields among date, period, cycle, valueInt, decimal and dayOfWeek,
     * plus valueString if it is non-empty. A default SpecialTagExt becomes {}.
     */
    private class SpecialTagExtSerializer : JsonSerializer<DiaryItem.SpecialTagExt> {

        override fun serialize(src: DiaryItem.SpecialTagExt?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
            if (src == null) {
                return null
            }

            val jo = JsonObject()
            if (src.date != 0L) {
                jo.add("date", JsonPrimitive(src.date))
            }
            if (src.period != 0) {
                jo.add("period", JsonPrimitive(src.period))
            }
            if (src.cycle != 0) {
                jo.add("cycle", JsonPrimitive(src.cycle))
            }
            if (src.valueInt != 0) {
                jo.add("valueInt", JsonPrimitive(src.valueInt))
            }
            if (src.decimal != 0) {
                jo.add("decimal", JsonPrimitive(src.decimal))
            }
            if (src.dayOfWeek != 0) {
                jo.add("dayOfWeek", JsonPrimitive(src.dayOfWeek))
            }
            if (!TextUtils.isEmpty(src.valueString)) {
                jo.add("valueString", JsonPrimitive(src.valueString))
            }

            return jo
        }

    }

    private class NumberJsonSerializer : JsonSerializer<Number> {

        /**
         * Every number is written as a JSON string, for example 12 becomes "12". Null becomes "0".
         */
        override fun serialize(src: Number?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            if (src == null) {
                return JsonPrimitive("0")
            }

            // Near-zero floats and doubles collapse to "0": 0.00005f gives "0", while 0.5f gives
            // "0.5".
            if (src is Float && Math.abs(src) <= 1.0e-4f) {
                return JsonPrimitive("0")
            }

            if (src is Double && Math.abs(src) <= 1.0e-4) {
                return JsonPrimitive("0")
            }

            return JsonPrimitive(src.toString())
        }

    }

    private class NumberJsonDeserializer : JsonDeserializer<Number> {

        /**
         * Accepts numbers written either as strings or as plain JSON numbers.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Number {
            // JSON null and "" both read as 0. An object or array makes asString throw, and the
            // fromJson catch turns that into null.
            if (json.isJsonNull || TextUtils.isEmpty(json.asString)) {
                return 0
            }

            // Only the four registered types are parsed. Any other type reads as 0.
            return when (typeOfT) {
                Int::class.java -> {
                    json.asInt
                }

                Long::class.java -> {
                    json.asLong
                }

                Double::class.java -> {
                    json.asDouble
                }

                Float::class.java -> {
                    json.asFloat
                }

                else -> {
                    0
                }
            }
        }

    }

    /**
     * 序列化字段将被排除
     */
    private class SerializationExclusionStrategy : ExclusionStrategy {

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            if (f.name.startsWith("__")) {
                return true
            }

            val expose = f.getAnnotation(Expose::class.java)
            return (expose != null && expose.serialize == false)
        }

    }

    /**
     * 反序列化字段将被排除
     */
    private class DeserializationExclusionStrategy : ExclusionStrategy {

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            if (f.name.startsWith("__")) {
                return true
            }

            val expose = f.getAnnotation(Expose::class.java)
            return (expose != null && expose.deserialize == false)
        }

    }

    private class IdSerializationExclusionStrategy : ExclusionStrategy {

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // Only these two "__" fields are dropped, so other "__" fields survive in id JSON.
            if (f.name == "__eId" || f.name == "__imageTemp") {
                return true
            }

            val expose = f.getAnnotation(Expose::class.java)
            return (expose != null && expose.serialize == false)
        }

    }

    private class IdDeserializationExclusionStrategy : ExclusionStrategy {

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // Mirrors the id serialization rule, so __eId and __imageTemp are never read from id
            // JSON and keep whatever value the new object starts with.
            if (f.name == "__eId" || f.name == "__imageTemp") {
                return true
            }

            val expose = f.getAnnotation(Expose::class.java)
            return (expose != null && expose.deserialize == false)
        }

    }

}
