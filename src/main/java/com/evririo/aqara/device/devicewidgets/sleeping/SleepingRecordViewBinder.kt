/*
 * Renders the sleep-record card on a device page as an item in a multitype RecyclerView list. It
 * also wires the card's taps to Bluetooth reconnection, real-time monitoring, the history page and
 * a sleep-quality rating dialog. The binder holds state that all its holders share: the device
 * view model, a one-time flag that starts the offline-upload observer and the statistics request,
 * and the rating dialog. Each bind reads a key-to-WidgetData map from the bean, after first
 * copying the JSON object stored under "13.21.85" into that same map. The rating chosen in the
 * dialog goes back to the device through the view model's controlDevice call.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import app.device.sleeprecord.SleepRecordBean
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import app.arms.base.util.context.AppContextHolder
import commonui.dialog.edit.CustomAlertDialog as MessageDialog
import com.drabevan.external.utils.DateUtil
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.isNetworkAvailable
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.R
import app.ui.dialog.BottomRatingDialog
import app.ui.dialog.CustomAlertDialog
import app.account.CurrentActivityHolder
import app.device.util2.DateUtils3
import app.device.util2.FastClickHelper
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.DeviceMainActivity
import com.evririo.aqara.device.devicepage.subdevice.sleeping.CommonBleManager
import com.evririo.aqara.device.devicepage.subdevice.sleeping.SleepingRepository
import sleep.data.SleepDataManager
import com.evririo.aqara.device.devicepage.subdevice.sleeping.getDeviceConnection
import sleep.data.SafeParseKt
import sleep.data.SleepTextFormatter
import app.device.sleeprecord.TextViewUtilsKt
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.devicewidgets.view.RoundIndicatorView
import app.device.lock.util.setOnClick as click
import app.crypto.UiState
import me.drakeet.multitype.ItemViewBinder
import java.util.ArrayList

/**
 * One binder instance serves every holder it creates, so its fields are shared across all cards it
 * binds.
 */
@SuppressLint("MissingPermission")
class SleepingRecordViewBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<SleepingRecordBean, SleepingRecordViewBinder.ViewHolder>() {
    /**
     * Stays null until the first rating request. showSleepQualityDialog reads it so that a second
     * dialog is not opened while one is already showing.
     */
    var bottomRatingDialog: BottomRatingDialog? = null
    /**
     * Set to true on the first onCreateViewHolder and never reset in this class.
     */
    private var uploadStatusObserved = false

    /**
     * Created on the first loadSleepRecords call.
     */
    private val sleepingRepository by lazy {
        SleepingRepository()
    }

    @SuppressLint("CheckResult")
    private fun loadSleepRecords() {
        // Nothing is sent when the device info has no value yet. This method is reached only from
        // the one-time block in onCreateViewHolder, so a skipped request is not retried by this
        // binder.
        viewModel.baseDeviceInfoLiveData.value?.let {
            // The subscription handle is discarded, which is why the CheckResult lint is
            // suppressed above. Results go to ResponseConsumer and ErrorConsumer.
            sleepingRepository.statisticalAi(it.did)
                .subscribe(ResponseConsumer, ErrorConsumer)
        }
    }

    /**
     * 展示上传离线数据弹框
     */
    private fun showUploadOfflineDialog(context: Context, onUpload: () -> Unit) {
        // The left button only passes DialogDismissListener. The upload action reaches the dialog
        // only through ConfirmDialogListener on the right button.
        CustomAlertDialog.Builder(context)
            .setTitle(context.getString(R.string.view_upload_offline_data))
            .setContent(context.getString(R.string.view_offline_data_update))
            .setLeftTextWithCallback(context.getString(R.string.view_next_time), DialogDismissListener)
            .setRightTextWithCallback(
                context.getString(R.string.view_upload_now),
                ConfirmDialogListener(onUpload)
            )
            .build()
            .show()
    }

    /**
     * 观察离线数据上传状态
     */
    private fun observeUploadStatus(context: Context, model: DeviceViewModel) {
        // 监听离线数据上传结果
        if (context is DeviceMainActivity) {
            // Looks up the connection for the current device model and keeps it only when it is a
            // SleepDataManager. Any other connection type leaves no observer registered.
            val sleepManager = CommonBleManager.getInstance()
                .getDeviceConnection(model.baseDeviceInfoLiveData.value?.model!!) as? SleepDataManager
            sleepManager?.let { sleepDataManager ->
                sleepDataManager.uploadSleepDataLiveData
                    .observe(context as LifecycleOwner) { uiState ->
                        if (uiState is UiState.Start) {
                            // With autoUpload set, the upload starts at once with argument 1.
                            // Otherwise the user is asked first, but only while
                            // CurrentActivityHolder reports a DeviceMainActivity as the current
                            // activity.
                            if (sleepDataManager.autoUpload) {
                                sleepDataManager.uploadRecordData(1)
                            } else {
                                //用户手动触发
                                if (CurrentActivityHolder.getLazyInstance().value
                                        .getCurrentActivity() is DeviceMainActivity
                                ) {
                                    // The loading indicator is shown before the upload call. The
                                    // Next and Error branches below report the outcome.
                                    showUploadOfflineDialog(context) {
                                        context.showLoading(context.getString(R.string.view_uploading))
                                        sleepDataManager.uploadRecordData(1)
                                    }
                                }
                            }
                        } else if (uiState is UiState.Next<*>) {
                            // Any Next value counts as success; its payload is not read.
                            context.showSuccess(context.getString(R.string.view_successful_upload_offline_data))
                        } else if (uiState is UiState.Error) {
                            context.showLoadingMessage(context.getString(R.string.view_failed_upload_offline_data))
                        }
                        // Logs every state, including ones no branch above handles.
                        Logs.d("上传离线数据状态：$uiState")
                    }
            }
        }
    }

    /**
     * Inflates the card and gives the holder the binder's own view model.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        Logs.d("onCreateViewHolder")
        val context = inflater.context!!
        // This runs only for the first holder created, so one LiveData observer is added and one
        // statistics request is sent. The observer is tied to the activity lifecycle, not to the
        // holder.
        if (!uploadStatusObserved) {
            // Registers only when the context is a DeviceMainActivity. In any other host the flag
            // below is still set, so this binder never adds an observer.
            observeUploadStatus(context, viewModel)
            uploadStatusObserved = true
            loadSleepRecords()
        }
        val itemView =
            inflater.inflate(R.layout.layout_sleeping_record, parent, false)
        return ViewHolder(itemView, viewModel)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        data: SleepingRecordBean
    ) {
        // All view work is delegated to the holder.
        holder.onBind(data)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Only calls super, so click listeners stay on the views until the next onBind replaces
        // them.
        super.onViewRecycled(holder)
    }


    /**
     * Declared inner so it can read and replace the binder's bottomRatingDialog. Its viewModel is
     * the same instance the binder holds.
     */
    inner class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
        /**
         * Singleton fetched lazily on the first reconnect or real-time tap.
         */
        val sleepingBleManager by lazy {
            CommonBleManager.getInstance()
        }

        val layoutBleOffline = itemView.findViewById<ConstraintLayout>(R.id.layout_ble_offline)

        val tvRecordTime = itemView.findViewById<TextView>(R.id.tv_recordTime)
        val tvTurnOverTime = itemView.findViewById<TextView>(R.id.tv_turn_over_time)
        val tvWeekDay = itemView.findViewById<TextView>(R.id.tv_week_day)
        val tvCalendarDay = itemView.findViewById<TextView>(R.id.tv_calendar_day)
        val tvTitle = itemView.findViewById<TextView>(com.drabevan.lib.chart.R.id.tv_title)
        val iconExplain = itemView.findViewById<ImageView>(R.id.icon_explain)
        val tvSleepDurationValue = itemView.findViewById<TextView>(R.id.tv_sleep_duration_value)
        val tvSleepRating = itemView.findViewById<TextView>(R.id.tv_sleep_rating)
        val ivEmpty = itemView.findViewById<ImageView>(R.id.iv_empty)
        val layoutEmpty = itemView.findViewById<ConstraintLayout>(R.id.layout_empty)
        val layoutRoundProgress = itemView.findViewById<RoundIndicatorView>(R.id.layout_roundProgress)
        val recordList = itemView.findViewById<RecyclerView>(R.id.recordList)
        val groupSleepInfo = itemView.findViewById<Group>(R.id.group_sleep_info)
        val layoutSleepInfo = itemView.findViewById<ConstraintLayout>(R.id.layout_sleep_info)
        val layoutRealTimeMonitor = itemView.findViewById<ConstraintLayout>(R.id.layout_real_time_monitor)
        val layoutSleepHistory = itemView.findViewById<ConstraintLayout>(R.id.layout_sleep_history)

        /**
         * Runs on every rebind. It mutates the bean's map in place, so a repeated bind of the same
         * bean finds the merged JSON keys already present.
         */
        fun onBind(data: SleepingRecordBean) {
            // 获取全部属性map
            val map = data.dataKey2DataMap

            // The banner is hidden only when the value is exactly "3". A missing entry
            // interpolates to "null" and so shows the banner.
            layoutBleOffline.visibility = if (TextUtils.equals("${map["bleConnect"]?.value}", "3")) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // reconnect receives the map as it stood at this bind.
            layoutBleOffline.click {
                reconnect(map)
            }

            // Falls back to the current time when the entry is missing, so the weekday and date
            // show today.
            val dataTime = map["13.21.85"]?.time ?: System.currentTimeMillis()
            tvWeekDay.text = DateUtils3.getWeekday(java.util.Date(dataTime))
            tvCalendarDay.text = DateUtils3.formatTime(dataTime, "MM-dd")
            iconExplain.click(HelpClickHandler)

            // JSON字段转为能用的属性
            val recordGeneralMapRow = JSON.parseObject(map["13.21.85"]?.value)
            // Each JSON field is stored as a WidgetData holding value.toString(), overwriting any
            // existing entry with the same key. The lookups of "0.5xx.85", "13.22.85" and similar
            // keys below can then read these fields.
            recordGeneralMapRow?.forEach { (key, value) ->
                map.put(key, WidgetData(key, value.toString()))
            }
            // Only the string "1" counts as a record. An absent entry or any other value shows the
            // empty layout.
            val isDeviceSleepRecord = map["4.1.85"]?.value == "1"

            layoutRealTimeMonitor.clickWithFilter {
                onBindRealTime(data)
            }

            layoutSleepHistory.clickWithFilter {
                jump2HistoryPage()
            }
            layoutRoundProgress.clickWithFilter {
                jump2HistoryPage()
            }

            // Set before the branch, so it applies whether or not a record exists.
            layoutRoundProgress.setShowPlus(true)
            // In the empty branch only these two views change. Rating, time and list views keep
            // whatever a previous bind set.
            if (!isDeviceSleepRecord) {
                //无睡眠数据
                groupSleepInfo.visibility = View.GONE
                layoutEmpty.visibility = View.VISIBLE
            } else {
                //有睡眠数据
                layoutEmpty.visibility = View.GONE

                //展示圆环、睡眠结构、时间、次数
                val duration = "${map["0.514.85"]?.value}"
                // A missing value reaches the formatter as the string "null".
                tvSleepDurationValue.text = SleepTextFormatter.formatDuration(itemView.context, duration, "")
                // A missing or non-numeric value becomes -1, which blanks both ring labels below.
                val sleepState: Int =
                    map["0.513.85"]?.value?.toIntOrNull() ?: -1

                // The inner ring takes sleepState and the outer ring takes the duration converted
                // by safeConvertToInt.
                layoutRoundProgress.setCurValueIn(sleepState)
                layoutRoundProgress.setCurValueOut(
                    SafeParseKt.safeConvertToInt(
                        duration
                    )
                )

                // For example, a sleepState of 82 shows "82" above and its state text below, while
                // -1 leaves both labels empty.
                layoutRoundProgress.setTextUp(if (sleepState == -1) "" else sleepState.toString())
                layoutRoundProgress.setTextDown(if (sleepState == -1) "" else SleepTextFormatter.getSleepStateText(itemView.context, sleepState))


                // Runs before the list refresh and may open the rating dialog while binding.
                updateRatingVisibility(map)

                // A missing or non-numeric start or end falls back to now. If both are missing,
                // the same formatted time appears on both sides of the dash.
                val sleepStart =
                    map["13.22.85"]?.value?.toLongOrNull() ?: System.currentTimeMillis()
                val sleepEnd = map["13.23.85"]?.value?.toLongOrNull() ?: System.currentTimeMillis()

                val startStr = DateUtils3.formatTime(sleepStart)
                val endStr = DateUtils3.formatTime(sleepEnd)

                // The separator is "- " with no space before the dash.
                TextViewUtilsKt.loadText(tvRecordTime, "$startStr- $endStr")

                //存在刷新列表
                refreshInfoList(map)

                // For example, "4" shows as "4" followed by the times label. "-1", "abc" or a
                // missing entry all show "-".
                tvTurnOverTime.text = map["14.9.85"]?.value?.toIntOrNull()?.let {
                    if (it >= 0) {
                        "$it ${itemView.context.getString(R.string.home_chart_times)}"
                    } else {
                        "-"
                    }
                } ?: "-"
            }
        }

        /**
         * Routes to SleepingActivity with the history path. The did extra is null if the device
         * info has no value.
         */
        private fun jump2HistoryPage() {
            ARouter.getInstance()
                .build("/device/SleepingActivity")
                .withString("extra_path", "/device/sleep_history_data_page")
                .withString("extra_did", viewModel.baseDeviceInfoLiveData.value?.did)
                .navigation()
        }

        /**
         * Checks run in this order: device info present, network available, connection state, then
         * navigation. Each failed check returns early.
         */
        private fun onBindRealTime(data: SleepingRecordBean) {
            //实时监测
            val device = viewModel.baseDeviceInfoLiveData.value ?: return
            // Without a network connection, only the alert is shown and nothing else runs.
            if (!AppContextHolder.getContext().isNetworkAvailable()) {
                netDisConnectDialog()
                return
            }
            val widgetData = device.deviceDatakeyDataMap["bleConnect"]
            val isConnected = widgetData?.value == "3"
            //跳转到实时监测
            val parentDeviceId =
                device.deviceDatakeyDataMap["parentDeviceId"]?.value
            // A connect attempt is made only for a device with no parent id that is not connected.
            // A device that has a parentDeviceId navigates whatever its bleConnect value.
            if (parentDeviceId.isNullOrBlank() && !isConnected) {
                //连不上就重连
                sleepingBleManager.connect(itemView.context)
                return
            }

            // Passes the bean's uiElementStr and the view model's config entity serialized to
            // JSON.
            ARouter.getInstance()
                .build("/device/SleepingActivity")
                .withString("extra_path", "/device/zigbee_ble_real_time_page")
                .withString("extra_Params", data.uiElementStr)
                .withString("extra_data_config", JsonsKt.toJson(viewModel.configUIEntity))
                .withString("extra_did", device.did)
                .navigation()
        }

        /**
         * Runs on each bind that has a record and decides whether the rating entry is visible or
         * opened automatically.
         */
        @SuppressLint("SetTextI18n")
        private fun updateRatingVisibility(map: ArrayMap<String, WidgetData>) {

            // 现在是今天 null null =>should show
            // 现在是昨天 疲劳 null => should hidden
            // 现在是今天 疲劳 昨天 => should show
            // 现在是今天 疲劳 今天 => should hidden

            tvSleepRating.clickWithFilter {
                // Reassigned on every bind, replacing the previous listener.
                showRatingDialog()
            }

            val lastRatingTime = map["14.52.85"]?.time ?: 0L
            // An absent rating defaults to "255", the same value the cancel path sends, so it
            // counts as not rated.
            val lastRatingValue = map["14.52.85"]?.value ?: "255"
            val lastSleepTime = map["13.21.85"]?.time ?: 0L

           //未评级
            val notRating = (lastRatingValue == "255")

            // The sleep-date check comes first, so a sleep that is not from today hides the entry
            // whatever the rating. In the second branch callOnClick opens the dialog and leaves
            // visibility as it was.
            when {
                //非今天睡眠
                !DateUtil.isToday(lastSleepTime) -> {
                    tvSleepRating.visibility = View.GONE
                }

                //今天睡眠 昨天评级
                !DateUtil.isToday(lastRatingTime) -> {

                    //需要显示评价 自动弹出dialog
                    tvSleepRating.callOnClick()
                }

                //今天评级
                else -> {
                    if (notRating) {
                        //未评级
                        tvSleepRating.visibility = View.VISIBLE
                    } else {
                        //已评级 没记录
                        tvSleepRating.visibility = View.GONE
                    }
                }
            }

        }

        /**
         * The selected value is written as property "14.52.85" with false as the last argument. On
         * success, only values other than "255" show the toast, hide the entry and dismiss the
         * dialog.
         */
        @SuppressLint("SetTextI18n", "CheckResult")
        private fun showRatingDialog() {
            showSleepQualityDialog { dialog, value ->
                viewModel.baseDeviceInfoLiveData.value?.let {

                    viewModel.controlDevice(
                        it.did,
                        "14.52.85",
                        value,
                        false
                    ).subscribe({
                        // "255" is sent by the cancel path. It reaches the device but leaves the
                        // UI as the cancel callback set it.
                        if (value != "255") {
                            Toast.makeText(itemView.context, "评价成功", Toast.LENGTH_SHORT).show()
                            tvSleepRating.visibility = View.GONE
                            dialog.dismiss()
                        }
                    }) {
                        // Shows the error's own message, or the generic network text when the
                        // message is null.
                        val msg = it.message
                            ?: itemView.context.getString(R.string.common_network_exception)
                        Toast.makeText(itemView.context, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        private fun reconnect(map: ArrayMap<String, WidgetData>) {
            // A missing status is treated as "1", so the reconnect check below proceeds.
            val bleConnectStatus = map["bleConnect"]?.value ?: "1"
            Logs.d("蓝牙状态:$bleConnectStatus")
            // Only "0" and "1" act. Any other value, such as "2" or "3", does nothing.
            if (bleConnectStatus == "0" || bleConnectStatus == "1") {
                //连接断开的情况才需要重连
                if (!sleepingBleManager.connection.isConnected) {
                    //如果没连进行连接
                    sleepingBleManager.connect(itemView.context)
                } else {
                    // The view model property is set to "2" before startBle, and only when the
                    // manager already reports a connection.
                    viewModel.updateDeviceProperty("bleConnect", "2")
                    //已经连接了
                    sleepingBleManager.startBle()
                }
            }
        }

        @SuppressLint("SetTextI18n")
        private fun refreshInfoList(map: ArrayMap<String, WidgetData>) {

            // Items are added in this order: light, deep, awake, midway. The two-column grid
            // therefore shows them as two rows.
            val dataList: MutableList<SleepRecordBean> = ArrayList()

            val deepSleepDuration = "${map["0.516.85"]?.value}"
            val lightSleepDuration = "${map["0.517.85"]?.value}"
            val awakeDuration = "${map["0.515.85"]?.value}"
            val bodyStruggleDuration = "${map["0.518.85"]?.value}"
            val midwayWakeUp = "${map["0.519.85"]?.value}"

            itemView.context.let { context ->
                //浅睡眠
                dataList.add(
                    SleepRecordBean(
                        context.getString(R.string.view_light_sleep_duration),
                        R.drawable.ic_data_light_sleep
                    ).apply {
                        content = SleepTextFormatter.formatDuration(context, lightSleepDuration, "")
                    }
                )

                //深睡眠
                dataList.add(
                    SleepRecordBean(
                        context.getString(R.string.view_deep_sleep_duration),
                        R.drawable.ic_data_deep_sleep
                    ).apply {
                        content = SleepTextFormatter.formatDuration(context, deepSleepDuration, "")
                    }
                )

                //清醒
                dataList.add(
                    SleepRecordBean(
                        context.getString(R.string.view_waking_duration),
                        R.drawable.ic_data_awake
                    ).apply {
                        content = SleepTextFormatter.formatDuration(context, awakeDuration, "")
                    }
                )

                //中途醒来
                dataList.add(
                    SleepRecordBean(
                        context.getString(R.string.view_midway_wake_up),
                        R.drawable.ic_data_get_up
                    ).apply {
                        // The count is shown as-is only when it parses as an integer. "null" or
                        // non-numeric text becomes "-".
                        content = if (midwayWakeUp.toIntOrNull() != null) {
                            midwayWakeUp
                        } else {
                            "-"
                        }
                        // The note holds the times label shown with the count.
                        note = context.getString(R.string.view_time)
                    }
                )

                initRecycler(recordList, dataList)
            }
        }


        /**
         * Sets a new layout manager and adapter on every bind instead of updating the existing
         * ones.
         */
        private fun initRecycler(
            recyclerView: RecyclerView,
            dataList: MutableList<SleepRecordBean>
        ) {
            // Made visible here, which is why the empty branch in onBind hides it.
            groupSleepInfo.visibility = View.VISIBLE
            recyclerView.layoutManager =
                GridLayoutManager(recyclerView.context, 2)
            val sleepHealthAdapter =
                SleepingRecordViewBinderViewHolderInitRecyclerClosure(dataList, R.layout.item_sleep_health, dataList)
            // Item taps are forwarded as a click on the card's root view.
            recyclerView.adapter = sleepHealthAdapter
            (recyclerView.adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { adapter, view, position ->
                itemView.callOnClick()
            }
        }

        private fun showSleepQualityDialog(onConfirm: (Dialog, String) -> Unit) {

            // The dialog is kept on the binder, not on the holder, and is rebuilt whenever it is
            // not showing. The confirm and cancel callbacks therefore point at the opening
            // holder's tvSleepRating and onConfirm.
            if (bottomRatingDialog?.isShowing != true) {
                // The new dialog is created with this holder's context.
                bottomRatingDialog = BottomRatingDialog(itemView.context)
                bottomRatingDialog?.apply {
                    tv_title.text = "昨晚睡得好吗？"
                    tv_sub_content.text = "自评有助于更精确地生成睡眠报告"
                    // Five rating labels with an initial value of 0.
                    setRatingData(5,0f, listOf("很差", "不好", "一般", "好", "很好"))
                    setCanceledOnTouchOutside(true)
                    setCancelable(true)
                    // The index maps to id = 5 - index, so index 0 sends "5" and index 4 sends
                    // "1".
                    confirm({ index, dialog ->
                        val id = (5 - index)
                        onConfirm.invoke(dialog, "$id")
                    }, {
                        //稍后评价
                        tvSleepRating.visibility = View.VISIBLE
                        it.dismiss()
                        // After dismissing, cancel still reports "255" through onConfirm, so
                        // showRatingDialog sends the not-rated value to the device.
                        onConfirm.invoke(it, "255")
                    })
                }
            }

            // When a dialog from any holder is already showing, it is neither rebuilt nor shown
            // again, so a second request is ignored.
            if (bottomRatingDialog != null && !bottomRatingDialog!!.isShowing) {
                bottomRatingDialog?.show()
            }

        }


        /**
         * A plain alert with a title and an OK button, with no callback.
         */
        private fun netDisConnectDialog() {
            MessageDialog.Builder(itemView.context)
                .withTitle(itemView.context.getString(R.string.common_network_exception))
                .withOkText(itemView.context.getString(R.string.confirm))
                .build().show()
        }
    }
}
