/*
 * Shows a lock's user groups in a swipe-refreshable list and keeps that list in step with changes
 * reported over the event bus. Data moves in one loop: observe2 observes the view model's
 * usesListLiveData, and each emission goes through setList, which copies it into the companion
 * list userEntities and rebuilds the adapter rows. Event handlers don't touch the adapter. They
 * edit userEntities and call postUserEntities, which posts a copy back into the LiveData so the
 * same observer redraws. device and did are assigned in observe2 from the intent, and initView,
 * initData and the click handlers read them, so those depend on observe2 having run first.
 */
package com.evririo.aqara.device.lock.activity

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.evririo.aqara.R
import app.device.util2.StatusBarHelper
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.ui.dialog.CustomAlertDialog
import app.ui.widget.item.ActionItemBean
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.bluetooth.gateway.model.LongHolder
import app.bluetooth.gateway.model.StringTriple
import app.bluetooth.gateway.model.UpgradeTask
import app.lock.cmd.EmptyHolder
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import app.lock.cmd.BleConnectState
import com.evririo.aqara.device.lock.bean.UserManageEntity
import app.device.lock.util.ActivityStarter
import com.evririo.aqara.device.lock.viewbinder.LockSpaceBeanViewBinder
import com.evririo.aqara.device.lock.viewbinder.UserManageItemViewBinder
import com.evririo.aqara.device.lock.viewmodel.UserManageModel
import kotlinx.android.synthetic.main.activity_dq1_user_manage.*
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BleLockUserManageActivity : BaseLockBleActivity<UserManageModel>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list of the adapter, holding UserManageEntity rows and EmptyHolder spacers; setList
     * clears and refills it on every emission.
     */
    private lateinit var showItems: Items
    private lateinit var adapter: BaseMultiTypeAdapter
    private val onSwitchClickListener = View.OnClickListener {
    }
    //删除用户对话框
    private var customSureAlertDialog: CustomAlertDialog? = null

    /**
     * Any StringTriple event reloads the whole list from the lock instead of patching userEntities
     * locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun effectSuccess(event: StringTriple) {
        initData()
    }

    /**
     * Also reached from onRefresh. The button state is refreshed from the current list before the
     * query, and the query's result arrives through the usesListLiveData observer, not as a return
     * value.
     */
    override fun initData() {
        updateRightIconState()
        // With the safe call, nothing is queried when bindLoadingCancelListener returns null, and
        // the refresh spinner then stays as it was.
        bindLoadingCancelListener()?.queryUserGroup(device.model, isBleBusy)
    }

    override fun initView() {
        StatusBarHelper.setStatusBarMode(this, true)
        title_bar.setTextCenter(getString(R.string.doorlock_user_managerment))
        title_bar.tvCenter.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        title_bar.setOnLeftClickListener(object : TitleBar.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        title_bar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                // The add screen receives intent_key 2, the next free id from
                // enableBleStatusListener and the matching group name; 900 is the only request
                // code onActivityResult handles.
                onBleActionClick(title_bar.ivRight) {
                    ActivityStarter.startForResult(this@BleLockUserManageActivity, BleLockUserAddActivity::class.java, mapOf("intent_key" to 2,
                            "key_userid" to enableBleStatusListener(),
                            "title" to getGroupName(),
                            "did" to did,
                            "device_info" to device
                    ), 900)
                }
            }
        })

        val lifehelperviewBinder = LifeHelperViewBinder(R.layout.item_layout_of_life_helper_lock).also {
            it.setActionClickListener(onSwitchClickListener)
        }

        // Each callback closes the open swipe menu before acting so the row doesn't stay slid open
        // behind the next screen or dialog.
        val contentItemViewBinder = UserManageItemViewBinder(object : UserManageItemViewBinder.UserActionListener {
            override fun onPermissionClick(userManageEntity: UserManageEntity, position: Int) {
                rv_items.closeMenu()
                onBleActionClick(rv_items) {
                    // Unlike the other launches, intent_key here is a String, and the user's
                    // current type goes under permission_user.
                    ActivityStarter.startForResult(this@BleLockUserManageActivity, LockPermissionChooseActivity::class.java, mapOf("intent_key" to "permission_userlist",
                            "key_userid" to userManageEntity.id,
                            "title" to userManageEntity.name,
                            "permission_user" to userManageEntity.type
                    ), 900)
                }
            }

            override fun onDeleteClick(userManageEntity: UserManageEntity, position: Int) {
                rv_items.closeMenu()
                onBleActionClick(rv_items) {
                    showDeleteConfirm(userManageEntity)
                }
            }

            override fun onLayoutClick(userManageEntity: UserManageEntity, position: Int) {
                rv_items.closeMenu()
                onBleActionClick(rv_items) {
                    // Editing reuses the add screen, passing the user's type as intent_key and the
                    // whole entity serialized to JSON.
                    ActivityStarter.startForResult(this@BleLockUserManageActivity, BleLockUserAddActivity::class.java, mapOf("intent_key" to userManageEntity.type,
                            "key_userid" to userManageEntity.id,
                            "title" to userManageEntity.name,
                            "did" to did,
                            "device_info" to device,
                            "userEntity" to Gson().toJson(userManageEntity)
                    ), 900)
                }
            }
        }, device.model)
        showItems = Items()
        adapter = BaseMultiTypeAdapter(showItems).also {
            it.register(UserManageEntity::class.java, contentItemViewBinder)
            it.register(EmptyHolder::class.java, LockSpaceBeanViewBinder())
            it.register(ActionItemBean::class.java, lifehelperviewBinder)
        }

        rv_items.layoutManager = LinearLayoutManager(this)

        rv_items.adapter = adapter

        swipe_refresh_layout.setOnRefreshListener(this)
    }

    /**
     * 更新用户列表数据
     */
    private fun setList(list: MutableList<UserManageEntity>) {
        // userEntities gets the full, unsorted list before any rows are built, so the event
        // handlers always see every user, not only the displayed rows.
        userEntities.clear()
        userEntities.addAll(list)
        showItems.clear()
        // An empty list creates the default group with id "1" and returns early. The adapter is
        // notified of the cleared list first; the list is redrawn once the new group is observed.
        if (list.isEmpty()) {
            adapter.notifyDataSetChanged()
            //默认生成我的用户组
            bindLoadingCancelListener()?.addUserGroup("1", getString(R.string.doorlock_my_group_name), "1")
            return
        }
        if (list.size > 1) {
            // Sorts the emitted list in place, so the LiveData's current value becomes ordered by
            // id. enableBleStatusListener relies on that ordering. Example: ids [3, 1, 2] become
            // [1, 2, 3].
            list.sortWith(UserIdComparator())
        }
        //将拿到的列表根据type是否为1分组
        list.groupBy { it.type == 1 }.forEach() {
            if (it.key && it.value.isNotEmpty()) {
                it.value.forEach { userManageEntity ->
                    //id为1的用户后面加一个空布局
                    if (userManageEntity.id == 1L) {
                        showItems.add(userManageEntity)
                        showItems.add(EmptyHolder())
                    } else {
                        showItems.add(userManageEntity)
                    }
                }
            }
            if (!it.key && it.value.isNotEmpty()) {
                it.value.forEach { userManageEntity ->
                    showItems.add(userManageEntity)
                }
            }
        }
        adapter.notifyDataSetChanged()
        // Called last because the button's enabled state depends on userEntities having at least
        // one entry.
        updateRightIconState()
    }

    /**
     * 获取新用户的id：取从头连续的最后一个id加1，用户列表为空时为1
     */
    private fun enableBleStatusListener(): Long {
        var userId: Long = 1
        val list = bindLoadingCancelListener()?.usesListLiveData?.value
        if (list != null && list.size != 0) {
            // findLastContiguousId needs a non-empty list, which the size check above guarantees.
            userId = findLastContiguousId(list) + 1
        }
        return userId
    }

    /**
     * An id of 1 maps to the default group name; any other id, e.g. 3, is formatted into the
     * add-user title string.
     */
    private fun getGroupName(): String {
        return if (enableBleStatusListener() == 1L) {
            getString(R.string.doorlock_my_group_name)
        } else {
            getString(R.string.doorlock_add_use_title, enableBleStatusListener())
        }
    }

    private fun startRefreshing() {
        swipe_refresh_layout.isRefreshing = true
    }

    private fun postUserEntities() {
        // A fresh copy is posted because setList clears userEntities before addAll. Posting
        // userEntities itself would make the list add from itself after it was emptied, leaving it
        // empty.
        val arrayList = ArrayList<UserManageEntity>()
        arrayList.addAll(userEntities)
        // postValue delivers on the main thread later, so several posts in a row may reach the
        // observer only as the last one.
        bindLoadingCancelListener()?.usesListLiveData?.postValue(arrayList)
    }

    private fun updateRightIconState() {
        val rightIv = title_bar.ivRight
        // The add button is enabled only when isBleBusy returns true and at least one user is
        // loaded; otherwise it is dimmed to 30% opacity.
        if (isBleBusy && userEntities.size > 0) {
            // ivRight may be null, in which case nothing is changed.
            rightIv?.apply {
                isEnabled = true
                alpha = 1f
            }
        } else {
            rightIv?.apply {
                isEnabled = false
                alpha = 0.3f
            }
        }
    }

    override fun observe2() {
        // did is taken from the parcelled device, so both come only from the device_info extra.
        device = intent.getParcelableExtra("device_info")
        did = device.did
        bindLoadingCancelListener()?.run {
            // Each emission first stops the refresh spinner through the cancelLoading override,
            // then rebuilds the rows.
            usesListLiveData?.observe(this@BleLockUserManageActivity, Observer {
                cancelLoading()
                setList(it)
            })
        }
        bindLoadingCancelListener()?.run {
            statusLiveData?.observe(this@BleLockUserManageActivity, Observer { })
        }
        // The device id is handed over only after both observers are attached.
        bindLoadingCancelListener()?.setDeviceId(did)
    }

    override fun bleDisconnect(bleConnectState: BleConnectState) {
        // UNCONNECT is ignored entirely; every other state goes to the base handling and then
        // refreshes the add button.
        when (bleConnectState) {
            BleConnectState.UNCONNECT -> {

            }
            else -> {
                super.bleDisconnect(bleConnectState)
                updateRightIconState()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserNumEvent(event: LongHolder) {
        // The event's value is a user id, and 0 is ignored. For any other id the list is reposted
        // even when no user matched.
        if (event.value != 0L) {
            val entity = userEntities.firstOrNull { u -> u.id == event.value }
            if (entity != null) {
                userEntities.remove(entity)
            }
            postUserEntities()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddPasswordsEntity(bean: RemoteLocalFingerPasswordsEntity) {
        // The user is looked up by typeGroupId. If none exists, a new one is built from the bean's
        // group fields with empty finger and password lists.
        var userEntity = userEntities.firstOrNull { u -> u.id == bean.typeGroupId }
        if (userEntity == null) {
            userEntity = UserManageEntity(bean.typeGroupId, bean.typeGroupName, bean.typeGroup, ArrayList(), ArrayList())
        }
        // An index of -1 marks a user that was just created and is not yet in userEntities.
        val index = userEntities.indexOf(userEntity)

        // Type 1 goes to fingerList, 2 to passwordList and 3 to nfcList. An equal entry is removed
        // first, so the new bean replaces it at the end of the list. Other types change no list,
        // but the user is still inserted.
        when (bean.type) {
            1 -> {
                if (userEntity.fingerList.contains(bean)) {
                    userEntity.fingerList.remove(bean)
                }
                userEntity.fingerList?.add(bean)
            }
            2 -> {
                if (userEntity.passwordList.contains(bean)) {
                    userEntity.passwordList.remove(bean)
                }
                userEntity.passwordList?.add(bean)
            }
            3 -> {
                if (userEntity.nfcList.contains(bean)) {
                    userEntity.nfcList.remove(bean)
                }
                userEntity.nfcList?.add(bean)
            }
            else -> {
            }
        }
        // The user is reinserted at its old position, or appended if new. Example: an unknown
        // group id 5 yields index -1 and is added at the end.
        userEntities.remove(userEntity)
        if (index == -1) {
            userEntities.add(userEntity)
        } else {
            userEntities.add(index, userEntity)
        }
        postUserEntities()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any delete dialog still open when the screen goes away.
        customSureAlertDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            900 -> {
                // Only request 900 is handled. The result must carry intent_key as the chosen
                // type, and the default -100 marks it as absent, so nothing happens.
                data?.getIntExtra("intent_key", -100)?.takeIf { it != -100 }?.let {
                    // A missing user id falls back to 1.
                    val userId = data!!.getLongExtra("key_userid", 1)
                    val title = data.getStringExtra("title")
                    val exitUserEntity = userEntities.filter { u -> u.id == userId }
                    // A permission change is requested only for an existing user whose type
                    // differs; a null title is sent as an empty string.
                    if (exitUserEntity.isNotEmpty() && exitUserEntity[0].type != it) {
                        bindLoadingCancelListener()?.changeUserPermission(userId.toString(), title ?: "", it)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onRefresh() {
        initData()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_dq1_user_manage
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerifyInfoChangeEvent(event: UpgradeTask) {
        // UpgradeTask fields are reused here: timestamp holds the user id, title identifies a
        // credential, version a new user name, retryCount a new type and url a new credential
        // name.
        when {
            event.id == UpgradeTask.STATE_TWO -> {
                val userEntity = userEntities.firstOrNull { u -> u.id == event.timestamp }
                // In each of the three lists only the first credential matching event.title is
                // found and removed.
                val passwordEntity = userEntity?.passwordList?.firstOrNull { p -> RemoteLocalFingerPasswordsEntity.isEquals(p.type, p.typeValue, event.title) }
                val fingerEntity = userEntity?.fingerList?.firstOrNull { f -> RemoteLocalFingerPasswordsEntity.isEquals(f.type, f.typeValue, event.title) }
                val nfcEntity = userEntity?.nfcList?.firstOrNull { f -> RemoteLocalFingerPasswordsEntity.isEquals(f.type, f.typeValue, event.title) }
                userEntity?.run {
                    userEntity.passwordList?.remove(passwordEntity)
                    userEntity.fingerList?.remove(fingerEntity)
                    userEntity.nfcList?.remove(nfcEntity)
                    // With ?.size, a null list compares as not equal to 0, so a user with any null
                    // list is never removed here.
                    if (userEntity.fingerList?.size == 0 && userEntity.passwordList?.size == 0 && userEntity.nfcList?.size == 0) {
                        userEntities.remove(userEntity)
                        val arrayList = arrayListOf<String>()
                        arrayList.add(event.timestamp.toString())
                        // The group is deleted by sending its id as a string, and the user is
                        // removed from userEntities before that call.
                        bindLoadingCancelListener()?.deleteUserGroup(arrayList)
                    }
                }
                // Reposted even when no user matched, which redraws the unchanged list.
                postUserEntities()
            }
            event.id == UpgradeTask.STATE_THREE -> {
                renameUpdateData(event)
            }
            // STATE_FIVE changes the user type, STATE_THREE renames the user, and STATE_FOUR
            // (or TYPE_NAME_CHANGED, as the view model reports a rename) renames a single credential.
            event.id == UpgradeTask.STATE_FIVE -> {
                changePermissionUpdateData(event)
            }
            event.id == UpgradeTask.STATE_FOUR || event.id == UpgradeTask.TYPE_NAME_CHANGED -> {
                renameGroupUpdateData(event)
            }
        }

    }

    /**
     * Only stops the swipe-refresh spinner; the base implementation is not called.
     */
    override fun cancelLoading() {
        swipe_refresh_layout.isRefreshing = false
    }

    private fun changePermissionUpdateData(event: UpgradeTask) {
        // STATE_FIVE: sets the user's type to retryCount. Nothing is posted when the id matches no
        // user.
        val userEntity = userEntities.firstOrNull { u -> u.id == event.timestamp }
        userEntity?.let {
            it.type = event.retryCount
            postUserEntities()
        }
    }

    private fun renameUpdateData(event: UpgradeTask) {
        // STATE_THREE: sets the user's name to version. Nothing is posted when the id matches no
        // user.
        val userEntity = userEntities.firstOrNull { u -> u.id == event.timestamp }
        userEntity?.let {
            it.name = event.version
            postUserEntities()
        }

    }

    private fun renameGroupUpdateData(event: UpgradeTask) {
        // Renames every matching credential in all three lists, not only the first match, then
        // reposts once.
        val userEntity = userEntities.firstOrNull { u -> u.id == event.timestamp }
        userEntity?.let {
            it.passwordList?.forEach { p ->
                if (RemoteLocalFingerPasswordsEntity.isEquals(p.type, p.typeValue, event.title)) p.typeName = event.url
            }
            it.fingerList?.forEach { f ->
                if (RemoteLocalFingerPasswordsEntity.isEquals(f.type, f.typeValue, event.title)) f.typeName = event.url
            }
            it.nfcList?.forEach { f ->
                if (RemoteLocalFingerPasswordsEntity.isEquals(f.type, f.typeValue, event.title)) f.typeName = event.url
            }
            postUserEntities()
        }
    }

    private fun showDeleteConfirm(userManageEntity: UserManageEntity) {
        // The stored reference lets the buttons and onDestroy dismiss this dialog. Each call
        // builds a new dialog and replaces the reference.
        customSureAlertDialog = CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel), View.OnClickListener {
                    customSureAlertDialog?.dismiss()
                })
                .setRightText(getString(R.string.confirm), View.OnClickListener {
                    customSureAlertDialog?.dismiss()
                    // The dialog is closed before the delete request. userEntities is not changed
                    // here; it changes only when a later event or query arrives.
                    bindLoadingCancelListener()?.bleDeleteUserGroup(userManageEntity.id.toString())
                })
                .setTitle(getString(R.string.doorlock_all_unlocking_methods_will_clear))
                .build()

        customSureAlertDialog?.show()
    }

    /**
     * 根据用户id排序
     */
    class UserIdComparator : Comparator<UserManageEntity> {
        /**
         * Orders by id ascending using the difference of the Int values, e.g. 2 against 5 gives
         * -3. If either entity is null, the pair compares equal.
         */
        override fun compare(o1: UserManageEntity?, o2: UserManageEntity?): Int {
            o1?.id?.toInt()?.let {
                o2?.id?.toInt()?.let {
                    return o1.id.toInt() - o2.id.toInt()

                }
            }
            return 0
        }

    }

    //遍历userlist，返回第一个不连续处之前的id，全部连续时返回最后一个id
    private fun findLastContiguousId(list: MutableList<UserManageEntity>): Long {
        // Expects a list sorted by id. Example: [1, 2, 3, 5] stops at the gap and returns 3, while
        // [1, 2, 3] returns 3 from the last element.
        val size = list.size
        for (i in 0 until size) {
            if (i != 0) {
                if (list[i].id - list[i - 1].id != 1L) {
                    return list[i - 1].id
                }
            }
        }
        // An empty list would make this index -1, so callers must pass at least one user.
        return list[list.size - 1].id
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance of this screen and
         * outlives each one.
         */
        private var userEntities: MutableList<UserManageEntity> = mutableListOf()

        /**
         * Returns the live list, not a copy, so changes made by callers alter what this screen
         * holds.
         */
        fun getUserEntities(): MutableList<UserManageEntity> {
            return userEntities
        }
    }
}
