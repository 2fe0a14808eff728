package com.drabevan.module.position.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.arms.base.util.context.AppContextHolder
import app.home.ui.PositionManager
import app.location.timezone.PositionHelper
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.request.AddressParams
import com.drabevan.module.position.model.entity.result.AddressInfo
import com.drabevan.module.position.model.entity.result.Level
import com.drabevan.module.position.model.entity.result.LocationEntity
import com.drabevan.module.position.model.repository.AddressRepository
import com.uber.autodispose.AutoDispose
import io.reactivex.schedulers.Schedulers
import position.util.CharOrderComparator
import position.util.LocationNameComparator
import java.lang.ref.WeakReference

/**
 * The address picker's list (AddressListFragment): the top list of countries and regions grouped
 * by their first letter, or the children of one location; the row with the device's own address
 * on top; and the location permission that row needs.
 */
class AddressBusinessViewModel : BaseRefreshViewModel() {

    private val repository: AddressRepository by lazy(AddressRepositoryFactory)

    private var params: AddressParams? = null

    private var activityRef: WeakReference<Activity>? = null

    private var permissionHasRequested = false

    private val titleList = MutableLiveData<List<String>>()

    private val refreshData = MutableLiveData<ApiResponseWithJava<List<AddressInfo>>>()

    private val defaultAddress = MutableLiveData<AddressInfo>()

    private val permission = MutableLiveData<Boolean>()

    /** The row of each letter's title in the grouped list. */
    val locationGroupIndex = HashMap<String, Int>()

    fun getTitleList(): LiveData<List<String>> = titleList

    fun getRefreshData(): LiveData<ApiResponseWithJava<List<AddressInfo>>> = refreshData

    fun getLiveDataDefaultAddress(): LiveData<AddressInfo> = defaultAddress

    fun getLiveDataPermission(): LiveData<Boolean> = permission

    fun setParams(params: AddressParams?) {
        this.params = params
    }

    fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    fun setPermissionHasRequested(hasRequested: Boolean) {
        permissionHasRequested = hasRequested
    }

    /** The location permission was asked for and not granted. */
    fun isPermissionDisabled(): Boolean = permissionHasRequested && !hasLocationPermission(AppContextHolder.getContext())

    /**
     * The position whose address the pick sets: the current home for the automation weather entry,
     * else the home being edited.
     */
    fun convertFrom(from: String): String {
        val home = if (TextUtils.equals(from, FROM_AUTOMATION_WEATHER)) {
            PositionManager.getDefault().getHomeCache()
        } else PositionHelper.getInstance().getCachedHome()
        return home?.homeId ?: ""
    }

    /**
     * Asks for the location permission; with it granted the device's address is looked up, and a
     * second request after a refusal calls onDenied instead.
     */
    fun requestLocationPermission(activity: Activity, onDenied: () -> Unit) {
        setActivity(activity)
        when {
            hasLocationPermission(activity) -> {
                permission.value = true
                requestMyLocation()
            }
            permissionHasRequested -> onDenied()
            else -> {
                permissionHasRequested = true
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION)
            }
        }
    }

    /** Opens the app's page of the system settings, where the permission can be allowed. */
    fun showPermissionPage(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    /**
     * Looks up the address of the device's last known position and shows it in the top row; the row
     * says "no_get_address" while location is off or no position is known.
     */
    @SuppressLint("MissingPermission")
    fun requestMyLocation() {
        val context: Context = activityRef?.get() ?: AppContextHolder.getContext()
        val header = AddressInfo().apply {
            addressType = CURRENT_ADDRESS
            addressState = NO_GET_ADDRESS
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val location = if (locationManager != null && hasLocationPermission(context)) {
            locationManager.getProviders(true).asSequence()
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .firstOrNull()
        } else null
        if (location == null) {
            defaultAddress.postValue(GpsAddressStateMapper.apply(header))
            return
        }
        repository.queryMyLocation(location.longitude, location.latitude, "")
            .subscribeOn(Schedulers.io())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                if (it.isSuccess && it.data != null) {
                    header.addressState = GOTTEN_ADDRESS
                    header.addressEntity = it.data
                    header.title = it.data.getAddress(params?.isNeedCountry ?: false)
                }
                defaultAddress.postValue(GpsAddressStateMapper.apply(header))
            }
    }

    /**
     * The top list: every country and region, sorted by name and grouped under the first letter
     * of the name ('#' for any other first character).
     */
    fun getAllAddressWithTitle(params: AddressParams) {
        this.params = params
        repository.queryAllArea(Level.COUNTRY.value)
            .subscribeOn(Schedulers.io())
            .map(CheckedLocationMapper(params.setLastSelectedAddress))
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { response ->
                val result = ApiResponseWithJava.copyStatus<List<AddressInfo>>(response)
                if (response.isSuccess) {
                    val groups = (response.data ?: mutableListOf())
                        .sortedWith(LocationNameComparator())
                        .groupBy { groupTitle(it.name) }
                    val titles = groups.keys.sortedWith { a, b -> CharOrderComparator().compareChars(a[0], b[0]) }
                    val rows = ArrayList<AddressInfo>()
                    if (params.isShowHeader) rows.add(headerRow())
                    locationGroupIndex.clear()
                    val headerCount = rows.size
                    titles.forEach { title ->
                        locationGroupIndex[title] = rows.size - headerCount
                        rows.add(AddressInfo().apply {
                            isTitle = true
                            this.title = title
                        })
                        groups[title]?.forEach { rows.add(locationRow(it)) }
                    }
                    titleList.postValue(titles)
                    result.data = rows
                }
                refreshData.postValue(result)
            }
    }

    /**
     * The children of the location pid, those named in lastSelected marked; with isHasAllButton the
     * location itself comes first, to pick it as a whole.
     */
    fun getAddressData(regionName: String, pid: String, lastSelected: String, isHasAllButton: Boolean) {
        repository.queryLocationAddress("", pid)
            .subscribeOn(Schedulers.io())
            .map(CheckedLocationWithFallbackMapper(lastSelected, regionName))
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { response ->
                val result = ApiResponseWithJava.copyStatus<List<AddressInfo>>(response)
                if (response.isSuccess) {
                    val rows = ArrayList<AddressInfo>()
                    if (params?.isShowHeader == true) rows.add(headerRow())
                    if (isHasAllButton) {
                        repository.queryLocationAddress(pid, "")
                            .filter { !it.isLoading }
                            .map(FirstLocationMapper)
                            .blockingFirst(null)
                            ?.takeIf { !TextUtils.isEmpty(it.locationId) }
                            ?.let { parent ->
                                parent.bottom = true
                                rows.add(locationRow(parent))
                            }
                    }
                    (response.data ?: mutableListOf()).sortedWith(LocationNameComparator())
                        .forEach { rows.add(locationRow(it)) }
                    result.data = rows
                }
                refreshData.postValue(result)
            }
    }

    override fun refresh() {
        params?.let {
            if (it.locationLevel == Level.DEFAULT) getAllAddressWithTitle(it)
            else getAddressData("", it.locationId, it.setLastSelectedAddress, it.locationLevel != Level.REGION)
        }
    }

    /** The list comes in one request, so there is never a further page. */
    override fun loadMore() {
        loadMoreEnd.postValue(true)
    }

    private fun headerRow(): AddressInfo = defaultAddress.value ?: AddressInfo().apply {
        addressType = CURRENT_ADDRESS
        addressState = NO_GET_ADDRESS
    }

    private fun locationRow(location: LocationEntity): AddressInfo {
        // The region is the deepest level of the tree, so picking one ends the choice.
        if (location.level >= Level.REGION.value) location.bottom = true
        return AddressInfo().apply {
            title = location.name
            this.location = location
        }
    }

    private fun groupTitle(name: String?): String {
        val first = name?.trim()?.firstOrNull()?.uppercaseChar() ?: '#'
        return if (first in 'A'..'Z') first.toString() else "#"
    }

    private fun hasLocationPermission(context: Context): Boolean =
        LOCATION_PERMISSIONS.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    companion object {
        const val CURRENT_ADDRESS = "current_address"
        const val NO_GET_ADDRESS = "no_get_address"
        const val GOTTEN_ADDRESS = "gotten_address"
        const val FROM_AUTOMATION_WEATHER = "from_automation_weather"
        private const val REQUEST_CODE_LOCATION = 2
        private val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
