package com.evririo.aqara.ifttt.homealert.editpage.security.view

import android.content.Intent
import androidx.fragment.app.Fragment
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import com.evririo.aqara.ring.view.LinkageRingMainActivity

/**
 * The guard's ring settings: the ring page (LinkageRingMainActivity) of one alarm action, opened
 * from a guard page for its result (request code 1). The extras are those the ring page reads:
 * "data" the action and "index" its row; "datas" carries all the guard's actions, which the
 * result hands back under the same key with the edited action under "data".
 */
object SecurityLinkageRingMainActivity {

    const val REQUEST_CODE = 1

    @JvmStatic
    fun startFromFragment(fragment: Fragment, actions: ArrayList<ActionEntity>, action: ActionEntity?, index: Int) {
        val intent = Intent(fragment.requireContext(), LinkageRingMainActivity::class.java)
        intent.putExtra("data", action)
        intent.putExtra("isScene", false)
        intent.putExtra("index", index)
        intent.putParcelableArrayListExtra("datas", actions)
        fragment.startActivityForResult(intent, REQUEST_CODE)
    }
}
