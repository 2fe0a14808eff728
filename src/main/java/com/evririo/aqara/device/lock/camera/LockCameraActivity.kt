package com.evririo.aqara.device.lock.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseActivity
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraFragment

/**
 * The lock's camera page (the remote monitor the lock's React Native page opens): the live video
 * view of the lock's camera, for the lock handed over under "device_info".
 */
class LockCameraActivity : BaseActivity<Any>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        device = intent.getParcelableExtra(KEY_DEVICE)
        did = device?.did
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container, CameraFragment.newInstance(did, device?.model, device, null, false))
        }
    }

    companion object {
        const val KEY_DEVICE = "device_info"

        fun start(activity: Activity, device: BaseDeviceEntity) {
            activity.startActivity(Intent(activity, LockCameraActivity::class.java).putExtra(KEY_DEVICE, device))
        }
    }
}
