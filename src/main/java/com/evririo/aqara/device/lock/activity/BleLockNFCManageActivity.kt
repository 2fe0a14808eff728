/*
 * Shows the NFC cards stored on a Bluetooth lock as a swipeable list, and lets the user add,
 * rename and delete cards and set the time window in which each card is valid. observe2 subscribes
 * to NFCManageModel's LiveData, reads "did" from the intent and asks for the remote user list.
 * Each emitted list rebuilds both mShowItems and mDataList. EventBus events from other screens
 * edit mDataList in place, then notifyData reposts a copy through the same LiveData so the same
 * observer redraws. Add, rename and delete results arrive on addStatusLiveData and trigger a
 * reload.
 */
package com.evririo.aqara.device.lock.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import app.device.util2.StatusBarHelper
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import app.device.util2.DateUtils3
import app.bluetooth.gateway.model.StringTriple
import device.lock.adapter.NfcAdapter
import com.evririo.aqara.device.lock.bean.AddUserStatusEntity
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import app.device.lock.util.ToastUtils
import com.evririo.aqara.device.lock.viewmodel.NFCManageModel
import app.automation.listener.ActionCell
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import kotlinx.android.synthetic.main.activity_dq1_user_manage.*
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description：NFC卡片管理页面
 *
 */

class BleLockNFCManageActivity : BaseLockBleActivity<NFCManageModel>(),
        SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mAdapter: BaseMultiTypeAdapter
    private lateinit var mCustomSureAlertDialog: CustomAlertDialog
    private lateinit var mMaxUserAlertDialog: CustomAlertDialog
    private lateinit var mShowItems: Items

    /**
     * Holds the same entities as mShowItems but without the spacer cell; it drives the count
     * limit, the duplicate-name check and event matching.
     */
    private var mDataList = mutableListOf<RemoteLocalFingerPasswordsEntity>()

    override fun setLayoutId(): Int {
        return R.layout.activity_dq1_user_manage
    }

    override fun initView() {
        StatusBarHelper.setStatusBarMode(this, true)
        title_bar.setTextCenter(getString(R.string.doorlock_nfccardmanagerment))
        title_bar.setOnLeftClickListener { finish() }
        title_bar.setOnRightClickListener {
            // More than 24 entries blocks adding, so 25 cards show the limit dialog while 24 still
            // allow a 25th.
            if (mDataList.size > 24) {
                maxUser()
                return@setOnRightClickListener
            }
            // Adding goes through onBleActionClick, and toAddNFCActivity then only opens the add
            // screen when isBleOpenConfigured is true.
            onBleActionClick(title_bar, View.OnClickListener {
                toAddNFCActivity()
            })
        }
        mShowItems = Items()
        mAdapter = BaseMultiTypeAdapter(mShowItems)
        // Card rows report their slide-menu actions to onSlideItemClickListener; ActionCell is the
        // spacer row placed above them.
        mAdapter.register(RemoteLocalFingerPasswordsEntity::class.java, NfcAdapter(onSlideItemClickListener, device.model))
        mAdapter.register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        rv_items.layoutManager = LinearLayoutManager(this)
        rv_items.adapter = mAdapter
        swipe_refresh_layout.setOnRefreshListener(this)
    }

    /**
     * Each handler closes the open slide menu first, so a row is not left swiped open behind the
     * dialog or the new screen.
     */
    private val onSlideItemClickListener = object : NfcAdapter.NfcItemListener {
        override fun onRenameClick(remoteLocalFingerPasswordsEntity: RemoteLocalFingerPasswordsEntity, position: Int) {
            rv_items.closeMenu()
            val title = getString(R.string.rename)
            showRenameDialog(title, remoteLocalFingerPasswordsEntity)

        }

        override fun onDeleteClick(remoteLocalFingerPasswordsEntity: RemoteLocalFingerPasswordsEntity, position: Int) {
            rv_items.closeMenu()
            deleteConfirm(remoteLocalFingerPasswordsEntity)
        }

        override fun onEffectTimeClick(remoteLocalFingerPasswordsEntity: RemoteLocalFingerPasswordsEntity, position: Int) {
            rv_items.closeMenu()
            // Times are formatted as "yyyy/MM/dd HH:mm", the same pattern effectSuccess uses to
            // parse them back.
            BleLockEffectiveTimeActivity.launch(this@BleLockNFCManageActivity,
                    DateUtils3.format(remoteLocalFingerPasswordsEntity.startTime, "yyyy/MM/dd HH:mm"),
                    DateUtils3.format(remoteLocalFingerPasswordsEntity.endTime, "yyyy/MM/dd HH:mm"),
                    did, remoteLocalFingerPasswordsEntity.typeValue, remoteLocalFingerPasswordsEntity.type)
        }

        override fun onItemClick(remoteLocalFingerPasswordsEntity: RemoteLocalFingerPasswordsEntity, position: Int) {
            rv_items.closeMenu()
            // A tap only opens the validity screen for an expired card: both times set (non-zero)
            // and the end time not after now. For example, an end time one minute ago opens it,
            // while startTime 0 (no window) does nothing.
            if (remoteLocalFingerPasswordsEntity.startTime != 0L && remoteLocalFingerPasswordsEntity.endTime != 0L &&
                    remoteLocalFingerPasswordsEntity.endTime <= System.currentTimeMillis()) {
                BleLockEffectiveTimeActivity.launch(this@BleLockNFCManageActivity,
                        DateUtils3.format(remoteLocalFingerPasswordsEntity.startTime, "yyyy/MM/dd HH:mm"),
                        DateUtils3.format(remoteLocalFingerPasswordsEntity.endTime, "yyyy/MM/dd HH:mm"),
                        did, remoteLocalFingerPasswordsEntity.typeValue, remoteLocalFingerPasswordsEntity.type)
            }

        }
    }

    private fun loading() {
        swipe_refresh_layout.isRefreshing = true
    }

    private fun maxUser() {
        // A new dialog is built on each call and kept in the field so onDestroy can dismiss it.
        mMaxUserAlertDialog = CustomAlertDialog.Builder(this)
                .setOkText(getString(R.string.i_know), View.OnClickListener {
                    mMaxUserAlertDialog.dismiss()
                })
                .setTitle(getString(R.string.doorlock_num_of_nfc_card_reached_upper_limit))
                .build()
        mMaxUserAlertDialog.show()
    }


    override fun observe2() {
        // Every model access uses a safe call, so if bindLoadingCancelListener() yields null
        // nothing is observed or requested.
        bindLoadingCancelListener()?.usesListLiveData?.observe(this,
                Observer<MutableList<RemoteLocalFingerPasswordsEntity>> {
                    cancelLoading()
                    // Both lists are cleared before rebuilding, so a shorter result leaves no
                    // stale rows.
                    mShowItems.clear()
                    mDataList.clear()
                    swipe_refresh_layout.isRefreshing = false
                    // A null or empty list shows the empty view, whose button starts the same add
                    // flow, and hides the right title button.
                    if (it != null && it.size != 0) {
                        title_bar.ivRight.visibility = View.VISIBLE
                        // The emitted list is sorted in place before being copied, so mDataList
                        // ends up in the same order as the rows.
                        if (it.size > 1) {
                            it.sortWith(NfcUserCodeComparator())
                        }
                        // The spacer goes first, so adapter positions run one ahead of mDataList
                        // indices.
                        mShowItems.add(ActionCell(false, true))
                        mShowItems.addAll(it)
                        mDataList.addAll(it)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.showEmptyView(getString(R.string.doorlock_nfccard_notadded), getString(R.string.add),
                                object : BaseMultiTypeAdapter.OnEmptyClickListener {
                                    override fun onEmptyClick(position: Int) {
                                        onBleActionClick(null, View.OnClickListener {
                                            toAddNFCActivity()
                                        })

                                    }
                                })
                        title_bar.ivRight.visibility = View.GONE
                    }
                })
        // Status strings from the model are shown as toasts and also stop the refresh spinner.
        bindLoadingCancelListener()?.statusData?.observe(this, Observer<String> {
            cancelLoading()
            ToastUtils.showToast(it)
        })
        bindLoadingCancelListener()?.addStatusLiveData?.observe(this, Observer<AddUserStatusEntity> {
            cancelLoading()
            // Status 3 and 5 reload the list, 4 and 6 show failure toasts, and other codes are
            // ignored; a null value throws at it!!.
            when (it!!.status) {
                3 -> {
                    bindLoadingCancelListener()?.getRemoteUserList()
                }
                4 -> {
                    showShortToast("设置用户名称失败")
                }
                5 -> {
                    bindLoadingCancelListener()?.getRemoteUserList()
                }
                6 -> {
                    showShortToast("删除用户失败")
                }
            }
        })
        // Observers are registered before the first request, so the initial result is not missed;
        // setDeviceId must precede getRemoteUserList.
        did = intent.getStringExtra("did")
        bindLoadingCancelListener()?.setDeviceId(did)
        bindLoadingCancelListener()?.getRemoteUserList()
    }


    /**
     * Only type 3 entities are handled. An entry matching by isEquals on type and typeValue is
     * replaced, otherwise the bean is appended; the observer re-sorts either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddPasswordsEntity(bean: RemoteLocalFingerPasswordsEntity) {
        if (bean.type != 3) {
            return
        }
        val old = mDataList.find {
            RemoteLocalFingerPasswordsEntity.isEquals(it.type, it.typeValue, bean.typeValue)
        }
        old?.let {
            mDataList.remove(it)
        }
        mDataList.add(bean)
        notifyData()
    }

    /**
     * first and second carry the new start and end strings, and third is the key compared against
     * each entry; every matching entry is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun effectSuccess(event: StringTriple) {
        mDataList.forEach {
            val equals = RemoteLocalFingerPasswordsEntity.isEquals(it.type, it.typeValue, event.third)
            if (equals) {
                it.startTime = DateUtils3.parseTime(event.first,
                        "yyyy/MM/dd HH:mm")
                it.endTime = DateUtils3.parseTime(event.second,
                        "yyyy/MM/dd HH:mm")
            }
        }
        notifyData()
    }

    /**
     * A copy is posted because the observer clears mDataList before addAll(it); posting mDataList
     * itself would empty the list it is about to add.
     */
    private fun notifyData() {
        val list = mutableListOf<RemoteLocalFingerPasswordsEntity>()
        list.addAll(mDataList)
        bindLoadingCancelListener()?.usesListLiveData?.postValue(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are created only on first use, so isInitialized avoids touching an unset
        // lateinit.
        if (::mCustomSureAlertDialog.isInitialized) {
            mCustomSureAlertDialog.dismiss()
        }
        if (::mMaxUserAlertDialog.isInitialized) {
            mMaxUserAlertDialog.dismiss()
        }
    }

    /**
     * Pull-to-refresh reloads from the lock; cancelLoading stops the spinner when any result or
     * status arrives.
     */
    override fun onRefresh() {
        bindLoadingCancelListener()?.getRemoteUserList()
    }

    override fun cancelLoading() {
        swipe_refresh_layout.isRefreshing = false
    }

    companion object {
        const val REQUEST_CODE_ADD_NFC = 126L

        @JvmStatic
        fun start(context: Context, did: String, baseDeviceEntity: BaseDeviceEntity) {
            val intent = Intent(context, BleLockNFCManageActivity::class.java)
            intent.putExtra("did", did)
            intent.putExtra("device_info", baseDeviceEntity)
            context.startActivity(intent)
        }

    }

    private fun toAddNFCActivity() {
        if (isBleOpenConfigured) {
            // Nothing happens when isBleOpenConfigured is false.
            BleLockAddNFCActivity.start(this, device, null, REQUEST_CODE_ADD_NFC, "", 2)
        }
    }

    /**
     * Confirming dismisses first, then asks the model to delete over Bluetooth; the outcome comes
     * back through addStatusLiveData.
     */
    private fun deleteConfirm(entity: RemoteLocalFingerPasswordsEntity) {
        mCustomSureAlertDialog = CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel), View.OnClickListener {
                    mCustomSureAlertDialog.dismiss()
                })
                .setRightText(getString(R.string.confirm), View.OnClickListener {
                    mCustomSureAlertDialog.dismiss()
                    bindLoadingCancelListener()?.bleDeleteUser(entity)
                })
                .setTitle(getString(R.string.delete_dialog_title))
                .build()
        mCustomSureAlertDialog.show()
    }

    private fun showRenameDialog(title: String, bean: RemoteLocalFingerPasswordsEntity) {

        // The current name is prefilled and input is capped at 30 characters.
        val dialog = ClearableEditDialog.ClearableEditBuilder(this)
                .setText(bean.typeName)
                .setTitle(title)
                .setMaxLength(30)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build()
        dialog.setLeftClickListener(NfcDismissCallback(dialog))
        dialog.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(editTextContent: String) {
                dialog.dismiss()
                mDataList.forEach {
                    // The entry being renamed is excluded, so saving its unchanged name passes.
                    // The return leaves onRightClick from inside the inline forEach, so
                    // setUserName is skipped on a clash.
                    if (TextUtils.equals(it.typeName, editTextContent) && it != bean) {
                        showShortToast(getString(R.string.doorlock_name_existed))
                        return
                    }
                }
                bindLoadingCancelListener()?.setUserName(bean.typeValue, editTextContent)
            }

        })
        dialog.show()
    }

    /**
     * Left empty; loading starts from observe2 instead.
     */
    override fun initData() {

    }


}
