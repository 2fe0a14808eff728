package com.evririo.aqara.device.lock.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evririo.aqara.R
import com.evririo.aqara.device.lock.activity.BleLockErrorDetailActivity
import app.device.common.DoorlockErrors

/**
 * The error page of BleLockErrorDetailActivity, shown for a non-zero "show_error" extra: it shows
 * the lock's error text for that code (the codes 1..4 of the activity are the lock's own error
 * codes). When Bluetooth is closed or lost while it shows, the text says so.
 */
class LockErrorFragment : BaseLockSimpleFragment() {

    private var errorType: Int = 0

    override fun setLayoutId(): Int {
        return R.layout.fragment_lock_error
    }

    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        errorType = bundle?.getInt(BleLockErrorDetailActivity.SHOW_ERROR_KEY, 0) ?: 0
    }

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<TextView>(R.id.tv_error_reason).text =
            DoorlockErrors.INSTANCE.getErrorMessage(errorType.toByte())
    }

    /**
     * Bluetooth was closed or the lock disconnected while this page is on top.
     */
    fun onBleUnavailable() {
        view?.findViewById<TextView>(R.id.tv_error_reason)?.setText(R.string.doorlock_bluetooth_disconnected)
    }

    companion object {

        fun newInstance(intent: Intent): LockErrorFragment {
            val fragment = LockErrorFragment()
            // The intent's extras (device_info, did, show_error) become the arguments.
            fragment.arguments = intent.extras
            return fragment
        }
    }
}
