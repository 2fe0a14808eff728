/*
 * Hosts the login screens in a single activity. On creation it fills its routed fields, then loads
 * a root fragment from a route path, defaulting to the login guide, and passes the intent extras
 * along. It then listens on the event bus and starts each fragment that a select event names. A
 * back press on the guide pops the stack or exits the app. Activity results are passed to the
 * update service.
 */
package com.drabevan.module.login.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.common.service.update.IUpdate
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.external.model.event.FragmentSelectedEvent
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.login.R
import me.yokeyword.fragmentation.ISupportFragment
import app.shared.arms.framework.base.AppServices

@Route(path = "/login/LoginActivity")
class LoginWrapperActivity : BaseActivity() {
    @Autowired(name = "/update/UpdateService")
    @JvmField
    var updateService: IUpdate? = null

    private fun observeFragmentSelection() {
        LiveEventBus.get("fragment_select",
            FragmentSelectedEvent::class.java)
            .observe(this) { data ->
                val targetFragment = data.targetFragment
                // Events with no target fragment are ignored.
                targetFragment?.also { supportDelegate.start(targetFragment, data.launchMode) }
            }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.login_activity_login
    }

    override fun isDarkMode(): Boolean {
        return true
    }


    @JvmField
    @Autowired(name = EXTRA_PATH)
    var path: String? = ""

    override fun initData(savedInstanceState: Bundle?) {
        Logs.d("init data $savedInstanceState")
        if (TextUtils.isEmpty(path)) {
            path = "/login/LoginGuideFragment"
        }
        // The root fragment is loaded only on a fresh start, when savedInstanceState is null, and
        // not on recreation.
        savedInstanceState ?: run {
            val extras = intent.extras
            // When extras exist, they become the fragment's arguments. The cast fails if the route
            // resolves to anything other than an ISupportFragment.
            extras?.also {
                loadRootFragment(R.id.fl_container,
                    ARouter.getInstance().build(path).with(extras).navigation() as ISupportFragment)
            } ?: kotlin.run {
                loadRootFragment(R.id.fl_container,
                    ARouter.getInstance().build(path).navigation() as ISupportFragment)
            }
        }
        observeFragmentSelection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so path and updateService are set before the base
        // class's creation steps.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        hideNavIcon()
        setTitle("")
    }

    override fun onBackPressedSupport() {
        if (TextUtils.equals(path, "/login/LoginGuideFragment")) {
            // More than one back-stack entry means a fragment sits above the guide, so it is
            // popped. Otherwise, leaving the guide exits the whole app.
            if (supportFragmentManager.backStackEntryCount > 1) {
                pop()
            } else {
                AppServices.getInstance().exitApp()
            }
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With no update service, the result goes only to super.
        updateService?.onActivityResult(this,requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val EXTRA_PATH = "extra_path"
    }
}
