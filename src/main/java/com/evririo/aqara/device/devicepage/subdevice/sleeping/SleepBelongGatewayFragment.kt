/*
 * Shows the gateway that a sleep sub-device is bound to, and lets the user unbind it or bind or
 * replace one. A BaseDeviceEntity arrives from the fragment arguments at start and later from the
 * "DeviceEntity" LiveEventBus key. Both go through updateUiByIntent, which stores it in
 * baseDeviceEntity, fills the icon and name, and then picks the empty page or the gateway page.
 * The gateway page then queries SleepingRepository, and setView fills the cells. Remove and change
 * first pass through showSureNoticeDialog; a successful unbind clears the stored parent id and
 * switches back to the empty page.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.external.base.ui.fragment.BaseFragment
import app.log.Logger
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.dialog.CenterItemListBinder
import com.evririo.aqara.common.ui.dialog.CenterItemListDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.activity.BleLockAddDeviceMainActivity
import app.ui.dialog.CustomAlertDialog
import app.device.ble.BleAccessManager
import com.evririo.aqara.device.lock.bean.DQ1GatewayInfo
import app.device.common.DeviceResourceHelper
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_dq1_belong_gateway.*

@Route(path = "/device/setting_page_parent_belong")
class SleepBelongGatewayFragment : BaseFragment() {

    // Created on first use, so no repository exists until a query, unbind or bind runs.
    private val mSleepRepository by lazy { SleepingRepository() }
    // Shared state for every handler here; it starts as a blank entity and is replaced only by a
    // non-null entity.
    private var baseDeviceEntity: BaseDeviceEntity = BaseDeviceEntity()
    private var mDid:String? = ""
    private var mErrBle = false

    //确认操作弹框
    private var mCustomSureAlertDialog: CustomAlertDialog? = null

    companion object{
        /**
         * Arguments key under which the caller puts the parcelable BaseDeviceEntity read in
         * initData.
         */
        const val EXTRA_DEVICE_ENTITY = "extra_device_entity";

    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // If there are no arguments, null is passed and the blank default entity decides which
        // page is shown.
        updateUiByIntent(arguments?.getParcelable(EXTRA_DEVICE_ENTITY))

        // The right title text exists only on the gateway page, because showEmptyInfo hides it.
        title_bar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                showSureNoticeDialog(getString(R.string.doorlock_undound_gateway_notice),getString(R.string.doorlock_remove)){
                    unBindGateway()
                }
            }
        })

        tv_change_gateway.setOnClickListener {

            showSureNoticeDialog(getString(R.string.doorlock_change_geteway_notice),getString(R.string.doorlock_replace)){
                replaceGateway()
            }
        }

        // Observed with this fragment as lifecycle owner; each value posted on this key must be a
        // BaseDeviceEntity, because the `as` cast throws on any other type.
        LiveEventBus.get<Any>("DeviceEntity").observe(this, Observer {
            Logs.d("DeviceEntity "+it)
            updateUiByIntent(it as BaseDeviceEntity)
        })
    }


    // A null entity keeps the previously stored one, so the page is rebuilt from the last known
    // device.
    private fun updateUiByIntent(deviceEntity: BaseDeviceEntity?) {
        deviceEntity?.let {
            this.baseDeviceEntity = it
        }

        this.mDid = deviceEntity?.did
        // 所属网关ID和识别码
        val pId =  baseDeviceEntity.getParentDeviceId()
        val pModule = baseDeviceEntity.parentModel
        //设备名字
        val pName = baseDeviceEntity.parentDeviceName
        Log.d(tag, "baseDeviceEntity: $baseDeviceEntity")


        // Icon and name are set only when non-empty, so an empty value leaves whatever the views
        // held before.
        if (!TextUtils.isEmpty(pModule)) {
            DeviceResourceHelper.loadImageWithDefault(
                img_gateway_icon, pModule,
                DeviceResourceHelper.getIconRes(pModule)
            )
        }
        //网关名字
        if (!TextUtils.isEmpty(pName)) {
            cell_gateway_name.setTvCellRight(pName);
        }
        //未绑定网关时显示空页面，否则查询网关信息
        if (pId.isNullOrBlank()){
            showEmptyInfo()
        }else{
            showGatewayInfoView()
            updateGatewayInfo(pId)
        }
    }


    // Results are delivered on the main thread and disposed with mScopeProvider, so no view is
    // touched after that scope ends. A query error is logged and the gateway view stays shown.
    private fun updateGatewayInfo(parentId:String) {
         mSleepRepository.queryGatewayNetInfo(parentId)
             .observeOn(AndroidSchedulers.mainThread())
             .`as`(AutoDispose.autoDisposable(mScopeProvider))
             .subscribe({
                 setView(it)
                        }, {
                 Log.e(tag, "queryGatewayNetInfo failed", it)
             })
    }


    private fun unBindGateway() {
        // On success the local parent id is cleared and the empty page is shown, with no new
        // query. The access manager is also flagged so the device list is refreshed. On failure a
        // toast appears only when the error has a message.
        mSleepRepository.unBindGateway(baseDeviceEntity.did)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({
                baseDeviceEntity.parentDeviceId = ""
                showEmptyInfo()
                BleAccessManager.getInstance().setmNeedRefreshDeviceList(true)

            }, {
                it.message?.let { message ->
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()

                }
            })
    }

    /**
     * 更换网关操作
     */
    private fun replaceGateway() {
        // Replacing uses exactly the same flow as first-time binding.
        bindGateway()
    }


    private fun bindGateway() {
        // The access manager's scan flag picks the path: when it is false, Wi-Fi network setup
        // starts; when it is true, the add-device activity opens with the current entity.
        if (!BleAccessManager.getInstance().getisScanBleDevice()) {
            BleAccessManager.getInstance().initNetWorkWifi()
        } else {
            BleLockAddDeviceMainActivity.start(_mActivity, baseDeviceEntity, false)
        }
    }

    private fun showOperateTypeDialog() {

        val mTestDataList: MutableList<String> = ArrayList()
        mTestDataList.add(getString(R.string.doorlock_gateway_change))
        mTestDataList.add(getString(R.string.doorlock_unbind_hub))
        mTestDataList.add(getString(R.string.cancel))

        var dialog: CenterItemListDialog? = null
        dialog = CenterItemListDialog.Builder(_mActivity)
            .setTitle(getString(R.string.doorlock_bind_hub_error))
            .addItems(
                mTestDataList,
                object : CenterItemListBinder.OnItemClickListener {
                    override fun onItemClick(pos: Int, data: String) {
                        Logger.debug("#########" + data + pos)
                        if (pos == 0) {
                            replaceGateway()
                        }
                        if (pos == 1) {
                            unBindGateway()
                        }
                        dialog?.dismiss()
                    }

                }).build()
        dialog?.show(parentFragmentManager, "hub")
    }


    override fun getResLayoutId(): Int {
        return R.layout.activity_dq1_belong_gateway
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    // Hides both remove and change actions and re-targets the shared button to binding; each call
    // replaces the previous click listener.
    private fun showEmptyInfo(){
        layout_empty_view.setVisibility(View.VISIBLE)
        title_bar.tvRight.setVisibility(View.GONE)
        tv_change_gateway.setVisibility(View.GONE)
        title_bar.setmShowShadowLine(false)
        tv_tips.setText(getString(R.string.doorlock_gateway_unbind))
        btn_click.setText(getString(R.string.doorlock_gateway_bind))
        iv_empty_data.setImageResource(R.drawable.device_blankpage)
        btn_click.setOnClickListener {
            bindGateway()
        }
    }


    // The change button is not shown here; only setView shows it, after a successful query.
    private fun showGatewayInfoView(){
        layout_empty_view.setVisibility(View.GONE)
        title_bar.tvRight.setVisibility(View.VISIBLE)
        title_bar.setmShowShadowLine(true)

        title_bar.showRightTextColored(
            resources.getString(
                R.string.doorlock_gateway_remove
            ),  resources.getColor(
                R.color.red_FF4C4C
            ))
    }

    // Overwrites the name cell that updateUiByIntent set from the entity, along with the four
    // other cells, using the query result.
    private fun  setView(info: DQ1GatewayInfo) {
        layout_empty_view.setVisibility(View.GONE)
        title_bar.tvRight.setVisibility(View.VISIBLE)
        tv_change_gateway.setVisibility(View.VISIBLE)

        cell_gateway_name.setTvCellRight(info.getDeviceType())
        cell_gateway_position.setTvCellRight(info.getDeviceModel())
        cell_gateway_mac.setTvCellRight(info.getDeviceId())
        cell_gateway_ip.setTvCellRight(info.getDeviceName())
        cell_gateway_version.setTvCellRight(info.getFirmwareVersion())
    }


    // A new dialog is built on each call and kept in the field so either button can dismiss it.
    // The action runs only on the positive button, after the dialog is dismissed.
    private fun showSureNoticeDialog(content: String,confirmStr:String,confirm:()->Unit) {
        mCustomSureAlertDialog = CustomAlertDialog.Builder(_mActivity)
            .setNegativeButton(getString(R.string.cancel), View.OnClickListener {
                mCustomSureAlertDialog?.dismiss()
            })
            .setPositiveButton(confirmStr, View.OnClickListener {
                mCustomSureAlertDialog?.dismiss()
                confirm()
            })
            .setContent(content)
            .build()
        mCustomSureAlertDialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
