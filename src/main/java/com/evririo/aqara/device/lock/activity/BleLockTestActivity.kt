/*
 * Debug screen that sends a hand-typed BLE command and logs the raw and decrypted replies.
 * sendCommand reads a hex main command, a hex sub command and a space-separated hex payload from
 * three text fields, then hands them to BleCorePoll. Replies come back through onReceive2, because
 * initView registers the activity with ObserverManager and onDestroy unregisters it. Every reply
 * is appended to contentBuilder, which is cleared on each send, so the content view keeps all
 * packets since the last command. onResume reconnects the shared BLE link if it has dropped.
 */
package com.evririo.aqara.device.lock.activity

import android.bluetooth.le.ScanResult
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.ble2.BleDataListener
import com.drabevan.blelibrary.ble.EncryptionUtil
import app.ble2.ObserverManager
import com.drabevan.blelibrary.ble.ReceiveDataEntity
import com.drabevan.blelibrary.ble.base.BleManager
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import app.lock.cmd.CommandType
import app.device.lock.ble.BleCorePoll
import app.device.lock.util.ChooseEntities
import app.device.lock.util.ToastUtils
import com.evririo.aqara.device.lock.viewbinder.ChooseEntity
import com.evririo.aqara.device.lock.viewbinder.ResultListBinder
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.bouncycastle.util.encoders.Hex

/**
 * @FUNCTION:ble通讯连接
 * @Package: com.evririo.aqara.device.lock.activity
 */
class BleLockTestActivity : BaseLockActivity<BaseLockViewModel>(), View.OnClickListener,
    ResultListBinder.ResultClickListener, BleDataListener {

    lateinit var adapter: MultiTypeAdapter
    lateinit var statusAdapter: MultiTypeAdapter
    var currentChooseEntity: ChooseEntity? = null

    var showItems = Items()
    var statusShowItems = Items()
    var currentMainCmd = CommandType.REPLY
    /**
     * Log text shown in tv_content. sendCommand clears it, and every packet that reaches
     * onReceive2, other than the 0x81/0x2F ones it skips, appends to it.
     */
    val contentBuilder = StringBuilder()
    override fun getLayoutId(): Int {
        return R.layout.activity_dq1_ble_verify
    }


    private fun sendCommand() {
        val mCmd = findViewById<EditText>(R.id.et_mcmd).text.toString()
        val sCmd = findViewById<EditText>(R.id.et_smd).text.toString()
        val data = findViewById<EditText>(R.id.et_parameter).text.toString()
        if (TextUtils.isEmpty(mCmd)) {
            ToastUtils.showToast("请填写主命令！")
            return
        }
        if (TextUtils.isEmpty(sCmd)) {
            ToastUtils.showToast("请填写子命令！")
            return
        }
        val dataList = mutableListOf<Byte>()
        if (!TextUtils.isEmpty(data)) {
            // Tokens are split on a single space. "01 0a ff" gives the bytes 0x01, 0x0A and 0xFF.
            // A double space makes an empty token, which fails parsing. toByte keeps only the low
            // 8 bits, so "1ff" also becomes 0xFF.
            val trim = data.split(" ")
            if (trim.isNotEmpty()) {
                trim.forEach {
                    try {
                        val byte = it.toInt(16).toByte()
                        dataList.add(byte)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showToast("格式错误！")
                        // This is a non-local return out of the inline forEach, so it leaves
                        // sendCommand itself and nothing is sent if any token is bad.
                        return
                    }
                }
            }
        }
        val m_cmd: Byte
        val s_cmd: Byte
        try {
            // These are parsed only after the payload is accepted, and they are truncated to 8
            // bits in the same way as the payload tokens.
            m_cmd = mCmd.toInt(16).toByte()
            s_cmd = sCmd.toInt(16).toByte()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToast("格式错误！")
            return
        }
        // The bytes are shown as signed decimals: an input of "81" displays as -127.
        findViewById<TextView>(R.id.tv_content).text =
            "正在发送命令，请稍后！mCmd: ${m_cmd.toInt()},sCmd: ${s_cmd.toInt()},data: $dataList"
        // Clearing the log here means the first reply replaces this "sending" text, and later
        // replies accumulate under it.
        contentBuilder.clear()
        // If getInstance yields null, the safe call skips the send with no message. Note the
        // argument order: payload first, then sub command, then main command.
        BleCorePoll.getInstance(AppContext.get())
            ?.sendOtaData(dataList.toByteArray(), s_cmd, m_cmd)
    }

    override fun onResultClick(result: ScanResult?) {
        statusShowItems.clear()
        statusAdapter.notifyDataSetChanged()
    }


    override fun initView() {
        findViewById<Button>(R.id.bt_send_cmd).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_content).setOnLongClickListener {
            // A long press copies the whole log to the clipboard.
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = (it as TextView).text.toString()
            showToast(getString(R.string.home_transfer_copy_success))
            true
        }

        // This registration is what routes incoming packets to onReceive2. It must stay paired
        // with the remove in onDestroy.
        ObserverManager.getInstance().add(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_send_cmd -> {
                sendCommand()
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        ObserverManager.getInstance().remove(this)
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every return to the foreground, so a dropped link is re-established
        // before the next command.
        if (!BleManager.getBle(AppContext.get(), true).isConnected) {
            BleManager.getBle(AppContext.get(), true).connect()
        }
    }

    /**
     * 获得所有子命令
     */
    private fun getSubCmds(commandType: CommandType): List<ChooseEntity> {
        return when (commandType) {
            CommandType.SYSTEM -> {
                ChooseEntities.getSystemSettingEntities()
            }

            CommandType.USERS -> {
                ChooseEntities.getUserSettingEntities()
            }
            CommandType.RECORD -> {
                ChooseEntities.getRecordSyncEntities()
            }
            CommandType.ALARM -> {
                ChooseEntities.getAlarmChooseEntities()
            }
            else -> {
                ChooseEntities.getTypeChooseEntities()
            }
        }
    }

    override fun onReceive2(value: ByteArray, dataEntity: ReceiveDataEntity) {
        // Packets with main command 0x81 and sub command 0x2F are dropped without being logged.
        if (dataEntity.m_cmd == 0x81.toByte() && dataEntity.c_cmd == 0x2F.toByte()) {
            return
        }
        // For these leading bytes the already-parsed ReceiveDataEntity is logged instead of
        // decrypting here. The ack line is rebuilt as 0x83, c_cmd and status, followed by ackData
        // with no newline between them. For example, c_cmd 0x2A, status 0 and ackData 01 print as
        // "832a0001".
        if (value[0] == 0x3F.toByte() || value[0] == 0x83.toByte()) {
            contentBuilder.append("收到的原始数据").append("\n")
            contentBuilder.append(Hex.toHexString(value)).append("\n")
            contentBuilder.append("收到的确认包解密数据").append("\n")
            contentBuilder.append(
                Hex.toHexString(
                    byteArrayOf(
                        0x83.toByte(),
                        dataEntity.c_cmd,
                        dataEntity.status.toByte()
                    )
                )
            )
            contentBuilder.append(Hex.toHexString(dataEntity.ackData)).append("\n")
            contentBuilder.append("收到的解密数据").append("\n")
            // The main and sub command are printed directly in front of the payload hex, so they
            // read as one line.
            contentBuilder.append(
                Hex.toHexString(
                    byteArrayOf(
                        dataEntity.m_cmd,
                        dataEntity.c_cmd
                    )
                )
            )
            contentBuilder.append(Hex.toHexString(dataEntity.data)).append("\n")
            findViewById<TextView>(R.id.tv_content).text = contentBuilder.toString()
        } else {
            // the first byte is kept as is, the rest is decrypted
            val receiveTotalData = mutableListOf<Byte>()
            receiveTotalData.add(value[0])
            // copyOfRange(1, size) removes only the first byte, so every other byte of the packet
            // goes to decrypt.
            receiveTotalData.addAll(EncryptionUtil.decrypt(value.copyOfRange(1, value.size)).toList())
            contentBuilder.append("收到的原始数据").append("\n")
            contentBuilder.append(Hex.toHexString(value)).append("\n")
            contentBuilder.append("收到的解密数据").append("\n")
            contentBuilder.append(Hex.toHexString(receiveTotalData.toByteArray())).append("\n")
            findViewById<TextView>(R.id.tv_content).text = contentBuilder.toString()
        }
    }

    override fun observe2() {

    }
}
