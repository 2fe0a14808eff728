package com.drabevan.module.position.ui.fragment.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.base.ui.fragment.BaseFragmentRvWithRefresh
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.ui.PositionActivity
import com.drabevan.module.position.ui.adpater.HomeListAdapter
import com.drabevan.module.position.viewmodel.PositionViewModel
import com.evririo.aqara.service.bean.HomeEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import app.home.ui.PositionManager
import me.yokeyword.fragmentation.ISupportFragment

/**
 * The user's homes (route "/position/HomeManagerFragment", the position activity's default page,
 * opened by the home chooser's "manage homes"): a row a home with its room count opens its
 * settings; the add button opens the new-home page, which tells the list to reload.
 */
@Route(path = "/position/HomeManagerFragment")
class HomeManagerFragment : BaseFragmentRvWithRefresh() {

    private val positionViewModel: PositionViewModel by viewModels()

    private val homeListAdapter by lazy { HomeListAdapter { openHomeSetting(it) } }

    override fun getResLayoutId(): Int = R.layout.position_home_manager_fragment

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> = homeListAdapter

    override fun getViewModel(): BaseRefreshViewModel? = positionViewModel

    override fun isEnableRefresh() = true

    override fun isDarkMode() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_manage_home)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_add).clickWithFilter {
            ARouter.getInstance().build("/position/AddNewHomeFragment").navigation()?.let { fragment ->
                start(fragment as ISupportFragment)
            }
        }
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        handleResult(positionViewModel.getMPositionLiveData(), { homeListAdapter.setList(it) })
        // The new-home page and the settings post to this key when the homes changed.
        LiveEventBus.get<Any>("/position/_refresh_home_list_data").observe(this) {
            onRefresh()
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        positionViewModel.startLoadPositionInfo(true)
    }

    /** The settings page shows the selected home; it opens through the activity's page callback. */
    private fun openHomeSetting(home: HomeEntity) {
        PositionManager.getDefault().setSelectedHome(home)
        val settings = ARouter.getInstance().build("/position/HomeSettingFragment").navigation()
        (_mActivity as PositionActivity).pageCallback.onCallback(1, settings)
    }
}
