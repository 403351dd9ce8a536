/*
 * Fetches the device location once per request and hands it to a single Listener. connect must run
 * first: it stores the context and builds the fused client and its callback, and no answer comes
 * while no context is stored. A request first checks both location permissions and reports ERROR
 * if they are missing. Otherwise it asks for the last known location and, only if that task fails,
 * starts live updates through the stored client. disconnect drops the client and callback and
 * resets the retry counter.
 */
package ru.garvefen.mobilebanksdk.helpers

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Looper
import com.garratro.android.pdk.presenter.helpers.PermissionsHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationService {
    private var client: FusedLocationProviderClient? = null
    private var context: Context? = null
    private var locationCallback: LocationCallback? = null
    private var listener: Listener? = null

    private val PERMISSIONS_LOCATION = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    )

    fun connect(context: Context) {
        // A different context drops the old client, so a new one is built for it below.
        if (this.context != context) {
            disconnect()
        }

        this.context = context

        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(context)
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    super.onLocationResult(result)
                    val location = result.locations.lastOrNull()
                    if (location != null) {
                        // Stopping updates after the first fix makes the update request one-shot.
                        locationCallback?.apply {
                            client?.removeLocationUpdates(this)
                        }
                        notifyListeners(ResultStatus.OK, location)
                    }
                }
            }
        }
    }

    fun disconnect() {
        client?.let {
            locationCallback?.apply {
                client?.removeLocationUpdates(this)
            }
            locationCallback = null
            client = null
        }
        attemptsToUpdateCount = 0
    }

    fun getCurrentLocationAsync(listener: Listener?) {
        this.listener = listener
        fetchLastLocation()
    }

    private fun fetchLastLocation() {
        this.context?.let { context ->
            if (!PermissionsHelper.isPermissionGranted(
                    context,
                    *PERMISSIONS_LOCATION
                )
            ) {
                notifyListeners(ResultStatus.ERROR, null)
                return
            } else {
                val client = LocationServices.getFusedLocationProviderClient(context)
                // On success the location may be null when the provider has nothing cached, and it
                // is still passed on with OK.
                client.lastLocation.addOnSuccessListener { location ->
                    notifyListeners(ResultStatus.OK, location)
                }.addOnFailureListener {
                    requestLocationUpdates()
                }
            }
        }
    }

    private fun notifyListeners(status: ResultStatus, location: Location?) {
        listener?.onReceive(status, location)
        // Clearing the listener means each request is answered at most once, and later results are
        // dropped until the next getCurrentLocationAsync.
        listener = null
    }

    private var attemptsToUpdateCount = 0
    private fun requestLocationUpdates() {
        val context = context?: return
        // Live updates are requested at most once until disconnect resets the counter.
        if (attemptsToUpdateCount >= 1) {
            return
        }
        attemptsToUpdateCount++

        val request = LocationRequest.Builder(10000)
            .setMinUpdateDistanceMeters(10f)
            .setIntervalMillis(30000)
            .setWaitForAccurateLocation(false)
            .build()

        client?.apply {
            requestLocationUpdates(
                request,
                locationCallback ?: return,
                Looper.getMainLooper()
            )
        }
    }

    interface Listener {
        fun onReceive(status: ResultStatus, location: Location?)
    }

    enum class ResultStatus {
        OK,
        SHOULD_ENABLE_GPS,
        ERROR
    }
}
