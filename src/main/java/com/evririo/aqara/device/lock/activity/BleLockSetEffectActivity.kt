/*
 * Shows one BleLockEffectFragment inside the common container layout, built from the
 * RemoteLocalFingerPasswordsEntity passed in the "entity" extra. The companion start method is the
 * way in: it puts both the device info and that entity into the intent. initView reads only
 * "entity". Fragment transitions slide horizontally.
 */
package com.evririo.aqara.device.lock.activity

import android.content.Context
import android.content.Intent
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import com.evririo.aqara.device.lock.fragment.BleLockEffectFragment
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * @FUNCTION:通用的设置生效
 */
class BleLockSetEffectActivity : BaseLockBleSimpleActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_common
    }

    override fun initView() {
        // The cast is to a non-null type, so a launch that lacks the "entity" extra throws here;
        // launch through start to make sure the extra is present.
        val entity = intent.getSerializableExtra("entity") as RemoteLocalFingerPasswordsEntity
        loadRootFragment(R.id.container, BleLockEffectFragment.newInstance(entity))

    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultHorizontalAnimator()
    }


    companion object {
        /**
         * 跳转
         *
         */
        @JvmStatic
        fun start(
            context: Context,
            baseDeviceEntity: BaseDeviceEntity,
            remoteLocalFingerPasswordsEntity: RemoteLocalFingerPasswordsEntity
        ) {
            val intent = Intent(context, BleLockSetEffectActivity::class.java)
            intent.putExtra("device_info", baseDeviceEntity)
            intent.putExtra("entity", remoteLocalFingerPasswordsEntity)
            context.startActivity(intent)

        }
    }
}
