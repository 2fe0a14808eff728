package com.evririo.aqara.device.lock.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.common.ui.titlebar.TitleBar

/**
 * Chooses a lock user's permission, admin (1) or ordinary (2), written from its callers (the user
 * list and the user page open it for a result on request code 900). The current permission comes
 * in as "permission_user"; the choice goes back as "intent_key" with the user's "key_userid" and
 * "title" as they came.
 */
class LockPermissionChooseActivity : Activity() {

    private var permission = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_permission_choose)
        permission = intent.getIntExtra("permission_user", 2)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTextCenter(getString(R.string.doorlock_user_permission))
        titleBar.setOnLeftClickListener { finish() }
        val admin = findViewById<CommonCell>(R.id.cell_permission_admin)
        val ordinary = findViewById<CommonCell>(R.id.cell_permission_ordinary)
        admin.setTvCellLeft(getString(R.string.info_sensor_aqara_lock_admin))
        ordinary.setTvCellLeft(getString(R.string.info_sensor_aqara_lock_ordinary))
        admin.setIvCellRightSelected(permission == 1)
        ordinary.setIvCellRightSelected(permission != 1)
        admin.setOnClickListener { choose(1) }
        ordinary.setOnClickListener { choose(2) }
    }

    private fun choose(chosen: Int) {
        val result = Intent()
        result.putExtra("intent_key", chosen)
        result.putExtra("key_userid", intent.getLongExtra("key_userid", 1))
        result.putExtra("title", intent.getStringExtra("title"))
        setResult(RESULT_OK, result)
        finish()
    }
}
