/*
 * Captures the generic type Data<Alarm> at runtime for Gson parsing.
 */
package com.tellario.android.adapter.alarms

import android.fast.http.api.Data
import com.tellario.android.model.alarm.Alarm
import com.google.gson.reflect.TypeToken

internal class AlarmDataTypeToken : TypeToken<Data<Alarm>>()
