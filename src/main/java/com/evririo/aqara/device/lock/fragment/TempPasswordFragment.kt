/*
 * Menu screen for adding a temporary password to a lock. The one-time option opens its fragment
 * directly. The periodic option first goes through the host's BLE action handler and opens its
 * fragment only from that callback.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.view.View
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import kotlinx.android.synthetic.main.fragment_temp_password.*

/**
 * 添加临时密码
 */

class TempPasswordFragment : BaseLockSimpleFragment(), View.OnClickListener {

    companion object {
        fun newInstance(deviceEntity: BaseDeviceEntity): TempPasswordFragment {
            val bundle = Bundle()
            bundle.putParcelable("device_info", deviceEntity)
            val fragment = TempPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initView(view: View) {
        cell_one_time_password.setOnClickListener(this)
        cell_periodic_password.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_temp_password
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cell_one_time_password -> {
                // There is no BLE check here, unlike the periodic option below.
                start(OnceTimePasswordFragment.newInstance(mBaseDevice))
            }
            R.id.cell_periodic_password -> {
                if(_mActivity is BaseLockBleActivity<*>){
                    (_mActivity as BaseLockBleActivity<*>).onBleActionClick(titleBar.ivRight, View.OnClickListener {
                        start(PeriodicPasswordFragment.newInstance(mBaseDevice))
                    })

                }
            }
        }
    }
}
