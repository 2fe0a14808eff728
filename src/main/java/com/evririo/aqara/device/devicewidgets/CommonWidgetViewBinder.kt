/*
 * Binds CommonWidgetBean items in a multitype RecyclerView list to a row with a left icon, left
 * text, right arrow and right text. It also routes row clicks to device pages according to the
 * action string of the bean's next page. The binder creates one ViewHolder per inflated row and
 * passes it the shared DeviceViewModel. bind stores the current bean, and the single click
 * listener set in init reads that bean at click time together with the device held in the view
 * model's live data. Rows start at 0.3 alpha until bind sets the alpha from isDisabled, and
 * several actions stop early when the bean is offline or the network is down.
 */
package com.evririo.aqara.device.devicewidgets

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.utils.isNetworkAvailable
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.drabevan.commonui.dialog.ActionSheetEntity
import com.drabevan.commonui.dialog.ActionSheetsDialog
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.CleanFilterFragment
import com.evririo.aqara.device.devicepage.countdown.DeviceCountDownActivity
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.p3.ACSleepModeP3Activity
import com.evririo.aqara.device.devicepage.gateway.rallator.setting.ACAssociateHtDeviceActivity
import com.evririo.aqara.device.devicepage.subdevice.sleeping.CommonBleManager
import com.evririo.aqara.device.meldador.match.MatchRemoteControllerActivity
import me.drakeet.multitype.ItemViewBinder
import app.arms.base.util.context.AppContextHolder
import app.core.common.base.context.AppContext
import commonui.dialog.edit.CustomAlertDialog
import app.device.util2.DrawableUtils
import app.device.util2.ImageLoadUtils
import app.device.common.DeviceResourceHelper

/**
 * Each holder receives the viewModel value at the time it is created, so reassigning this var only
 * reaches holders created afterwards.
 */
class CommonWidgetViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<CommonWidgetBean, CommonWidgetViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        val view = inflater.inflate(R.layout.widget_common_layout, parent, false)
        return ViewHolder(view, viewModel)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, bean: CommonWidgetBean) {
        // Delegating to bind refreshes dataBean on a recycled holder, so the next click acts on
        // the newly shown item.
        viewHolder.bind(bean)
    }

    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
        /**
         * Stays null until the first bind, then holds the item bound last; the click listener
         * reads it only when a click happens.
         */
        var dataBean: CommonWidgetBean? = null
        /**
         * lazy creates the manager on the first zigbee or ble_state click and then keeps that
         * instance for the life of this holder.
         */
        val mSleepingBleViewModel: CommonBleManager by lazy { CommonBleManager() }

        var mIvLeftMainImageView: ImageView
        var mTvLeftMainInfo: TextView
        var mIvRightArrow: ImageView
        var mIvRightTwo: ImageView
        var mTvRightInfo: TextView
        private var mActionSheetsDialog: ActionSheetsDialog? = null

        /**
         * A click does something only when the action is non-empty, the row is not disabled and
         * baseDeviceInfoLiveData holds a device; otherwise it is ignored. Each return@let leaves
         * the device block and ends the click.
         */
        var onClickListener: View.OnClickListener = View.OnClickListener {
            dataBean?.infoUIElement?.nextPage?.let { nextPage ->
                if (nextPage.action.isNotEmpty() && (dataBean == null || !dataBean!!.isDisabled)) {
                    viewModel.baseDeviceInfoLiveData.value?.let { device ->
                        when (nextPage.action) {
                            "page_filter_value" -> {
                                // An offline item does not open the filter page; the same guard is
                                // repeated for the count-down and air-conditioner actions.
                                if (dataBean != null && !dataBean!!.isOnLine) {
                                    return@let
                                }
                                //空气净化器滤芯详情
                                val dataKey = if (dataBean != null) dataBean!!.dataKey else ""
                                // If the bean has no WidgetData for its dataKey, an empty
                                // WidgetData is passed to CleanFilterFragment instead of null.
                                var data: WidgetData = if (dataBean != null) {
                                    dataBean!!.getWidgetDataByDataKey(dataKey) ?: WidgetData()
                                } else {
                                    WidgetData()
                                }
                                CommonLifeHelperListActivity.startWithData(itemView.context
                                        , CleanFilterFragment::class.java, data)
                            }
                            "zigbee_ble_real_time_page" -> {
                                // The network check comes first, so neither a BLE connection nor
                                // navigation is attempted while offline; the user sees the
                                // exception dialog instead.
                                if (!AppContextHolder.getContext().isNetworkAvailable()) {
                                    netDisConnectDialog()
                                    return@let
                                }

                                //zigbee连接蓝牙 跳转蓝牙休眠页
                                //解析蓝牙连接还是zigbee连接
                                val bleConnect = device.deviceDatakeyDataMap.get("bleConnect") as WidgetData?
                                val isWIFIConnected = bleConnect?.value == "3"
                                // Only a bleConnect value of "3" sets isWIFIConnected, and a
                                // missing entry leaves it false.
                                val parentDeviceId = device.deviceDatakeyDataMap.get("parentDeviceId") as WidgetData?
                                var parentDeviceIdValue = parentDeviceId?.value
                                // Example: with no parentDeviceId and a bleConnect value of "1",
                                // the holder starts a local BLE connect and stays on this page.
                                // With a parentDeviceId present, or a value of "3", it opens
                                // SleepingActivity.
                                if (parentDeviceIdValue.isNullOrBlank() && !isWIFIConnected) {
                                    mSleepingBleViewModel.connect(itemView.context)
                                    return@let
                                }
                                // Passes the route path, the raw UI element string, the view
                                // model's config serialized to JSON and the device id as extras.
                                ARouter.getInstance().build("/device/SleepingActivity")
                                        .withString("extra_path", "/device/zigbee_ble_real_time_page")
                                        .withString("extra_Params", dataBean?.uiElementStr)
                                        .withString("extra_data_config", JsonsKt.toJson(viewModel.configUIEntity))
                                        .withString("extra_did", device.did).navigation()
                            }
                            "page_count_down" -> {
                                if (dataBean != null && !dataBean!!.isOnLine) {
                                    return@let
                                }
                                //普通属性跳转
                                //倒计时页面，跳转时需要传入当前属性及其所有选项
                                if (nextPage.params?.attrs?.size ?: 0 > 0) {
                                    // The attributes travel as a JSON string together with their
                                    // options, so the count-down page can offer every choice.
                                    DeviceCountDownActivity.startWithAttrs(itemView.context, device.did,
                                            device.model, nextPage.params.attrs.toJSONString(), nextPage.params.options)
                                } else {
                                    // Without attributes, the whole device entity is handed over
                                    // instead.
                                    DeviceCountDownActivity.start(itemView.context, device.did,
                                            device.model, device)
                                }
                            }
                            "sleep_history_data_page" -> {
                                //查看历史数据
                                ARouter.getInstance().build("/device/SleepingActivity")
                                        .withString("extra_path", "/device/sleep_history_data_page")
                                        .withString("extra_did", viewModel.baseDeviceInfoLiveData.value?.did)
                                        .navigation()
                            }
                            "push_ac_p3_sleep_mode" -> {
                                if (dataBean != null && !dataBean!!.isOnLine) {
                                    return@let
                                }
                                //空调睡眠模式页
                                ACSleepModeP3Activity.start(itemView.context, device)
                            }
                            "push_ac_p3_bind_temperature" -> {
                                if (dataBean != null && !dataBean!!.isOnLine) {
                                    return@let
                                }
                                //空调P3绑定温度
                                ACAssociateHtDeviceActivity.start(itemView.context as Activity, device)
                            }
                            "push_ac_p3_add_device" -> {
                                if (dataBean != null && !dataBean!!.isOnLine) {
                                    return@let
                                }
                                MatchRemoteControllerActivity.start(itemView.context, device.did, device.model, 0, 0)
                            }
                            "ble_state" -> {
                                // A missing bleConnect entry is treated as "1".
                                val bleConnect = device.deviceDatakeyDataMap.get("bleConnect") as WidgetData?
                                //蓝牙状态特殊处理 实时蓝牙链接跳转
                                val bleConnectValue = bleConnect?.value ?: "1"
                                Logs.d("蓝牙状态:" + bleConnectValue)
                                // Only "1" or "0" lead to any action. If the manager is not
                                // connected, it calls disconnect and stops. If it is connected,
                                // the view model's bleConnect is set to "2" before startBle runs.
                                // Any other value does nothing.
                                if (bleConnectValue == "1" || bleConnectValue == "0") {
                                    //未连接状态，显示正在连接。可以点击
                                    if (!mSleepingBleViewModel.connection.isConnected) {
                                        mSleepingBleViewModel.connection.disconnect()
                                        return@let
                                    } else {
                                        viewModel.updateDeviceProperty("bleConnect", "2")
                                        mSleepingBleViewModel.startBle()
                                    }
                                }
                                return@let
                            }
                            else -> {
                                // Unknown actions are ignored, even though bind still shows the
                                // arrow for them.
                                return@let
                            }
                        }
                    }
                }
            }

        }

        /**
         * init must stay after the onClickListener declaration, because Kotlin runs property
         * initializers and init blocks in declaration order.
         */
        init {
            mIvLeftMainImageView = itemView.findViewById(R.id.iv_left_main)
            mTvLeftMainInfo = itemView.findViewById(R.id.tv_left_main_info)
            mIvRightArrow = itemView.findViewById(R.id.iv_right_arrow)
            mIvRightTwo = itemView.findViewById(R.id.iv_right_two)
            mTvRightInfo = itemView.findViewById(R.id.tv_right_info)
            // The listener is attached once per holder, and rebinding does not replace it because
            // it reads dataBean at click time.
            itemView.setOnClickListener(onClickListener)
            //初始化时默认显示为disable
            itemView.alpha = 0.3f
        }

        private fun netDisConnectDialog() {
            val context = itemView.context
            CustomAlertDialog.Builder(context)
                    .withTitle(context.getString(R.string.common_network_exception))
                    .withOkText(context.getString(R.string.confirm))
                    .build().show()
        }

        /**
         * 多通道响应
         */
        private fun isNeedChooseChannel(): Boolean {
            return false
        }

        /**
         * The text slots are read by index: 4 gives the icon name, 1 gives the main text and 3
         * gives the right text.
         */
        fun bind(bean: CommonWidgetBean) {
            this.dataBean = bean
            //左侧图标
            var mainText = bean.getText(bean.infoUIElement, 4)
            //左侧主信息
            var subMain = bean.getText(bean.infoUIElement, 1)
            //右侧信息
            var expandText = bean.getText(bean.infoUIElement, 3)

            //clickEvent
            var clickEventAction: CharSequence? = bean.infoUIElement?.nextPage?.action

            // 左侧图片加载
            val iconUrl = mainText
            if (iconUrl.isNullOrEmpty()) {
                mIvLeftMainImageView.visibility = View.GONE
            } else {
                mIvLeftMainImageView.visibility = View.VISIBLE
                // A non-zero id from DrawableUtils.getResourceId sends the name to ImageLoadUtils;
                // zero sends it to DeviceResourceHelper.
                if (DrawableUtils.getResourceId(mIvLeftMainImageView.context, iconUrl) != 0) {
                    ImageLoadUtils.loadImage(mIvLeftMainImageView, iconUrl)
                } else {
                    DeviceResourceHelper.loadImageWithDrawable(mIvLeftMainImageView, iconUrl, null)
                }
            }
            // The url tag is cleared after every load request, whichever loader was used.
            mIvLeftMainImageView.setTag(R.id.iv_url_tag, null)
            //左侧主信息显示
            if (subMain.isNullOrEmpty()) {
                mTvLeftMainInfo.visibility = View.GONE
            } else {
                mTvLeftMainInfo.visibility = View.VISIBLE
                mTvLeftMainInfo.text = subMain
            }

            // The arrow follows only whether an action string exists, not whether the click
            // listener handles it.
            if (clickEventAction.isNullOrEmpty()) {
                //无点击事件,不显示箭头
                mIvRightArrow.visibility = View.GONE
            } else {
                //有点击事件
                mIvRightArrow.visibility = View.VISIBLE
            }

            //右侧属性显示
            if (expandText.isNullOrEmpty()) {
                mTvRightInfo.visibility = View.GONE
            } else {
                // Right text appears only when both expandText and the hint are non-empty. For
                // example, "50%" with an empty hint stays hidden.
                if (!TextUtils.isEmpty(bean.infoUIElement?.hint)) {
                    mTvRightInfo.visibility = View.VISIBLE
                    mTvRightInfo.text = expandText ?: ""
                } else {
                    mTvRightInfo.visibility = View.GONE
                }
            }

            // The alpha is set on every bind because a recycled holder may still carry the
            // previous item's value, or the 0.3 set in init.
            if (bean.isDisabled) {
                itemView.alpha = 0.3f
            } else {
                itemView.alpha = 1f
            }
        }


        /**
         * Offers two fixed channels whose values are the property keys power_status and
         * power_status_2.
         */
        private fun showChannelDialog(device: BaseDeviceEntity?) {
            // 通道选择
            val sheets = ArrayList<ActionSheetEntity>()
            sheets.add(ActionSheetEntity("左通道", "power_status"))
            sheets.add(ActionSheetEntity("右通道", "power_status_2"))
            if (sheets.size == 0) {
                return
            }
            mActionSheetsDialog = ActionSheetsDialog.Builder()
                    .setSheetContent(sheets)
                    .setUseSameListener(true)
                    .setBottomTitle(AppContext.get().getString(R.string.cancel))
                    .build()
            mActionSheetsDialog?.setItemListener(object : ActionSheetsDialog.OnItemClickListener {
                override fun onItemClick(view: View, entity: ActionSheetEntity) {
                    // The chosen property key goes to the count-down page together with the
                    // device, and the sheet is then dismissed.
                    var chanelAttr = entity.value
                    DeviceCountDownActivity.startWithProp(itemView.context, device?.did,
                            device?.model, chanelAttr, device)
                    mActionSheetsDialog?.let {
                        it.dismiss()
                    }
                }
            })
            (itemView.context as? FragmentActivity)?.let {
                // The sheet is shown only when the row's context is a FragmentActivity; otherwise
                // it is built but never displayed.
                mActionSheetsDialog?.show(it.supportFragmentManager, "channel")
            }
        }
    }
}
