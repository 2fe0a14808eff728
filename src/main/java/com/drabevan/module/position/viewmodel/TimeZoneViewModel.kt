/*
 * Loads a region time zone list and a country code into LiveData for observers. initData fills the
 * list only if it has no value yet, then requests coarse and fine location permissions with a
 * callback that runs updateGpsInfo. An empty status string from that step leads getLocation to
 * fetch a Location, which getLocByGeoCoder turns into a country code posted to countryCode. Both
 * Rx chains subscribe on the computation scheduler and are tied to this view model with
 * autoDisposable.
 */
package com.drabevan.module.position.viewmodel

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.location.Location
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.arms.base.util.context.AppContextHolder
import app.location.timezone.TimeZoneManager
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.core.requestPermission
import com.drabevan.module.position.R
import com.evririo.aqara.position.positionsetting.RegionTimeZoneEntity
import com.uber.autodispose.AutoDispose.autoDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TimeZoneViewModel : BaseViewModel() {

    val  countryList: MutableLiveData<List<RegionTimeZoneEntity>> by lazy { MutableLiveData<List<RegionTimeZoneEntity>>() }
    val  countryCode: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun initData(context: Context) {
        // The elvis skips the fetch when countryList already holds a list, so repeated calls reuse
        // the loaded data.
        countryList.value ?: TimeZoneManager.instance.getTimezoneList {
            countryList.postValue(it)
        }
        requestPermission(
            context,
            arrayOf(
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION
            ),
            {
                updateGpsInfo(context)
            }
        )
    }

    private fun getLocByGeoCoder(context: Context, location: Location?) {
        (TimeZoneManager.instance.getLocByGeocoder(context, location))
            .subscribeOn(Schedulers.computation())
            .`as`(autoDisposable(this))
            .subscribe(Consumer<String> {
                // postValue is used because emissions may arrive on a computation thread rather
                // than the main thread.
                countryCode.postValue(it)
            })
    }

    private fun updateGpsInfo(context: Context) {
        (TimeZoneManager.instance.getLocation(context))
            .subscribeOn(Schedulers.computation())
            .`as`(autoDisposable(this))
            .subscribe(Consumer<String> {
                // An empty result continues with the location lookup; the error codes are not handled
                when {
                    TextUtils.isEmpty(it) -> getLocation(context)
                    TextUtils.equals(it, "e101") -> {
                    }
                    // Any other non-empty value also matches no branch, so no lookup follows.
                    TextUtils.equals(it, "e102") -> {
                    }
                }
            })
    }

    private fun getLocation(context: Context) {
        // The manager gets the application context, while the geocoder call and Toast use the
        // passed context.
        TimeZoneManager.instance.updateGpsInfo(AppContextHolder.getContext(), {
            getLocByGeoCoder(context, it)
        }, {
            // On failure only a toast is shown and countryCode is left unchanged.
            Toast.makeText(context, context.getString(R.string.position_get_region_info_fail), Toast.LENGTH_SHORT).show()
        })
    }
}
