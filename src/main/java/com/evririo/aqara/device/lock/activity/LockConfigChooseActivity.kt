/*
 * Lists the choices for one lock setting, marks the current one, and sends the tapped choice's
 * bytes to the lock over BLE, closing once the lock confirms. start packs the setting key, current
 * choice, device id and optional bytes into the Intent. initViews reads them, builds configMap
 * through initConfigs and fills the list with a header cell followed by one row per choice.
 * onItemClick passes the row's bytes to sendCommand, which stores the setting key and choice name
 * in mKey and mValue. When observerUpData sees a successful response, it posts those values in a
 * LockConfigEvent and goes back. The activity listens to ObserverManager from initViews until
 * onDestroy.
 */
package com.evririo.aqara.device.lock.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.ble2.ObserverListener
import app.ble2.ObserverManager
import com.drabevan.blelibrary.ble.ReceiveDataEntity
import com.evririo.aqara.R
import app.automation.listener.ActionCell
import app.core.common.base.context.AppContext
import app.device.util2.PageSkipUtils
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListActivity
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.bean.CmdEntity
import com.evririo.aqara.device.lock.event.LockConfigEvent
import app.device.lock.ble.BleCorePoll
import app.lock.cmd.SystemCmds
import app.ui.widget.item.ActionItemBean
import org.greenrobot.eventbus.EventBus

/**
 * 门锁配置项二次选择界面
 *
 */
@Deprecated("暂时弃用：相关设置采用弹窗形式实现")
class LockConfigChooseActivity : LifeHelperListActivity(), ObserverListener {

    /**
     * The extra keys are shared by start, which writes them, and initViews, which reads them back.
     */
    companion object {
        const val KEY_VIEW = "page_key"
        const val CHOOSE_RESULT_EXTRA = "chooseResult"

        /**
         * The Byte? arguments are boxed, so they go in as Serializable extras, and initViews reads
         * them with getSerializableExtra; a null argument reads back as null and initConfigs then
         * uses its defaults.
         */
        fun start(context: Context, key: String, did: String, result: String, open: Byte? = null, watchTime: Byte? = null, watchScale: Byte? = null) {
            val intent = Intent(context, LockConfigChooseActivity::class.java).apply {
                putExtra(KEY_VIEW, key)
                putExtra(CHOOSE_RESULT_EXTRA, result)
                putExtra("did", did)
                putExtra("open", open)
                putExtra("watchTime", watchTime)
                putExtra("watchScale", watchScale)
            }
            PageSkipUtils.startIntent(context, intent)
        }
    }

    /**
     * 待选config表
     */
    private val configMap = HashMap<String, Config>()

    /**
     * The defaults of 1 and 1 are what an entry built with Command() sends as its main and sub
     * command.
     */
    data class Command(
        var mainCmd: Byte = 1,
        var subCmd: Byte = 1
    )

    /**
     * config data
     * @param name 显示名
     * @param data 通信数据
     */
    class ConfigItem(
        val name: String,
        val data: ByteArray
    )

    /**
     *
     * @param cmd 命令码
     * @param titleText 标题显示的内容
     * @param items 选项内容
     */
    data class Config(
        val cmd: Command,
        var titleText: String,
        val items: List<ConfigItem> = listOf()
    )

    /**
     * 由详情界面给值
     */
    private var open: Byte? = null
    /**
     * Only read in initConfigs, as the third byte of every detect_range choice, defaulting to 10.
     */
    private var watchTime: Byte? = null
    /**
     * Only read in initConfigs, as the second byte of every detect_time choice, defaulting to 2.
     */
    private var watchScale: Byte? = null


    /**
     * Tapping the already checked row does nothing, because initViews marks that row by giving
     * maxLines a non-zero value.
     */
    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        (view?.tag as? ActionItemBean)?.let { item ->
            if (item.maxLines != 0) {
                return@onItemClick
            }
            // data is the ConfigItem's ByteArray, copied onto the row in initViews, which is why
            // the cast below holds.
            val data = item.data
            // If pageType has no entry in configMap, the tap sends nothing.
            val config = configMap.get(pageType)
            Log.d("[BLE]", "DQ1ConfigChooseActivity: $config")
            config?.let {
                config.run {
                    // mItems starts with the ActionCell header added in initView, so the row's
                    // list position is one more than its index in config.items.
                    sendCommand(config.cmd.mainCmd, config.cmd.subCmd, data as ByteArray, key = pageType, value = config.items[mItems.indexOf(item) - 1].name)
                }
            }
        }
    }

    /**
     * These hold the last sent choice so observerUpData can report it once the lock answers; each
     * send overwrites them.
     */
    private var mKey: String = ""
    private var mValue: String = ""

    /**
     * The bytes go out as data, then subCmd, then mainCmd. If getInstance returns null nothing is
     * sent, but mKey and mValue are still updated.
     */
    private fun sendCommand(mainCmd: Byte, subCmd: Byte, data: ByteArray, key: String, value: String) {
        mKey = key
        mValue = value
        BleCorePoll.getInstance(AppContext.get())?.sendOtaData(data, subCmd, mainCmd)
    }

    /**
     * Each key matches a pageType value. Because this is a HashMap, a second put with the same key
     * replaces the first, so "spk_vol" ends up as the later SysCmd02 entry with payloads 1,4 to
     * 1,1. Entries built with Command() and empty arrays, such as "doorbell_vol" and "detect_way",
     * send main and sub command 1 with no payload. The open, watchTime and watchScale values are
     * copied into the arrays when this runs, so they must be set first.
     */
    private fun initConfigs() {
        // 语言设置
        Command(SystemCmds.INSTANCE.getSysCmd03().mainCmd, SystemCmds.INSTANCE.getSysCmd03().subCmd).let { engCmd ->
            configMap.put("spk_lang", Config(
                engCmd,
                getString(R.string.voice_language),
                listOf(
                    ConfigItem(getString(R.string.language_en), byteArrayOf(2)),
                    ConfigItem(getString(R.string.chinese), byteArrayOf(1))
                )
            ))
        }
        // 提示音量
        Command().let { promptVolumeCmd ->
            configMap.put("spk_vol", Config(
                promptVolumeCmd,
                getString(R.string.prompt_volume),
                listOf(
                    ConfigItem(getString(R.string.vol_mute), byteArrayOf()),
                    ConfigItem(getString(R.string.vol_low), byteArrayOf()),
                    ConfigItem(getString(R.string.vol_middle), byteArrayOf()),
                    ConfigItem(getString(R.string.vol_high), byteArrayOf())
                )
            ))
        }
        // 门铃音量
        Command().let { promptVolumeCmd ->
            configMap.put("doorbell_vol", Config(
                promptVolumeCmd,
                getString(R.string.door_bell),
                listOf(
                    ConfigItem(getString(R.string.vol_mute), byteArrayOf()),
                    ConfigItem(getString(R.string.vol_low), byteArrayOf()),
                    ConfigItem(getString(R.string.vol_middle), byteArrayOf()),
                    ConfigItem(getString(R.string.vol_high), byteArrayOf())
                )
            ))
        }
        // Each payload is open, then watchScale, then the seconds. For example, with open null and
        // watchScale 3, the "10s" row sends 1, 3, 10.
        Command(SystemCmds.INSTANCE.getSysCmd60().mainCmd, SystemCmds.INSTANCE.getSysCmd60().subCmd).let { engCmd ->
            configMap.put("detect_time", Config(
                engCmd,
                getString(R.string.doorlock_detection_time),
                listOf(
                    ConfigItem("0s", byteArrayOf(open ?: 1, watchScale ?: 2, 0)),
                    ConfigItem("5s", byteArrayOf(open ?: 1, watchScale ?: 2, 5)),
                    ConfigItem("10s", byteArrayOf(open ?: 1, watchScale ?: 2, 10)),
                    ConfigItem("15s", byteArrayOf(open ?: 1, watchScale ?: 2, 15)),
                    ConfigItem("30s", byteArrayOf(open ?: 1, watchScale ?: 2, 30))
                )
            ))
        }
        // 录像方式
        Command().let { promptVolumeCmd ->
            configMap.put("detect_way", Config(
                promptVolumeCmd,
                getString(R.string.doorlock_videomethod),
                listOf(
                    ConfigItem(getString(R.string.doorlock_snapshot), byteArrayOf()),
                    ConfigItem(getString(R.string.doorlock_shortvedio_record), byteArrayOf())
                )
            ))
        }
          // 音量
        Command(SystemCmds.INSTANCE.getSysCmd02().mainCmd, SystemCmds.INSTANCE.getSysCmd02().subCmd).let { cmd ->
            configMap.put("spk_vol", Config(
                cmd,
                getString(R.string.doorlock_doorbell_volume),
                listOf(
                    ConfigItem(getString(R.string.vol_mute), byteArrayOf(1,4)),
                    ConfigItem(getString(R.string.vol_low), byteArrayOf(1,3)),
                    ConfigItem(getString(R.string.vol_middle), byteArrayOf(1,2)),
                    ConfigItem(getString(R.string.vol_high), byteArrayOf(1,1))
                )
            ))
        }
        // 距离设置
        Command(SystemCmds.INSTANCE.getSysCmd60().mainCmd, SystemCmds.INSTANCE.getSysCmd60().subCmd).let { engCmd ->
            configMap.put("detect_range", Config(
                engCmd,
                getString(R.string.doorlock_detection_range),
                listOf(
                    ConfigItem(getString(R.string.low), byteArrayOf(open ?: 1, 3, watchTime ?: 10)),
                    ConfigItem(getString(R.string.middle), byteArrayOf(open ?: 1, 2, watchTime ?: 10)),
                    ConfigItem(getString(R.string.high), byteArrayOf(open ?: 1, 1, watchTime ?: 10))
                )
            ))
        }
        // 录制时间
        Command(SystemCmds.INSTANCE.getSysCmd62().mainCmd, SystemCmds.INSTANCE.getSysCmd62().subCmd).let { engCmd ->
            configMap.put("snap_time", Config(
                engCmd,
                getString(R.string.doorlock_shortvedio_recordtime),
                listOf(
                    ConfigItem("5s", byteArrayOf(5)),
                    ConfigItem("10s", byteArrayOf(10))
                )
            ))
        }
        // 红外夜视
        Command(SystemCmds.INSTANCE.getSysCmd54().mainCmd, SystemCmds.INSTANCE.getSysCmd54().subCmd).let { engCmd ->
            configMap.put("infrared", Config(
                engCmd,
                getString(R.string.doorlock_irnightvision),
                listOf(
                    ConfigItem(getString(R.string.action_auto_change), byteArrayOf(3)),
                    ConfigItem(getString(R.string.action_always_open), byteArrayOf(2)),
                    ConfigItem(getString(R.string.action_always_close), byteArrayOf(1))
                )
            ))
        }
        // 门铃音量
        Command(SystemCmds.INSTANCE.getSysCmd02().mainCmd, SystemCmds.INSTANCE.getSysCmd02().subCmd).let { promptVolumeCmd ->
            configMap.put("ring_volume", Config(
                promptVolumeCmd,
                getString(R.string.doorlock_doorbell_volume),
                listOf(
                    ConfigItem(getString(R.string.vol_mute), byteArrayOf(3, 4)),
                    ConfigItem(getString(R.string.vol_low), byteArrayOf(3, 3)),
                    ConfigItem(getString(R.string.vol_middle), byteArrayOf(3, 2)),
                    ConfigItem(getString(R.string.vol_high), byteArrayOf(3, 1))
                )
            ))
        }
        // This is the same SysCmd02 command as "spk_vol" and "ring_volume". The three entries
        // differ only in the first byte (1, 2 or 3), and the second byte runs from 4 for mute down
        // to 1 for high.
        Command(SystemCmds.INSTANCE.getSysCmd02().mainCmd, SystemCmds.INSTANCE.getSysCmd02().subCmd).let { promptVolumeCmd ->
            configMap.put("lock_open_volume", Config(
                promptVolumeCmd,
                getString(R.string.doorlock_unlockingprompt_volume),
                listOf(
                    ConfigItem(getString(R.string.vol_mute), byteArrayOf(2, 4)),
                    ConfigItem(getString(R.string.vol_low), byteArrayOf(2, 3)),
                    ConfigItem(getString(R.string.vol_middle), byteArrayOf(2, 2)),
                    ConfigItem(getString(R.string.vol_high), byteArrayOf(2, 1))
                )
            ))
        }
    }

    /**
     * 配置项 key，由上级页面传入
     */
    private var pageType: String = ""


    /**
     * Steps run in this order: the extras are read before initConfigs so the payloads pick them
     * up, and the header cell is added before the choice rows so the offset of one in onItemClick
     * holds.
     */
    override fun initViews() {
        super.initViews()
        // pageType picks both the title and the choices from configMap.
        pageType = intent.getStringExtra(KEY_VIEW)
        val chooseResult = intent.getStringExtra(CHOOSE_RESULT_EXTRA)
        // did is not declared in this class.
        did = intent.getStringExtra("did")
        // 详情界面传过来的默认值
        open = intent.getSerializableExtra("open") as? Byte
        // as? Byte yields null when the extra is missing, which selects the default byte in
        // initConfigs.
        watchTime = intent.getSerializableExtra("watchTime") as? Byte
        watchScale = intent.getSerializableExtra("watchScale") as? Byte
        // 每次进入页面时重新构造配置
        initConfigs()
        // This is the header at position 0; choice rows start at position 1.
        mItems.add(ActionCell(true, true))
        val titleText = configMap.get(pageType)?.titleText
        // If the key is unknown or its title is empty, the title falls back to the voice language
        // string.
        val titleStr = if (TextUtils.isEmpty(titleText)) getString(R.string.voice_language) else titleText
        val titleBar: TitleBar = findViewById(R.id.title_bar)
        titleBar.setTextCenter(titleStr)
        val chooseList = configMap.get(pageType)?.items
        // With no choices, only the header is in the list and the adapter is not refreshed.
        if (!chooseList.isNullOrEmpty()) {
            chooseList.forEach { choose ->
                val actionItemBean = ActionItemBean()
                actionItemBean.actionType = 100
                actionItemBean.title = choose.name
                actionItemBean.data = choose.data
                // The current choice is matched by display name, so chooseResult must equal a
                // ConfigItem name exactly to be checked.
                if (chooseResult == choose.name) {
                    // maxLines here carries the check icon's resource id, not a line count;
                    // onItemClick treats any non-zero value as "already selected".
                    actionItemBean.maxLines = R.mipmap.check
                } else {
                    actionItemBean.maxLines = 0
                }
                // The divider is shown only on the checked row.
                actionItemBean.showDivider = (chooseResult == choose.name)
                mItems.add(actionItemBean)
            }
            mAdapter.notifyDataSetChanged()
        }
        // This registration is what lets observerUpData receive lock responses while the page is
        // open.
        ObserverManager.getInstance().add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed here so responses stop reaching a destroyed activity.
        ObserverManager.getInstance().remove(this)
    }

    /**
     * A response counts as success only if its command is one of the five system commands used in
     * initConfigs and its status is 0. It is not compared with the command sent last, so any such
     * success posts the current mKey and mValue and leaves the page. Other responses are ignored
     * and the page stays open.
     */
    override fun observerUpData(value: ByteArray, dataEntity: ReceiveDataEntity) {
        val command = CmdEntity.getResponseCmd(dataEntity)
        if ((command == SystemCmds.INSTANCE.getSysCmd03()
                    || command == SystemCmds.INSTANCE.getSysCmd60()
                    || command == SystemCmds.INSTANCE.getSysCmd02()
                    || command == SystemCmds.INSTANCE.getSysCmd54()
                    || command == SystemCmds.INSTANCE.getSysCmd62()) && dataEntity.status == 0) { // 发送成功
            // 修改本设备字段
            EventBus.getDefault().post(LockConfigEvent(mKey, mValue))
            // 返回上级界面
            onBackPressed()
        }
    }

}
