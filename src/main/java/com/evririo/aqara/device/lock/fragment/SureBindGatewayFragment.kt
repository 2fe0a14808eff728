/*
 * Asks the user to confirm binding a lock to a gateway. Cancel finishes the host activity. Bind
 * hands a callback to the host's BLE action handler, and that callback opens the add-device screen
 * with the device and the isHome flag, then finishes. newInstance stores both values in the
 * arguments, and getIntentData reads isHome back after the base class handles the bundle.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.view.View
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import com.evririo.aqara.device.lock.activity.BleLockAddDeviceMainActivity
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel
import kotlinx.android.synthetic.main.fragment_sure_bind_gateway.*

/**
 * 确认绑定网关
 */
class SureBindGatewayFragment : BaseLockFragment<BaseLockViewModel>(), View.OnClickListener {
    private var isHome: Boolean = false

    companion object {
        /**
         * The "isHome" key must match the one read in getIntentData, or the flag silently falls
         * back to false.
         */
        fun newInstance(deviceEntity: BaseDeviceEntity, isHome: Boolean): SureBindGatewayFragment {
            val fragment = SureBindGatewayFragment()
            val bundle = Bundle()
            bundle.putBoolean("isHome", isHome)
            bundle.putParcelable("device_info", deviceEntity)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun initView(view: View) {
        // The left title-bar icon is hidden, so cancel and bind are the on-screen ways out.
        title_bar.ivLeft.visibility = View.GONE
        tv_cancel.setOnClickListener(this)
        tv_bind.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                activity?.finish()
            }
            R.id.tv_bind -> {
                // The tap is ignored when the host is not a BaseLockBleActivity, and the callback
                // runs only if the host's handler invokes it.
                if(_mActivity is BaseLockBleActivity<*>){
                    (_mActivity as BaseLockBleActivity<*>).onBleActionClick(v, View.OnClickListener {
                        BleLockAddDeviceMainActivity.start(activity, mBaseDevice, isHome)
                        activity?.finish()
                    })

                }
            }
        }
    }
    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        // A null bundle or a missing key leaves isHome false.
        isHome = bundle?.getBoolean("isHome", false) ?: false

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_sure_bind_gateway
    }
}
