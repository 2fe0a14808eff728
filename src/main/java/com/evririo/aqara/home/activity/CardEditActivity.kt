/*
 * Runs the screen where the user reorders home page cards for the current home, with one pager
 * page for the home itself and one for each room. initData parses the card map passed in through
 * the route, sets up the title bar and pager, and then requests rooms and block details. The rooms
 * result gets a leading home entry, builds the tab strip and hands the rooms and parsed cards to
 * the pager adapter. Edited card lists collect in mainPageViewModel.editCardMap, keyed by home or
 * room id. Saving sends one sort request per entry and finishes only when every response
 * succeeded, and each exit path clears the card editor flag.
 */
package com.evririo.aqara.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.drabevan.commonui.loading.LoadingDialog
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.external.utils.json.Jsons
import com.drabevan.module.position.viewmodel.PositionViewModel
import com.evririo.aqara.R
import app.net.scene.ApiResult
import n.v.c.i.repo.service.ServiceRepository
import com.evririo.aqara.architecture.ui.ServiceViewModel
import com.evririo.aqara.architecture.ui.ServiceViewModelFactory
import com.drabevan.external.utils.MainLooperHelper
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.device.DeviceRepository
import com.evririo.aqara.device.plugin.camera.view.util.showToast
import com.evririo.aqara.home.HomeCardEditFragmentPagerAdapter
import com.evririo.aqara.home.TabNavAdapter
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity
import com.evririo.aqara.main.MainPageViewModel
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean
import app.location.timezone.PositionHelper
import com.drabevan.module.camera.lg.entity.BlockDetailEntity
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity
import com.orhanobut.logger.Logger
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk27.coroutines.onClick
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Opened by path through ARouter, which injects the JSON card map into currentData under the
 * home_card_current_data key.
 */
@Route(path = "/home/card_edit_activity")
class CardEditActivity : BaseActivity(), View.OnClickListener {

    companion object {

        const val TAG = "CardSortEditActivity"

        /**
         * Request code whose OK result carries an edited card list as JSON under ADD_EDIT_KEY; see
         * onActivityResult.
         */
        const val REQUEST_CODE_EDIT = 0x11

        const val ADD_EDIT_KEY = "add_edit"

        const val CURRENT_DATA_KEY = "home_card_current_data"

        // 传递快捷方式的数据
        const val SHORTCUT_DATA_KEY = "shortcut_data"
        //编辑的快捷方式id
        const val EDIT_SHORTCUT_ID_KEY = "edit_shortcut_id"
    }

    /**
     * JSON object whose values are card lists; while it is empty, currentRamData stays null.
     */
    @JvmField
    @Autowired(name = "home_card_current_data")
    var currentData = ""

    /**
     * Created on demand by initLoadingDialog and set back to null by dismissLoading, so a
     * showLoading after a dismiss builds a new dialog.
     */
    var mLoadingDialog: LoadingDialog? = null

    /**
     * Set by initTabs; while it is null, page changes neither move the tab indicator nor update
     * panelId.
     */
    private var mFragmentContainerHelper: FragmentContainerHelper? = null

    private var tabNavAdapter: TabNavAdapter? = null
    private val vpForEditList: ViewPager2 by lazy {
        findViewById<ViewPager2>(R.id.edit_view_pager)
    }

    var editViewPagerAdapter: HomeCardEditFragmentPagerAdapter? = null

    private var commonNavigator: CommonNavigator? = null


    private val titleBar: TitleBar by lazy {
        findViewById<TitleBar>(R.id.edit_title_bar)
    }
    private val tabIndicator: MagicIndicator by lazy {
        findViewById<MagicIndicator>(R.id.room_tabs)
    }

    private var serviceViewModel: ServiceViewModel? = null

    /**
     * The adapter attached to vpForEditList; each page is a pair whose second value is used as the
     * panel id.
     */
    var homeCardEditPagerAdapter: HomeCardEditFragmentPagerAdapter? = null
    /**
     * Gate for type 3 block results: they are ignored unless this is true, and the first one
     * handled resets it.
     */
    private var isUsingCache = false

    private val mainPageViewModel: MainPageViewModel by lazy { ViewModelProvider(this).get(MainPageViewModel::class.java) }

    /**
     * Card lists parsed from currentData and handed to the pager along with the room list.
     */
    private var currentRamData: MutableMap<String, MutableList<MainPageServiceCardItemBean>>? = null

    private val positionViewModel: PositionViewModel by lazy {
        PositionViewModel()
    }

    var quitHintDialog: CustomAlertDialog? = null

    /**
     * Replaced from PositionHelper in initData and on each currentHomeData change; its homeId keys
     * the queries and editCardMap, and its rooms list is overwritten with the tab list.
     */
    private var currentHomeEntity: HomeEntity = HomeEntity()

    override fun onClick(v: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so currentData is set before the base class's
        // onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_edit_card_list
    }


    /**
     * Asks DeviceRepository for the current home's device list, with the answer handled by
     * DeviceListCallback; called when the block list is empty or holds only a home_alert block.
     */
    private fun checkPositionHasDevice(serviceList: List<BlockDetailEntity>?) {

        DeviceRepository.getInstance().queryDeviceList(currentHomeEntity.homeId, 0, DeviceListCallback())
    }

    private fun postCurSetting2Fragment(position: Int) {
        // Stores the second value of the page pair at this position; it becomes null if the
        // adapter or its page list is null.
        mainPageViewModel.panelId = homeCardEditPagerAdapter?.getPages()?.get(position)?.second
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only RESULT_OK with REQUEST_CODE_EDIT and a non-null ADD_EDIT_KEY extra. A
        // non-empty list is stored under the current home id, marked in updateInfo and signalled
        // through refreshFlagLiveData. An empty list changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT && data != null) {
                data.getStringExtra(ADD_EDIT_KEY)?.let {
                    val bean = Gson().fromJson<Any>(it, MainPageCardListType().type) as MutableList<MainPageServiceCardItemBean>
                    if (bean.isNotEmpty()) {
                        mainPageViewModel.editCardMap[currentHomeEntity.homeId] = bean
                        mainPageViewModel.updateInfo[currentHomeEntity.homeId] = true

                        mainPageViewModel.refreshFlagLiveData.postValue(true)
                    }
                    bean.forEach {
                        // Tags each log line with the card's position; indexOf returns the first
                        // equal card, so equal cards share a tag.
                        Logger.d("obj#${bean.indexOf(it)}", Gson().toJson(it))
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Parses the route data only when currentData is non-empty; otherwise currentRamData stays
        // null.
        if (!TextUtils.isEmpty(currentData)) {
            currentRamData = Jsons.toMap<MutableList<MainPageServiceCardItemBean>>(currentData).toMutableMap()
        }

        // Built once, through a factory that supplies the application and ServiceRepository.
        if (serviceViewModel == null) {
            serviceViewModel = ViewModelProviders.of(this,
                ServiceViewModelFactory(application, ServiceRepository.getInstance(this))
            ).get(ServiceViewModel::class.java)
        }
        // The home must be set first, because both loads use its homeId, and initObserver must run
        // before the loads so their results are observed.
        currentHomeEntity = PositionHelper.getInstance().currentHome
        initObserver()
        initCardEditView()
        loadRoomsData()
        loadRoomCardData()
    }

    private fun initCardEditView() {
        titleBar.tvCenter.text = getString(R.string.homepage_edit_cards)
        titleBar.ivLeft.visibility = View.VISIBLE
        titleBar.tvLeft.visibility = View.GONE
        titleBar.ivRight.visibility = View.GONE
        titleBar.tvRight.visibility = View.VISIBLE
        // With no edits the screen leaves directly, otherwise it asks first; the editor flag is
        // cleared in both cases, even if the dialog is then cancelled.
        titleBar.ivLeft?.onClick {
            if (mainPageViewModel.editCardMap.isEmpty()) {
                onBackPressedSupport()
            } else {
                showQuitEditModeDialog()
            }
            resetCardStatusNormal()
        }
        titleBar.tvRight.text = getString(R.string.save)
        titleBar.tvRight?.onClick {
            saveAndExitEdit()
        }
        // -1 is ViewPager2's OFFSCREEN_PAGE_LIMIT_DEFAULT, which leaves off-screen page retention
        // to RecyclerView.
        vpForEditList.offscreenPageLimit = -1
        vpForEditList.adapter = HomeCardEditFragmentPagerAdapter(supportFragmentManager, lifecycle).also {
            homeCardEditPagerAdapter = it
        }
        // The callback property is initialised at construction, so it already exists here.
        vpForEditList.registerOnPageChangeCallback(onPageChangeCallback)
    }

    private fun loadRoomCardData() {
        // Results arrive through blockDetails, observed in initObserver.
        serviceViewModel?.loadBlockDetailWrappers(currentHomeEntity.homeId)
    }

    private fun loadRoomsData() {
        // The result arrives through queryHomeRoomsBasic, observed in initObserver.
        positionViewModel.queryHomeRoomsBasic(0, 100, currentHomeEntity.homeId)
    }

    private fun resetCardStatusNormal() {
        // Clears the editor flag held statically on MainPageServiceCardItemBean; it is called on
        // save, back and destroy.
        MainPageServiceCardItemBean.setEditor(false)
    }

    private fun saveAndExitEdit() {
        val sortData = mainPageViewModel.editCardMap
        if (sortData.isNotEmpty()) {
            showLoading()
            // Holds one Boolean per finished response, and loading emissions are skipped. For
            // example, with 3 entries the subscriber waits until 3 values are in; it finishes if
            // none is false, and otherwise only hides the loading dialog and stays open.
            val resultList = mutableListOf<Boolean>()
            Observable.fromIterable(sortData.entries)
                .flatMap { entry ->
                    // 1 for a room page, 0 for the home page itself
                    val sortType = if (entry.key != currentHomeEntity.homeId) 1 else 0
                    val entity = BlockSortRequestEntity()
                    // Each card sends its subjectId with its current index, so the saved order is
                    // whatever index values the cards hold.
                    entity.blocks = entry.value.map { cardItem
                        ->
                        BlockSortRequestEntity.BlocksBean(cardItem.subjectId, cardItem.index)
                    }
                    // flatMap merges the per-entry streams, so results are counted in arrival
                    // order, not map order.
                    mainPageViewModel.sortBlocks(entry.key, 0, sortType, entity.blocks)
                        .doOnNext { t ->
                            if (!t.isLoading) {
                                resultList.add(t.isSuccess)
                            }
                        }.toObservable()
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe({
                    if (resultList.size == sortData.size && !resultList.contains(false)) {
                        dismissLoading()
                        setResult(Activity.RESULT_OK, Intent().putExtra("close_home_edit_window", true))
                        resetCardStatusNormal()
                        finish()
                    } else {
                        if (resultList.size == sortData.size) {
                            dismissLoading()
                        }
                    }
                }, {
                    // Any stream error hides the dialog and shows the network error toast, and the
                    // screen stays open.
                    dismissLoading()
                    showToast(this@CardEditActivity, R.string.network_error)
                })
        } else {
            // Nothing was edited, so there is nothing to send and the screen exits directly.
            resetCardStatusNormal()
            dismissLoading()
            finish()
        }
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Fires for swipes and for setCurrentItem calls, but does nothing until initTabs has
        // created mFragmentContainerHelper.
        override fun onPageSelected(position: Int) {
            if (mFragmentContainerHelper != null) {
                mFragmentContainerHelper?.handlePageSelected(position)
                postCurSetting2Fragment(position)
            }
        }
    }

    private fun showQuitEditModeDialog() {
        // Allows only one quit dialog at a time; both buttons dismiss it and clear the field so a
        // later call can build a new one. Exit finishes without sending editCardMap.
        if (quitHintDialog != null) {
            return
        }
        quitHintDialog = CustomAlertDialog.Builder(this)
            .setTitle(getString(R.string.common_modify_quit_tips))
            .setLeftText(getString(android.R.string.cancel)) {
                quitHintDialog!!.dismiss()
                quitHintDialog = null
            }
            .setRightText(getString(R.string.common_exit)) {
                finish()
                quitHintDialog!!.dismiss()
                quitHintDialog = null
            }
            .build()
        quitHintDialog!!.show()
    }

    private fun showLoading() {
        initLoadingDialog()
        // Creates the dialog if needed and shows it only when it is not already visible, so
        // repeated calls don't stack.
        if (!mLoadingDialog!!.isShowing) {
            mLoadingDialog?.showDialog()
        }
    }

    /**
     * Dismisses like dismissLoading but keeps the reference; dismissLoading removes any pending
     * copy from the main handler first.
     */
    private val dismissRunnable: Runnable = Runnable {
        mLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun dismissLoading() {
        MainLooperHelper.getInstance().handler.removeCallbacks(dismissRunnable)
        mLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        mLoadingDialog = null
    }

    /**
     * Builds and attaches a new CommonNavigator for the given rooms on every call. The
     * FragmentContainerHelper gets a zero duration, so indicator moves are not animated.
     */
    fun initTabs(rooms: List<RoomsEntity>) {
        this.tabIndicator.visibility = View.VISIBLE
        val commonNavigator = CommonNavigator(this).also { this.commonNavigator = it }
        this.commonNavigator?.scrollPivotX = 0.35f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return rooms.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).also { indicator ->
                    indicator.lineWidth = resources.getDimension(R.dimen.px20)
                    indicator.lineHeight = resources.getDimension(R.dimen.px3)
                    indicator.setColors(resources.getColor(R.color.public_color_7096e5))
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val ctpv = ColorTransitionPagerTitleView(context).also {
                    it.normalColor = resources.getColor(android.R.color.black)
                    it.text
                    it.selectedColor = resources.getColor(R.color.public_color_7096e5)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp15))
                    // An empty room list gives a blank title. An out-of-range index is caught by
                    // runCatching and leaves the title unset, as does a blank room name.
                    if (rooms.isEmpty()) {
                        it.text = ""
                    } else {
                        runCatching { rooms[index] }.onSuccess { entity ->
                            if (!TextUtils.isEmpty(entity.roomName)) {
                                it.text = entity.roomName
                            }
                        }
                    }
                }
                // Tapping a title moves the indicator at once and pages the pager; the pager
                // callback then calls handlePageSelected again and updates the panel id.
                ctpv.setOnClickListener {
                    tabIndicator.onPageSelected(index)
                    mFragmentContainerHelper?.handlePageSelected(index, false)
                    vpForEditList.setCurrentItem(index.toInt())
                }
                return ctpv
            }
        }
        this.commonNavigator?.scrollPivotX = 0.35f
        tabNavAdapter = TabNavAdapter(this)
        tabIndicator.navigator = commonNavigator
        this.mFragmentContainerHelper = FragmentContainerHelper(tabIndicator).also {
            it.setDuration(0)
        }
    }

    fun initLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
    }

    /**
     * Called for type 2 block results; it only hides the loading dialog.
     */
    fun showNetworkErrorDialog(code: Int, msg: String) {
        dismissLoading()
    }


    fun initObserver() {
        positionViewModel.queryHomeRoomsBasic.observe(this, Observer {
            if (it.isSuccess) {
                val roomList = it.data.toMutableList()
                val shortCutRoom = RoomsEntity().apply {
                    this.roomName = getString(R.string.home_scene_shortcut)
                    this.roomId = currentHomeEntity.homeId
                    this.background = currentHomeEntity.background
                }
                // The home itself becomes tab 0, with the home id as its roomId. So page 0 is the
                // home page and page i is room i-1, which matches the sortType of 0 in
                // saveAndExitEdit when an entry's key equals homeId.
                roomList.add(0, shortCutRoom)
                initTabs(roomList)
                val homeEntity = currentHomeEntity
                // homeEntity refers to the same object as currentHomeEntity, so its rooms list is
                // replaced in place and the pager gets the same order as the tabs.
                homeEntity.rooms.apply {
                    clear()
                    addAll(roomList)
                }
                showRoomListView()
            }
        })

        PositionHelper.getInstance().currentHomeData.observe(this, Observer<HomeEntity> {
            if (it != null) {
                // On every non-null home change, the sort type is reset to -1, the home is
                // replaced and services are requested again; rooms are not reloaded here.
                mainPageViewModel.setSortType(-1)
                currentHomeEntity = it
                startLoadData()
            }
        })

        serviceViewModel?.blockDetails?.observe(this, object : Observer<ApiResult<List<BlockDetailEntity>>> {
            override fun onChanged(listResource: ApiResult<List<BlockDetailEntity>>?) {
                if (listResource == null) {
                    return
                }
                // Type 2 goes to showNetworkErrorDialog, and type 3 is used only while
                // isUsingCache is true. For type 1, an empty list or a single home_alert block
                // triggers a device-list query, and other results are not acted on here.
                if (listResource.type == 2) {
                    showNetworkErrorDialog(listResource.code, listResource.message)
                } else if (listResource.type == 3) {
                    if (!isUsingCache) {
                        return
                    }
                    isUsingCache = false
                    if (listResource.data == null || listResource.data.isEmpty()) return
                    if (listResource.data.size == 1 && "home_alert" == listResource.data.get(0).serviceType) return
                } else if (listResource.type == 1) {
                    if (listResource.data == null || listResource.data.isEmpty()) {
                        checkPositionHasDevice(listResource.data)
                        return
                    }
                    if (listResource.data.size == 1 && "home_alert" == listResource.data.get(0).serviceType) {
                        checkPositionHasDevice(listResource.data)
                        return
                    }
                }
            }
        })
    }

    fun saveCardSort() {
        // Runs in GlobalScope, so the coroutine is not cancelled when the activity is destroyed.
        GlobalScope.launch(block = SaveCardSortCoroutine())
    }

    private fun startLoadData() {
        // homeId must be non-null here, or the !! throws.
        serviceViewModel?.requestService(currentHomeEntity.homeId!!)
        if (editViewPagerAdapter?.getPages()?.isNotEmpty() == true && editViewPagerAdapter?.getPages()?.size!! > 0) {
            val panelId: String? = editViewPagerAdapter?.getPages()?.get(vpForEditList.currentItem)?.second
        }
    }

    fun showRoomListView() {
        // Refreshes tab titles and gives the pager the rooms and preloaded cards.
        // notifyDataSetChanged is deferred to a later pager message, and the pager jumps to page 0
        // without animation.
        commonNavigator?.notifyDataSetChanged()

        homeCardEditPagerAdapter?.apply {
            this.setData(currentHomeEntity.rooms, currentRamData)
        }
        vpForEditList.post {
            homeCardEditPagerAdapter?.notifyDataSetChanged()
        }
        vpForEditList.setCurrentItem(0, false)
    }

    override fun onBackPressed() {
        // Uses the same rule as the back arrow, and the editor flag is cleared even when the
        // dialog is shown.
        if (mainPageViewModel.editCardMap.isEmpty()) {
            super.onBackPressed(); } else {
            showQuitEditModeDialog()
        }
        resetCardStatusNormal()
    }

    override fun onDestroy() {
        // Clears the flag here as well, so it is reset even when the activity ends by a path other
        // than save or back.
        resetCardStatusNormal()
        super.onDestroy()
    }
}
