/*
 * Shows a SimilarBlockList as a nested two-column grid of service cards and turns each card's tap,
 * long press or top-right control into a dialog, a detail page or a property-change request. The
 * outer binder makes one holder per row. Each holder owns its own adapter, item list and drag
 * helper, and drag results are written back to the bound list kept in the grid's tag. An offline
 * tap shows a default diagnostic dialog at once, then rewrites it when a nested Rx chain returns.
 * CameraServiceRefresher is one shared object that hands a holder's adapter, items and card to the
 * listener.
 */
package com.evririo.aqara.home.binder

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.fastjson.JSON
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity
import com.evririo.aqara.device.devicepage.DeviceMainActivity
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorControlMainActivity
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity
import com.evririo.aqara.device.devicepage.subdevice.ctrlac.HvacControlActivity
import com.evririo.aqara.device.devicepage.subdevice.vrf.RoomAirCtrlListActivity
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity
import com.evririo.aqara.device.settingpage.view.SettingPageActivity
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty
import com.evririo.aqara.group.GroupAbnormalListFragment
import com.evririo.aqara.group.bean.GroupPassDataBean
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.main.DeviceDiagnosticActivity
import com.evririo.aqara.main.MainPageViewModel
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean
import com.evririo.aqara.main.bean.MainPageServiceCardItemBinder
import com.evririo.aqara.main.bean.MainPageWidgetBean
import com.drabevan.module.camera.lg.entity.BlockDetailEntity
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity
import com.evririo.aqara.service.mainpage.bean.OfflineInferEntity
import com.evririo.aqara.service.mainpage.view.ServiceItemTouchCallback
import com.evririo.aqara.statistics.Statistics
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import app.logging.Logger
import app.core.common.base.context.AppContext
import app.home.ui.PositionManager
import app.alarm.popup.GuardAlarmPopup
import app.net.error.ApiException2 as ApiException
import app.net.error.RxSchedulers
import app.device.util2.FastClickHelper
import app.device.util2.TextParseUtils
import app.device.util2.DateUtils3 as DateUtils
import app.ui.dialog.CustomAlertDialog
import app.core.common.widget.ui.dialog.OfflineDialog
import app.device.lock.push.LockDeviceHelper
import app.camera.p2p.DeviceModelUtils
import app.camera.p2p.CastHelper
import app.chart.DeviceModels
import app.main.servicecard.SimilarBlockList
import com.evririo.aqara.main.DeviceDiagnosticDialog as DiagnosticDialog
import app.mainpage.diagnostic.DiagnosticDialogBuilder
import app.ui.listener.CardActionListener
import app.core.common.mainpage.card.CardStateHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The constructor values are handed unchanged to every holder created in onCreateViewHolder. All
 * rows made by one binder therefore share the same listener, view model and animators.
 */
class SimilarBlockListViewBinder(
    var localServiceChangedListener: LocalServiceChangedListener? = null,
    var mpvm: MainPageViewModel,
    var backgroundAnimator: ValueAnimator? = null,
    var flashAnimator: ValueAnimator? = null
) :
    ItemViewBinder<SimilarBlockList, SimilarBlockListViewBinder.SimilarBlockListViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimilarBlockListViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself. The
        // view is returned unattached.
        return SimilarBlockListViewHolder(inflater.inflate(R.layout.layout_multi_recycle_view, parent, false),
            localServiceChangedListener, mpvm, backgroundAnimator, flashAnimator)
    }

    override fun onBindViewHolder(holder: SimilarBlockListViewHolder, item: SimilarBlockList) {
        // Binding only swaps the nested grid's contents. All card actions are handled inside the
        // holder.
        holder.bind(item)
    }

    override fun onViewDetachedFromWindow(holder: SimilarBlockListViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The status, attribute and inference queries are disposed on detach; each is re-created by the
        // next offline tap, since queryOfflineStatus disposes all three before subscribing again.
        holder.queryOfflineStatusDisposable?.dispose()
        holder.queryOfflineInferDisposable?.dispose()
        holder.queryOfflineAttrDisposable?.dispose()
        // In RxJava, doFinally also runs on dispose. Disposing here therefore still clears the
        // card's loading flag and redraws it, even when the row leaves the window mid-request.
        holder.changeAttrDisposable?.dispose()
    }

    /**
     * 同一类型的block(跨多个service)
     */
    class SimilarBlockListViewHolder(itemView: View, var localServiceChangedListener: LocalServiceChangedListener? = null,
                                     var mpvm: MainPageViewModel, var backgroundAnimator: ValueAnimator? = null,
                                     var flashAnimator: ValueAnimator? = null) : RecyclerView.ViewHolder(itemView),
        CardActionListener<MainPageServiceCardItemBean> {

        /**
         * The grid's tag holds the SimilarBlockList last passed to bind. The drag listener reads
         * it back from there.
         */
        private val rvBlock: RecyclerView = itemView.findViewById(R.id.rv_container)
        private val linearLayoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        /**
         * The adapter reads from items, which is a separate list that bind fills from mBlockData.
         * Edits to one list do not reach the other unless the drag listener copies them.
         */
        private val multiTypeAdapter = MultiTypeAdapter()
        private val items = Items()
        /**
         * The card binder receives this holder, which implements CardActionListener. Card clicks
         * and long presses therefore come back to onAction and onActionLongClick.
         */
        private val binder = MainPageServiceCardItemBinder(this)
        /**
         * Holds the offline diagnostic dialog. showOfflineDialog replaces it on each offline tap,
         * and refreshOfflineContent only updates it while it is showing.
         */
        var bottomDialog: DiagnosticDialog? = null
        /**
         * detailHtml and offlineInfer hold the latest inference result, written inside the
         * innermost offline query.
         */
        var detailHtml: String? = null
        var offlineInfer: OfflineInferEntity? = null
        /**
         * Each of the next four fields holds the current subscription for one request. That lets a
         * new tap or a detach cancel it.
         */
        var queryOfflineStatusDisposable: Disposable? = null
        var queryOfflineInferDisposable: Disposable? = null
        var queryOfflineAttrDisposable: Disposable? = null
        var changeAttrDisposable: Disposable? = null
        /**
         * Holds the dialog used for the protection and overload actions. A showing one is
         * dismissed before the next is created.
         */
        var offlineDialog: OfflineDialog? = null
        /**
         * Created on first use and then reused for every later alarm action on this holder.
         */
        var statusRefreshDialog: GuardAlarmPopup? = null
        private val positionChangeListener = object : ServiceItemTouchCallback.OrderChangeListener {
            override fun onOrderChanged(list: MutableList<Any?>?) {
                // The tag is set in bind; when it is null, a drag
                // reorders the adapter but the change is not written back to the block list.
                if (rvBlock.tag != null) {
                    // bind is the only place the tag is set, and it always stores a
                    // SimilarBlockList there.
                    val blockList = rvBlock.tag as SimilarBlockList
                    // The list is cleared and refilled in place rather than replaced. Any code
                    // holding the same mBlockData object therefore sees the new order.
                    blockList.mBlockData.clear()
                    blockList.mBlockData.addAll(list as List<MainPageServiceCardItemBean>)
                    //顺序变化后，在卡片中记录标识有修改
                    blockList.setChanged(true)
                }
            }

        }
        /**
         * Assigned in init, so declared before it (Kotlin allows no assignment before the
         * declaration).
         */
        private lateinit var itemTouchHelper: ItemTouchHelper
        init {
            // The card type must be registered before items are bound, so the adapter can resolve
            // a binder for each entry.
            multiTypeAdapter.register(MainPageServiceCardItemBean::class.java, binder)
            multiTypeAdapter.items = items
            val itemAnimator = rvBlock.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                // Change animations are off so that notifyItemChanged, which updateCardStatus
                // calls twice per property change, redraws the card in place instead of
                // cross-fading it.
                itemAnimator.supportsChangeAnimations = false
            }
            // The grid layout manager set here is the one the cards use. Cards fill two columns
            // left to right.
            rvBlock.layoutManager = GridLayoutManager(itemView.context, 2, GridLayoutManager.VERTICAL, false)
            // With nested scrolling off, the inner grid does not scroll on its own, and the page
            // around it does the scrolling.
            rvBlock.isNestedScrollingEnabled = false
            rvBlock.adapter = multiTypeAdapter
            val itemTouchCallback = ServiceItemTouchCallback(0)
            // The listener must be set before attachToRecyclerView so the first drag already
            // reports its new order.
            itemTouchCallback.setListener(positionChangeListener)
            itemTouchHelper = ItemTouchHelper(itemTouchCallback)
            itemTouchHelper.attachToRecyclerView(rvBlock)
        }

        /**
         * This is a no-op when no dialog exists or the current one is already hidden. Callers can
         * use it before opening anything else.
         */
        private fun dismissBottomDialog() {
            if (bottomDialog != null && bottomDialog!!.isShowing) {
                bottomDialog!!.dismiss()
            }
        }

        /**
         * The tag is set before the items change, so a drag right after binding writes into this
         * item's list. notifyDataSetChanged is used because the whole list may differ from the
         * previous bind.
         */
        fun bind(item: SimilarBlockList) {
            rvBlock.tag = item
            items.clear()
            items.addAll(item.mBlockData)
            multiTypeAdapter.notifyDataSetChanged()
        }

        private fun queryOfflineStatus(bean: MainPageServiceCardItemBean) {
            // Any earlier offline query is cancelled first. Without this, a slow chain from a
            // previous tap could write another card's details into the new dialog.
            queryOfflineStatusDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            queryOfflineAttrDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            queryOfflineInferDisposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            // 网关离线情况也通过此接口一起处理
            val blockDetailEntityWrap = BlockDetailWrapEntity()
            // This wrap is also the source of originData below. The device returned by the first
            // stage is not used for it.
            blockDetailEntityWrap.blockDetailEntity = newBlockDetailEntity(bean)
            showOfflineDialog("", bean) //default dialog
            val dialog = DiagnosticDialogBuilder.companion.queryOfflineStatus(blockDetailEntityWrap)
            // The three queries are nested: device lookup, then offline time on the io/main
            // schedulers, then the offline inference. Each inner disposable is stored on this
            // holder so the next tap or a detach can cancel it.
            queryOfflineStatusDisposable = dialog.subscribe(Consumer {
                // `it` is the device entity emitted by the first stage. It feeds both inner
                // queries and is later used for the position and device names in the dialog text.
                queryOfflineAttrDisposable = DiagnosticDialogBuilder.companion.queryOfflineStatus(it)
                        .compose(RxSchedulers.singleSchedulers()).subscribe({ offlineTime ->
                            queryOfflineInferDisposable = DiagnosticDialogBuilder.companion.queryOfflineInfer(it).subscribe({ inferResult ->
                                detailHtml = inferResult.details
                                offlineInfer = inferResult
                                // originData is read when the inference arrives, from the wrap
                                // built at the top of this call.
                                val originData = blockDetailEntityWrap.blockDetailEntity.serviceId
                                refreshOfflineContent(offlineTime, it, originData, inferResult)
                            }, { e -> Logger.debug("queryOfflineStatus", e.toString()) })
                        }, { e -> Logger.debug("queryOfflineStatus", e.toString()) })


            }, Consumer<Throwable> { e -> Logger.debug("queryOfflineStatus", e.toString()) })
        }

        private fun showDiagnosticPage(bean: MainPageServiceCardItemBean) {
            // The dialog is always dismissed. The diagnostic page opens only when the card has an
            // mpBean, so without one the tap just closes the dialog.
            dismissBottomDialog()
            if (bean.mpBean != null) {
                DeviceDiagnosticActivity.start(itemView.context, newBlockDetailEntity(bean))
            }

        }
        /**
         * 获取离线可能原因
         */
        private fun getPossibleReasons(infer: String?): String {
            // Maps an inference key to a reason string. Both low-power keys share one string. Null
            // or unknown keys give "", and so does "zigbee_gateway_down", which
            // refreshOfflineContent shows as a clickable gateway line instead. For example,
            // "wifi_weak_signal" returns offline_reason_wifi_weak_signal.
            var reason = ""
            if (infer != null) {
                when (infer) {
                    "zigbee_weak_signal" -> reason = AppContext.get().getString(R.string.offline_reason_zigbee_weak_signal)
                    "zigbee_low_power" -> reason = AppContext.get().getString(R.string.offline_reason_low_power)
                    "wifi_wifi_down" -> reason = AppContext.get().getString(R.string.offline_reason_wifi_down)
                    "wifi_weak_signal" -> reason = AppContext.get().getString(R.string.offline_reason_wifi_weak_signal)
                    "wifi_low_power" -> reason = AppContext.get().getString(R.string.offline_reason_low_power)
                }
            }
            return reason
        }

        fun showOfflineDialog(content: String?, data: MainPageServiceCardItemBean) {
            dismissBottomDialog()
            val blockDetailWrapEntity = BlockDetailWrapEntity()
            blockDetailWrapEntity.blockDetailEntity = newBlockDetailEntity(data)
            // content must be non-null because of the !!. queryOfflineStatus passes "" so the
            // dialog opens empty until it is refreshed. The first listener closes the dialog and
            // the second opens the diagnostic page.
            bottomDialog = DiagnosticDialogBuilder(itemView.context, blockDetailWrapEntity, content!!, View.OnClickListener {
                bottomDialog!!.dismiss()
            }, View.OnClickListener {
                //跳转到诊断详情页
                showDiagnosticPage(data)
            }).build()
            bottomDialog!!.show()
        }


        private fun handleAbnormalStatus(view: View, type: CardActionListener.CardAction, bean: MainPageServiceCardItemBean) {
            // A detached view has no window to show a dialog on, so nothing happens.
            if (!view.isAttachedToWindow) return
            var msg: String? = null
            when (type) {
                // These four actions open the status dialog and leave msg null. Only low battery
                // and breakdown reach the tracking below.
                CardActionListener.CardAction.TEMP_PROTECT, CardActionListener.CardAction.LOAD_PROTECT, CardActionListener.CardAction.OVER_TEMP, CardActionListener.CardAction.OVER_LOAD -> showRightBStatusDialog(bean, type)
                CardActionListener.CardAction.LOW_BATTERY -> {
                    // String.format prints "null" for missing names. For example, position "Hall"
                    // with no device name fills the tip with "Hall" and "null".
                    msg = String.format(view.context.getString(R.string.device_low_battery_tips), bean.mpBean?.positionName,
                        bean.mpBean?.deviceName)
                    showStatusTipDialog(view, msg)
                }
                CardActionListener.CardAction.BREAKDOWN -> {
                    msg = String.format(view.context.getString(R.string.device_breakdown_tips),
                        bean.mpBean?.positionName, bean.mpBean?.deviceName)
                    showStatusTipDialog(view, msg)
                }
                else -> return
            }
            // Tracking is sent only when a tip message was built. The message goes in msg1, with
            // subject and service ids in msg2 and msg3.
            if (msg == null || msg.isEmpty()) return
            val jsonObject = JSONObject()
            jsonObject.put("msg1", msg)
            jsonObject.put("msg2", bean.mpBean?.subjectId)
            jsonObject.put("msg3", bean.mpBean?.serviceId)
            Statistics.trackEvent("HomePage\$Card\$Abnormal", jsonObject)
        }

        override fun onAction(view: View, type: CardActionListener.CardAction, data: MainPageServiceCardItemBean) {

            // This check runs before every action type. For a camera card with no position ready,
            // it shows a toast and nothing else happens, including for long-press-free taps like
            // OFFLINE.
            if (DeviceModelUtils.isCameraModel(data.subjectModel)) {
                if (!PositionManager.getDefault().isPositionReady) {
                    Toast.makeText(view.context, view.context.getString(R.string.camera_not_share_tips), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            when (type) {
                CardActionListener.CardAction.CARD -> {
                    // Only the plain card tap goes through the fast-click check. The other actions
                    // react to every tap.
                    if (FastClickHelper.isFastClick(view)) {
                        return
                    }
                    cardClickedNormal(view, data)

                }
                // This starts the nested offline query and shows the default diagnostic dialog.
                CardActionListener.CardAction.OFFLINE -> queryOfflineStatus(data)
                CardActionListener.CardAction.UNFIRMED, CardActionListener.CardAction.ALERTING -> {
                    val jsonObject = JSONObject()
                    jsonObject.put("msg1", "告警弹窗")
                    jsonObject.put("msg2", data.mpBean?.subjectId)
                    jsonObject.put("msg3", data.mpBean?.serviceId)
                    Statistics.trackEvent("HomePage\$Card\$Click", jsonObject)
                    // This uses the same path as the long press on an alerting card. The tap is
                    // tracked first, then the alarm popup opens.
                    showStatusRefreshDialog(view, type, data)
                }
                CardActionListener.CardAction.TEMP_PROTECT, CardActionListener.CardAction.LOAD_PROTECT, CardActionListener.CardAction.OVER_TEMP, CardActionListener.CardAction.OVER_LOAD, CardActionListener.CardAction.LOW_BATTERY, CardActionListener.CardAction.BREAKDOWN -> handleAbnormalStatus(view, type, data)
                CardActionListener.CardAction.GROUP_ABNORMAL -> {
                    val passDataBean = GroupPassDataBean()
                    passDataBean.groupDeviceId = data.mpBean?.subjectId
                    // The group's id comes from mpBean.subjectId, so a card without mpBean opens
                    // the list with a null id.
                    CommonLifeHelperListActivity.startWithData(itemView.context, GroupAbnormalListFragment::class.java, passDataBean)
                }
                CardActionListener.CardAction.CONTROL -> cardTopRightImageClick(view, data)
                else -> {
                }
            }

        }

        /**
         * subjectId comes from the card bean itself, while the model comes from mpBean. A missing
         * mpBean gives an empty model rather than null.
         */
        private fun newBlockDetailEntity(bean: MainPageServiceCardItemBean): BlockDetailEntity {
            val blockDetailEntity = BlockDetailEntity()
            blockDetailEntity.subjectId = bean.subjectId
            blockDetailEntity.subjectModel = bean.mpBean?.subjectModel ?: ""
            return blockDetailEntity
        }

        private fun showStatusRefreshDialog(view: View, cardAction: CardActionListener.CardAction?, bean: MainPageServiceCardItemBean?) {
            if (!view.isAttachedToWindow) return
            // The popup is built once per holder with a fixed request type and reused on every
            // later call.
            if (statusRefreshDialog == null) {
                statusRefreshDialog = GuardAlarmPopup(view.context)
                statusRefreshDialog!!.setRequestType(1001)
            }
            statusRefreshDialog!!.showAtBottom()
            val cardType = bean?.mpBean?.cardType
            // A null bean counts as alerting. Cards whose cardType is "linkage" are passed as
            // linkage alarms.
            statusRefreshDialog!!.loadAlarmsForCard(bean, bean?.isAlerting ?: true, "linkage" == cardType)
        }

        override fun onActionLongClick(view: View, type: CardActionListener.CardAction, data: MainPageServiceCardItemBean): Boolean {
            // Every branch returns true, so the long press is always consumed. Linkage cards
            // consume it without any action.
            if (data.cardType == "linkage") return true
            when (type) {
                CardActionListener.CardAction.UNFIRMED, CardActionListener.CardAction.ALERTING -> {
                    val jsonObject = JSONObject()
                    jsonObject.put("msg1", "告警弹窗")
                    jsonObject.put("msg2", data.mpBean?.subjectId)
                    jsonObject.put("msg3", data.mpBean?.serviceId)
                    Statistics.trackEvent("HomePage\$Card\$Click", jsonObject)
                    showStatusRefreshDialog(view, type, data)
                    return true
                }
                else -> {
                    // Without mpBean nothing is tracked or opened. With it, the press is tracked,
                    // but the settings page opens only when positions are ready.
                    if (data.mpBean != null) {
                        val jsonObject = JSONObject()
                        jsonObject.put("msg1", data.mpBean?.subjectId)
                        jsonObject.put("msg2", data.mpBean?.serviceId)
                        Statistics.trackEvent("HomePage\$Card\$Press", jsonObject)

                        if (PositionManager.getDefault().isPositionReady) {
                            // The card's index is passed as text.
                            DeviceHomePageSettingAcitivty.startWithStatistics(view.context, data.subjectId, data.index.toString(), data.cardType, data.extType)
                        }
                    }
                    return true
                }

            }

        }


        private fun cardClickedNormal(view: View, bean: MainPageServiceCardItemBean) {
            // blockDetailEntity is null when mpBean is null. It is only used by the curve page
            // below.
            val mpBean = bean.mpBean
            val blockDetailEntity: BlockDetailEntity?
            blockDetailEntity = mpBean?.buildBlockDetailEntity()
            blockDetailEntity?.name = bean.desc
            val jsonObject = JSONObject()
            jsonObject.put("msg1", "进入设备详情")
            jsonObject.put("msg2", bean.mpBean?.subjectId)
            jsonObject.put("msg3", bean.mpBean?.serviceId)
            // Tracking happens before any navigation check, so it is sent even when no page opens.
            Statistics.trackEvent("HomePage\$Card\$Click", jsonObject)

            val baseDeviceEntity = BaseDeviceEntity()
            baseDeviceEntity.setDid(bean.mpBean?.subjectId)
            baseDeviceEntity.model = bean.mpBean?.subjectModel
            // A missing or non-numeric pwdState value becomes 0.
            baseDeviceEntity.pwdState = (bean.mpBean?.getWidgetDataByKey("pwdState")?.value?.toIntOrNull() ?: 0)
            baseDeviceEntity.deviceName = getDeviceName(bean.mpBean)
            // Online means mpBean is not disabled. A card without mpBean counts as online.
            baseDeviceEntity.setIsOnline(!(bean.mpBean?.isDisable() ?: false))

            // Only the first UI element decides where the tap goes. Cards with no elements, or
            // with an unknown action, open nothing.
            bean.mpBean?.uiElement?.firstOrNull()?.let {
                when (it.nextPageAction) {
                    "homepage_push_control_page" -> {
                        // The checks run in order, and the first match wins. Lock devices come
                        // first, then models without a control page, then the model-substring
                        // branches below.
                        if (LockDeviceHelper.isLockDevice(baseDeviceEntity.model)) {
                            LockDeviceHelper.doJump(view.context, baseDeviceEntity)
                            return
                        }
                        if (CastHelper.isNoModelSupported(bean.mpBean?.subjectModel, "control")) {
                            DeviceMainActivity.start(view.context, baseDeviceEntity)
                            return
                        }
                        val deviceModel = baseDeviceEntity.model
                        // rallator models that are also air-conditioner models skip this page and
                        // fall through to the later checks.
                        if (deviceModel.contains("lumi.rallator") && !DeviceModelUtils.isAirconditionModel(deviceModel)) {
                            RallaTorControlMainActivity.start(view.context, baseDeviceEntity.did, baseDeviceEntity.deviceName, baseDeviceEntity.model, 0, 0)
                        } else if (deviceModel.contains("lumi.ctrl_hvac")
                                || deviceModel.contains("lumi.airrtc.tcpco2ecn01")
                                || deviceModel.contains("lumi.airrtc.tcpecn01")
                                || deviceModel.contains("lumi.airrtc.tcpecn02")
                        ) {
                            HvacControlActivity.start(view.context, baseDeviceEntity.did, baseDeviceEntity.deviceName, baseDeviceEntity.model)
                        } else if (DeviceModelUtils.isVrvModel(deviceModel)) {
                            RoomAirCtrlListActivity.startForDevice(view.context, baseDeviceEntity.did, baseDeviceEntity.model, baseDeviceEntity.deviceName)
                        } else if (CastHelper.isSensorOrRemoteModel(baseDeviceEntity.model)) {
                            // Sensor or remote models open their settings page only when positions
                            // are ready. Otherwise the tap silently does nothing.
                            if (!PositionManager.getDefault().isPositionReady) {
                                return
                            }
                            SettingPageActivity.startWithIndex(view.context, baseDeviceEntity.did, baseDeviceEntity.deviceName, baseDeviceEntity.model, 0, 0)
                        } else if (DeviceModels.isVirtualIrModel(deviceModel)) {
                            // Empty or missing options give -1. Otherwise the options text is
                            // parsed as the IR widget value passed to the control page.
                            val widgetIR = if (bean.mpBean?.options.isNullOrEmpty()) -1 else FastClickHelper.parseInt(bean.mpBean?.options)
                            MeldaDorCtrlActivity.startWithDevice(
                                    view.context, baseDeviceEntity.did, baseDeviceEntity.model, baseDeviceEntity.deviceName, widgetIR)
                        } else {
                            DeviceActivity.startWithDevice(view.context, baseDeviceEntity)
                        }
                    }
                    "homepage_push_curve_page" -> {
                        // The curve page gets the detail entity, renamed to the card's desc,
                        // together with the card's curve data.
                        DeviceChartActivity.launchBlockDetailWithCurve(view.context, blockDetailEntity, bean.mpBean?.curve)
                    }
                    "homepage_push_automation_page" -> {
                        AutomationEditPage.startEditLinkage(view.context, baseDeviceEntity.did, bean.desc)
                    }
                    else -> {
                    }
                }
            }
        }


        private fun cardTopRightImageClick(view: View, bean: MainPageServiceCardItemBean) {
            // Cards without mpBean have no top-right control, so the tap is ignored.
            val mpBean = bean.mpBean
                    ?: return
            // A switch card always sends a property change. The tracking before it runs only when
            // a right-top control element exists.
            if (mpBean.isSwitch) {
                val uiElement = mpBean.rightTopControlUIElement
                if (uiElement != null) {

                    val data = mpBean.dataKeyValueMap[uiElement.dataKey]
                    val value = data?.value
                    val valueList = TextParseUtils.getItemOrDefault(uiElement.valueList, 0, "")

                    val jsonObject = JSONObject()
                    // The label depends on whether the current value equals the first value in
                    // valueList, with "" when that list is empty. For example, valueList ["1","0"]
                    // and a current value of "1" give the first label.
                    jsonObject.put("msg1", if ((valueList == value)) "开" else "关")
                    jsonObject.put("msg2", bean.mpBean?.subjectId)
                    jsonObject.put("msg3", bean.mpBean?.serviceId)
                    Statistics.trackEvent("HomePage\$Card\$Control", jsonObject)
                }
                changeProp(bean)
            } else {
                // A non-switch card with no right-top image element does nothing. With one, a
                // next-page action opens that page, and an empty action sends the change instead.
                val topImgTxtUIElement = mpBean.rightTopImageUIElement
                if (topImgTxtUIElement != null) {
                    if (!TextUtils.isEmpty(topImgTxtUIElement.nextPageAction)) {
                        val jsonObject = JSONObject()
                        jsonObject.put("msg1", "查看摄像头")
                        jsonObject.put("msg2", bean.mpBean?.subjectId)
                        jsonObject.put("msg3", bean.mpBean?.serviceId)
                        Statistics.trackEvent("HomePage\$Card\$Control", jsonObject)
                        showNextPage(topImgTxtUIElement.nextPageAction, bean)
                    } else {
                        val jsonObject = JSONObject()
                        jsonObject.put("msg1", "红外发送")
                        jsonObject.put("msg2", bean.mpBean?.subjectId)
                        jsonObject.put("msg3", bean.mpBean?.serviceId)
                        Statistics.trackEvent("HomePage\$Card\$Control", jsonObject)
                        changeProp(bean)
                    }
                }
            }
        }


        @SuppressLint("CheckResult")
        private fun changeProp(b: MainPageServiceCardItemBean) {
            val mpBean = b.mpBean
            // Without mpBean there is no loading state to show, so no request is sent.
            if (mpBean != null) {
                // The card is marked loading and redrawn before the request starts. doFinally
                // reverses this on success, error or dispose.
                mpBean.isLoading=true
                updateCardStatus(mpBean)
                Logger.debug("changeProp", "开始网络请求")
                // The request runs on the io scheduler, and results come back on the main thread
                // so the toast and card redraw happen there. Only the latest subscription is kept
                // for disposal on detach.
                changeAttrDisposable = mpvm.fetchServiceCardUrl(b).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doFinally {
                            mpBean.isLoading = false
                            updateCardStatus(mpBean)
                        }
                        .subscribe({ }, Consumer<Throwable> {
                            // Only ApiException errors are shown and tracked, with the message in
                            // msg2 and the ids in msg3 and msg4. Other errors end silently,
                            // leaving just the loading reset.
                            if (it is ApiException) {
                                Toast.makeText(AppContext.get(), it.message, Toast.LENGTH_SHORT).show()
                                val jsonObject = JSONObject()
                                jsonObject.put("msg1", "失败")
                                jsonObject.put("msg2", it.message)
                                jsonObject.put("msg3", b.mpBean?.subjectId)
                                jsonObject.put("msg4", b.mpBean?.serviceId)
                                Statistics.trackEvent("HomePage\$Card\$Result", jsonObject)
                            }
                        })

            }
        }


        private fun showStatusTipDialog(view: View, msg: String) {
            // This is a one-button alert whose title is the whole tip message. The button's
            // listener does nothing.
            CustomAlertDialog.Builder(view.context)
                    .setTitle(msg)
                    .setOkText(view.context.getString(R.string.hint_i_know), View.OnClickListener { })
                    .build()
                    .show()

        }
        /**
         * 刷新离线状态下详情页的不同
         */
        private fun refreshOfflineContent(offlineTime: String, item: BaseDeviceEntity, originData: String, inferResult: OfflineInferEntity) {

            // offlineTime is a JSON string. Its device_offline_timeStamp field is read and turned
            // into a number, with 0 when it is not numeric.
            val jsonObject = JSON.parseObject(offlineTime)
            val offlineTimeStamp = jsonObject.getString("device_offline_timeStamp")
            val time = if (DateUtils.isNumeric(offlineTimeStamp)) offlineTimeStamp!!.toLong() else 0
            val cs: CharSequence
            // A gateway-down inference blames the gateway, so the text names the gateway and makes
            // its name a link. Every other inference names the device itself.
            if ("zigbee_gateway_down" == inferResult.infer) {
                val tmpSb = StringBuilder()
                tmpSb.append(itemView.resources.getString(R.string.doorlock_gateway_belong_to) + " ")
                        .append(item.positionName + " ")
                        .append(inferResult.gateway.deviceName + " ")
                        .append(itemView.context.getString(R.string.offline))
                val ss = SpannableString(tmpSb.toString())
                cs = ss
                val tmpStr = tmpSb.toString()
                // The span covers the first place the gateway name appears in the built text. For
                // example, position "Hall" and gateway "Hub" give a text where only "Hub" is
                // clickable.
                val start = tmpStr.indexOf(inferResult.gateway.deviceName)
                val clickableSpan = object : ClickableSpan() {


                    override fun updateDrawState(ds: TextPaint) {
                        // Primary color, no underline and a transparent background make the name
                        // read as a link inside the sentence.
                        ds.color = AppContext.get().resources.getColor(R.color.color_primary)
                        ds.bgColor = Color.TRANSPARENT
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        // The click opens diagnostics for the gateway's own id and model, not for
                        // the card's device.
                        dismissBottomDialog()
                        //跳转到诊断详情页
                        val blockDetailEntity = BlockDetailEntity()
                        blockDetailEntity.subjectId = inferResult.gateway.deviceId
                        blockDetailEntity.subjectModel = inferResult.gateway.deviceModel
                        DeviceDiagnosticActivity.start(itemView.context, blockDetailEntity)
                    }
                }
                if (start != -1) {
                    ss.setSpan(clickableSpan, start, start + inferResult.gateway.deviceName.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                // This plain text has no link: position, device name and the offline word,
                // separated by spaces.
                cs = StringBuilder().append(item.positionName + " ")
                        .append(item.deviceName + " ")
                        .append(itemView.context.getString(R.string.offline))
                        .toString()
            }

            // When the user has already closed the dialog, the result is dropped. The reason line
            // comes from getPossibleReasons on the same inference key.
            if (bottomDialog != null && bottomDialog!!.isShowing) {
                bottomDialog!!.refreshContent(cs, originData, getPossibleReasons(inferResult.infer))
            }
        }

        private fun showNextPage(nextPage: String, bean: MainPageServiceCardItemBean) {

            // Only "homepage_camera" is handled, and only for cards with mpBean. Any other action,
            // or a missing listener, does nothing.
            when (nextPage) {
                "homepage_camera" -> bean.mpBean?.let {
                    // The shared refresher is reloaded with this holder's adapter, items and card
                    // before it is handed over. The listener sees this row's data until another
                    // holder calls resetData.
                    localServiceChangedListener?.onCameraServiceRefresh(CameraServiceRefresher
                            .obtain()
                            .resetData(multiTypeAdapter, items, bean))
                }
            }

        }

        private fun getDeviceName(serviceItem: MainPageWidgetBean?): String {
            // A missing widget or value gives "", so the device entity never gets a null name from
            // here.
            val name = serviceItem?.getWidgetDataByKey("deviceName")?.value ?: ""
            return if (name != null) name else ""
        }


        fun showRightBStatusDialog(data: MainPageServiceCardItemBean, type: CardActionListener.CardAction) {
            // Only one status dialog is kept. A showing one is dismissed before a new one is built
            // for this card and action.
            if (offlineDialog != null && offlineDialog!!.isShowing) {
                offlineDialog!!.dismiss()
            }
            offlineDialog = OfflineDialog(itemView.context, data, type, null)
            offlineDialog!!.show()
        }



        fun updateCardStatus(mpBean: MainPageWidgetBean) {
            // The card is found by comparing mpBean with equals, and only the first match is
            // refreshed. No match gives -1, and nothing is notified.
            val index = items.indexOfFirst { it is MainPageServiceCardItemBean && mpBean == it.mpBean }
            Logs.i("updateCardStatus index is $index")
            if (index >= 0 && index < items.size) multiTypeAdapter.notifyItemChanged(index)
        }

    }


    /**
     * Only one instance exists, handed out by obtain. Each resetData overwrites its adapter, items
     * and card, so a listener that needs to keep one holder's values should clone it first.
     */
    class CameraServiceRefresher private constructor() : Cloneable {
        private lateinit var multiTypeAdapter: MultiTypeAdapter
        private lateinit var items: Items
        lateinit var data: MainPageServiceCardItemBean

        /**
         * Returns this so obtain().resetData(...) can be passed on in one expression.
         */
        fun resetData(multiTypeAdapter: MultiTypeAdapter, items: Items, data: MainPageServiceCardItemBean): CameraServiceRefresher {
            this.multiTypeAdapter = multiTypeAdapter
            this.items = items
            this.data = data

            return this
        }


        /**
         * super.clone copies the three references into a new object. If cloning throws, a fresh
         * instance is returned whose lateinit fields are unset until resetData is called on it.
         */
        public override fun clone(): CameraServiceRefresher {
            return try {
                super.clone() as CameraServiceRefresher
            } catch (e: Throwable) {
                CameraServiceRefresher()
            }

        }


        /**
         * The open flag is stored against the card in CardStateHolder, then only that card's
         * position is redrawn. Calling this before resetData throws, because the lateinit fields
         * are unset.
         */
        fun open(isOpen: Boolean) {
            CardStateHolder.setOpenState(data, isOpen)
            multiTypeAdapter.notifyItemChanged(items.indexOf(data))
        }

        companion object {
            private var instance: CameraServiceRefresher? = null

            /**
             * Synchronized, so two threads calling at the same time still create only one
             * instance.
             */
            @Synchronized
            fun obtain(): CameraServiceRefresher {
                if (instance == null) {
                    instance = CameraServiceRefresher()
                }
                return instance!!
            }
        }

    }

    /**
     * Implemented by whoever supplies the binder. It receives the refresher when a camera card's
     * top-right image is tapped.
     */
    interface LocalServiceChangedListener {
        fun onCameraServiceRefresh(refresher: CameraServiceRefresher)
    }
}
