/*
 * Shows and edits a lock's detection, snapshot and volume settings over BLE, reading the lock's
 * replies through the ObserverListener callback. initData asks for the detection config with
 * sysCmd61, and each reply handler then sends the next query, so replies arrive in the order 61,
 * 26, 25, 63. Tapping a cell opens LockConfigChooseActivity, and the choice comes back as a
 * LockConfigEvent that updates the cell text and the cached bytes. The switch sends sysCmd60 with
 * the open flag, range and time, and the reply either confirms the switch or reverts it.
 */
package com.evririo.aqara.device.lock.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.ble2.ObserverListener
import app.ble2.ObserverManager
import app.arms.base.util.context.AppContextHolder
import app.device.lock.ble.BleCorePoll
import app.lock.cmd.SystemCmds
import com.drabevan.blelibrary.ble.ReceiveDataEntity
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.device.lock.bean.CmdEntity
import com.evririo.aqara.device.lock.event.LockConfigEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * - 门锁-报警器设置页面
 */

@Deprecated("暂时弃用：相关设置采用弹窗形式实现")
class BleLockAlarmSettingsActivity : BaseLockBleSimpleActivity(),View.OnClickListener,ObserverListener {
    /**
     * Stores the requested state in mIsOpen before sending, because the sysCmd60 reply handler
     * reads it to decide which state to apply or roll back.
     */
    private fun setIsOpen(isOpen: Boolean) {
        this.mIsOpen = isOpen
        // The lock encodes on as 1 and off as 2, which matches how handleDetectConfig reads the
        // first config byte.
        val openApi:Byte = if (isOpen) 1 else 2
        // Time and range are taken from the cells' displayed text rather than the cached bytes, so
        // a time shown as "20s" would be sent as the default 10.
        val takeScale = this.findViewById<CommonCell>(R.id.cell_watch_time).tvCellRight.text.toString().trim()
        val watchScale = this.findViewById<CommonCell>(R.id.cell_watch_scale).tvCellRight.text.toString()

        val takeScaleApi =  this.convertWatchTime(takeScale)
        val watchScaleApi = this.convertWatchScale(watchScale)
        //发送指令
        val core = BleCorePoll.getInstance(AppContextHolder.getContext())
        // The payload order is open, range, time; for example, on, middle and 15s give the bytes
        // 1, 2, 15.
        core?.sendOtaData(byteArrayOf(openApi, watchScaleApi, takeScaleApi),SystemCmds.sysCmd60.subCmd,SystemCmds.sysCmd60.mainCmd)
    }

    private var deviceDid: String? = null
    private var baseDeviceEntity: BaseDeviceEntity? = null
    /**
     * Cached detection flag, 1 for on and 2 for off, as read from the lock or confirmed by it.
     */
    private var `open`:Byte = 1
    private var watchScale:Byte = 2
    private var watchTime:Byte = 10
    /**是否打开人形检测，设置之前需要的数据*/
    private var mIsOpen = false

    /**
     * Each settings cell maps to a key that both LockConfigChooseActivity and onEvent use; the
     * time and range cells also pass the open flag and the other detection value.
     */
    override fun onClick(v: View?) {
        var key = ""
        var title = ""
        var strCurrentVal:Byte? = null
        var strWatchScale:Byte? = null
        var  strExtValue:Byte? = null
        when (v?.id) {
            R.id.cell_watch_time -> {
                key = "detect_time"
                title = this.findViewById<CommonCell>(R.id.cell_watch_time).tvCellRight.text.toString()
                strWatchScale = this.watchScale
                strExtValue = this.`open`
            }
            R.id.cell_take_way -> {
                key = "detect_way"
                title = this.findViewById<CommonCell>(R.id.cell_take_way).tvCellRight.text.toString()
            }
            R.id.cell_watch_scale -> {
                key = "detect_range"
                title = this.findViewById<CommonCell>(R.id.cell_watch_scale).tvCellRight.text.toString()
                strCurrentVal = this.watchTime
                strExtValue = this.`open`
            }
            R.id.cell_snap_time -> {
                key = "snap_time"
                title = this.findViewById<CommonCell>(R.id.cell_snap_time).tvCellRight.text.toString()
            }
            R.id.cell_volume -> {
                key = "spk_vol"
                title = this.findViewById<CommonCell>(R.id.cell_volume).tvCellRight.text.toString()
            }
        }
        // The arguments after title are the open flag, then watchTime (range cell only), then
        // watchScale (time cell only); any value that was not set is passed as null.
        LockConfigChooseActivity.start(this, key, did, title,strExtValue,strCurrentVal,strWatchScale)
    }

    /**
     * Sends sysCmd25 with no payload; handleVolume handles its reply.
     */
    private fun disableBleStatusListener(){
        val core = BleCorePoll.getInstance(AppContextHolder.getContext())
        core?.sendOtaData(byteArrayOf(),SystemCmds.sysCmd25.subCmd,SystemCmds.sysCmd25.mainCmd)
    }

    /**
     * Sends sysCmd63 with no payload; handleSnapTime uses its reply to fill in the snapshot time.
     */
    private fun enableBleStatusListener(){
        val core = BleCorePoll.getInstance(AppContextHolder.getContext())
        core?.sendOtaData(byteArrayOf(),SystemCmds.sysCmd63.subCmd,SystemCmds.sysCmd63.mainCmd)
    }

    override fun setLayoutId(): Int = R.layout.activity_dq1_alarm_settings

    override fun usesPresenter(): Boolean =true

    override fun initData() {
        // Both values come from the same bundle extra, so a missing bundle leaves both null.
        deviceDid = intent.getBundleExtra("cache_did_device")?.getString("did")
        baseDeviceEntity = intent.getBundleExtra("cache_did_device")?.getParcelable<BaseDeviceEntity>("device_info");
        did = deviceDid
        val core = BleCorePoll.getInstance(AppContextHolder.getContext())
        // The remaining queries are sent only from reply handlers, so this call is what starts
        // them.
        core?.sendOtaData(byteArrayOf(),SystemCmds.sysCmd61.subCmd,SystemCmds.sysCmd61.mainCmd)
    }

    override fun initView() {
        findViewById<CommonCell>(R.id.cell_watch_time).setOnClickListener(this)
        findViewById<CommonCell>(R.id.cell_take_way).setOnClickListener(this)
        findViewById<CommonCell>(R.id.cell_watch_scale).setOnClickListener(this)
        findViewById<CommonCell>(R.id.cell_snap_time).setOnClickListener(this)
        findViewById<CommonCell>(R.id.cell_volume).setOnClickListener(this)
        findViewById<CommonCell>(R.id.cell_switch_show_human_stay).setOnSwitchClickListener(object : CommonCell.OnSwitchClickListener {
            override fun onSwitchChanged(cell: View?, isOpen: Boolean) {
                setIsOpen(isOpen)
                Log.d("[BLE]", "open: $isOpen")
            }

        })
        ObserverManager.getInstance().add(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ObserverManager.getInstance().remove(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LockConfigEvent) {
        when (event.key) {
            "detect_way" -> {
                findViewById<CommonCell>(R.id.cell_take_way).setTvCellRight(event.value)
            }
            "detect_range" -> {
                this.watchScale = this.convertWatchScale(event.value)
                findViewById<CommonCell>(R.id.cell_watch_scale).setTvCellRight(event.value)
            }
            "detect_time" -> {
                this.watchTime = this.convertWatchTime(event.value)
                findViewById<CommonCell>(R.id.cell_watch_time).setTvCellRight(event.value)
            }
            "snap_time" -> findViewById<CommonCell>(R.id.cell_snap_time).setTvCellRight(event.value)
            "spk_vol" -> findViewById<CommonCell>(R.id.cell_volume).setTvCellRight(event.value)
        }
    }


    /**
     * Reads three bytes: the open flag, the detection range (1 high, 2 middle, 3 low) and the
     * detection time in seconds. Any other flag or range value leaves its cell unchanged.
     */
    private fun handleDetectConfig(dataEntity: ReceiveDataEntity?) {
        if (dataEntity?.status == 0){
            val results = dataEntity.data
            // Returning here skips requestUnlockAlarm, so a short reply ends the query chain,
            // while a failed status still lets it continue.
            if (results.size < 3){
                return
            }
            this.`open` = results[0]
            this.watchScale = results[1]
            this.watchTime = results[2]
            when(this.`open`.toInt()){
                1 -> this.findViewById<CommonCell>(R.id.cell_switch_show_human_stay).setIvRightSelectedWithType(2, true)
                2 -> this.findViewById<CommonCell>(R.id.cell_switch_show_human_stay).setIvRightSelectedWithType(2, false)
            }

            when (this.watchScale.toInt()) {
                1 -> this.findViewById<CommonCell>(R.id.cell_watch_scale).setTvCellRight(getString(R.string.high))
                2 -> this.findViewById<CommonCell>(R.id.cell_watch_scale).setTvCellRight(getString(R.string.middle))
                3 -> this.findViewById<CommonCell>(R.id.cell_watch_scale).setTvCellRight(getString(R.string.low))
            }

            // A byte of 10 is shown as "10s", the same form that convertWatchTime parses back.
            this.findViewById<CommonCell>(R.id.cell_watch_time).setTvCellRight("${this.watchTime}s")
        }
        requestUnlockAlarm()
    }

    private fun requestUnlockAlarm(){
        val core = BleCorePoll.getInstance(AppContextHolder.getContext())
        core?.sendOtaData(byteArrayOf(),SystemCmds.sysCmd26.subCmd,SystemCmds.sysCmd26.mainCmd)

    }

    /**
     * 处理拍照时间
     */
    private fun handleSnapTime(dataEntity: ReceiveDataEntity?) {
        if (dataEntity?.status == 0){
            val results = dataEntity.data
            if (results.isEmpty()){
                return
            }
            val time = results[0]
            this.findViewById<CommonCell>(R.id.cell_snap_time).setTvCellRight("${time}s")
        }
    }


    /**
     * The volume level is the second byte of a reply that must carry at least nine bytes; the
     * values 1 to 4 map to high, middle, low and mute.
     */
    private fun handleVolume(dataEntity: ReceiveDataEntity?) {
        if (dataEntity?.status == 0){
            val results = dataEntity.data
            if (results.size < 9){
                return
            }
            val volume = results[1]
            when (volume.toInt()) {
                1 -> this.findViewById<CommonCell>(R.id.cell_volume).setTvCellRight(getString(R.string.vol_high))
                2 -> this.findViewById<CommonCell>(R.id.cell_volume).setTvCellRight(getString(R.string.vol_middle))
                3 -> this.findViewById<CommonCell>(R.id.cell_volume).setTvCellRight(getString(R.string.vol_low))
                4 -> this.findViewById<CommonCell>(R.id.cell_volume).setTvCellRight(getString(R.string.vol_mute))
            }
        }
        // Runs whatever the status, so the snapshot-time query is sent even after a failed or
        // short volume reply.
        this.enableBleStatusListener()
    }

    /**
     * willOpen is the mIsOpen value set by setIsOpen. On a failed status the flag and switch go to
     * the opposite state; on success they go to the requested one.
     */
    private fun handleHumanStay(dataEntity: ReceiveDataEntity?,willOpen:Boolean) {
        if(dataEntity?.status != 0){
            // For example, a failed attempt to turn on (willOpen true) stores 2 and unselects the
            // switch.
            this.open = if (willOpen) 2 else 1
            this.findViewById<CommonCell>(R.id.cell_switch_show_human_stay).setIvRightSelectedWithType(2, !willOpen)
            return
        }
        this.open = if (willOpen) 1 else 2
        this.findViewById<CommonCell>(R.id.cell_switch_show_human_stay).setIvRightSelectedWithType(2, willOpen)
    }

    /**
     * Only the five listed labels are recognised; any other text yields 10.
     */
    private fun convertWatchTime(value: String):Byte{
        return when {
            TextUtils.equals("0s", value) -> 0
            TextUtils.equals("5s", value) -> 5
            TextUtils.equals("10s", value) -> 10
            TextUtils.equals("15s", value) -> 15
            TextUtils.equals("30s", value) -> 30
            else -> 10
        }.toByte()
    }

    /**
     * Compares the value with the localized high and middle labels; any other text, including the
     * low label, yields 3.
     */
    private fun convertWatchScale(value:String):Byte{
        return if (TextUtils.equals(value, this.getString(R.string.high))) {
            1
        } else if (TextUtils.equals(value, this.getString(R.string.middle))) {
            2
        } else 3
    }


    /**
     * Replies are matched to a command through CmdEntity.getResponseCmd, and a reply that matches
     * none of these is ignored.
     */
    override fun observerUpData(value: ByteArray, dataEntity: ReceiveDataEntity) {
        val entity = CmdEntity.getResponseCmd(dataEntity)
        when(entity){
            SystemCmds.sysCmd61 -> this.handleDetectConfig(dataEntity)
            // The contents of the sysCmd26 reply are not inspected; the reply only triggers the
            // volume query.
            SystemCmds.sysCmd26 -> this.disableBleStatusListener()
            SystemCmds.sysCmd25 -> this.handleVolume(dataEntity)
            SystemCmds.sysCmd63 -> this.handleSnapTime(dataEntity)
            // mIsOpen is read when the reply arrives, so a second toggle made before then changes
            // which state is applied.
            SystemCmds.sysCmd60 -> this.handleHumanStay(dataEntity,this.mIsOpen)
        }

    }
}
