package com.evririo.aqara.device.lock.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.view.LockPanelView

/**
 * The main page of a Bluetooth lock, in no file of the tree: written from what its subclass
 * (DZ1ControlPageActivity) uses. Each lock model picks the entries it shows; each entry opens the
 * lock's own page for the device.
 */
open class BleLockMainActivity : BaseLockBleSimpleActivity() {

    var showGuideEntry = true
        set(value) {
            field = value
            updateEntries()
        }
    var showRecordEntry = true
        set(value) {
            field = value
            updateEntries()
        }
    var showUserEntry = true
        set(value) {
            field = value
            updateEntries()
        }
    var showPasswordEntry = true
        set(value) {
            field = value
            updateEntries()
        }
    var showSettingEntry = true
        set(value) {
            field = value
            updateEntries()
        }
    var showAlarmEntry = true
        set(value) {
            field = value
            updateEntries()
        }

    /** The lock's kind, as its model page gives it (2: the DZ1 locks). */
    var lockType = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_ble_lock_main
    }

    override fun configTitle(titleBar: TitleBar) {
        titleBar.setTextCenter(device.deviceName)
        titleBar.setOnLeftClickListener { finish() }
    }

    override fun initView() {
        panel(R.id.panel_lock_guide).setOnClickListener {
            BleLockQuickGuideActivity.launcher.start(this, device, false)
        }
        panel(R.id.panel_lock_record).setOnClickListener {
            BleLockLogActivity.start(this, device, false, 0)
        }
        panel(R.id.panel_lock_user).setOnClickListener {
            startActivity(Intent(this, BleLockUserManageActivity::class.java).putExtra("device_info", device))
        }
        panel(R.id.panel_lock_password).setOnClickListener {
            BleLockTempPasswordActivity.start(this, device)
        }
        panel(R.id.panel_lock_setting).setOnClickListener {
            startActivity(Intent(this, BleLockMoreSettingActivity::class.java).putExtra("device_info", device))
        }
        panel(R.id.panel_lock_alarm).setOnClickListener {
            // The alarm settings read the device from one bundle, as the DQ1 settings hand it on.
            val cache = Bundle()
            cache.putString("did", device.did)
            cache.putParcelable("device_info", device)
            startActivity(Intent(this, BleLockAlarmSettingsActivity::class.java).putExtra("cache_did_device", cache))
        }
        updateEntries()
    }

    private fun panel(id: Int): LockPanelView = findViewById(id)

    private fun updateEntries() {
        if (findViewById<View>(R.id.panel_lock_guide) == null) {
            return
        }
        panel(R.id.panel_lock_guide).visibility = if (showGuideEntry) View.VISIBLE else View.GONE
        panel(R.id.panel_lock_record).visibility = if (showRecordEntry) View.VISIBLE else View.GONE
        panel(R.id.panel_lock_user).visibility = if (showUserEntry) View.VISIBLE else View.GONE
        panel(R.id.panel_lock_password).visibility = if (showPasswordEntry) View.VISIBLE else View.GONE
        panel(R.id.panel_lock_setting).visibility = if (showSettingEntry) View.VISIBLE else View.GONE
        panel(R.id.panel_lock_alarm).visibility = if (showAlarmEntry) View.VISIBLE else View.GONE
    }
}
