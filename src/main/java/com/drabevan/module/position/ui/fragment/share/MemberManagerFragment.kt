/*
 * Hosts a member-management screen that picks one child page for a shared member and embeds it. In
 * onCreate the router fills the extras. onViewCreated then chooses a route from the share state
 * and host flag and loads that page into fl_content, passing on the share info, home name and
 * zone. Closing the screen runs through one back handler, whether the user presses back or the
 * view model emits a pop event, and that handler returns to a fragment in the stack named by
 * class.
 */
package com.drabevan.module.position.ui.fragment.share

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.MemberState
import com.evririo.aqara.position.share.entity.ShareInfoEntity
import com.drabevan.module.position.viewmodel.MemberManagerViewModel
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportHelper

@Route(path = "/position/MemberManagerFragment")
class MemberManagerFragment : BaseFragment() {

    /**
     * Scoped to this fragment; its pop event closes the screen through the back handler below.
     */
    private val memberManagerViewModel by viewModels<MemberManagerViewModel>()

    override fun getResLayoutId(): Int {
        return R.layout.position_member_manager_fragment
    }

    companion object {
        const val EXTRA_SHARE_INFO = "extra_share_info"
        const val EXTRA_HOME_NAME = "extra_home_name"
        const val EXTRA_HOME_ZONE = "extra_home_zone"
        const val EXTRA_HOST_ACCOUNT = "extra_home_host"
        const val EXTRA_TARGET_CLASS_NAME = "extra_target_class_name"
    }

    /**
     * Set by ARouter.inject from the route extra under the same key; when it stays null,
     * onViewCreated loads no child page.
     */
    @Autowired(name = EXTRA_SHARE_INFO)
    @JvmField
    var shareInfo: ShareInfoEntity? = null

    @Autowired(name = EXTRA_HOME_NAME)
    @JvmField
    var homeName: String? = ""

    @Autowired(name = EXTRA_HOME_ZONE)
    @JvmField
    var homeZone: String? = ""

    @Autowired(name = EXTRA_TARGET_CLASS_NAME)
    @JvmField
    var targetClassName: String? = ""

    /**
     * Only an explicit false keeps a waiting member off the waiting-agree page; null is treated
     * like true there.
     */
    @Autowired(name = EXTRA_HOST_ACCOUNT)
    @JvmField
    var isHost: Boolean? = false

    override fun initObserver(savedInstanceState: Bundle?) {
        // Each pop emission reuses the back-press path, so closing from code lands on the same
        // target fragment as a user back press.
        memberManagerViewModel.pop.observe(viewLifecycleOwner) {
            onBackPressedSupport()
        }
    }

    override fun onBackPressedSupport(): Boolean {

        // Only a null name falls back to the default back behaviour; any other value makes this
        // fragment handle the press itself.
        val clazzName = targetClassName ?: return super.onBackPressedSupport()
        val target: ISupportFragment? =
            SupportHelper.findFragment(requireFragmentManager(), clazzName)
        // If no fragment of that class is in this manager, nothing is popped, yet true is still
        // returned, so the press is consumed. The false flag keeps the target itself on the stack.
        target?.let {
            popTo(it.javaClass, false)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before the rest of setup, so the extras are already filled when
        // onViewCreated reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_home_setting_members_management)
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareInfo?.let {
            var path = "/position/MemberAgreedFragment"
            // Example: WAITING with isHost false, or any unmatched state, keeps the default agreed
            // route.
            when (it.state) {
                MemberState.AGREED.value -> path = "/position/MemberAgreedFragment"
                MemberState.WAITING.value -> {
                    if (isHost != false) {
                        path = "/position/MemberWaitingAgreeFragment"
                    }
                }
            }
            if (path.isBlank()) {
                Logs.e("path is null,will pop member fragment")
                return
            }

            // The route must resolve to an ISupportFragment, because the result is cast to that
            // type before loadRootFragment places it in fl_content.
            val agreedFragment = ARouter.getInstance().build(path)
                .withParcelable(EXTRA_SHARE_INFO, it)
                .withString(EXTRA_HOME_NAME, homeName)
                .withString(EXTRA_HOME_ZONE, homeZone)
                .navigation()

            loadRootFragment(R.id.fl_content, agreedFragment as ISupportFragment)
        }
    }
}
