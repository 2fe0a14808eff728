/*
 * Shows the settings menu for a Bluetooth lock and sends each tapped cell either to another
 * fragment through start() or to an activity, with most routes wrapped in the host activity's
 * onBleActionClick. initView binds the cells and hooks the volume-push switch to the view model.
 * It also shows one of two cell sets, chosen by the device model. initData watches wifi status and
 * door-bell push state, then asks for the push value. observe asks for the wifi status, whose
 * answer drives isBindWifi and sets what the network cell and a WifiFinishEvent do.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.device.event.WifiFinishEvent
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import com.evririo.aqara.device.lock.activity.BleLockAutoOtaActivity
import com.evririo.aqara.device.lock.activity.BleLockErrorDetailActivity
import com.evririo.aqara.device.lock.activity.BleLockNFCManageActivity
import com.evririo.aqara.device.lock.activity.BleLockSelectWifiActivity
import com.evririo.aqara.device.lock.activity.BleLockTempPasswordActivity
import com.evririo.aqara.device.lock.activity.LockDeviceInfoActivity
import com.evririo.aqara.device.lock.viewmodel.MoreSettingViewModel
import app.camera.p2p.DeviceModelUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BleLockMoreSettingsFragment : BaseLockFragment<MoreSettingViewModel>() {


    @BindView(R.id.cell_temp_password_management)
    lateinit var tempPasswordManage: CommonCell
    @BindView(R.id.cell_no_home_setting)
    lateinit var noHomeManage: CommonCell

    @BindView(R.id.cell_nfc_management)
    lateinit var nfcManage: CommonCell

    @BindView(R.id.cell_once_password_management)
    lateinit var onceTimePasswordManage: CommonCell

    @BindView(R.id.cell_auto_ota)
    lateinit var autoOta: CommonCell

    companion object {
        /**
         * The entity goes into the arguments under "device_info" and may be null.
         */
        fun newInstance(entity: BaseDeviceEntity?): BleLockMoreSettingsFragment {
            val fragment = BleLockMoreSettingsFragment()
            val bundle = Bundle()
            bundle.putParcelable("device_info", entity)
            fragment.arguments = bundle
            return fragment
        }
    }

    @BindView(R.id.cell_volume_push)
    lateinit var volumePush: CommonCell

    @OnClick(
            R.id.cell_security_setting,
            R.id.cell_volume_language,
            R.id.cell_unlock_alarm,
            R.id.cell_stay_watch,
            R.id.cell_device_info,
            R.id.cell_net_info,
            R.id.cell_no_home_setting,
            R.id.cell_camera_setting,
            R.id.cell_help_info,
            R.id.cell_once_password_management,
            R.id.cell_temp_password_management,
            R.id.cell_nfc_management,
            R.id.cell_auto_ota
    )
    /**
     * The host activity must be a BaseLockBleActivity, or the cast throws. Each
     * BleLockSettingFragment route passes its own page value to newInstance.
     */
    fun onClick(view: View) {
        val activity = activity as BaseLockBleActivity<*>
        when (view.id) {
            R.id.cell_security_setting ->
                activity.onBleActionClick(
                        view
                ) { v: View? ->
                    start(BleLockSettingFragment.newInstance(5, mBaseDevice))
                }

            R.id.cell_volume_language ->
                activity.onBleActionClick(
                        view
                ) { v: View? ->
                    start(BleLockSettingFragment.newInstance(4, mBaseDevice))
                }

            R.id.cell_unlock_alarm ->
                activity.onBleActionClick(
                        view
                ) { v: View? ->
                    start(BleLockSettingFragment.newInstance(3, mBaseDevice))
                }

            R.id.cell_stay_watch ->
                activity.onBleActionClick(
                        view
                ) { v: View? ->
                    start(BleLockSettingFragment.newInstance(2, mBaseDevice))
                }
            // did!! throws if the device has no id, as it does in the NFC branch, the switch
            // listener and the data loads.
            R.id.cell_device_info ->
                activity.onBleActionClick(
                        view
                ) { v: View? ->
                    LockDeviceInfoActivity.start(activity, mBaseDevice.did!!)
                }

            R.id.cell_net_info ->
                activity.onBleActionClick(
                        view
                ) { v: View? ->
                    if (isBindWifi) {
                        BleLockErrorDetailActivity.LAUNCHER.launch(activity, mBaseDevice)
                    } else {
                        BleLockSelectWifiActivity.start(activity, mBaseDevice, false, -1, false)
                    }
                }
            R.id.cell_nfc_management -> activity.onBleActionClick(view) { v: View? ->
                BleLockNFCManageActivity.start(
                        activity,
                        mBaseDevice.did!!,
                        mBaseDevice
                )
            }
            R.id.cell_no_home_setting -> activity.onBleActionClick(view, View.OnClickListener {
                start(BleLockSettingFragment.newInstance(7, mBaseDevice))
            })
            R.id.cell_camera_setting -> activity.onBleActionClick(view) {
                start(BleLockSettingFragment.newInstance(1, mBaseDevice))
            }
            // The help, once-password and temp-password cells call their targets directly, without
            // onBleActionClick.
            R.id.cell_help_info -> start(HelpGuideFragment.newInstance(mBaseDevice))
            R.id.cell_once_password_management -> start(OnceTimePasswordFragment.newInstance(mBaseDevice))
            R.id.cell_temp_password_management -> BleLockTempPasswordActivity.start(activity, mBaseDevice)
            R.id.cell_auto_ota -> activity.onBleActionClick(view) {
                BleLockAutoOtaActivity.start(activity, mBaseDevice)
            }
            else -> {
            }
        }
    }

    /**
     * Read by the net-info click and by wifiFinish, and written by the wifiStatusData observer and
     * by wifiFinish.
     */
    private var isBindWifi: Boolean = true

    override fun setLayoutId(): Int {
        return R.layout.fragment_ble_lock_more_setting_page
    }

    override fun initView(view: View) {
        ButterKnife.bind(this, view)
        nfcManage = view.findViewById(R.id.cell_nfc_management)!!
        onceTimePasswordManage = view.findViewById(R.id.cell_once_password_management)!!
        // Each toggle sends the new switch state for this device straight to setDoorBellPush.
        volumePush.setOnSwitchClickListener(object : CommonCell.OnSwitchClickListener {
            override fun onSwitchChanged(view: View?, isSelect: Boolean) {
                viewModel.setDoorBellPush(mBaseDevice.did!!, isSelect)
            }
        })
        // The DACN check runs first, so a model matching both checks gets the new layout. A model
        // matching neither keeps the layout file's visibility for all four cells.
        if (DeviceModelUtils.isDacnLock(mBaseDevice.model)) {
            showNewLayout()
        } else if (DeviceModelUtils.isSmartLockModel(mBaseDevice.model)) {
            showLegacyLayout()
        }
    }

    private fun showNewLayout() {
        nfcManage.visibility = View.GONE
        onceTimePasswordManage.visibility = View.VISIBLE

        tempPasswordManage.visibility = View.GONE
        noHomeManage.visibility = View.VISIBLE
    }

    private fun showLegacyLayout() {
        nfcManage.visibility = View.VISIBLE
        onceTimePasswordManage.visibility = View.GONE

        tempPasswordManage.visibility = View.VISIBLE
        noHomeManage.visibility = View.GONE

        // The auto-OTA cell is hidden only here; showNewLayout leaves its visibility unchanged.
        autoOta.visibility = View.GONE

    }

    override fun observe() {
        viewModel.loadWifiStatusByNet(mBaseDevice.did!!)
    }

    override fun initData() {
        // Any emitted value, whatever it holds, marks the lock as not bound to wifi.
        viewModel.wifiStatusData.observe(viewLifecycleOwner, Observer { isBindWifi = false })
        // The emitted value is unwrapped with !!, so a null emission throws; otherwise it sets the
        // push switch's selected state.
        viewModel.statusData.observe(this, Observer { isChecked: Boolean? -> volumePush.setIvRightSelectedWithType(2, isChecked!!) })
        // The result comes back through statusData, whose observer is registered on the line
        // above.
        viewModel.getDoorBellPush(mBaseDevice.did!!)
    }


    /**
     * Runs on the main thread because it launches an activity. It acts only while isBindWifi is
     * false, then sets it true, so later events do nothing until wifi status data emits again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun wifiFinish(event: WifiFinishEvent) {
        if (!isBindWifi) {
            BleLockErrorDetailActivity.LAUNCHER.launch(activity!!, mBaseDevice)
            isBindWifi = true
        }
    }

    override fun enableEventBus() = true

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
