/*
 * Hosts a single settings screen, chosen by the route path injected into extraPath. onCreate
 * injects that field before calling super.onCreate. initData then matches it against two route
 * paths. Each show method reads did and model from the intent extras, builds the fragment through
 * ARouter with them, and loads it as the root fragment in the container view.
 */
package com.drabevan.module.camera.lg.settingpage

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.module.camera.R
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/camera/LGCameraMoreSettingActivity")
class CameraSettingActivity : BaseActivity() {

    /**
     * Stays empty unless the launching route supplies extra_path, and then initData shows nothing.
     */
    @Autowired(name = "extra_path")
    @JvmField
    var extraPath: String = ""

    fun showHubAlertSettingFragment() {
        // With no extras at all, no fragment is loaded.
        intent.extras?.run {
            val did = get("did")?.toString()
            val model = get("model")?.toString()

            val hubAlertSettingFragment = ARouter.getInstance()
                .build("/camera/LGHubAlertSettingFragment")
                .withString("did", did)
                .withString("model", model)
                .navigation()

            loadRootFragment(
                R.id.container,
                hubAlertSettingFragment as ISupportFragment
            )
        }
    }

    fun showMoreSettingFragment() {
        intent.extras?.run {
            val did = get("did")?.toString()
            val model = get("model")?.toString()
            // Reads type through its string form, so an Int 3 or the string "3" both give 3, while
            // a missing extra gives "null" and toInt throws.
            val type = "${get("type")}".toInt()

            val cameraMoreSettingFragment = ARouter.getInstance()
                .build("/camera/LGCameraMoreSettingFragment")
                .withString("did", did)
                .withString("model", model)
                .withInt("type", type)
                .navigation()

            loadRootFragment(
                R.id.container,
                cameraMoreSettingFragment as ISupportFragment
            )

        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.camera_activity_camera_setting

    override fun isDarkMode() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so extraPath holds the routed value before the base setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Any other path, including the empty default, leaves the container without a fragment.
        when (extraPath) {
            "/camera/LGHubAlertSettingFragment" -> {
                showHubAlertSettingFragment()
            }
            "/camera/LGCameraMoreSettingFragment" -> {
                showMoreSettingFragment()
            }
        }
    }
}
