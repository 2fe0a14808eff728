/*
 * Base for device page fragments: onCreate reads the function list from the arguments and
 * subscribes to four LiveData streams of the activity-scoped DeviceViewModel. Each stream is
 * routed into an abstract hook that the subclass implements. The status helpers drive the host's
 * title bar only when the host is a DeviceActivity, and otherwise do nothing. A disposable set by
 * the subclass is released in onDestroy. Companion helpers build the argument bundle from did and
 * model, plus an optional name and electricity flag.
 */
package com.evririo.aqara.device.devicepage.subdevice

import android.os.Bundle
import androidx.fragment.app.activityViewModels

import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.WidgetData

import app.core.common.base.mvp.BasePresenter2
import app.device.util2.AssetPathHelper
import com.evririo.aqara.device.devicegroup.DeviceGroup

import io.reactivex.disposables.Disposable

abstract class BaseDevicePageFragment<T : BasePresenter2<*>> : BaseFragment<T>() {

    /**
     * Set by subclasses; onDestroy disposes it if it is still live.
     */
    internal var mDisposable: Disposable? = null

    /**
     * Starts empty, but onCreate overwrites it with the argument list, which becomes null when the
     * arguments exist but lack a device_function entry.
     */
    var deviceFunctionList: List<PelraRoEntity>? = ArrayList()

    /**
     * Scoped to the host activity by activityViewModels, so it is shared with that activity and
     * its other fragments; it is only usable once the fragment is attached.
     */
    val deviceViewModel: DeviceViewModel by activityViewModels()

    fun hideState() {
        if (activity is DeviceActivity) {
            (activity as DeviceActivity).titleBar.showLoadingState()
        }
    }

    fun showStateNoNet() {
        if (activity is DeviceActivity) {
            (activity as DeviceActivity).titleBar.showUnderlinedRetry(getString(R.string.network_error_please),
                    (activity as DeviceActivity).getString(R.string.try_again)
            ) {

            }
        }
    }

    fun showStateFail(text: String) {
        if (activity is DeviceActivity) {
            (activity as DeviceActivity).titleBar.showFailAnimatedRetry(text, null)
        }
    }

    fun showStateOnline() {
        if (activity is DeviceActivity) {
            (activity as DeviceActivity).titleBar.showSuccessState()
        }
    }

    private fun showStateOffline() {
        if (activity is DeviceActivity) {
            (activity as DeviceActivity).titleBar.showFailAnimatedRetry(getString(R.string.device_offline_title), {
                (activity as DeviceActivity).onTitleRightClick()
            })
        }
    }

    fun showStateLoading(message : String) {
        if (activity is DeviceActivity) {
            (activity as DeviceActivity).titleBar.showLoadingWithText(message)
        }
    }

    /**
     * Online shows the success state; offline shows a retry whose action calls onTitleRightClick
     * on the activity.
     */
    open fun showDeviceState(online : Boolean) {
        if (online) {
            showStateOnline()
        } else {
            showStateOffline()
        }
    }

    fun setTitle(title: String) {
        if (activity is DeviceActivity) {
            (activity as DeviceActivity).titleBar.setTextCenter(title)
        }
    }

    /**
     * Tries the model icon with an _on or _off suffix first, then falls back to the default name
     * with the same suffix. For example, iconId lamp with status true gives lamp_on; if that is
     * unavailable and the default is bulb, the result is the path for bulb_on.
     */
    fun getIconPathByStatus(iconId: String, booleanStatus: Boolean, defaultIconName: String): String {
        val iconPath: String
        val modelIconName = iconId + if (booleanStatus) "_on" else "_off"
        if (AssetPathHelper.isIconAvailable(modelIconName)) {
            iconPath = AssetPathHelper.getIconPath(modelIconName)
        } else {
            val fallbackIconNameFormat = if (booleanStatus) "%s_on" else "%s_off"
            val fallbackIconName = String.format(fallbackIconNameFormat, defaultIconName)
            iconPath = AssetPathHelper.getIconPath(fallbackIconName)
        }
        return iconPath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            deviceFunctionList = getParcelableArrayList("device_function")
        }

        // Observers are bound to this fragment's lifecycle, so hooks fire only while it is at
        // least started and are removed when it is destroyed.
        deviceViewModel.groupedDevices.observe(this) {
            onBaseDeviceInfoChange(it)
        }
        deviceViewModel.device.observe(this) {
            // Stores the entity before calling the hook, so onDeviceEntityChange sees the new
            // value.
            deviceEntity = it
            onDeviceEntityChange()
        }
        deviceViewModel.propertyUpdates.observe(this) {
            // Each pair holds the attribute name first, then its value.
            onDeviceAttrChange(it.first, it.second)
        }
        deviceViewModel.widgetUpdates.observe(this) {
            onPelraRoDataChange(it.first, it.second)
        }
    }

    override fun onDestroy() {
        mDisposable?.apply {
            // Only disposes a subscription that has not already been disposed.
            if (!isDisposed) {
                dispose()
            }
        }

        super.onDestroy()
    }

    companion object {
        const val ARG_INDEX_OF_DATA = "args_index_of_data"

        /**
         * The three overloads share the did and model keys; the longer ones add deviceName and
         * then showElectricity.
         */
        fun newArguments(did: String, model: String): Bundle {
            return Bundle().apply {
                putString("did", did)
                putString("model", model)
            }

        }

        fun newArguments(did: String, model: String, deviceName: String): Bundle {
            return Bundle().apply {
                putString("did", did)
                putString("model", model)
                putString("deviceName", deviceName)
            }
        }

        fun newArguments(did: String, model: String, deviceName: String, showElectricity: Boolean): Bundle {
            return Bundle().apply {
                putString("did", did)
                putString("model", model)
                putString("deviceName", deviceName)
                putBoolean("showElectricity", showElectricity)
            }
        }

    }

    abstract fun onDeviceEntityChange()
    abstract fun onBaseDeviceInfoChange(groupedDevices: HashMap<String, List<DeviceGroup>>)
    abstract fun onDeviceDataOfUITemplateChange(uiTemplate: String)
    abstract fun onDeviceAttrChange(attr: String, value : String)
    abstract fun onPelraRoDataChange(attr: String, widgetData: WidgetData)
}
