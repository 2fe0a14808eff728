package com.evririo.aqara.device.lock.view

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 门锁推送弹窗: the pushes of one lock received while its page is open (LockDialogPushHelper shows
 * it and hands it the merged list again as more arrive), newest first, under the lock's name, until
 * the user closes it.
 */
class LockPushManagerDialog : DialogFragment() {

    /** The pushes on screen; emptied once the dialog is dismissed, so they are not shown again. */
    var pushList: ArrayList<LockPushEntity> = ArrayList()
        private set

    private var listContainer: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelableArrayList<LockPushEntity>(KEY_PUSH_LIST)?.let {
            pushList = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_lock_push_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listContainer = view.findViewById(R.id.ll_lock_push_list)
        val deviceName = arguments?.getParcelable<BaseDeviceEntity>(KEY_DEVICE)?.deviceName
        if (!deviceName.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tv_lock_push_title).text = deviceName
        }
        view.findViewById<TextView>(R.id.tv_lock_push_confirm).setOnClickListener { dismiss() }
        updateView()
    }

    fun updatePushList(list: ArrayList<LockPushEntity>) {
        pushList = list
        updateView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        pushList = ArrayList()
    }

    private fun updateView() {
        val container = listContainer ?: return
        container.removeAllViews()
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        pushList.sortedByDescending { it.timestamp }.forEach { entity ->
            val item = layoutInflater.inflate(R.layout.item_lock_push_message, container, false)
            item.findViewById<TextView>(R.id.tv_lock_push_item_title).text = entity.title
            item.findViewById<TextView>(R.id.tv_lock_push_item_summary).text = entity.summary
            item.findViewById<TextView>(R.id.tv_lock_push_item_time).text = format.format(Date(entity.timestamp))
            container.addView(item)
        }
    }

    /**
     * One lock push: when it was received, its own time, its text, until when it holds
     * (timestamp + activeTime), the lock, and the push payload it was read from.
     */
    class LockPushEntity(
        val receiverTime: Long,
        val timestamp: Long,
        val title: String,
        val summary: String,
        val expireTime: Long,
        var device: BaseDeviceEntity,
        val result: JSONObject
    ) : Parcelable {

        /** The push type (the lock event), as the payload names it. */
        val pushType: String
            get() = result.getString("pushType").orEmpty()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(receiverTime)
            dest.writeLong(timestamp)
            dest.writeString(title)
            dest.writeString(summary)
            dest.writeLong(expireTime)
            dest.writeParcelable(device, flags)
            dest.writeString(result.toJSONString())
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LockPushEntity> = object : Parcelable.Creator<LockPushEntity> {
                override fun createFromParcel(source: Parcel): LockPushEntity {
                    return LockPushEntity(
                        source.readLong(),
                        source.readLong(),
                        source.readString().orEmpty(),
                        source.readString().orEmpty(),
                        source.readLong(),
                        source.readParcelable(BaseDeviceEntity::class.java.classLoader) ?: BaseDeviceEntity(),
                        JSON.parseObject(source.readString()) ?: JSONObject()
                    )
                }

                override fun newArray(size: Int): Array<LockPushEntity?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val KEY_DEVICE = "device"
        private const val KEY_PUSH_LIST = "push_list"

        @JvmStatic
        fun newInstance(device: BaseDeviceEntity, list: ArrayList<LockPushEntity>): LockPushManagerDialog {
            val dialog = LockPushManagerDialog()
            val bundle = Bundle()
            bundle.putParcelable(KEY_DEVICE, device)
            bundle.putParcelableArrayList(KEY_PUSH_LIST, list)
            dialog.arguments = bundle
            return dialog
        }
    }
}
