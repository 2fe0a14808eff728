/*
 * Shows one of seven Bluetooth door lock settings pages as a single RecyclerView list, chosen by
 * the page type in the fragment arguments. On start, observe() builds the rows for that page and
 * applyPageSettings() asks the view model for the lock's current values. The LiveData observers
 * set up in initData() write those values into row captions and switch states, then rebuild the
 * adapter list. Tapping a row opens a picker whose options come from createConfig(), and tapping a
 * row's action view sends a switch command; both paths go through the host BaseLockBleActivity
 * first. mAction, mContent and mIsOpen hold the pending write so the result observers can apply it
 * to the right row or roll it back.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.common.ui.dialog.BottomSingleSelectDialog
import app.ui.picker.SinglePickerDialog
import app.ui.widget.item.ActionItemFactory
import app.ui.widget.item.ActionItemBean as LifeHelperItemViewBean
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity
import com.evririo.aqara.device.lock.bean.CmdEntity
import com.evririo.aqara.device.lock.viewmodel.LockCameraSettingViewModel
import app.device.util2.ObjectUtils
import app.device.common.DoorlockErrors
import app.lock.ble.impl.BleSystemImpl
import app.lock.cmd.SystemCmds
import app.lock.constant.LockProps
import app.device.lock.util.ToastUtils
import me.drakeet.multitype.Items

/**
 * 智能门锁 - 蓝牙设置页面
 */
class BleLockSettingFragment : BaseLockFragment<LockCameraSettingViewModel>() {

    /**
     * Page type values choose which rows, title and first read this fragment uses. The string
     * constants are the action tags stored on each row; they are used both to find a row again and
     * to route its clicks.
     */
    companion object {
        const val PAGE_TYPE_CAMERA = 1 // 摄像头设置
        const val PAGE_TYPE_LINGERING = 2 // 逗留人士检测设置页面地址
        const val PAGE_TYPE_ALARM = 3 //报警设置
        const val PAGE_TYPE_VOLUME_LANGUAGE = 4 // 音量与语言
        const val PAGE_TYPE_SECURITY = 5     // 安全模式(高级安防保护)
        const val PAGE_TYPE_VIDEO_METHOD = 6 // 摄像方式
        const val PAGE_TYPE_AWAY_HOME = 7    //离家模式
        /**
         * Captions outside MIN_DELAY_SECONDS..MAX_DELAY_SECONDS are replaced by defaults in
         * warningTimeChange. The time pickers list every whole second in this range.
         */
        const val MIN_DELAY_SECONDS = 3
        const val MAX_DELAY_SECONDS = 15
        const val DEFAULT_ALARM_SECONDS = 5
        /**
         * Also sent as the fixed third byte of every four-byte alarm command built in
         * buildSwitchBytes and createTimeConfigItems.
         */
        const val MIN_ALARM_SECONDS = 3
        const val DEFAULT_DELAY_SECONDS = 10
        const val DEFAULT_SHORT_SECONDS = 5
        const val TAKE_WAY_ACTION = "TAKE_WAY"
        const val VIDEO_TIME_ACTION = "VIDIO_TIME"
        const val INFRARED_NIGHT_ACTION = "INFRARED_NIGHT"
        const val DOOR_BELL_ACTION = "DOOR_BELL"
        const val TEMP_PASSWORD_ACTION = "TEMP_PASSWORD"
        const val FAILED_MORE_ACTION = "FAILED_MORE"
        const val HUMAN_STAY_ACTION = "HUMAN_STAY"
        const val BREAK_LOCK_ACTION = "BREAK_LOCK"
        const val ABNORMAL_LOCK_ACTION = "ABNORMAL_LOCK"
        const val ABNORMAL_OUT_HOME_ACTION = "ABNORMAL_OUT_HOME"
        const val HUMAN_BODY_SENSOR_ACTION = "HUMAN_BODY_SENSOR"
        const val STAY_TIME_ACTION = "STAY_TIME"
        const val STAY_SCALE_ACTION = "STAY_SCALE"
        const val UNLOCK_ALARM_SOUND_LENGTH_ACTION = "UNLOCK_ALARM_SOUND_LENGTH"
        const val DOOR_AJAR_SWITCH_ACTION = "DOOR_AJAR_SWITCH"
        const val DOOR_AJAR_DELAY_ACTION = "DOOR_AJAR_DELAY"
        const val DOOR_UN_CLOSE_SWITCH_ACTION = "DOOR_UN_CLOSE_SWITCH"
        const val DOOR_UN_CLOSE_DELAY_ACTION = "DOOR_UN_CLOSE_DELAY"
        const val DOOR_NOT_LOCKED_SWITCH_ACTION = "DOOR_NOT_LOCKED_SWITCH"
        const val DOOR_NOT_LOCKED_DELAY_ACTION = "DOOR_NOT_LOCKED_DELAY"

        /**
         * Action tags for the volume and language rows; getVolumeValue also uses the three volume
         * tags to choose the target byte.
         */
        const val SPK_VOL_KEY = "spk_vol"
        const val LOCK_OPEN_VOLUME_KEY = "lock_open_volume"
        const val RING_VOLUME_KEY = "ring_volume"
        const val SPK_LANG_KEY = "spk_lang"

        const val HIGH_SECURITY_PROTECTION_ACTION = "HIGH_SECURITY_PROTECTION"
        const val ACTION_AWAY_HOME_SWITCH_ACTION = "ACTION_AWAY_HOME_SWITCH"

        /**
         * Argument key for the page type. getIntentData falls back to 0, which matches no page, so
         * such a page shows no rows, has a blank title and sends no read.
         */
        const val PAGE_TYPE_KEY = "page_type"

        /**
         * Puts the page type and the device into the arguments under fixed keys. The TAKE_WAY row
         * opens the video method page through this same factory.
         */
        fun newInstance(pageType: Int, device: BaseDeviceEntity): BleLockSettingFragment {
            val fragment = BleLockSettingFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_TYPE_KEY, pageType)
            bundle.putParcelable("device_info", device)
            fragment.arguments = bundle
            return fragment
        }
    }



    override fun setLayoutId(): Int {
        return R.layout.fragment_lock_setting_list
    }

    /**
     * Set from the arguments in getIntentData; every per-page switch below reads it.
     */
    private var pageType: Int = 0
    /**
     * Requested state of the switch being written. The switch observers use it either to confirm
     * that state or to restore the opposite value.
     */
    private var mIsOpen: Boolean = false
    lateinit var mRecycleView: RecyclerView
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mAdapter: BaseMultiTypeAdapter
    /**
     * Action and chosen caption of the last write, read back by the result observers in initData.
     * Only one pending write can be tracked at a time.
     */
    private var mAction: String = ""
    private var mContent: String = ""
    /**
     * List the adapter holds. refreshAdapter refills it from itemDataList, so rows added to or
     * removed from that list show up on screen.
     */
    var showItems = Items()
    private lateinit var mSingleSelectDialog: BottomSingleSelectDialog
    /**
     * Set only on the lingering page, so the rows can be hidden and shown again. The human-stay
     * observer and onSwitchDataCallback dereference them with !!, so they must already be built
     * when that data arrives.
     */
    var stayTimeItemBean: LifeHelperItemViewBean? = null  // 持续时间
    var stayScaleItemBean: LifeHelperItemViewBean? = null // 灵敏度
    /**
     * Master list of rows for this page, filled by observe(); every lookup by action searches it.
     */
    var itemDataList = mutableListOf<LifeHelperItemViewBean>()
    private lateinit var mSinglePickerDialog: SinglePickerDialog<String>

    /**
     * Registers one observer per view model stream. Every observer returns early unless this
     * fragment is the top fragment. When a second instance is pushed, for example the video method
     * page opened from the camera page, only the visible one reacts to results.
     */
    override fun initData() {
        super.initData()
        viewModel.setDevice(mBaseDevice)

        viewModel.getSetDataLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // Shows the caption remembered by updateActionContent on the row it was chosen for.
            onSetDataCallback(mAction, mContent)
        })

        viewModel.getSetSwitchDataLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // true applies the requested state. false puts back the state from before the tap:
            // mIsOpen was set to the inverse of the row's checked value, so !mIsOpen is the old
            // value.
            if (it) {
                onSwitchDataCallback(mAction, mIsOpen)
            } else {
                updateSwitchValue(mAction, !mIsOpen)
            }
        })

        viewModel.getVidioTimeLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // Reads are chained. The camera page asks for the recording time first and asks for
            // the infrared night mode only after this reply arrives.
            onSetDataCallback(VIDEO_TIME_ACTION, it)
            viewModel.getInfraredNightBle()
        })

        // 获取的锁配置
        viewModel.getPhotoWayLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // The photo-way reply fills both capture rows and then starts the door ring read,
            // chaining the video method page's two queries.
            onSetDataCallback(TEMP_PASSWORD_ACTION, it.getValue(BleSystemImpl.tempPassword))
            onSetDataCallback(FAILED_MORE_ACTION, it.getValue(BleSystemImpl.openFailMore))
            viewModel.getDoorRingPushBle()
        })

        viewModel.getHumanStayLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // Both captions are set before the switch is applied, because onSwitchDataCallback
            // removes or re-adds these same row objects and refreshes the list.
            stayTimeItemBean!!.caption = it.getValue(BleSystemImpl.humanStayTime)
            stayScaleItemBean!!.caption = it.getValue(BleSystemImpl.humanStayScale)
            val switchData = it.getValue(BleSystemImpl.humanStayOpen)
            // The lock reports the sensor switch as a string, and only "1" counts as on.
            onSwitchDataCallback(HUMAN_BODY_SENSOR_ACTION, TextUtils.equals(switchData, "1"))
        })

        viewModel.getUnLockAlarmLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // Four timing values from the lock; warningTimeChange clamps them and sets both the
            // delay captions and the matching switches.
            val detail = it.getValue(BleSystemImpl.lockWarningTime)
            val open = it.getValue(BleSystemImpl.doorAjarDelay)
            val fail = it.getValue(BleSystemImpl.doorUnclosedDelay)
            val fail_lock = it.getValue(BleSystemImpl.doorUnlockDelay)
            warningTimeChange(detail, open, fail, fail_lock)
        })

        viewModel.getLockConfigLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // Captions come straight from the reply. They must equal the option names in
            // createConfig for the picker to preselect the current value.
            onSetDataCallback(SPK_VOL_KEY, it.getValue(BleSystemImpl.alarmVolume))
            onSetDataCallback(LOCK_OPEN_VOLUME_KEY, it.getValue(BleSystemImpl.openLockVolume))
            onSetDataCallback(RING_VOLUME_KEY, it.getValue(BleSystemImpl.doorRingVolume))
            onSetDataCallback(SPK_LANG_KEY, it.getValue(BleSystemImpl.doorLockLanguage))
        })

        viewModel.getHighProtectLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
           // The reply value drives the switch directly, without using the pending-write state.
           updateSwitchValue(HIGH_SECURITY_PROTECTION_ACTION, it)
        })

        viewModel.getAwayHomeSwitchLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            updateSwitchValue(ACTION_AWAY_HOME_SWITCH_ACTION,it)
        })
        viewModel.getDoorRingPushLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // Fills the door ring capture row; this read is started only from the photo-way
            // observer or from failure code 2.
            onSetDataCallback(DOOR_BELL_ACTION, it.getValue(BleSystemImpl.doorRing))
        })

        viewModel.getInfraredNightLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            onSetDataCallback(INFRARED_NIGHT_ACTION, it)
        })
        viewModel.getFailLiveData().observe(viewLifecycleOwner, Observer {
            if (this != topFragment) {
                return@Observer
            }
            // Failure codes work as follows. 1 and 2 continue the read chains started by the video
            // time and photo way observers, so a failed step does not stop the next query. 3 shows
            // the lock's error text, with the code narrowed to a byte first. 4 restores the switch
            // to its state before the tap.
            when (it.getType()) {
                1 -> {
                    viewModel.getInfraredNightBle()
                }
                2 -> {
                    viewModel.getDoorRingPushBle()
                }
                3 -> {
                    ToastUtils.showToast(DoorlockErrors.INSTANCE.getErrorMessage(it.getCode().toByte()))
                }
                4 -> {
                    updateSwitchValue(mAction,!mIsOpen)
                }
            }
        })
    }

    /**
     * Sends exactly one first read per page type, and nothing for an unknown type. Further reads
     * on the camera and video method pages are started by the observers as each reply arrives.
     */
    private fun applyPageSettings() {
        when (pageType) {
            PAGE_TYPE_VIDEO_METHOD -> viewModel.getPhotoWayBle()
            PAGE_TYPE_LINGERING -> {
                viewModel.getHumanStayBle()
            }
            PAGE_TYPE_ALARM -> {
                viewModel.getUnLockAlarmBle()
            }
            PAGE_TYPE_VOLUME_LANGUAGE -> {
                viewModel.getLockConfigBle()
            }
            PAGE_TYPE_SECURITY -> {
                viewModel.getHighProtectBle()
            }
            PAGE_TYPE_CAMERA -> {
                viewModel.getVidioTimeBle()
            }
            PAGE_TYPE_AWAY_HOME -> {
                viewModel.getAwayHomeSwitchBle()
            }
        }
    }

    /**
     * Clamps the lock's timing values and updates the alarm page. detail outside 3..15 becomes 5.
     * fail and fail_lock of 0 leave their delay caption empty, while values outside 3..15 become
     * 10 and 5. Example: detail 20, fail 8 and fail_lock 0 give sound length "5s", the
     * door-unclosed switch on with "8s", and the not-locked switch off with an empty caption.
     */
    private fun warningTimeChange(detail: Int, open: Int, fail: Int, fail_lock: Int) {
        var detailTime = if (detail < MIN_DELAY_SECONDS || detail > MAX_DELAY_SECONDS) DEFAULT_ALARM_SECONDS else detail
        var openTime = if (fail == 0) "" else if (fail < MIN_ALARM_SECONDS || fail > MAX_DELAY_SECONDS) "${DEFAULT_DELAY_SECONDS}s" else "${fail}s"
        var failLockTime = if (fail_lock == 0) "" else if (fail_lock < MIN_ALARM_SECONDS || fail_lock > MAX_DELAY_SECONDS) "${DEFAULT_SHORT_SECONDS}s" else "${fail_lock}s"
        onSetDataCallback(UNLOCK_ALARM_SOUND_LENGTH_ACTION, "${detailTime}s")
        // The door-ajar row is always forced on with a fixed "3s", whatever the lock reports.
        onSwitchDataCallback(DOOR_AJAR_SWITCH_ACTION, true)
        onSetDataCallback(DOOR_AJAR_DELAY_ACTION, "${MIN_DELAY_SECONDS}s")
        // Each of the other two alarm switches is on exactly when its delay value is non-zero.
        onSwitchDataCallback(DOOR_UN_CLOSE_SWITCH_ACTION, fail > 0)
        onSetDataCallback(DOOR_UN_CLOSE_DELAY_ACTION, openTime)
        onSwitchDataCallback(DOOR_NOT_LOCKED_SWITCH_ACTION, fail_lock > 0)
        onSetDataCallback(DOOR_NOT_LOCKED_DELAY_ACTION, failLockTime)
    }

    /**
     * Sets the caption of the row with this action and rebuilds the list. If no row matches, the
     * caption lands on a throwaway bean and nothing changes on screen.
     */
    private fun onSetDataCallback(action: String, value: String) {
        findItemBeanByAction(action).caption = value
        refreshAdapter()
    }

    /**
     * Copies itemDataList into the adapter's list and redraws every row. mAdapter must already
     * exist, so this depends on initView having run.
     */
    private fun refreshAdapter() {
        showItems.clear()
        showItems.addAll(itemDataList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the first row whose action check passes. When none does, a new empty bean is
     * returned instead of null, so callers never fail but anything they write to it is lost.
     */
    private fun findItemBeanByAction(action: String): LifeHelperItemViewBean {
        for (itemBean in itemDataList) {
            if (itemBean.checkAction(action)) {
                return itemBean
            }
        }
        return LifeHelperItemViewBean()
    }

    /**
     * For the human body sensor, the two detail rows are removed first and added back at the end
     * only when the switch is on, so repeated replies never add them twice. Every action, the
     * sensor included, then updates its checked state.
     */
    private fun onSwitchDataCallback(action: String,isOpen: Boolean) {
        if (TextUtils.equals(action,HUMAN_BODY_SENSOR_ACTION)){
            itemDataList.remove(stayTimeItemBean!!)
            itemDataList.remove(stayScaleItemBean!!)
            if (isOpen){
                itemDataList.add(stayTimeItemBean!!)
                itemDataList.add(stayScaleItemBean!!)
            }
            mAdapter.notifyDataSetChanged()
        }
        updateSwitchValue(action,isOpen)
    }

    /**
     * Sets the checked state of the matching row and rebuilds the list.
     */
    private fun updateSwitchValue(action: String, isOpen: Boolean) {
        findItemBeanByAction(action).isChecked = isOpen
        refreshAdapter()
    }

    /**
     * Builds the rows for this page before sending the first read, so every reply finds its target
     * rows.
     */
    override fun observe() {
        super.observe()
        itemDataList.clear()
        itemDataList.addAll(createShowItems())
        applyPageSettings()
    }

    /**
     * Maps the page type to its row builder: the video method page uses addAlarmItems and the
     * alarm page uses addDoorSettingItems. Unknown types keep the empty list.
     */
    private fun createShowItems(): List<LifeHelperItemViewBean> {
        val data = ArrayList<LifeHelperItemViewBean>()
        return when (pageType) {
            PAGE_TYPE_CAMERA -> addVideoItems(data)
            PAGE_TYPE_ALARM -> addDoorSettingItems(data)
            PAGE_TYPE_VOLUME_LANGUAGE -> addVolumeItems(data)
            PAGE_TYPE_LINGERING -> addLingeringItems(data)
            PAGE_TYPE_SECURITY -> addSecurityItems(data)
            PAGE_TYPE_VIDEO_METHOD -> addAlarmItems(data)
            PAGE_TYPE_AWAY_HOME -> addAwayHomeItems(data)
            else -> {
                data
            }
        }
    }

    /**
     * 摄像设置页面
     */
    private fun addVideoItems(data: ArrayList<LifeHelperItemViewBean>): ArrayList<LifeHelperItemViewBean> {
        //拍照方式
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_videomethod), TAKE_WAY_ACTION).apply {
            this.isClickable = true
        })
        //默认值先写5s 获取设备端后进行设置
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_recording_time_video), VIDEO_TIME_ACTION).apply {
            // Stays until the lock's recording time reply replaces it.
            caption = "5s"
            this.isClickable = true
        })
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_irnightvision), INFRARED_NIGHT_ACTION).apply {
            caption = getString(R.string.doorlock_automaticswitch)
        })
        return data
    }

    /**
     * 音量与语言
     */
    private fun addVolumeItems(data: ArrayList<LifeHelperItemViewBean>): ArrayList<LifeHelperItemViewBean> {
        //报警音量
        data.add(ActionItemFactory.createActionItem(getString(R.string.AlarmVolume), SPK_VOL_KEY).apply {
            // High is shown until the lock config reply arrives. showItemSelectDialog uses the
            // caption to preselect the current option.
            caption = getString(R.string.vol_high)
            this.isClickable = true
        })
        //开锁音量
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_unlocking_volume), LOCK_OPEN_VOLUME_KEY).apply {
            caption = getString(R.string.vol_high)
            this.isClickable = true
        })
        //门铃音量
        data.add(ActionItemFactory.createActionItem(getString(R.string.door_bell), RING_VOLUME_KEY).apply {
            caption = getString(R.string.vol_high)
            this.isClickable = true
        })
        //语音
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_voice), SPK_LANG_KEY).apply {
            // Must match a ConfigItem name in createConfig for the picker to preselect it.
            caption = getString(R.string.chinese)
            this.isClickable = true
        })
        return data
    }

    /**高级安防保护设置的开关页面
     * HIGH_SECURITY_PROTECTION
     */
    private fun addSecurityItems(data: ArrayList<LifeHelperItemViewBean>): ArrayList<LifeHelperItemViewBean> {

        //高级安防护 扩展控件添加
        val item = ActionItemFactory.createToggleActionItem(getString(R.string.doorlock_advanced_security_protection), getString(R.string.doorlock_disabled_5_minutes), HIGH_SECURITY_PROTECTION_ACTION, false)
        // A single toggle, off until the high protection reply sets it.
        data.add(item)
        return data
    }

    /**
     * 逗留人士检测设置页面
     */
    private fun addLingeringItems(data: ArrayList<LifeHelperItemViewBean>): ArrayList<LifeHelperItemViewBean> {
        //人体感应
        val body = ActionItemFactory.createToggleItem(getString(R.string.doorlock_detection_humanmotion), HUMAN_BODY_SENSOR_ACTION, true).apply {
            isClickable = true
        }
        data.add(body)
        // These two rows are kept in fields so onSwitchDataCallback can drop them while the sensor
        // is off. Their captions also feed the sensor command: "10s" and middle encode as 10 and 2
        // until the lock reports real values.
        stayTimeItemBean = ActionItemFactory.createActionItem(getString(R.string.doorlock_lingering_time), STAY_TIME_ACTION).apply {
            caption = "10s"
            isClickable = true
        }
        data.add(stayTimeItemBean!!)

        //灵敏度
        stayScaleItemBean = ActionItemFactory.createActionItem(getString(R.string.doorlock_sensor_sensitivity), STAY_SCALE_ACTION).apply {
            caption = getString(R.string.vol_middle)
        }
        data.add(stayScaleItemBean!!)
        return data
    }

    /**
     * 摄像方式页面
     */
    private fun addAlarmItems(data: ArrayList<LifeHelperItemViewBean>): ArrayList<LifeHelperItemViewBean> {
        //门铃铃声
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_doorbell_ring), DOOR_BELL_ACTION).apply {
            // The first three rows start as take picture. The photo way and door ring replies
            // overwrite them.
            caption = getString(R.string.doorlock_take_picture)
            isClickable = true
        })
        //临时密码开锁成功
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_temppwd_open_success), TEMP_PASSWORD_ACTION).apply {
            caption = getString(R.string.doorlock_take_picture)
            isClickable = true
        })
        //开锁失败次数
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_too_many_failures_unlocking), FAILED_MORE_ACTION).apply {
            caption = getString(R.string.doorlock_take_picture)
            isClickable = true
        })
        //有人逗留
        data.add(ActionItemFactory.createSubtitleItem(getString(R.string.doorlock_someonelingers), getString(R.string.doorlock_video_record), HUMAN_STAY_ACTION).apply {
            this.isClickable = true
        })
        //有人撬锁
        data.add(ActionItemFactory.createSubtitleItem(getString(R.string.doorlock_breakthedoorlock), getString(R.string.doorlock_video_record), BREAK_LOCK_ACTION).apply {
            this.isClickable = true
        })
        //锁核异常
        data.add(ActionItemFactory.createSubtitleItem(getString(R.string.doorlock_lockcore_abnormal), getString(R.string.doorlock_video_record), ABNORMAL_LOCK_ACTION).apply {
            this.isClickable = true
        })
        //离家异常
        data.add(ActionItemFactory.createSubtitleItem(getString(R.string.doorlock_away_from_home_exception), getString(R.string.doorlock_video_record), ABNORMAL_OUT_HOME_ACTION))
        return data
    }

    /**
     * 报警设置页面
     */
    private fun addDoorSettingItems(data: ArrayList<LifeHelperItemViewBean>): ArrayList<LifeHelperItemViewBean> {
        //报警时长
        data.add(ActionItemFactory.createActionItem(getString(R.string.AlarmDuration), UNLOCK_ALARM_SOUND_LENGTH_ACTION).apply {
            // warningTimeChange replaces these defaults once the lock replies. Until then the
            // alarm commands are built from these captions; for example, "5s" encodes as 5.
            caption = "5s"
            isClickable = false
            isHidden = true
        })
        //门未关警告
        //开关
        data.add(ActionItemFactory.createToggleItem(getString(R.string.doorlock_door_ajar_warnning), DOOR_AJAR_SWITCH_ACTION, true).apply {
            // The door-ajar switch and its delay are built invisible, and warningTimeChange sets
            // them to on and "3s".
            visible = false
            isClickable = true
        })
        //延迟时间
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_delay_time), DOOR_AJAR_DELAY_ACTION).apply {
            caption = "3s" //显示固定值
            visible = false
            isClickable = false
            isHidden = true
        })
        //门未关警告
        //开关
        data.add(ActionItemFactory.createToggleItem(getString(R.string.DoorUnclosedAlarm), DOOR_UN_CLOSE_SWITCH_ACTION, true).apply {
            visible = true
            isClickable = true
        })
        //延时时间
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_delay_time), DOOR_UN_CLOSE_DELAY_ACTION).apply {
            // An empty caption here, set by warningTimeChange when this alarm is off, encodes as 0
            // through findDelayCode in the command builders.
            caption = "10s"
            isClickable = false
            isHidden = true
        })
        //开关
        data.add(ActionItemFactory.createToggleItem(getString(R.string.doorlock_unlifted_unlocked_warning), DOOR_NOT_LOCKED_SWITCH_ACTION, true).apply {
            visible = true
            isClickable = true
        })
        //延时时间
        data.add(ActionItemFactory.createActionItem(getString(R.string.doorlock_unlifted_unlocked_latency), DOOR_NOT_LOCKED_DELAY_ACTION).apply {
            caption = "5s"
            isClickable = false
            isHidden = true
        })
        return data
    }

    /**
     * 离家模式
     */
    private fun addAwayHomeItems(data: ArrayList<LifeHelperItemViewBean>): List<LifeHelperItemViewBean> {
        //离家模式
        val item = ActionItemFactory.createToggleActionItem(getString(R.string.doorlock_no_home_switch_title), getString(R.string.doorlock_no_home_switch_desc), ACTION_AWAY_HOME_SWITCH_ACTION, false)
        // A single toggle, off until the away-home reply sets it.
        data.add(item)
        return data
    }

    /**
     * One binder handles every row: onCLick for the row itself and onRightClick for its action
     * view. The adapter is built over showItems, which refreshAdapter refills.
     */
    override fun initView(view: View) {
        super.initView(view)
        mRecycleView = view.findViewById(R.id.recycler_view)
        val helperView = LifeHelperViewBinder(R.layout.item_layout_of_life_helper_lock, onCLick).apply {
            setMinHeight(resources.getDimensionPixelSize(R.dimen.cell_height))
            setActionClickListener(onRightClick)
        }
        mAdapter = BaseMultiTypeAdapter(showItems)
        mAdapter.register(LifeHelperItemViewBean::class.java, helperView)
        mRecycleView.layoutManager = LinearLayoutManager(this.activity)
        mRecycleView.adapter = mAdapter
    }

    /**
     * Picks the title from the page type; an unknown type gets an empty title.
     */
    override fun configTitle(titleBar: TitleBar) {
        super.configTitle(titleBar)
        val title = when (pageType) {
            PAGE_TYPE_CAMERA -> getString(R.string.doorlock_camera_settings)
            PAGE_TYPE_LINGERING -> getString(R.string.doorlock_lingering_detection) //逗留人士配置
            PAGE_TYPE_ALARM -> getString(R.string.doorlock_alarmsettings)
            PAGE_TYPE_VOLUME_LANGUAGE -> getString(R.string.doorlock_volume_language)
            PAGE_TYPE_SECURITY -> getString(R.string.title_security_setting)
            PAGE_TYPE_VIDEO_METHOD -> getString(R.string.doorlock_videomethod) //锁录像相关配置
            PAGE_TYPE_AWAY_HOME -> getString(R.string.doorlock_awayfromhome_mode)
            else -> ""
        }
        titleBar.setTextCenter(title)
    }

    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        // A missing bundle or a missing key gives 0.
        pageType = bundle?.getInt(PAGE_TYPE_KEY, 0) ?: 0
    }

    /**
     * Ignores views whose tag is not a row bean, and rows marked disabled. The actual handling is
     * passed to the host BaseLockBleActivity as a callback; if the host is another activity type,
     * nothing happens.
     */
    val onCLick = View.OnClickListener {
        it.tag.run {
            if (!ObjectUtils.isNotNull(this) || this !is LifeHelperItemViewBean) {
                return@run
            }
            if (this.isDisable) {
                return@run
            }
            val action = this.action
            (_mActivity as? BaseLockBleActivity<*>)?.onBleActionClick(it, View.OnClickListener {
                onItemClickListener(it, action, this)
            })
        }
    }

    /**
     * TAKE_WAY pushes a new instance of this fragment on the video method page, and the listed
     * actions open a value picker. Any other action, including the switch rows, does nothing on a
     * row tap.
     */
    private fun onItemClickListener(view: View, action: String, item: LifeHelperItemViewBean) {
        when (action) {
            TAKE_WAY_ACTION -> {
                start(newInstance(PAGE_TYPE_VIDEO_METHOD, mBaseDevice))
                return
            }

            DOOR_UN_CLOSE_DELAY_ACTION,
            UNLOCK_ALARM_SOUND_LENGTH_ACTION,
            STAY_TIME_ACTION,
            DOOR_NOT_LOCKED_DELAY_ACTION,
            VIDEO_TIME_ACTION,
            INFRARED_NIGHT_ACTION,
            STAY_SCALE_ACTION,
            DOOR_BELL_ACTION,
            FAILED_MORE_ACTION,
            TEMP_PASSWORD_ACTION,
            LOCK_OPEN_VOLUME_KEY,
            SPK_LANG_KEY,
            RING_VOLUME_KEY,
            SPK_VOL_KEY -> showItemSelectDialog(item, action)
        }
    }

    /**
     * Preselects the option whose name equals the row's caption, or the first option when none
     * matches. Lists of up to three options use the bottom sheet and longer ones use the wheel
     * picker. So video time (3 options) gets the sheet, while volume (4) and the 13 second values
     * of the delay pickers get the wheel.
     */
    private fun showItemSelectDialog(item: LifeHelperItemViewBean, action: String) {
        val config = createConfig(action)
        var checkIndex = 0
        for (configItem in config.getItemList()) {
            if (TextUtils.equals(item.getCaption(), configItem.getItemName())) {
                checkIndex = config.getItemList().indexOf(configItem)
            }
        }
        if (config.getItemList().size <= 3) {
            showSwitchSelectDialog(action, item.title, checkIndex, extractItemNames(config.getItemList()))
        } else {
            showSlideSelectDialog(action, item.title, checkIndex, extractItemNames(config.getItemList()))
        }
    }

    /**
     * Applies the same guards as onCLick but routes to the switch handler.
     */
    val onRightClick = View.OnClickListener {
        it.tag.run {
            if (!ObjectUtils.isNotNull(this) || this !is LifeHelperItemViewBean) {
                return@run
            }
            if (this.isDisable) {
                return@run
            }
            val action = this.action
            (_mActivity as? BaseLockBleActivity<*>)?.onBleActionClick(it, View.OnClickListener {
                onItemRightClickListener(it, action, this)
            })
        }
    }

    /**
     * Keeps the config order, so a dialog index is also an index into createConfig's list.
     */
    private fun extractItemNames(source: List<ConfigItem>) = mutableListOf<String>().apply {
        for (configItem in source) {
            add(configItem.getItemName())
        }
    }

    /**
     * Each toggle sends the inverse of the row's current checked state. The row itself is not
     * changed here; the result observers set it. Both door alarm switches use the same command as
     * the delay pickers.
     */
    private fun onItemRightClickListener(view: View,action: String,item: LifeHelperItemViewBean) {
        when (action) {
            DOOR_NOT_LOCKED_SWITCH_ACTION,
            DOOR_UN_CLOSE_SWITCH_ACTION -> {
                sendSwitchData(action, SystemCmds.INSTANCE.getSysCmd23(), !item.isChecked)
                return
            }

            HUMAN_BODY_SENSOR_ACTION -> {
                sendSwitchData(action,SystemCmds.INSTANCE.getSysCmd60(),!item.isChecked)
            }

            HIGH_SECURITY_PROTECTION_ACTION->{
                sendSwitchData(action,SystemCmds.INSTANCE.getSysCmd51(),!item.isChecked)
                return
            }

            ACTION_AWAY_HOME_SWITCH_ACTION->{
                sendSwitchData(action,SystemCmds.INSTANCE.getSysCmd68(),!item.isChecked)
                // Right after the switch command, without waiting for its result, the network
                // arm-state property for this model is set to "0".
                viewModel.changeNetProp(LockProps.armStateKey(mBaseDevice.model),0.toString())
                return
            }
        }
    }

    /**
     * Marks the preselected choice as checked. Choosing an option dismisses the sheet and sends
     * the value by its display title; the row caption is not changed here.
     */
    private fun showSwitchSelectDialog(action: String,title: String,
                                       checkIndex: Int,strings: List<String>) {
        val choices = arrayListOf<BottomSingleSelectDialog.Choice>()
        strings.forEachIndexed { index, s ->
            choices.add(BottomSingleSelectDialog.Choice(s,"",index == checkIndex))
        }
        mSingleSelectDialog = BottomSingleSelectDialog.Builder(_mActivity)
            .withTitle(title)
            .withChoices(choices)
            .withIcons(R.drawable.list_checked,0)
            .withChoiceSelectedListener(object : BottomSingleSelectDialog.OnChoiceSelectedListener{
                override fun onChoiceSelected(choice: BottomSingleSelectDialog.Choice) {
                    mSingleSelectDialog.dismiss()
                    updateActionContent(action,choice.title)
                }

            })
            .create()
        mSingleSelectDialog.show()
    }

    /**
     * Wheel version of the same flow; the picked string is the option's display name.
     */
    private fun showSlideSelectDialog(action: String, title: String,
                                        checkIndex: Int, strings: List<String>) {
        mSinglePickerDialog = SinglePickerDialog(context,title,strings)
        mSinglePickerDialog.setCurrentItem(checkIndex)
        mSinglePickerDialog.setOnItemPickListener(object :SinglePickerDialog.OnItemPickListener<String>{
            override fun onItemPick(t: String?) {
                mSinglePickerDialog.dismiss()
                updateActionContent(action, t!!)
            }

        })
        mSinglePickerDialog.show()
    }

    /**
     * Remembers the row and the value for the result observers, then sends the command and the
     * payload looked up from the display name.
     */
    private fun updateActionContent(action: String, string: String) {
        mAction = action
        mContent = string
        viewModel.setSwitchData(getCmdByAction(action), getConfigBytes(action, string))
    }

    /**
     * Returns the payload of the option with this display name, or an empty array if no option
     * matches.
     */
    private fun getConfigBytes(action: String, string: String): ByteArray {
        for (configItem in createConfig(action).getItemList()) {
            if (TextUtils.equals(string, configItem.getItemName())) {
                return configItem.getDataValue()
            }
        }
        return byteArrayOf()
    }

    /**
     * An action without a config gets CmdEntity(0,0).
     */
    private fun getCmdByAction(action: String): CmdEntity {
        return createConfig(action).getEntity()
    }

    /**
     * 发送门锁设置开关的蓝牙命令
     */
    private fun sendSwitchData(action: String, cmdEntity: CmdEntity, isOpen: Boolean) {
        // Only mAction and mIsOpen are stored here; mContent keeps the value from the last picker
        // choice.
        mAction = action
        mIsOpen = isOpen
        viewModel.setData(cmdEntity, buildSwitchBytes(action, isOpen))
    }

    /**
     * 门锁设置开关按钮蓝牙命令组织
     */
    private fun buildSwitchBytes(action: String, isOpen: Boolean): ByteArray {
        // The two door alarm switches send the same four-byte layout as the delay pickers (sound
        // length, door-unclosed delay, fixed 3, not-locked delay) and change only their own slot.
        // Turning door-unclosed on, with sound "5s" and not-locked "5s", gives [5, 10, 3, 5];
        // turning it off gives [5, 0, 3, 5]. The sensor sends [1 for on or 2 for off, sensitivity
        // code, stay time code]. The two mode toggles send one byte, 1 or 0, and any other action
        // sends an empty array.
        return when (action) {
            DOOR_UN_CLOSE_SWITCH_ACTION -> byteArrayOf(getAlarmSoundLengthCode(), if (isOpen) 10 else 0, MIN_ALARM_SECONDS.toByte(), getDoorNotLockedDelayCode())
            DOOR_NOT_LOCKED_SWITCH_ACTION -> byteArrayOf(getAlarmSoundLengthCode(), getDoorUnCloseDelayCode(), MIN_ALARM_SECONDS.toByte(), if (isOpen) 5 else 0)
            HUMAN_BODY_SENSOR_ACTION -> byteArrayOf(if (isOpen) 1 else 2, getVolumeCode(), getStayScaleCode())
            HIGH_SECURITY_PROTECTION_ACTION -> byteArrayOf(if(isOpen) 1 else 0)
            ACTION_AWAY_HOME_SWITCH_ACTION ->byteArrayOf(if(isOpen) 1 else 0)
            else -> byteArrayOf()
        }
    }

    /**
     * 灵敏度选择命令组织
     */
    private fun getVolumeCode(): Byte {
        // Reads the sensitivity row's caption: high gives 1, middle gives 2, and anything else,
        // including low or a missing row, gives 3.
        return when (stayScaleItemBean?.caption) {
            getString(R.string.vol_high) -> 1
            getString(R.string.vol_middle) -> 2
            else -> 3
        }
    }
    /**
     * 响应时长命令组织
     */
    private fun getStayScaleCode(): Byte {
        // Reads the stay time row's caption and sends its seconds. Any other caption, including
        // "10s" or a missing row, gives 10.
        return when (stayTimeItemBean?.caption) {
            "0s" -> 0
            "30s" -> 30
            "15s" -> 15
            "5s" -> 5
            else -> 10
        }
    }

    private fun getAlarmSoundLengthCode(): Byte {
        // Alarm sound length in seconds, or 0 when the caption is empty or outside 3..15; the two
        // getters below work the same way for their rows.
        return findDelayCode(MIN_DELAY_SECONDS, MAX_DELAY_SECONDS, findItemBeanByAction(UNLOCK_ALARM_SOUND_LENGTH_ACTION).caption)
    }
    private fun getDoorUnCloseDelayCode(): Byte {
        return findDelayCode(MIN_DELAY_SECONDS, MAX_DELAY_SECONDS, findItemBeanByAction(DOOR_UN_CLOSE_DELAY_ACTION).caption)
    }
    private fun getDoorNotLockedDelayCode(): Byte {
        return findDelayCode(MIN_DELAY_SECONDS, MAX_DELAY_SECONDS, findItemBeanByAction(DOOR_NOT_LOCKED_DELAY_ACTION).caption)
    }

    /**
     * Checks each whole second from start to maxSecond against a caption of the form "Ns". "12s"
     * gives 12, while "20s", an empty caption or null give 0.
     */
    private fun findDelayCode(start: Int,maxSecond: Int,string: String?): Byte {
        for (index in start..maxSecond){
            if (TextUtils.equals(string,"${index}s")){
                return index.toByte()
            }
        }
        return 0
    }

    /**
     * Builds a picker row's options fresh on every call and reads the other rows' current
     * captions, so each payload passes on unchanged the other settings carried by the same
     * command.
     */
    private fun createConfig(action: String): Config {
        return when (action) {
            UNLOCK_ALARM_SOUND_LENGTH_ACTION,
            DOOR_NOT_LOCKED_DELAY_ACTION,
            DOOR_UN_CLOSE_DELAY_ACTION -> Config(SystemCmds.INSTANCE.getSysCmd23(), createTimeConfigItems(MIN_DELAY_SECONDS, MAX_DELAY_SECONDS,action))
            SPK_VOL_KEY,
            LOCK_OPEN_VOLUME_KEY,
            RING_VOLUME_KEY -> {
                // The volume payload is [target, level]. getVolumeValue gives the target: 1 alarm,
                // 2 unlock, 3 door ring. The level runs from 4 for mute down to 1 for high, so
                // setting the door ring to low sends [3, 3].
                Config(SystemCmds.INSTANCE.getSysCmd02(), arrayOf(
                        ConfigItem(getString(R.string.vol_mute), byteArrayOf(getVolumeValue(action), 4)),
                        ConfigItem(getString(R.string.vol_low), byteArrayOf(getVolumeValue(action), 3)),
                        ConfigItem(getString(R.string.vol_middle), byteArrayOf(getVolumeValue(action), 2)),
                        ConfigItem(getString(R.string.vol_high), byteArrayOf(getVolumeValue(action), 1))
                ).asList())
            }
            SPK_LANG_KEY -> {
                // Language byte: 2 for English, 1 for Chinese.
                Config(SystemCmds.INSTANCE.getSysCmd03(), arrayOf(
                        ConfigItem(getString(R.string.language_en), byteArrayOf(2)),
                        ConfigItem(getString(R.string.chinese), byteArrayOf(1))
                ).asList())
            }
            VIDEO_TIME_ACTION -> Config(SystemCmds.INSTANCE.getSysCmd62(), arrayOf(
                    ConfigItem("5s", byteArrayOf(5)),
                    ConfigItem("10s", byteArrayOf(10)),
                    ConfigItem("15s", byteArrayOf(15))
            ).asList())
            // Both capture rows share one five-byte command. The first two bytes carry the
            // temporary-password choice and the last three the failure choice, with 1 for picture
            // and 2 for video. Each branch keeps the other row's current value: choosing video
            // here while the temp password row shows video sends [2, 2, 2, 2, 2].
            FAILED_MORE_ACTION -> {
                val action = findItemBeanByAction(TEMP_PASSWORD_ACTION)
                if (TextUtils.equals(action.caption, getString(R.string.doorlock_video_record))) {
                    Config(SystemCmds.INSTANCE.getSysCmd71(), arrayOf(
                            ConfigItem(getString(R.string.doorlock_take_picture), byteArrayOf(2, 2, 1, 1, 1)),
                            ConfigItem(getString(R.string.doorlock_video_record), byteArrayOf(2, 2, 2, 2, 2))
                    ).asList())
                } else {
                    Config(SystemCmds.INSTANCE.getSysCmd71(), arrayOf(
                            ConfigItem(getString(R.string.doorlock_take_picture), byteArrayOf(1, 1, 1, 1, 1)),
                            ConfigItem(getString(R.string.doorlock_video_record), byteArrayOf(1, 1, 2, 2, 2))
                    ).asList())
                }
            }
            // Mirror of the case above: the last three bytes keep the failure row's current value
            // and the first two carry this choice.
            TEMP_PASSWORD_ACTION -> {
                val item = findItemBeanByAction(FAILED_MORE_ACTION)
                if (TextUtils.equals(item.getCaption(), getString(R.string.doorlock_video_record))) {
                    Config(SystemCmds.INSTANCE.getSysCmd71(), arrayOf(
                            ConfigItem(getString(R.string.doorlock_take_picture), byteArrayOf(1, 1, 2, 2, 2)),
                            ConfigItem(getString(R.string.doorlock_video_record), byteArrayOf(2, 2, 2, 2, 2))
                    ).asList())
                } else {
                    Config(SystemCmds.INSTANCE.getSysCmd71(), arrayOf(
                            ConfigItem(getString(R.string.doorlock_take_picture), byteArrayOf(1, 1, 1, 1, 1)),
                            ConfigItem(getString(R.string.doorlock_video_record), byteArrayOf(2, 2, 1, 1, 1))
                    ).asList())
                }
            }
            INFRARED_NIGHT_ACTION -> {
                // Night vision byte: 3 for automatic, 2 for always on, 1 for always off.
                Config(SystemCmds.INSTANCE.getSysCmd54(), arrayOf(
                        ConfigItem(getString(R.string.doorlock_automaticswitch), byteArrayOf(3)),
                        ConfigItem(getString(R.string.doorlock_always_on), byteArrayOf(2)),
                        ConfigItem(getString(R.string.doorlock_always_off), byteArrayOf(1))
                ).asList())
            }
            STAY_TIME_ACTION -> {
                // The sensor payload is [1 for on, sensitivity, seconds], so choosing a stay time
                // keeps the sensor on and the current sensitivity. "15s" with sensitivity middle
                // sends [1, 2, 15].
                Config(SystemCmds.INSTANCE.getSysCmd60(), arrayOf(
                        ConfigItem("0s", byteArrayOf(1, getVolumeCode(), 0)),
                        ConfigItem("5s", byteArrayOf(1, getVolumeCode(), 5)),
                        ConfigItem("10s", byteArrayOf(1, getVolumeCode(), 10)),
                        ConfigItem("15s", byteArrayOf(1, getVolumeCode(), 15)),
                        ConfigItem("30s", byteArrayOf(1, getVolumeCode(), 30))
                ).asList())
            }
            STAY_SCALE_ACTION -> {
                // Same layout, with the chosen sensitivity as the middle byte and the current stay
                // time kept.
                Config(SystemCmds.INSTANCE.getSysCmd60(), arrayOf(
                        ConfigItem(getString(R.string.vol_low), byteArrayOf(1, 3, getStayScaleCode())),
                        ConfigItem(getString(R.string.vol_middle), byteArrayOf(1, 2, getStayScaleCode())),
                        ConfigItem(getString(R.string.vol_high), byteArrayOf(1, 1, getStayScaleCode()))
                ).asList())
            }
            DOOR_BELL_ACTION -> {
                // Door ring capture: [1, 1] for picture, [1, 2] for video.
                Config(SystemCmds.INSTANCE.getSysCmd64(), arrayOf(
                        ConfigItem(getString(R.string.doorlock_take_picture), byteArrayOf(1, 1)),
                        ConfigItem(getString(R.string.doorlock_video_record), byteArrayOf(1, 2))
                ).asList())
            }
            else -> Config(CmdEntity(0,0))
        }
    }

    /**
     * Target byte for the volume command; any action that is not a volume row gives 0.
     */
    private fun getVolumeValue(action: String): Byte {
        return when (action) {
            SPK_VOL_KEY -> 1
            LOCK_OPEN_VOLUME_KEY -> 2
            RING_VOLUME_KEY -> 3
            else -> 0
        }
    }

    /**
     * Builds one option per second from minDelay to maxDelay, so 3..15 gives 13 options. Each
     * payload is the full alarm command with only this action's slot changed. Picking "7s" for the
     * not-locked delay, with sound "5s" and door-unclosed "10s", sends [5, 10, 3, 7]. An inverted
     * range or an unlisted action gives an empty list.
     */
    private fun createTimeConfigItems(minDelay: Int,maxDelay: Int,action: String): List<ConfigItem> {
        val datas = mutableListOf<ConfigItem>()
        if (minDelay > maxDelay) {
            return datas
        }
        when(action) {
            UNLOCK_ALARM_SOUND_LENGTH_ACTION -> {
                for(index in minDelay..maxDelay) {
                    datas.add(ConfigItem("${index}s", byteArrayOf(index.toByte(),
                        getDoorUnCloseDelayCode(), MIN_ALARM_SECONDS.toByte(), getDoorNotLockedDelayCode())))
                }
            }

            DOOR_NOT_LOCKED_DELAY_ACTION -> {
                for(index in minDelay..maxDelay) {
                    datas.add(ConfigItem("${index}s", byteArrayOf(getAlarmSoundLengthCode(), getDoorUnCloseDelayCode(),
                        MIN_ALARM_SECONDS.toByte(), index.toByte())))
                }
            }

            DOOR_UN_CLOSE_DELAY_ACTION -> {
                for(index in minDelay..maxDelay) {
                    datas.add(ConfigItem("${index}s", byteArrayOf(getAlarmSoundLengthCode(), index.toByte(),
                        MIN_ALARM_SECONDS.toByte(), getDoorNotLockedDelayCode())))
                }
            }

            else -> {
            }
        }
        return datas
    }

    /**
     * Pairs a display name with the command payload it sends.
     */
    data class ConfigItem(private val name: String, private val data: ByteArray) {
        fun getItemName() = name
        fun getDataValue() = data
    }

    /**
     * Holds the command to send and its options. With no options, the pickers show nothing to
     * choose and lookups return empty payloads.
     */
    data class Config(private val cmdEntity: CmdEntity, private val items: List<ConfigItem> = emptyList()) {
        fun getItemList() = items
        fun getEntity() = cmdEntity
    }

}
