/*
 * Works out the device's country code and loads a region time-zone list from a bundled JSON asset.
 * getLocation takes a cached location from the location manager and reverse-geocodes it into a
 * country code; when that gives an empty string, it uses the locale country if it matches the SIM
 * country. The time-zone list is cached in a companion-level list that the singleton shares: the
 * first successful call to getTimezoneList reads and parses the asset, and later calls reuse it.
 * updateGpsInfo works on its own, registering a live location listener whose fixes reach the
 * caller through callbacks.
 */
package app.location.timezone

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.arms.base.util.context.AppContextHolder
import app.device.util2.SingletonHolder
import com.drabevan.external.utils.json.Jsons.toList
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.position.positionsetting.RegionTimeZoneEntity
import io.reactivex.Single
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

class TimeZoneManager private constructor() {
    
    /**
     * The private constructor is handed to SingletonHolder; timeZones lives in the companion, so
     * the cache belongs to the class rather than to any instance.
     */
    companion object : SingletonHolder<TimeZoneManager>({ TimeZoneManager() }) {
        private val timeZones: MutableList<RegionTimeZoneEntity> = mutableListOf()
        // getLocation treats these codes like an empty result and falls back to the locale and SIM
        // check.
        const val ERR_CODE_GPS_INFO_NULL = "e101"
        const val ERR_CODE_NO_PERMISSION = "e102"
    }

    /**
     * Used only by the getLocation fallback; an empty ISO there never matches, so the fallback
     * keeps the original result.
     */
    private fun getTelephoneLoc(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountryIso: String = tm.simCountryIso
        return simCountryIso
    }

    /**
     * The callback runs on the caller's thread, after the asset is read on that same thread. If
     * parsing throws, addAll never runs and the cache stays empty, so the next call reads the file
     * again; a file that parses to an empty list is also reread on every call.
     */
    fun getTimezoneList(result: (List<RegionTimeZoneEntity>) -> Unit) {
        if (timeZones.isNotEmpty()) {
            result(timeZones)
        } else {
            val countryTimeZoneFile = getCountryTimezoneFile()
            runCatching {
                timeZones.clear()
                timeZones.addAll(
                    generateTimezoneListFormDb(
                        AppContextHolder.getContext(), countryTimeZoneFile
                    )
                )
                // The shared cache list itself goes to onSuccess, just as the cached branch passes
                // timeZones directly.
                timeZones
            }.onSuccess(result)
                .onFailure {
                    it.printStackTrace()
                    result(arrayListOf())
                }
        }
    }

    /**
     * Lines are joined with no separators, which is harmless for JSON, and the whole text is
     * handed to toList with the entity class. A failure in assets.open happens before the try
     * block, so nothing needs closing, and the exception goes to the runCatching in
     * getTimezoneList.
     */
    private fun generateTimezoneListFormDb(
        context: Context, countryListFile: String
    ): MutableList<RegionTimeZoneEntity> {
        val br = BufferedReader(InputStreamReader(context.assets.open(countryListFile)))
        var timeZoneNameList: MutableList<RegionTimeZoneEntity>
        try {
            val sb = StringBuilder()
            var line = br.readLine()
            // Reading goes on to the end of the file.
            while (line != null) {
                sb.append(line)
                line = br.readLine()
            }
            val result = sb.toString()
            timeZoneNameList =
                toList(result, RegionTimeZoneEntity::class.java).toMutableList()
        } finally {
            // A close failure is only logged, so a list that has already been parsed is still
            // returned.
            try {
                br.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return timeZoneNameList
    }

    /**
     * The geocoder lookup runs only on subscription, on whatever scheduler the subscriber picks;
     * Geocoder.getFromLocation blocks, and maxResults 1 means only the first address is read.
     */
    fun getLocByGeocoder(context: Context?, location: Location?): Single<String?> {
        return Single.fromCallable {
            if (context == null || location == null) return@fromCallable ""
            val resultList = mutableListOf<Address>()
            val geocoder = Geocoder(context, Locale.getDefault())
            try {
                // The result can be null, in which case the list stays empty and the "CN" fallback
                // applies.
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    ?.let { resultList.addAll(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Falls back to "CN" when the geocoder returns nothing or throws IOException. Null
            // context or location, or an address without a country code, gives an empty string,
            // which the map in getLocation then treats as empty.
            return@fromCallable if (resultList.isNotEmpty()) resultList[0].countryCode ?: "" else "CN"
        }
    }

    @SuppressLint("MissingPermission")
    fun updateGpsInfo(context: Context, update: (Location?) -> Unit, disable: () -> Unit): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        locationManager.allProviders.forEach {
            Logs.d("~~~~~~~lalala???~~~~~~~~~~~~$it")
        }
        // An empty name means no usable provider was found, which leads to the final false.
        var locationProvider = ""
        if (locationManager.allProviders.contains(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        ) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.allProviders.contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) locationProvider = LocationManager.NETWORK_PROVIDER;
        if (locationProvider.isNotEmpty()) {
            locationManager.requestLocationUpdates(
                locationProvider, 0, 0f, object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        update(location)
                    }

                    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
                    override fun onProviderEnabled(provider: String) {
                        // The last known fix may be null, and update receives it anyway.
                        val location = locationManager.getLastKnownLocation(provider)
                        update(location)
                    }

                    override fun onProviderDisabled(provider: String) {
                        // After disable runs, the listener unregisters itself, so no more updates
                        // arrive even if the provider is turned back on.
                        disable()
                        locationManager.removeUpdates(this)
                    }

                }, Looper.getMainLooper()
            )
            return true
        }
        return false
    }

    /**
     * No fresh fix is requested; only cached fixes are tried, first from the best enabled provider
     * matching the criteria, then GPS, then network. With no permission or no cached fix, it emits
     * an empty string.
     */
    private fun getLocationManagerLoc(context: Context): Single<String?> {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return Single.just("")
        }
        val criteria = Criteria() // 构建位置查询条件
        criteria.bearingAccuracy = Criteria.ACCURACY_COARSE
        criteria.accuracy = Criteria.ACCURACY_FINE
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.isCostAllowed = true
        criteria.powerRequirement = Criteria.POWER_LOW
        val provider: String? = locationManager.getBestProvider(criteria, true)
        var location: Location? =
            locationManager.getLastKnownLocation(if (provider.isNullOrEmpty()) "" else provider)
        if (null == location) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        }
        if (null == location) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        return if (null == location) {
            Single.just("")
        } else {
            getLocByGeocoder(context, location)
        }
    }

    /**
     * Example: loc "" with locale "US" and SIM "us" gives "US"; with SIM "gb" it gives "". A
     * non-empty code such as "DE", or the geocoder's "CN" fallback, passes through unchanged.
     */
    fun getLocation(context: Context): Single<String?> =
        getLocationManagerLoc(context).map <String?>{ loc ->
            if (TextUtils.isEmpty(loc) || loc === ERR_CODE_GPS_INFO_NULL || loc === ERR_CODE_NO_PERMISSION) {
                val netcountry = Locale.getDefault().country
                val simCountry = getTelephoneLoc(context)
                // The SIM country ISO is usually lower case while the locale country is usually
                // upper case, so the match ignores case.
                if (!TextUtils.isEmpty(netcountry) && !TextUtils.isEmpty(simCountry) && netcountry.equals(simCountry, ignoreCase = true)) {
                    netcountry
                } else {
                    loc
                }
            } else {
                loc
            }
        }

    private fun getCountryTimezoneFile(): String {
        // The path is relative to the assets root, as context.assets.open expects.
        return "json/region_timezone.json";
    }

}
