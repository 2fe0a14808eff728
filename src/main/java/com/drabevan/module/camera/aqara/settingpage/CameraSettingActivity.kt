/*
 * Hosts a dark-mode settings screen that loads one root fragment into the container, chosen by the
 * routed extra_path. It can load a gallery-management fragment or a more-settings fragment fetched
 * through the router by path. Both fragments are built from the intent's did and model extras.
 */
package com.drabevan.module.camera.aqara.settingpage

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.module.camera.R
import com.evririo.aqara.device.devicepage.subdevice.camera.GalleryManageFragment
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/camera/AqaraCameraMoreSettingActivity")
class CameraSettingActivity : BaseActivity() {


    @JvmField
    @Autowired(name = "extra_path")
    var extraPath: String = ""

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.camera_activity_camera_setting
    }

    private fun showGalleryManageFragment() {
        val extras = intent.extras
        // Without extras no fragment is loaded; a missing did or model reaches the fragment as
        // null.
        extras?.let {
            val did = it["did"]?.toString()
            val model = it["model"]?.toString()
            loadRootFragment(R.id.container, GalleryManageFragment.newInstance(did, model))
        }
    }


    private fun showMoreSettingFragment() {
        val extras = intent.extras
        extras?.let {
            val did = it["did"]?.toString()
            val model = it["model"]?.toString()
            // A missing type extra becomes the string "null", so toInt throws
            // NumberFormatException.
            val type = it["type"].toString().toInt()
            val moreSettingFragment: ISupportFragment = ARouter.getInstance().build("/camera/AqaraCameraMoreSettingFragment")
                    .withString("did", did)
                    .withString("model", model)
                    .withInt("type", type).navigation() as ISupportFragment
            loadRootFragment(R.id.container, moreSettingFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills extraPath from the intent extra named by its @Autowired key, before the base
        // class's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Any other path, including the empty default, loads no fragment.
        when(extraPath){
            "/camera/AqaraCameraGalleryManage"-> {
                showGalleryManageFragment()
            }
            "/camera/AqaraCameraMoreSettingFragment" ->{
                showMoreSettingFragment()
            }
        }
    }


}
