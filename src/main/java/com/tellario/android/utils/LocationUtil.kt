/*
 * Turns the device's network location into a cached province and city address and hands it to
 * every waiting callback. requestLocationUpdates asks the network provider for one fix. If no fix
 * arrives within 3 seconds, the last known location is used instead. decodeLocation then either
 * reuses the cached address, when the fix lies within 0.01 degrees of it, or sends a geocode
 * request whose result is saved to MMKV and Constants.LocationParams. The shown paths that end a
 * request all finish in callbackAndRemoveListeners, which drains the queued callbacks and stops
 * updates. The isLocating flag keeps a second request from starting while one is pending.
 */
package com.tellario.android.utils

import android.content.Context
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.text.TextUtils
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.tellario.android.Constants
import com.tellario.android.model.Address
import com.tellario.android.model.AddressModel
import com.selritra.color.app.Apps
import com.selritra.color.network.Http
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LocationUtil {

    private const val KEY_LAST_ADDRESS = "key_last_address"

    /**
     * Callbacks waiting for the next result. Each is called once and then removed, so callers must
     * register again before each request.
     */
    private val listeners = mutableListOf<LocationCallback>()
    private val locationManager: LocationManager by lazy {
        Apps.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    private val locationListener: LocationListenerCompat by lazy {
        object : LocationListenerCompat {
            override fun onLocationChanged(locations: MutableList<Location>) {
                if (locations.isNotEmpty()) {
                    onLocationChanged(locations.last())
                }
            }

            override fun onLocationChanged(location: Location) {
                // Clearing the flag here makes the 3-second timeout in requestLocationUpdates skip
                // its own fallback.
                isLocating = false
                decodeLocation(location)
            }

            override fun onProviderDisabled(provider: String) {
                isLocating = false
                useLastKnownLocation()
            }

            override fun onProviderEnabled(provider: String) {

            }
        }
    }
    /**
     * Loaded once from MMKV. A missing value or one that fails to parse gives an empty Address.
     * decodeLocation mutates this same instance, and every callback receives it.
     */
    private val lastAddress: Address by lazy {
        val lastAddress = MMKV.defaultMMKV().decodeString(KEY_LAST_ADDRESS)
        if (!TextUtils.isEmpty(lastAddress)) {
            Gsons.parse(lastAddress, Address::class.java) ?: Address()
        } else {
            Address()
        }
    }
    private var isLocating = false

    fun requestLocationUpdates(scope: LifecycleCoroutineScope) {
        // A call made while a fix is pending returns at once. Listeners it registered are still
        // served when the pending request finishes.
        if (isLocating) {
            return
        }
        // Without a network provider, listeners get the cached address immediately.
        if (!LocationManagerCompat.hasProvider(locationManager, LocationManager.NETWORK_PROVIDER)) {
            callbackAndRemoveListeners()
            return
        }
        isLocating = true
        // Asks for a single update at a 3000 ms interval, with a minimum move of 10 m between
        // updates.
        val locationRequest = LocationRequestCompat.Builder(3000L)
            .setMaxUpdates(1)
            .setMinUpdateDistanceMeters(10f)
            .build()
        runCatching {
            LocationManagerCompat.requestLocationUpdates(
                locationManager,
                LocationManager.NETWORK_PROVIDER,
                locationRequest,
                locationListener,
                Looper.getMainLooper())
        }.onFailure {
            Logs.e(it)
        }
        // Fall back to the last known location if no update arrives in time
        scope.launch(Dispatchers.IO) {
            delay(3000L)
            if (isLocating) {
                withContext(Dispatchers.Main) {
                    locationManager.removeUpdates(locationListener)
                    isLocating = false
                    useLastKnownLocation()
                }
            }
        }
    }

    private fun useLastKnownLocation() {
        // When no last known fix exists, listeners receive the cached address unchanged.
        if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.also { location ->
                decodeLocation(location)
            } == null) {
            callbackAndRemoveListeners()
        }
    }

    private fun decodeLocation(location: Location) {
        // Both axes must differ by less than 0.01 degrees. For example, a cached longitude of
        // 116.400 against 116.405 differs by 0.005, so no network call is made.
        if (abs(lastAddress.longitude - location.longitude) < 0.01
            && abs(lastAddress.latitude - location.latitude) < 0.01) {
            Constants.LocationParams.set(lastAddress)
            callbackAndRemoveListeners()
            return
        }
        Logs.d("######. decodeLocation = $location")
        // Rounded half-even to six decimals, so 116.4073958 becomes "116.407396". This keeps the
        // request parameters stable for the one-hour forceCache.
        val longitude = BigDecimal.valueOf(location.longitude).setScale(6, BigDecimal.ROUND_HALF_EVEN).toString()
        val latitude = BigDecimal.valueOf(location.latitude).setScale(6, BigDecimal.ROUND_HALF_EVEN).toString()
        Http.api<Data<DataList<AddressModel>>> {
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "Secret.getByGeocode")
                put("location", "$longitude,$latitude")
            }
            onSuccess {
                val data = it.res?.datas?.getOrNull(0)?.addressComponent
                if (data != null) {
                    // A city or province counts only if it is a non-empty String; anything else
                    // becomes "". An empty city falls back to the province when stored.
                    val city = if (data.city is String && !TextUtils.isEmpty(data.city as String)) data.city as String else ""
                    val province = if (data.province is String && !TextUtils.isEmpty(data.province as String)) data.province as String else ""
                    lastAddress.set(location.longitude, location.latitude, province, city.ifEmpty { province })
                    MMKV.defaultMMKV().encode(KEY_LAST_ADDRESS, Gsons.stringify(lastAddress))
                    Constants.LocationParams.set(lastAddress)
                } else {
                    Logs.d("######. decodeLocation. response not valid = ${it.res}")
                }
                callbackAndRemoveListeners()
            }
            onError {
                Logs.e("######. decodeLocation. response error. error = ${it.message}")
                Logs.e(it)
                callbackAndRemoveListeners()
            }
        }
    }

    private fun callbackAndRemoveListeners() {
        // removeFirst drains the list, so each queued callback runs exactly once per result.
        while (listeners.isNotEmpty()) {
            listeners.removeFirst().onAddressUpdate(lastAddress)
        }
        locationManager.removeUpdates(locationListener)
    }

    fun registerLocationListener(listener: LocationCallback) {
        // Removing the listener first moves it to the end of the list, so a listener registered
        // twice is still called only once.
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
        listeners.add(listener)
    }
}
