/*
 * Converts between seconds and milliseconds and formats epoch millis or Dates through per-pattern
 * cached SimpleDateFormat instances.
 */
package com.selritra.color.extension

import com.selritra.color.app.Apps
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

private val dateFormatCache = LinkedHashMap<String, SimpleDateFormat>() // 线程不安全

inline val Long.millis inline get() = TimeUnit.SECONDS.toMillis(this)

inline val Long.second inline get() = TimeUnit.MILLISECONDS.toSeconds(this)

inline fun Long.format(pattern: String) = Date(this).format(pattern)

/**
 * Each pattern's formatter is built once with Apps.locale and reused by every later call with that
 * pattern.
 */
fun Date.format(pattern: String) = dateFormatCache.getOrPut(pattern) {
    SimpleDateFormat(pattern, Apps.locale)
}.format(this)
