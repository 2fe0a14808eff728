/*
 * Shows and edits one lock user group: its name, its permission, and its fingerprint, password and
 * NFC credentials, each in its own sliding list. getIntentData builds userManageEntity from the
 * intent, or creates a blank entity marked new. initAdapters and refreshLists then copy that
 * entity's three lists into the Items shown by the adapters. Changes come back through the view
 * model's two LiveData streams, through EventBus events posted by the add, rename and
 * effective-time screens, and through the permission result for request code 900. Each of these
 * mutates userManageEntity and calls refreshLists again. userList mirrors the groups last
 * received, so names can be checked for duplicates and the group can be known to exist on the
 * lock.
 */
package com.evririo.aqara.device.lock.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.bean.AddUserStatusEntity
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import com.evririo.aqara.device.lock.bean.UserManageEntity
import com.evririo.aqara.device.lock.viewmodel.UserManageModel
import me.drakeet.multitype.Items
import app.device.util2.DateUtils3
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import app.ui.widget.item.ActionItemBean
import app.bluetooth.gateway.model.BoolHolder
import app.bluetooth.gateway.model.StringTriple
import app.bluetooth.gateway.model.UpgradeTask
import app.device.lock.util.ClickDelegate
import app.device.lock.util.ToastUtils
import app.device.lock.util.ActivityStarter
import app.camera.p2p.DeviceModelUtils
import device.lock.adapter.FingerPasswordAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * define the user management.
 *
 */
class BleLockUserAddActivity : BaseLockBleActivity<UserManageModel>(), ClickDelegate {

    /**
     * Id of the group being edited. It defaults to 1 when the intent carries none, and id 1 is
     * handled as a fixed group whose name, permission and delete button are locked.
     */
    private var groupId: Long = 0

    /**
     * One adapter per credential kind. Each is built in initAdapters over the matching Items below
     * and notified by refreshLists.
     */
    private lateinit var fingersAdapter: BaseMultiTypeAdapter
    private lateinit var passwordsAdapter: BaseMultiTypeAdapter
    private lateinit var nfcAdapter: BaseMultiTypeAdapter

    /**
     * Display copies of userManageEntity's finger, password and NFC lists. They are cleared and
     * refilled on every refreshLists, and their sizes drive the per-user limits and the back-press
     * check.
     */
    private lateinit var fingersShowItems: Items
    private lateinit var passwordsShowItems: Items
    private lateinit var nfcShowItems: Items
    private var name: String = ""
    /**
     * Permission value shown in the permission cell: 1 renders as admin, any other value as
     * ordinary. refreshLists overwrites it from userManageEntity.type.
     */
    private var userPermission = 2
    /**
     * Each dialog field is reassigned on every show. Its button lambdas read the field when
     * clicked, so they dismiss the instance that was just built.
     */
    private lateinit var customSureAlertDialog: CustomAlertDialog
    private lateinit var maxNoticeDialog: CustomAlertDialog
    private lateinit var onlyPasswordDialog: CustomAlertDialog
    private lateinit var backDialog: CustomAlertDialog
    private lateinit var deleteGroupDialog: CustomAlertDialog
    private lateinit var deleteOnlyUserDialog: CustomAlertDialog
    private lateinit var nameRepeatDialog: CustomAlertDialog

    /**
     * Working copy of the group. refreshLists dereferences it with !!, so it must be set by
     * getIntentData before the adapters are initialised.
     */
    private var userManageEntity: UserManageEntity? = null

    /**
     * Set while a group or credential delete request is outstanding. The next non-empty user list
     * clears it, and closes the screen if the group is gone from that list.
     */
    private var isDelete = false
    /**
     * Credential whose delete was confirmed. Status 5 removes this exact object from the lists and
     * reads its typeGroupId and typeValue.
     */
    private var deleteUser: RemoteLocalFingerPasswordsEntity? = null
    /**
     * Latest group list from usesListLiveData. Local adds and removals keep it in step, and group
     * renames check it for duplicate names.
     */
    private val userList: MutableList<UserManageEntity> = ArrayList()

    private fun showDeleteGroupDialog() {
        // A group that already exists on the lock is deleted through the view model and the screen
        // waits for the refreshed list. A group still marked new has nothing to delete, so
        // confirming just finishes.
        deleteGroupDialog = CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel)) { deleteGroupDialog.dismiss() }
                .setRightText(getString(R.string.confirm)) {
                    deleteGroupDialog.dismiss()
                    if (userManageEntity != null && !userManageEntity!!.isNew) {
                        bindLoadingCancelListener()?.bleDeleteUserGroup(userManageEntity?.id.toString())
                        isDelete = true
                    } else {
                        finish()
                    }
                }
                .setTitle(getString(R.string.doorlock_all_unlocking_methods_will_clear)).build()
        deleteGroupDialog.show()
    }

    /**
     * Shown instead of the delete confirmation when removing the credential would leave group 1
     * with no fingerprint or password.
     */
    private fun showDeleteOnlyUserDialog() {
        deleteOnlyUserDialog = CustomAlertDialog.Builder(this)
                .setOkText(getString(R.string.i_know)) { deleteOnlyUserDialog.dismiss() }
                .setTitle(getString(R.string.doorlock_unique_fingerprint_password_not_delete)).build()
        deleteOnlyUserDialog.show()
    }

    /**
     * listener of item action.
     */
    private val onSlideItemClickListener = object : FingerPasswordAdapter.ItemActionListener {
        // Tapping a row only closes any swiped-open menu in all three lists, so at most one row
        // menu stays open across the screen.
        override fun onItemClick(remoteLocalFingerPasswordsEntity: RemoteLocalFingerPasswordsEntity, position: Int) {
            findViewById<SlideRecyclerView>(R.id.fingerPrintContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.passwordContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.nfcContainer).closeMenu()
        }

        // Every row action closes all open menus first, then runs its work through
        // onBleActionClick with the real action in the passed listener.
        override fun onRenameClick(entity: RemoteLocalFingerPasswordsEntity, position: Int) {
            findViewById<SlideRecyclerView>(R.id.fingerPrintContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.passwordContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.nfcContainer).closeMenu()
            onBleActionClick(null, View.OnClickListener {
                showNameDialog(getString(R.string.rename), entity)
            })
        }

        override fun onDeleteClick(entity: RemoteLocalFingerPasswordsEntity, position: Int) {
            findViewById<SlideRecyclerView>(R.id.fingerPrintContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.passwordContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.nfcContainer).closeMenu()
            onBleActionClick(null, View.OnClickListener {
                // Group 1 must keep at least one fingerprint or password. For example, with one
                // fingerprint, no passwords and two NFC cards the sum is 1, so deleting the
                // fingerprint is refused while deleting an NFC card (type 3) goes to the normal
                // confirmation.
                if (groupId == 1L && fingersShowItems.size + passwordsShowItems.size == 1
                        && (entity.type == 1 || entity.type == 2)) {
                    showDeleteOnlyUserDialog()
                } else {
                    showDeleteConfirm(entity)
                }
            })
        }

        override fun onEffectTimeClick(entity: RemoteLocalFingerPasswordsEntity, position: Int) {
            findViewById<SlideRecyclerView>(R.id.fingerPrintContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.passwordContainer).closeMenu()
            findViewById<SlideRecyclerView>(R.id.nfcContainer).closeMenu()
            onBleActionClick(null, View.OnClickListener {
                // Models matched by isDacnLock get the dedicated effect screen with the whole
                // entity. Other models receive the start and end times as "yyyy/MM/dd HH:mm"
                // strings plus the type and type value.
                if (DeviceModelUtils.isDacnLock(device.model)) {
                    BleLockSetEffectActivity.start(this@BleLockUserAddActivity, device, entity)
                } else {
                    BleLockEffectiveTimeActivity.launch(this@BleLockUserAddActivity,
                            DateUtils3.format(entity.startTime, "yyyy/MM/dd HH:mm"),
                            DateUtils3.format(entity.endTime, "yyyy/MM/dd HH:mm"), did, entity.typeValue,
                            entity.type)
                }
            })
        }
    }


    override fun observe2() {
        // Handles a refreshed group list. An empty or null list is ignored entirely, which also
        // leaves isDelete set.
        bindLoadingCancelListener()?.usesListLiveData?.observe(this, Observer {
            dismissLoadingDialog()
            if (it != null && it.size > 0) {
                userList.clear()
                userList.addAll(it)
                var check = false
                // The loop does not stop at the first match; every entry whose id equals groupId
                // becomes userManageEntity and triggers a refresh, so the last match wins.
                for (entity in it) {
                    if (entity.id == groupId) {
                        check = true
                        userManageEntity = entity
                        refreshLists()
                    }
                }

                // A pending delete whose group no longer appears means the whole group was
                // removed, so the screen closes. Otherwise the pending delete state is dropped
                // once any non-empty list arrives.
                if (isDelete && !check) {
                    finish()
                }
                if (isDelete) {
                    isDelete = false
                    deleteUser = null
                }

            }


        })
        // Handles results of name changes and credential deletes, keyed by it.status. Any status
        // not listed here only dismisses the loading dialog.
        bindLoadingCancelListener()?.addStatusLiveData?.observe(this, Observer {
            dismissLoadingDialog()
            when (it.status) {
                // Status 1 applies a new group name to the cell, the title, the field and the
                // entity. It then posts an UpgradeTask in STATE_THREE that carries the group id in
                // timestamp and the name in version.
                1 -> {
                    findViewById<CommonCell>(R.id.userName).setTvCellRight(it.name)
                    titleBar?.setTextCenter(it.name)
                    name = it.name
                    userManageEntity?.name = name
                    if (userManageEntity != null) {
                        val upgradeTask = UpgradeTask(UpgradeTask.STATE_THREE)
                        upgradeTask.timestamp = userManageEntity!!.id
                        upgradeTask.version = it.name
                        EventBus.getDefault().post(upgradeTask)
                    }

                }

                4 -> {
                    showShortToast(getString(R.string.doorlock_set_user_name_fail))
                }
                2 -> {
                    showShortToast(getString(R.string.doorlock_set_group_name_fail))
                }

                // Status 5 removes deleteUser from whichever of the three lists holds it,
                // refreshes, and posts a STATE_TWO UpgradeTask. That task carries the credential's
                // typeGroupId, or 1 when absent, and its typeValue.
                5 -> {
                    userManageEntity?.let {
                        it.fingerList?.remove(deleteUser)
                    }
                    userManageEntity?.let {
                        it.passwordList?.remove(deleteUser)
                    }
                    userManageEntity?.let {
                        it.nfcList?.remove(deleteUser)
                    }
                    refreshLists()
                    val upgradeTask = UpgradeTask(UpgradeTask.STATE_TWO)
                    upgradeTask.timestamp = deleteUser?.typeGroupId ?: 1
                    upgradeTask.title = deleteUser?.typeValue
                    EventBus.getDefault().post(upgradeTask)
                    // When the last credential is gone, the group is dropped from userList and
                    // marked new. A later delete-group confirmation then just finishes instead of
                    // sending a request. If userManageEntity is null the size comparisons are
                    // false and this is skipped.
                    if (userManageEntity?.fingerList?.size == 0
                            && userManageEntity?.passwordList?.size == 0
                            && userManageEntity?.nfcList?.size == 0) {
                        val removePosition = userList.firstOrNull { po ->
                            po.id == userManageEntity?.id
                        }
                        userList.remove(removePosition)
                        userManageEntity?.isNew = true
                    }

                }

                6 -> {
                    showShortToast(getString(R.string.doorlock_delete_user_fail))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The local userPermission shadows the field; -100 marks a missing extra. Only request
        // 900, the permission chooser started in onLazyClick, is handled.
        val userPermission = data?.getIntExtra("intent_key", -100)
        if (requestCode == 900 && userPermission != null && userPermission != -100) {
            // Choosing the permission already in effect changes nothing.
            if (this.userPermission == userPermission) {
                return
            } else {
                this.userPermission = userPermission
                findViewById<CommonCell>(R.id.userlPermission).setTvCellRight(getString(if (userPermission == 1) R.string.info_sensor_aqara_lock_admin else R.string.info_sensor_aqara_lock_ordinary))
                userManageEntity?.type = this.userPermission
                // A group with no credentials only gets its local permission and cell updated;
                // nothing is sent to the lock and no event is posted.
                if (userManageEntity?.fingerList?.size == 0
                        && userManageEntity?.passwordList?.size == 0
                        && userManageEntity?.nfcList?.size == 0) {
                    return
                }
                // Each credential's typeGroup mirrors the group permission, so all three lists are
                // rewritten before the change is sent with the current group id and name.
                userManageEntity?.fingerList?.forEach { entity ->
                    entity.typeGroup = userPermission
                }
                userManageEntity?.passwordList?.forEach { entity ->
                    entity.typeGroup = userPermission
                }
                userManageEntity?.nfcList?.forEach { entity ->
                    entity.typeGroup = userPermission
                }
                refreshLists()
                bindLoadingCancelListener()?.changeUserPermission(groupId.toString(), name, userPermission)
                if (userManageEntity != null) {
                    // Notifies other screens through a STATE_FIVE UpgradeTask carrying the group
                    // id in timestamp and the new permission in retryCount.
                    val upgradeTask = UpgradeTask(UpgradeTask.STATE_FIVE)
                    upgradeTask.timestamp = userManageEntity!!.id
                    upgradeTask.retryCount = userPermission
                    EventBus.getDefault().post(upgradeTask)

                }
            }

        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_dq1_user_detail
    }

    override fun initData() {
        // Adapters must exist before the group query runs, because the list observer calls
        // refreshLists, which notifies them.
        initAdapters()
        bindLoadingCancelListener()?.setDeviceId(did)
        bindLoadingCancelListener()?.queryUserGroup(device.model, true)
    }

    override fun initView() {
        findViewById<CommonCell>(R.id.userName).setTvCellRight(name)
        findViewById<CommonCell>(R.id.userlPermission).setTvCellRight(getString(if (userPermission == 1) R.string.info_sensor_aqara_lock_admin else R.string.info_sensor_aqara_lock_ordinary))
        // Wires every tappable cell and the delete text to this ClickDelegate, so all clicks
        // arrive in onLazyClick.
        arrayOf(findViewById<CommonCell>(R.id.userlPermission),
                findViewById<CommonCell>(R.id.userlPermission),
                findViewById<CommonCell>(R.id.cell_add_finger),
                findViewById<CommonCell>(R.id.cell_add_password),
                findViewById<CommonCell>(R.id.cell_add_nfc),
                findViewById<TextView>(R.id.completeOrCancel),
                findViewById<CommonCell>(R.id.userName)).forEach {
            it.setOnClickListener(this)
        }
        updateNfcVisibility()
    }


    /**
     * Receives a new effective period: first is the start, second the end, both "yyyy/MM/dd
     * HH:mm", and third the credential's typeValue. Matching entries in the password and finger
     * lists get the parsed times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun effectSuccess(event: StringTriple) {
        userManageEntity?.passwordList?.forEach { remoteLocalFingerPasswordsEntity ->
            if (RemoteLocalFingerPasswordsEntity.isEquals(remoteLocalFingerPasswordsEntity.type, remoteLocalFingerPasswordsEntity.typeValue, event.third)) {
                remoteLocalFingerPasswordsEntity.startTime = DateUtils3.parseTime(event.first, "yyyy/MM/dd HH:mm")
                remoteLocalFingerPasswordsEntity.endTime = DateUtils3.parseTime(event.second, "yyyy/MM/dd HH:mm")
            }
        }
        userManageEntity?.fingerList?.forEach { remoteLocalFingerPasswordsEntity ->
            if (RemoteLocalFingerPasswordsEntity.isEquals(remoteLocalFingerPasswordsEntity.type, remoteLocalFingerPasswordsEntity.typeValue, event.third)) {
                remoteLocalFingerPasswordsEntity.startTime = DateUtils3.parseTime(event.first, "yyyy/MM/dd HH:mm")
                remoteLocalFingerPasswordsEntity.endTime = DateUtils3.parseTime(event.second, "yyyy/MM/dd HH:mm")
            }
        }
        fingersAdapter.notifyDataSetChanged()
        passwordsAdapter.notifyDataSetChanged()
    }

    /**
     * The count spans every user from BleLockUserManageActivity.getUserEntities, giving the
     * lock-wide total rather than this group's count. The two functions below do the same for
     * passwords and NFC.
     */
    private fun countFingers(): Int {
        var numbers = 0
        BleLockUserManageActivity.getUserEntities().forEach { userManageEntity ->
            numbers += userManageEntity.fingerList.size

        }
        return numbers
    }

    private fun countPasswords(): Int {
        var numbers = 0
        BleLockUserManageActivity.getUserEntities().forEach { userManageEntity ->
            numbers += userManageEntity.passwordList.size
        }
        return numbers
    }

    private fun countNfc(): Int {
        var numbers = 0
        BleLockUserManageActivity.getUserEntities().forEach { userManageEntity ->
            numbers += userManageEntity.nfcList.size
        }
        return numbers
    }

    private fun updateNfcVisibility() {
        // The NFC header, divider, add cell, line and list are all shown only for models matched
        // by isDacnLock.
        if (DeviceModelUtils.isDacnLock(device.model)) {
            findViewById<TextView>(R.id.tv_nfc).visibility = View.VISIBLE
            findViewById<View>(R.id.view_nfc).visibility = View.VISIBLE
            findViewById<CommonCell>(R.id.cell_add_nfc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.addNfcLine).visibility = View.VISIBLE
            findViewById<SlideRecyclerView>(R.id.nfcContainer).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_nfc).visibility = View.GONE
            findViewById<View>(R.id.view_nfc).visibility = View.GONE
            findViewById<CommonCell>(R.id.cell_add_nfc).visibility = View.GONE
            findViewById<TextView>(R.id.addNfcLine).visibility = View.GONE
            findViewById<SlideRecyclerView>(R.id.nfcContainer).visibility = View.GONE
        }
    }

    private fun addFinger() {
        countFingers().let {
            // The lock-wide cap is checked first: with 49 fingerprints across all users an add
            // proceeds, and at 50 it is refused. After that, this user is capped at 10.
            if (it >= 50) {
                showMaxNoticeDialog(getString(R.string.doorlock_reached_the_upper_limit_if_add_another_delete_other_users_fingerprints))
                return
            }
        }
        if (fingersShowItems.size >= 10) {
            showMaxNoticeDialog(getString(R.string.doorlock_reached_the_upper_limit_if_add_another_delete_other_fingerprints))
            return
        }

        BleLockAddFingerActivity.launch(this, did, userPermission, userManageEntity, name, groupId, device)
    }

    private fun addNfc() {
        countNfc().let {
            // This check uses > 24, unlike the >= checks elsewhere: a 25th NFC card across all
            // users is still allowed, and adding is refused once 25 exist. Each user may hold at
            // most 2.
            if (it > 24) {
                showMaxNoticeDialog(getString(R.string.doorlock_reached_the_upper_limit_if_add_another_delete_other_users_nfc))
                return
            }
        }
        if (nfcShowItems.size >= 2) {
            showMaxNoticeDialog(getString(R.string.doorlock_reached_the_upper_limit_if_add_another_delete_other_nfc))
            return
        }
        BleLockAddNFCActivity.start(this, device, userManageEntity, groupId, name, userPermission)
    }

    private fun showBackDialog(message: String) {
        // Building a dialog on a finishing activity would fail to attach, so the request is
        // dropped.
        if (isFinishing) {
            return
        }
        backDialog = CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel)) { backDialog.dismiss() }
                .setRightText(getString(R.string.confirm)) { backDialog.dismiss();finish() }
                .setTitle(message).build()
        backDialog.show()
    }

    private fun showMaxNoticeDialog(message: String) {
        maxNoticeDialog = CustomAlertDialog.Builder(this)
                .setOkText(getString(R.string.i_know)) { maxNoticeDialog.dismiss() }
                .setTitle(message).build()
        maxNoticeDialog.show()
    }

    private fun showOnlyPasswordDialog(message: String) {
        onlyPasswordDialog = CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel)) { onlyPasswordDialog.dismiss() }
                .setRightText(getString(R.string.confirm)) {
                    onlyPasswordDialog.dismiss()
                    // Confirming reopens the add-password screen with the change flag true, so the
                    // one allowed password is replaced rather than a second added.
                    BleLockAddPasswordActivity.LAUNCHER.launch(this, did, userPermission, userManageEntity, name, groupId, true, device)
                }
                .setTitle(message).build()
        onlyPasswordDialog.show()
    }

    override fun configTitle(titleBar: TitleBar) {
        titleBar.setTextCenter(name)
        titleBar.tvCenter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        titleBar.setOnLeftClickListener { onBackPressed() }
    }

    override fun getIntentData(intent: Intent) {
        // Reads the device id, title, group id (default 1), permission (default 0) and the group
        // as JSON. A missing JSON string makes Gson return null, which leads to a fresh entity
        // marked new with the delete button hidden.
        did = intent.getStringExtra("did")
        name = intent.getStringExtra("title") ?: ""
        groupId = intent.getLongExtra("key_userid", 1)
        userPermission = intent.getIntExtra("intent_key", 0)
        userManageEntity = Gson().fromJson<UserManageEntity>(intent.getStringExtra("userEntity"), UserManageEntity::class.java)
        if (userManageEntity == null) {
            findViewById<TextView>(R.id.completeOrCancel).visibility = View.GONE
            userManageEntity = UserManageEntity(groupId, name, userPermission, arrayListOf(), arrayListOf())
            userManageEntity?.isNew = true
        } else {
            findViewById<TextView>(R.id.completeOrCancel).visibility = View.VISIBLE
        }
    }


    private fun initAdapters() {
        // The Items instances created here are the ones the adapters are built on; refreshLists
        // later refills these same objects in place.
        fingersShowItems = Items()
        passwordsShowItems = Items()
        nfcShowItems = Items()

        fingersAdapter = BaseMultiTypeAdapter(fingersShowItems)
        passwordsAdapter = BaseMultiTypeAdapter(passwordsShowItems)
        nfcAdapter = BaseMultiTypeAdapter(nfcShowItems)
        // One binder and three FingerPasswordAdapter instances are registered, so each list can
        // render both ActionItemBean rows and credential rows. All row actions go to
        // onSlideItemClickListener.
        val binder = LifeHelperViewBinder(R.layout.item_layout_of_life_helper_lock)
        binder.setActionClickListener(onSwitchClickListener)
        fingersAdapter.register(ActionItemBean::class.java, binder)
        fingersAdapter.register(RemoteLocalFingerPasswordsEntity::class.java,
                FingerPasswordAdapter(onSlideItemClickListener, device.model))
        passwordsAdapter.register(ActionItemBean::class.java, binder)
        passwordsAdapter.register(RemoteLocalFingerPasswordsEntity::class.java,
                FingerPasswordAdapter(onSlideItemClickListener, device.model))
        nfcAdapter.register(ActionItemBean::class.java, binder)
        nfcAdapter.register(RemoteLocalFingerPasswordsEntity::class.java,
                FingerPasswordAdapter(onSlideItemClickListener, device.model))
        findViewById<SlideRecyclerView>(R.id.fingerPrintContainer).layoutManager = LinearLayoutManager(this)
        findViewById<SlideRecyclerView>(R.id.fingerPrintContainer).adapter = fingersAdapter
        findViewById<SlideRecyclerView>(R.id.passwordContainer).layoutManager = LinearLayoutManager(this)
        findViewById<SlideRecyclerView>(R.id.passwordContainer).adapter = passwordsAdapter
        findViewById<SlideRecyclerView>(R.id.nfcContainer).layoutManager = LinearLayoutManager(this)
        findViewById<SlideRecyclerView>(R.id.nfcContainer).adapter = nfcAdapter
        refreshLists()
        // Group 1 cannot be renamed, have its permission changed or be deleted, so its cells are
        // disabled and their arrows hidden.
        if (groupId == 1L) {
            findViewById<CommonCell>(R.id.userlPermission).isEnabled = false
            findViewById<CommonCell>(R.id.userName).isEnabled = false
            findViewById<TextView>(R.id.completeOrCancel).visibility = View.GONE
            findViewById<CommonCell>(R.id.userName).ivCellRight.visibility = View.INVISIBLE
            findViewById<CommonCell>(R.id.userlPermission).ivCellRight.visibility = View.INVISIBLE
        } else {
            findViewById<CommonCell>(R.id.userlPermission).isEnabled = true
            findViewById<CommonCell>(R.id.userName).isEnabled = true
        }
    }

    /**
     * Rebuilds all three lists from userManageEntity, then resyncs the permission field, the
     * permission cell, the name cell and the title from the entity. Requires userManageEntity to
     * be non-null.
     */
    private fun refreshLists() {

        fingersShowItems.clear()
        passwordsShowItems.clear()
        nfcShowItems.clear()
        fingersShowItems.addAll(userManageEntity!!.fingerList)
        passwordsShowItems.addAll(userManageEntity!!.passwordList)

        nfcShowItems.addAll(userManageEntity!!.nfcList)

        fingersAdapter.notifyDataSetChanged()
        passwordsAdapter.notifyDataSetChanged()
        nfcAdapter.notifyDataSetChanged()
        userPermission = userManageEntity!!.type
        findViewById<CommonCell>(R.id.userlPermission).setTvCellRight(getString(if (userPermission == 1) R.string.info_sensor_aqara_lock_admin else R.string.info_sensor_aqara_lock_ordinary))
        findViewById<CommonCell>(R.id.userName).setTvCellRight(userManageEntity!!.name)
        titleBar?.setTextCenter(userManageEntity!!.name)

    }

    /**
     * Receives a credential added or changed by an add screen, routed by type: 1 fingerprint, 2
     * password, 3 NFC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddPasswordsEntity(bean: RemoteLocalFingerPasswordsEntity) {
        if (bean.type == 1) {
            // Only the last entry matching bean.typeValue is removed, and the bean is appended. An
            // edited credential therefore moves to the end of its list.
            var entity: RemoteLocalFingerPasswordsEntity? = null
            userManageEntity?.fingerList?.forEach {
                if (RemoteLocalFingerPasswordsEntity.isEquals(it.type, it.typeValue, bean.typeValue)) {
                    entity = it
                }
            }
            if (entity != null) {
                userManageEntity?.fingerList?.remove(entity!!)
            }
            userManageEntity?.fingerList?.add(bean)
        }
        if (bean.type == 2) {
            var entity: RemoteLocalFingerPasswordsEntity? = null
            userManageEntity?.passwordList?.forEach {
                if (RemoteLocalFingerPasswordsEntity.isEquals(it.type, it.typeValue, bean.typeValue)) {
                    entity = it
                }
            }
            if (entity != null) {
                userManageEntity?.passwordList?.remove(entity!!)
            }
            userManageEntity?.passwordList?.add(bean)
        }
        if (bean.type == 3) {
            var entity: RemoteLocalFingerPasswordsEntity? = null
            userManageEntity?.nfcList?.forEach {
                if (RemoteLocalFingerPasswordsEntity.isEquals(it.type, it.typeValue, bean.typeValue)) {
                    entity = it
                }
            }
            if (entity != null) {
                userManageEntity?.nfcList?.remove(entity!!)
            }
            userManageEntity?.nfcList?.add(bean)
        }
        refreshLists()
        // Once a credential exists the group is no longer new: it joins userList if missing, and
        // its delete button appears unless it is group 1.
        userManageEntity?.isNew = false
        if (userList.firstOrNull { it.id == userManageEntity?.id } == null) {
            userList.add(userManageEntity!!)
        }
        if (userManageEntity?.id != 1L) {
            findViewById<TextView>(R.id.completeOrCancel).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Leaving with no credential in any list asks for confirmation first. The message wording
        // depends on whether the model is a smart-lock model.
        if (fingersShowItems.size == 0 && passwordsShowItems.size == 0 && nfcShowItems.size == 0) {
            if (DeviceModelUtils.isSmartLockModel(device.model)) {
                showBackDialog(getString(R.string.doorlock_fingerprint_password_not_set))
            } else {
                showBackDialog(getString(R.string.doorlock_fingerprint_password_nfc_not_set))
            }
            return
        }
        finish()
    }

    /**
     * view click.
     */
    override fun onLazyClick(v: View) {
        // Every click is routed through onBleActionClick, and the dispatch by view id runs inside
        // the passed listener.
        onBleActionClick(v, View.OnClickListener {
            when (v.id) {
                R.id.cell_add_finger -> addFinger()
                R.id.cell_add_password -> toAddPassword()
                R.id.cell_add_nfc -> addNfc()
                R.id.completeOrCancel -> showDeleteGroupDialog()
                R.id.userName -> {
                    showNameDialog(getString(R.string.name), null)
                }
                R.id.userlPermission -> {
                    // The result comes back in onActivityResult under request code 900 with the
                    // chosen value in "intent_key".
                    ActivityStarter.startActivityForResult(this, LockPermissionChooseActivity::class.java,
                            mapOf(Pair("intent_key", "permission_detail"),
                                    Pair("permission_user", userPermission)), 900)
                }
            }
        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun renameUser(event: UpgradeTask) {
        // The event's url carries the new name and its title the credential's typeValue.
        // applyNameChange reads only the name and typeValue of the wrapper, not its status.
        val name = event.url
        val typeValue = event.title
        val update = AddUserStatusEntity(3, name, typeValue)
        applyNameChange(update)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun toAddPasswordActivity(event: BoolHolder) {
        // Events from other screens set isRetry, which skips every limit check; enabled becomes
        // the change flag.
        toAddPassword(event.enabled, true)
    }

    private fun toAddPassword(isChange: Boolean = false, isRetry: Boolean = false) {
        if (!isRetry) {
            if (DeviceModelUtils.isSmartLockModel(device.model)) {
                // On smart-lock models a user holds one password. When it already exists, the user
                // is offered a replacement named after that password instead of a second one.
                if (passwordsShowItems.size == 1) {
                    val password = userManageEntity!!.passwordList[0]
                    showOnlyPasswordDialog(getString(R.string.doorlock_one_password_each_user_can_only_set_one_password, password.typeName))
                    return
                }
            }
            countPasswords().let {
                // 50 passwords across all users blocks any add, and 2 per user blocks this user.
                // With 50 total the second check is never reached.
                if (it >= 50) {
                    showMaxNoticeDialog(getString(R.string.doorlock_reached_the_upper_limit_if_add_another_delete_other_users_password))
                    return
                }
            }
            if (passwordsShowItems.size >= 2) {
                showMaxNoticeDialog(getString(R.string.doorlock_reached_the_upper_limit_if_add_another_delete_other_password))
                return
            }
        }

        BleLockAddPasswordActivity.LAUNCHER.launch(this, did, userPermission, userManageEntity, name, groupId, isChange, device)
    }

    private fun applyNameChange(update: AddUserStatusEntity) {
        // Renames every credential in all three lists whose typeValue matches, then redraws.
        userManageEntity?.passwordList?.forEach { password ->
            if (RemoteLocalFingerPasswordsEntity.isEquals(password.type, password.typeValue, update.typeValue)) {
                password.typeName = update.name
            }
        }
        userManageEntity?.fingerList?.forEach { finger ->
            if (RemoteLocalFingerPasswordsEntity.isEquals(finger.type, finger.typeValue, update.typeValue)) {
                finger.typeName = update.name
            }
        }

        userManageEntity?.nfcList?.forEach { nfc ->
            if (RemoteLocalFingerPasswordsEntity.isEquals(nfc.type, nfc.typeValue, update.typeValue)) {
                nfc.typeName = update.name
            }
        }
        refreshLists()
    }

    private fun showDeleteConfirm(entity: RemoteLocalFingerPasswordsEntity) {
        customSureAlertDialog = CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel)) { customSureAlertDialog.dismiss() }
                .setRightText(getString(R.string.confirm)) {
                    customSureAlertDialog.dismiss()
                    isDelete = true
                    // The entity is remembered so status 5 can remove that exact object and report
                    // its ids once the lock confirms.
                    deleteUser = entity
                    bindLoadingCancelListener()?.bleDeleteUser(entity.type, entity)
                }
                .setTitle(getString(R.string.delete_dialog_title)).build()
        customSureAlertDialog.show()
    }

    private fun showNameRepeatDialog() {
        nameRepeatDialog = CustomAlertDialog.Builder(this)
                .setOkText(getString(R.string.i_know)) { nameRepeatDialog.dismiss() }
                .setTitle(getString(R.string.doorlock_name_existed)).build()
        nameRepeatDialog.show()
    }

    private fun showNameDialog(title: String, modifyThePassEntity: RemoteLocalFingerPasswordsEntity?) {

        // Prefills the credential's current name, or the group name when renaming the group. Input
        // is limited to 30 characters.
        val dialog = ClearableEditDialog.ClearableEditBuilder(this)
                .setText(modifyThePassEntity?.typeName ?: userManageEntity?.name)
                .setTitle(title)
                .setMaxLength(30)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.confirm)).build()
        dialog.setOnDismissListener {
            hideSoftInput()
        }
        dialog.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(content: String) {
                dialog.dismiss()
                // A non-null entity renames a credential, a null one renames the group.
                if (modifyThePassEntity != null) {
                    when (modifyThePassEntity.type) {
                        1 -> {
                            // forEach is inline, so this return exits onRightClick itself. A name
                            // already used by another credential of the same kind aborts the
                            // rename.
                            userManageEntity?.fingerList?.forEach {
                                if (TextUtils.equals(it.typeName, content) && it != modifyThePassEntity) {
                                    showNameRepeatDialog()
                                    return
                                }
                            }
                            bindLoadingCancelListener()?.setUserName(modifyThePassEntity, content)
                        }
                        2 -> {
                            userManageEntity?.passwordList?.forEach {
                                if (TextUtils.equals(it.typeName, content) && it != modifyThePassEntity) {
                                    showNameRepeatDialog()
                                    return
                                }
                            }
                            bindLoadingCancelListener()?.setUserName(modifyThePassEntity, content)
                        }

                        3 -> {
                            userManageEntity?.nfcList?.forEach {
                                if (TextUtils.equals(it.typeName, content) && it != modifyThePassEntity) {
                                    showNameRepeatDialog()
                                    return
                                }
                            }
                            bindLoadingCancelListener()?.setUserName(modifyThePassEntity, content)
                        }
                    }

                } else {
                    // A group name is rejected if any group in userList already uses it, including
                    // this group's own current name, or if it equals the reserved group-name
                    // string.
                    if (userList.firstOrNull { userManageEntity ->
                                userManageEntity.name == content
                            } != null || content == getString(R.string.doorlock_my_group_name)) {
                        ToastUtils.showToast(getString(R.string.doorlock_name_existed))
                        return
                    }

                    val pa = userList.firstOrNull {
                        it.id == groupId
                    }
                    // A group already known in userList is renamed through the view model. A group
                    // not yet on the lock only changes its local name, cell and title.
                    if (pa != null) {
                        bindLoadingCancelListener()?.changeUserGroupName("${this@BleLockUserAddActivity.groupId}", content, userPermission.toString())
                        return
                    }
                    name = content
                    findViewById<CommonCell>(R.id.userName).setTvCellRight(content)
                    titleBar!!.setTextCenter(content)
                    userManageEntity?.name = name
                }
            }
        })
        dialog.show()

    }

    /**
     * listener of user switch.
     */
    private val onSwitchClickListener = View.OnClickListener { }
}
