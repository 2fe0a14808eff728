/*
 * Shows two help entries for a BLE lock: one opens the lock introduction screen and the other
 * opens the quick setup guide. The fragment itself is the click listener for both cells, and
 * onClick needs a BaseLockBleActivity host to start either screen.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.view.View
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import com.evririo.aqara.device.lock.activity.BleLockQuickGuideActivity
import com.evririo.aqara.device.lock.activity.LockIntroductionActivity

class HelpGuideFragment : BaseLockSimpleFragment(), View.OnClickListener {
    override fun initView(view: View) {
        requireView().findViewById<CommonCell>(R.id.cell_introductions)!!.setOnClickListener(this)
        requireView().findViewById<CommonCell>(R.id.cell_new_guide)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The cast throws ClassCastException if the host is not a BaseLockBleActivity, before the
        // clicked id is even checked.
        val b: BaseLockBleActivity<*> = _mActivity as BaseLockBleActivity<*>
        when (v?.id) {

            // The click ids are read from com.evririo.aqarahome.R, while initView looks the
            // cells up through com.evririo.aqara.R.
            com.evririo.aqarahome.R.id.cell_introductions -> {
                LockIntroductionActivity.start(b)
            }
            com.evririo.aqarahome.R.id.cell_new_guide -> {
                // The guide is launched inside the onBleActionClick callback, so it starts only if
                // that method runs the callback.
                b.onBleActionClick(view) {
                    BleLockQuickGuideActivity.launcher.start(b, mBaseDevice, false)
                }
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_help_guide
    }

    companion object {

        fun newInstance(baseDeviceEntity: BaseDeviceEntity): HelpGuideFragment {

            val fragment = HelpGuideFragment()
            val extras = Bundle()
            // The entity is stored as a Parcelable under the "device_info" key.
            extras.putParcelable("device_info", baseDeviceEntity)
            fragment.arguments = extras
            return fragment
        }
    }
}
