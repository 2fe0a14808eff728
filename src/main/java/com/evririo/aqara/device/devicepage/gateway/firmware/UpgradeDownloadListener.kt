/*
 * Turns download callbacks into rows of the activity's status list and starts installation once
 * the file arrives. All list and adapter changes run inside runOnUiThread. The first progress call
 * adds a single downloading row, and later calls only scroll. Success or failure then overwrites
 * the last row's title and status and notifies the adapter of that position. Success also hands
 * the file path to the activity's installFirmware.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.application.helper.HttpHelper
import app.device.gateway.status.GatewayAddStatusBean
import com.evririo.aqara.R
import com.evririo.aqara.device.firmware.ble.ota.log
import java.io.File

class UpgradeDownloadListener(private val activity: UpgradeFirmwareByBLEActivity) : HttpHelper.OnDownloadListener {

    /**
     * Row added by this listener, set only when a callback finds the list empty.
     */
    lateinit var bean: GatewayAddStatusBean
    /**
     * Holds the list's last row while a success or failure rewrites it.
     */
    lateinit var preBean: GatewayAddStatusBean

    override fun onDownloadSuccess(path: String?) {
        log("下载成功  ---  路径:$path")
        // The flag is cleared first, so the progress view is told to display its text.
        activity.isDownloading = false
        activity.progressView.setTextIsDisplayable(!activity.isDownloading)
        activity.runOnUiThread {
            if (activity.statusList.isNotEmpty()) {
                // Mark the last shown status entry as finished
                preBean = activity.statusList[activity.statusList.size - 1] as GatewayAddStatusBean
                // Rows already at status 0 are skipped, so a duplicate success does not notify the
                // adapter.
                if (preBean.status != 0) {
                    preBean.title = "下载成功"
                    preBean.status = 0
                    activity.adapter.notifyItemChanged(activity.statusList.size - 1)
                }
            }
            // Installs the file whether or not any row was updated.
            activity.installFirmware(File(path))
        }

    }


    override fun onDownloading(progress: Int) {
        log("下载中  ---  进度:$progress %")

        activity.runOnUiThread {
            if (activity.statusList.isEmpty()) {
                // Status 2 marks an active download, next to 1 for failure and 0 for success.
                bean = GatewayAddStatusBean("固件下载中", 2)
                activity.statusList.add(bean)
                activity.adapter.notifyItemInserted(activity.statusList.size-1)
            }
            // Keeps the newest row visible on each progress update.
            activity.findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(activity.statusList.size-1)

        }

    }

    override fun onDownloadFailed(code: Int, error: String?) {
        log("下载失败  ---  $error")

        activity.runOnUiThread {
            // Failure adds a row when none exists; otherwise the last shown row is marked as
            // failed.
            if (activity.statusList.isEmpty()) {
                bean = GatewayAddStatusBean("下载失败", 1)
                activity.statusList.add(bean)
                activity.adapter.notifyItemInserted(activity.statusList.size-1)
            } else {
                preBean = activity.statusList[activity.statusList.size - 1] as GatewayAddStatusBean
                preBean.title = "下载失败"
                preBean.status = 1
                activity.adapter.notifyItemChanged(activity.statusList.size - 1)
            }
            activity.findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(activity.statusList.size-1)
        }
    }
}
