/*
 * Shows the Wi-Fi details a BLE lock reports: the SSID, signal percentage, RSSI, IP and MAC, plus
 * a signal icon. Each time observe runs, it shows a loading dialog, starts a one-shot 30-second
 * timer and has the view model begin polling. Results arrive either from the view model's
 * wifiStatus LiveData or from a WifiConnectEvent posted on EventBus, and both paths end in
 * setView. A status update or an error message cancels the pending timer through the shared
 * dispose handle, so the timeout message appears only if nothing arrived in time. onStop halts
 * polling.
 */
package com.evririo.aqara.device.lock.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.event.WifiConnectEvent
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import com.evririo.aqara.device.lock.activity.BleLockErrorDetailActivity
import com.evririo.aqara.device.lock.activity.BleLockSelectWifiActivity
import com.evririo.aqara.device.lock.bean.BleWifiStatusEntity
import com.evririo.aqara.device.lock.viewmodel.NetInfoViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BleLockWifiInfoFragment : BaseLockFragment<NetInfoViewModel>() {

    /**
     * Handle to the pending timeout. timeOut, both LiveData observers and onDestroy dispose it, so
     * the timeout message cannot appear after a result has arrived or after the fragment is gone.
     */
    private var dispose: Disposable? = null

    //30秒后提示获取超时
    @SuppressLint("AutoDispose")
    private fun timeOut() {
        // Only the first tick of the interval is taken, so this fires once, 30 seconds after the
        // call. Any earlier handle is disposed before the new one is assigned.
        dispose?.dispose()
        dispose = Observable.interval(30, 1, TimeUnit.SECONDS).take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The loading dialog is closed before the timeout text is shown in its place.
                dismissLoading()
                dispose?.dispose()
                showLoadingMessage(getString(R.string.doorlock_wifi_information_acquisition_timedout))
            }
    }

    override fun initView(view: View) {
        (requireView().findViewById<View>(R.id.iv_back_left) as ImageView).setOnClickListener { activity?.finish() }
        (requireView().findViewById<View>(R.id.tv_chage_wifi) as TextView).setOnClickListener {
            //切换wifi网络
            if (_mActivity is BaseLockBleActivity<*>) {
                (_mActivity as BaseLockBleActivity<*>).onBleActionClick(titleBar.ivRight) {
                    // The host must also be a BleLockErrorDetailActivity for getDeviceInfo; any
                    // other BaseLockBleActivity makes this cast throw ClassCastException. The
                    // launch runs only if onBleActionClick invokes the callback.
                    BleLockSelectWifiActivity.launcher.start(_mActivity, (activity as BleLockErrorDetailActivity).getDeviceInfo(), false, -1, true)
                }
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_net_info
    }

    override fun observe() {
        //开始轮询网络信息
        showMessage(getString(R.string.loading), 0)
        // Tapping outside cannot close the dialog, so it stays until a result, an error or the
        // timeout dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false)
        // The timer starts before polling, so a poll that never answers still ends in the timeout
        // message.
        timeOut()
        viewModel.startPolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check keeps unregister from running for an instance that is not subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        dispose?.dispose()
    }

    override fun enableEventBus(): Boolean {
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again restarts the whole cycle: the dialog, the 30-second timer and
        // polling, which onStop may have halted.
        if (!hidden) {
            observe()
        }
    }

    override fun onStop() {
        // Polling stops before the base class's onStop runs, and it resumes only when observe is
        // called again.
        viewModel.stopPolling()
        super.onStop()
    }

    override fun initData() {
        super.initData()
        // The observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.wifiStatus.observe(viewLifecycleOwner, Observer {
            //展示wifi信息
            setView(it)
            // Cancelling after setView means a status that arrives within 30 seconds suppresses
            // the timeout message.
            dispose?.dispose()
        })

        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            //展示错误信息
            dismissLoading()
            dispose?.dispose()
            // The error text replaces the loading dialog, and the timer is already cancelled, so
            // it cannot overwrite that text.
            showLoadingMessage(it)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wifiStatusChange(event: WifiConnectEvent) {
        Logger.debug("wifiStatusChange : " + event.isBindSuccess)
        // Only successful binds update the view; a failed event is only logged. Unlike the
        // LiveData path, this path does not cancel the timeout timer.
        if (event.isBindSuccess) {
            val wifiSta: BleWifiStatusEntity = event.bleWifiStatusEntity
            setView(wifiSta)

        }
    }

    override fun configTitle(titleBar: TitleBar) {
        super.configTitle(titleBar)
        // The shared title bar is hidden; the layout's own back button finishes the activity
        // instead.
        titleBar.visibility = View.GONE
    }

    /**
     * Fills the five cells and picks the icon. requireView throws if this is called while the
     * fragment has no view.
     */
    private fun setView(netInfoEntity: BleWifiStatusEntity) {
        //展示wifi信息
        dismissLoading()
        //展示wifi信息
        (requireView().findViewById<View>(R.id.cell_wifi_name) as CommonCell).setTvCellRight(netInfoEntity.ssid)//wifi名
        //信号强度
        (requireView().findViewById<View>(R.id.cell_wifi_intensity) as CommonCell).setTvCellRight(netInfoEntity.signal + "%")
        (requireView().findViewById<View>(R.id.cell_wifi_rssi) as CommonCell).setTvCellRight(netInfoEntity.rssi)//信号强度
        (requireView().findViewById<View>(R.id.cell_wifi_ip) as CommonCell).setTvCellRight(netInfoEntity.ip)//ip
        (requireView().findViewById<View>(R.id.cell_wifi_mac) as CommonCell).setTvCellRight(netInfoEntity.mac)//mac

        (requireView().findViewById<View>(R.id.cell_wifi_name) as CommonCell).tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)//wifi名
        (requireView().findViewById<View>(R.id.cell_wifi_intensity) as CommonCell).tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        (requireView().findViewById<View>(R.id.cell_wifi_rssi) as CommonCell).tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        (requireView().findViewById<View>(R.id.cell_wifi_ip) as CommonCell).tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        (requireView().findViewById<View>(R.id.cell_wifi_mac) as CommonCell).tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

        //信号强度的图标
        try {
            // Below 25 gives device_wifi_4, 25–49 gives device_wifi_3, 50–74 gives device_wifi_2
            // and above 74 gives device_wifi_1. For example, "60" parses to 60 and picks
            // device_wifi_2. A signal that is not an integer throws NumberFormatException, which
            // is caught below. In that case the text cells are already filled and the icon keeps
            // its previous image.
            if (Integer.parseInt(netInfoEntity.signal) < 25) {
                (requireView().findViewById<View>(R.id.iv_wifi_icon) as ImageView).setImageResource(R.drawable.device_wifi_4)
            } else if (Integer.parseInt(netInfoEntity.signal) in 25..49) {
                (requireView().findViewById<View>(R.id.iv_wifi_icon) as ImageView).setImageResource(R.drawable.device_wifi_3)
            } else if (Integer.parseInt(netInfoEntity.signal) in 50..74) {
                (requireView().findViewById<View>(R.id.iv_wifi_icon) as ImageView).setImageResource(R.drawable.device_wifi_2)
            } else if (Integer.parseInt(netInfoEntity.signal) > 74) {
                (requireView().findViewById<View>(R.id.iv_wifi_icon) as ImageView).setImageResource(R.drawable.device_wifi_1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * The intent's extras become the fragment arguments unchanged, and an intent without
         * extras gives null arguments.
         */
        fun newInstance(intent: Intent): BleLockWifiInfoFragment {

            val fragment = BleLockWifiInfoFragment()
            fragment.arguments = intent.extras
            return fragment
        }
    }
}
