/*
 * Shows a titled list of devices for one statistics category, grouped under room headers, and lets
 * the user open, rename or remove an entry. onCreateView prepares a shared WebView in
 * MainPageViewModel, binds the SwipeRefreshLayout and a multi-type adapter over the items list,
 * then observes mOverViewModel.statisticsResult. Each successful result rebuilds items and the
 * title bar text from the map entry keyed by the statisticsType argument. Pull-to-refresh only
 * asks mOverViewModel to refresh, so new rows reach the screen through that observer. Row clicks
 * open a device page chosen by model, while the slide menu's rename and delete dialogs share
 * currentClickBean with the repository callbacks.
 */
package com.evririo.aqara.overview

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evririo.aqara.R
import app.home.abnormal.AbnormalTitleBean
import app.core.common.base.context.AppContext
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.application.repository.aiot.main.OverviewViewModel
import app.account.MainHandler
import app.net.error.ApiException2
import app.device.util2.FastClickHelper
import app.device.util2.PrefsUtils
import app.device.util2.ResultCallback
import app.device.util2.DateUtils3
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import app.empty.state.EmptyState
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.camera.p2p.CastHelper
import app.chart.DeviceModels
import app.logging.Logger
import app.camera.p2p.DeviceModelUtils
import app.camera.p2p.DeviceRepository
import com.evririo.aqara.device.devicepage.DeviceMainActivity
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorControlMainActivity
import com.evririo.aqara.device.devicepage.listpage.VirtualDeviceSettingPage
import device.list.wrap.DeviceListWrapItem
import com.evririo.aqara.device.devicepage.listpage.bean.DeviceListWrapItemViewBinder
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity
import com.evririo.aqara.device.devicepage.subdevice.VirtualDeviceEntity
import com.evririo.aqara.device.devicepage.subdevice.ctrlac.HvacControlActivity
import com.evririo.aqara.device.devicepage.subdevice.vrf.RoomAirCtrlListActivity
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity
import com.evririo.aqara.device.router.page.DevicePageRouter
import com.evririo.aqara.device.settingpage.view.SettingPageActivity
import app.home.preview.HomePreviewBean
import com.evririo.aqara.home.binder.EmptyDeviceViewBinder
import app.main.servicecard.EmptyBean
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import com.evririo.aqara.main.MainPageViewModel
import com.evririo.aqara.overview.binder.AbnormalTitleViewBinder
import app.automation.listener.ActionCell
import app.home.ui.PositionManager
import app.home.ui.ResultEvent
import app.device.webjs.JsBridge
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus

class AbnormalDevicesFragment : BaseFragment<IBasePresenter<*>>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list handed to BaseMultiTypeAdapter in initView. Every rebuild mutates this same
     * instance and then notifies the adapter, so it must never be replaced by a new list.
     */
    private val items = Items()
    /**
     * Assigned in initView, which onCreateView runs before any data arrives, so scrollToTarget can
     * read it once rows exist.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var multiTypeAdapter: BaseMultiTypeAdapter? = null
    /**
     * Holds card types. When it is null, loadData gives each group title card type 5 and
     * scrollToTarget does nothing.
     */
    private var cardTypeArray: ArrayList<Int>? = null

    private var recycleView: SlideRecyclerView? = null

    /**
     * Item the rename or delete dialog acts on. It is set when a dialog opens and read again in
     * that dialog's callbacks, so a second dialog overwrites it.
     */
    private var currentClickBean: DeviceListWrapItem? = null

    private var renameDialog: ClearableEditDialog? = null
    private var mDeleteDialog: CustomAlertDialog? = null
    private var mTipDialog: CustomAlertDialog? = null

    private var titleBar:TitleBar?=null

    /**
     * Used by loadData. initData and onRefresh use mOverViewModel below, which is built with
     * different store and factory getters.
     */
    private val overViewModel: OverviewViewModel by createViewModelLazy(
        OverviewViewModel::class,
        ActivityViewModelStoreGetter(this),
        ActivityViewModelFactoryGetter(this)
    )
    private val mainPageViewModel: MainPageViewModel by createViewModelLazy(
        MainPageViewModel::class,
        ActivityViewModelStoreGetter2(this),
        ActivityViewModelFactoryGetter2(this)
    )
    private var swipeRefreshLayout: SwipeRefreshLayout? = null


    /**
     * Drops rapid repeat taps. It also drops taps while the list is missing or a row's slide menu
     * is open, so a tap that closes a menu does not also open the device.
     */
    var itemClickListener = View.OnClickListener { v ->
        if (FastClickHelper.isFastClick(this)) {
            return@OnClickListener
        }
        if (recycleView == null || !recycleView!!.isMenuClosed()) {
            return@OnClickListener
        }
        // The clicked view's tag is cast directly, so it must hold the bound DeviceListWrapItem.
        // Any other tag throws here.
        val bean = v.tag as DeviceListWrapItem
        val index = items.indexOf(bean)
        goNormal(bean)
    }

    /**
     * Back or outside-tap cancel only dismisses the dialog. Unlike leftClickListener, it leaves
     * currentClickBean set.
     */
    private val cancelListener =
        DialogInterface.OnCancelListener { dialog -> renameDialog!!.dismiss() }

    /**
     * Both slide actions first require PositionManager to report the position ready. Otherwise
     * they show the administrator tip and open no dialog.
     */
    var onSlideItemClickListener: DeviceListWrapItemViewBinder.ItemActionListener =
        object : DeviceListWrapItemViewBinder.ItemActionListener {
            override fun onRename(bean: DeviceListWrapItem) {
                if (!PositionManager.getDefault().isPositionReady()) {
                    val message = getString(R.string.homesetting_administrator_operation)
                    showTipDialog(message)
                    return
                }
                showChangeDialog(bean)
            }

            override fun onDelete(bean: DeviceListWrapItem) {
                if (!PositionManager.getDefault().isPositionReady()) {
                    val message = getString(R.string.homesetting_administrator_operation)
                    showTipDialog(message)
                    return
                }
                showDeleteDialog(bean)
            }
        }

    /**
     * Keeps at most one tip dialog on screen by dismissing a showing one before building a new
     * one. Its OK button also closes the open slide menu.
     */
    private fun showTipDialog(message: String) {
        mTipDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }

        mTipDialog = CustomAlertDialog.Builder(context)
            .setTitle(message)
            .setOkText(getString(R.string.confirm)) {
                recycleView?.closeMenu()
                mTipDialog?.dismiss()
            }
            .build()
        mTipDialog?.show()
    }

    /**
     * Creates the WebView once per MainPageViewModel, so later fragments reuse it. It uses the
     * application context, enables JavaScript and exposes a JsBridge under the name "jsBridge".
     */
    private fun init(){
        if(mainPageViewModel.webView==null){
            mainPageViewModel.webView = WebView(context?.applicationContext).apply {
                settings?.javaScriptEnabled = true
                addJavascriptInterface(JsBridge(), "jsBridge")
            }
        }
    }

    /**
     * Without a statisticsType argument it logs, disables pull-to-refresh and registers no
     * observer, so the list stays empty.
     */
    private fun initData(){
        val statisticsType = arguments?.getString("statisticsType") ?:""
        if(statisticsType.isEmpty()){
            Logger.debug(arrayOf<Any>("暂不支持此类型的统计"))
            swipeRefreshLayout?.isEnabled = false
            return
        }
        val statusesKey = statisticsType
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. It
        // runs again on every new statisticsResult, including results that follow onRefresh.
        mOverViewModel.statisticsResult.observe(viewLifecycleOwner, Observer { response ->
            if(response.isSuccess){
                response.data?.apply {
                    // Rebuild path: rows follow the order of mOverViewModel.rooms. A map key with
                    // no matching room name is not shown, and a room with no key gets no header.
                    if(isNotEmpty() && containsKey(statusesKey)){
                        items.clear()
                        val map = this[statusesKey]
                        // Counts raw list sizes before duplicates are dropped. For example, a room
                        // list of 3 entries where two share a subjectId adds 3 to the count but
                        // only 2 rows.
                        var deviceCount = 0
                        map?.also {m->
                            mOverViewModel.rooms.forEach { room->
                                if(m.keys.contains(room.roomName)){
                                    val deviceList = m[room.roomName]
                                    deviceList?.also { list ->
                                        deviceCount += list.size
                                        // One room header per matching room, added before that
                                        // room's devices.
                                        items.add(AbnormalTitleBean(0, room.roomName, 0))
                                        // Dedup set is per room, so the same subjectId can still
                                        // appear once under each of two rooms.
                                        val temp = hashSetOf<String>()
                                        list.forEach { deviceBean->
                                            if (!temp.contains(deviceBean.blockData.subjectId)) {
                                                temp.add(deviceBean.blockData.subjectId)
                                                // Builds a fresh BaseDeviceEntity from the
                                                // statistics fields. Only name, room, model, did and
                                                // state are filled in, and later routing and rename
                                                // rely on those.
                                                val wrapItem = DeviceListWrapItem()
                                                wrapItem.setMainInfo(deviceBean.deviceName)
                                                wrapItem.setBaseDeviceEntity(BaseDeviceEntity())
                                                wrapItem.baseDeviceEntity.positionName = room.roomName
                                                wrapItem.baseDeviceEntity.deviceName = deviceBean.deviceName
                                                wrapItem.baseDeviceEntity.model = deviceBean.subjectModel
                                                wrapItem.baseDeviceEntity.did = deviceBean.blockData.subjectId
                                                wrapItem.baseDeviceEntity.state = deviceBean.blockData.state
                                                wrapItem.leftImageName = deviceBean.subjectModel
                                                wrapItem.isLowPower = deviceBean.isLowBattery
                                                items.add(wrapItem)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        readerTitleInfo(statusesKey,deviceCount)
                    }else if(this[statusesKey].isNullOrEmpty()){
                        items.clear()
                        val emptyState = EmptyState(7)
                        emptyState.setTitle(getString(R.string.no_status_device_tips))
                        emptyState.setImageRes(R.drawable.ic_overview_empty_tip)
                        items.add(emptyState)
                        readerTitleInfo(statusesKey,0)
                    }
                    multiTypeAdapter?.notifyDataSetChanged()
                }
            }
            // Runs for failed responses too, so the spinner always stops while items stay as they
            // were.
            swipeRefreshLayout?.isRefreshing = false
        })
    }

    @SuppressLint("CheckResult")
    private fun loadData(){
        swipeRefreshLayout?.isRefreshing = true
        overViewModel.abnormalDevices(PositionManager.getDefault().currentHomeId)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                it.deviceList?.apply {
                    var addSplit = false
                    forEach { typeInfo ->
                        if (addSplit) {
                            items.add(
                                ActionCell.builder()
                                    .height(activity!!.resources.getDimensionPixelSize(R.dimen.px9))
                                    .bgColor(activity!!.resources.getColor(R.color.color_f8f8f8))
                                    .build()
                            )
                        }
                        items.add(
                            AbnormalTitleBean(
                                cardTypeArray?.get(0) ?: 5,
                                typeInfo.name,
                                typeInfo.data?.size ?: 0
                            )
                        )
                        // Fills each device's positionName from its positionId before wrapping.
                        // Rows are marked low power only when the group's cardType is 3.
                        val wrapList = typeInfo.data.map {
                            it.positionName = PositionManager.getDefault().getNameById(it.positionId)
                            DeviceListWrapItem(it).apply {
                                isLowPower = typeInfo.cardType == 3
                            }
                        }
                        if(wrapList.isNotEmpty()){
                            items.addAll(wrapList)
                            addSplit = true
                        }
                    }
                }
                swipeRefreshLayout?.isRefreshing = false
                multiTypeAdapter?.notifyDataSetChanged()
                scrollToTarget()
            }, {
                swipeRefreshLayout?.isRefreshing = false
                handleError(it)
            })
    }

    /**
     * Scrolls to the last title with cardType 3, because forEachIndexed keeps overwriting target.
     * With first=2, last=8 and target=5, child 3 is the title and scrolling by its top brings it
     * to the top edge. A target above the screen uses smooth scroll, and one below uses a direct
     * jump with zero offset.
     */
    private fun scrollToTarget(){
        if(cardTypeArray?.contains(3)==true){
            recycleView?.apply {
                var target = -1
                items.forEachIndexed { index, any ->
                    if(any is AbnormalTitleBean && any.cardType == 3){
                        target = index
                    }
                }
                val firstVisibleItemPosition: Int = this@AbnormalDevicesFragment.layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition: Int = this@AbnormalDevicesFragment.layoutManager.findLastVisibleItemPosition()
                when {
                    target <= firstVisibleItemPosition && target != -1 -> {
                        smoothScrollToPosition(target)
                    }
                    target <= lastVisibleItemPosition -> {
                        val top: Int = getChildAt(target - firstVisibleItemPosition).top
                        smoothScrollBy(0, top)
                    }
                    else -> {
                        this@AbnormalDevicesFragment.layoutManager.scrollToPositionWithOffset(target,0)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters: init and initView must create the views and adapter before initData's
        // observer can fill items.
        val view = inflater.inflate(R.layout.fragment_overview_abnormal_device_layout, container, false)
        init()
        initView(view)
        initData()
        return view
    }


    /**
     * Only shows the spinner and triggers a refresh. The observer registered in initData rebuilds
     * the rows and hides the spinner.
     */
    override fun onRefresh() {
        swipeRefreshLayout?.isRefreshing = true
        mOverViewModel.refresh()
    }

    /**
     * Clears the new-device badge first: it resets the flag, removes the pref keyed by did under
     * "new_devices" and redraws that row if it is still in items. Then it routes by model.
     */
    private fun goNormal(wrapItem: DeviceListWrapItem?) {
        val index = items.indexOf(wrapItem)
        if (wrapItem != null && wrapItem.isNewDevices) {
            wrapItem.isNewDevices = false
            PrefsUtils.removePref(
                AppContext.get(),
                wrapItem.baseDeviceEntity.did,
                "new_devices"
            )
            if (index >= 0 && index < items.size) {
                multiTypeAdapter?.notifyItemChanged(index)
            }
        }
        wrapItem!!.apply {
            // Models flagged by isNoModelSupported for "control" open DeviceMainActivity, but only
            // while the fragment is attached to an activity. Virtual entities open their settings
            // page, and everything else goes to showDeviceDetail.
            if (CastHelper.isNoModelSupported(baseDeviceEntity.model, "control")) {
                if (activity == null) {
                    return
                }
                DeviceMainActivity.start(activity!!, baseDeviceEntity)
            } else if (baseDeviceEntity is VirtualDeviceEntity) {
                VirtualDeviceSettingPage.start(activity, baseDeviceEntity as VirtualDeviceEntity)
            } else {
                showDeviceDetail(this)
            }
        }
    }

    /**
     * Feeds the key and count into the shared HomePreviewBean and lets applyPreviewStyle compute
     * the title. A null title leaves the argument title from initView in place.
     */
    private fun readerTitleInfo(mExtraKey:String,length:Int){
        previewBean.key = mExtraKey
        previewBean.previewSize = length
        previewBean.applyPreviewStyle(AppContext.get())
        val title = previewBean.title
        title?.let{t->
            titleBar?.setTextCenter(t)
        }
    }

    private fun initView(view: View) {
        titleBar = view.findViewById(R.id.tb_title_bar)
        // Initial title comes from the "title" argument until statistics data replaces it through
        // readerTitleInfo.
        titleBar?.setTextCenter(arguments?.getString("title"))

        swipeRefreshLayout = view.findViewById(R.id.swipe_layout)
        swipeRefreshLayout?.setOnRefreshListener(this)
        recycleView = view.findViewById(R.id.rv_abnormal_device)
        // Caches 8 offscreen rows before they are rebound.
        recycleView?.setItemViewCacheSize(8)
        multiTypeAdapter = BaseMultiTypeAdapter(items)
            .apply {
                // One binder per row type placed in items: headers, spacers, device rows and empty
                // beans. The device binder receives both the tap and slide-menu listeners.
                register(
                    AbnormalTitleBean::class.java,
                    AbnormalTitleViewBinder(null)
                )
                register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
                val binder = DeviceListWrapItemViewBinder(
                    itemClickListener,
                    onSlideItemClickListener
                )
                register(DeviceListWrapItem::class.java, binder)
                register(EmptyBean::class.java, EmptyDeviceViewBinder(null))
            }

        recycleView?.adapter = multiTypeAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycleView?.layoutManager = layoutManager
    }


    /**
     * Validates the dialog text before any request. An empty name or one rejected by isValidName
     * shows an error and keeps the dialog open. Nothing is sent if no item is selected.
     */
    private val rightClickListener =
        ClearableEditDialog.OnRightClickListener { name ->
            run {
                if (FastClickHelper.isFastClick(this)) {
                    return@run
                }
                if (TextUtils.isEmpty(name)) {
                    onError2(-1, getString(R.string.name_can_not_null))
                    return@run
                } else if (!DateUtils3.isValidName(name)) {
                    onError2(-1, getString(R.string.accessory_dialog_limit_character))
                    return@run
                }
                if (currentClickBean == null) {
                    return@run
                }
                requestChangeDeviceName(name)
            }
        }

    /**
     * Prefills the current device name. currentClickBean is set before show, so the confirm
     * callback renames this item.
     */
    private fun showChangeDialog(item: DeviceListWrapItem) {
        renameDialog = ClearableEditDialog.ClearableEditBuilder(hostContext)
            .setTitle(getString(R.string.rename))
            .setText(item.baseDeviceEntity.deviceName)
            .setLeftText(getString(android.R.string.cancel))
            .setRightText(getString(R.string.confirm))
            .build()
        currentClickBean = item
        renameDialog?.setLeftClickListener(leftClickListener)
        renameDialog?.setOnCancelListener(cancelListener)
        renameDialog?.setRightClickListener(rightClickListener)
        renameDialog?.show()
    }

    /**
     * Cancel dismisses and clears currentClickBean, so a late callback finds no selected item.
     */
    private val leftClickListener =
        ClearableEditDialog.OnLeftClickListener { name ->
            renameDialog!!.dismiss()
            currentClickBean = null
        }

    /**
     * Sends the rename through the app.device repository. On success it updates the local copy via
     * the camera.p2p DeviceRepository, then posts the row text change and dialog dismiss through
     * MainHandler's handler. Failure posts the error and dismisses the dialog too.
     */
    private fun requestChangeDeviceName(name: String) {
        var item = currentClickBean!!.baseDeviceEntity
        app.device.DeviceRepository.getInstance()
            .renameDevice(item.did,name,object :
                ResultCallback<String>{
                override fun onSuccess(result: String?) {
                    // If the selection was cleared by cancel, the server result is ignored
                    // locally.
                    if (currentClickBean == null){
                        return
                    }
                    TextUtils.isEmpty(name)
                    DeviceRepository.getInstance(activity).updateDevice(currentClickBean!!.baseDeviceEntity.did, name)
                    MainHandler.getInstance().handler.post {
                        val index = items.indexOf(currentClickBean)
                        currentClickBean!!.setMainInfo(name)
                        multiTypeAdapter?.notifyItemChanged(index)
                        if (renameDialog != null) {
                            renameDialog!!.dismiss()
                        }
                    }
                }
                override fun onFailed(code: Int, errorMessage: String) {
                    MainHandler.getInstance().handler.post {
                        onError2(code, errorMessage)
                        if (renameDialog != null) {
                            renameDialog!!.dismiss()
                        }
                    }
                }
            })
    }


    /**
     * Shows loading, then calls fetchSecret for the device. On success it refreshes the list,
     * posts ResultEvent(108) on EventBus and closes the slide menu. Errors close the menu too;
     * ApiException2 reports its own code and message.
     */
    private fun doDelete(wrapItem: DeviceListWrapItem) {
        showLoading4(false)
        disposables.add(
            DeviceRepository.getInstance(context).fetchSecret(wrapItem.baseDeviceEntity.did)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(
                    AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    dismissLoading()
                    onRefresh()
                    EventBus.getDefault().post(ResultEvent(108))
                    recycleView?.closeMenu()
                }) {
                    dismissLoading()
                    if (it is ApiException2) {
                        onError2(it.code, it.message)
                    } else {
                        handleError(it)
                    }
                    recycleView?.closeMenu()
                })
    }


    /**
     * A null item or entity opens nothing. Any showing delete dialog is replaced, and the content
     * text depends on whether parentDeviceId is empty. Confirm deletes whatever currentClickBean
     * holds when it is pressed.
     */
    fun showDeleteDialog(item: DeviceListWrapItem?) {
        if (item == null || item.baseDeviceEntity == null) {
            return
        }
        currentClickBean = item
        if (mDeleteDialog?.isShowing == true) {
            mDeleteDialog?.dismiss()
        }
        mDeleteDialog = CustomAlertDialog.Builder(hostContext)
            .setTitle(getString(R.string.remove_accessory_tips))
            .setContent(
                getString(
                    if (TextUtils.isEmpty(deviceEntity.parentDeviceId))
                        R.string.device_delete_hub_confirm_tips
                    else
                        R.string.device_delete_confirm_tips
                )
            )
            .setContentGravity(Gravity.CENTER)
            .setLeftText(getString(R.string.cancel)) {
                mDeleteDialog!!.dismiss()
            }
            .setRightText(getString(R.string.remove_accessory)) {
                mDeleteDialog!!.dismiss()
                doDelete(currentClickBean!!)
            }
            .build()
        currentClickBean = item
        mDeleteDialog?.show()
    }




    /**
     * Routes by model substring in a fixed order: rallator models that are not air conditioners,
     * then the HVAC/airrtc list, VRV, virtual IR, then sensor or remote settings. Models matching
     * none fall to DevicePageRouter if it supports them, else DeviceActivity. A null model skips
     * the first four checks.
     */
    private fun showDeviceDetail(item: DeviceListWrapItem?) {
        val index = items.indexOf(item)
        item!!.baseDeviceEntity.model?.apply {
            if (contains("lumi.rallator")
                && !DeviceModelUtils.isAirconditionModel(this)
            ) {
                RallaTorControlMainActivity.start(
                    activity,
                    item.baseDeviceEntity.did,
                    item.baseDeviceEntity.deviceName,
                    item.baseDeviceEntity.model,
                    item.subDeviceCount,
                    index
                )
                return
            } else if (contains("lumi.ctrl_hvac")
                || contains("lumi.airrtc.tcpco2ecn01")
                || contains("lumi.airrtc.tcpecn01")
                || contains("lumi.airrtc.tcpecn02")
            ) {
                HvacControlActivity.start(
                    activity,
                    item.baseDeviceEntity.did,
                    item.baseDeviceEntity.deviceName,
                    item.baseDeviceEntity.model
                )
                return
            } else if (DeviceModelUtils.isVrvModel(this)) {
                RoomAirCtrlListActivity.startForDevice(
                    activity,
                    item.baseDeviceEntity.did,
                    item.baseDeviceEntity.model,
                    item.baseDeviceEntity.deviceName
                )
                return
            } else if (DeviceModels.isVirtualIrModel(this)) {
                MeldaDorCtrlActivity.startWithDevice(
                    activity,
                    item.baseDeviceEntity.did,
                    item.baseDeviceEntity.model,
                    item.baseDeviceEntity.deviceName,
                    item.baseDeviceEntity.type
                )
                return
            }
        }
        // Sensor and remote models open settings only when the position is ready. Otherwise the
        // tap does nothing and never reaches the generic page.
        if (CastHelper.isSensorOrRemoteModel(item.baseDeviceEntity.model)) {
            var pm = PositionManager.getDefault()
            if (!pm.isPositionReady()) {
                return
            }
            SettingPageActivity.startWithIndex(
                activity,
                item.baseDeviceEntity.did,
                item.baseDeviceEntity.deviceName,
                item.baseDeviceEntity.model,
                item.subDeviceCount,
                index
            )
            return
        }
        val v3Manager = DevicePageRouter
        if (v3Manager.isSupported(item.baseDeviceEntity.model)) {
            v3Manager.open(activity, item.baseDeviceEntity, false)
        } else {
            DeviceActivity.startWithDevice(activity, item.baseDeviceEntity)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Initialized at construction like the other properties, so it exists before the first
     * readerTitleInfo call. It is reused for every title update.
     */
    private val previewBean = HomePreviewBean()


    /**
     * Source of statisticsResult, rooms and refresh for initData and onRefresh.
     */
    private val mOverViewModel: OverviewViewModel by createViewModelLazy(
        OverviewViewModel::class,
        ActivityViewModelStoreGetter3(this),
        ActivityViewModelFactoryGetter3(this)
    )
    /**
     * newInstance stores statisticsType and title in arguments. A null statisticsType makes
     * initData disable pull-to-refresh and show no data.
     */
    companion object{
        @JvmStatic
        fun newInstance(statisticsType:String? = null, title:String? = null): AbnormalDevicesFragment {
            return AbnormalDevicesFragment().apply {
                arguments = Bundle().apply {
                    putString("statisticsType",statisticsType)
                    putString("title",title)
                }
            }
        }
    }
}
