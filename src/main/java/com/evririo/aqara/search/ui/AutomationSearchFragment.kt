/*
 * Searches the automations of one position by name and lets the user act on each hit. initData
 * wires the view model and row binder, keeps a database snapshot in localData, and observes
 * automationListByDb, which is the only code here that shows a server-side list. onSearch filters
 * that snapshot in memory while itemCount is below 300 and otherwise posts a query to the view
 * model. Rows support opening the editor, toggling, and slide-menu rename, delete and copy;
 * toggle, rename and delete update the row on success and post an AutomationItemState event.
 * EventBus registration spans onViewCreated to onDestroyView, and each IFTTTRefreshEvent re-sends
 * the query.
 */
package com.evririo.aqara.search.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import commonui.dialog.edit.ClearableInputDialog as ClearableEditDialog
import commonui.dialog.edit.CustomAlertDialog
import com.drabevan.external.utils.CommonUtils
import com.drabevan.external.utils.FormatUtils
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModelFactory
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.ifttt.automationpage.AutomationEntity
import app.ifttt.automation.adapter.AutomationAdapter as AutomationItemViewBinder
import app.home.core.ifttt.data.dao.IftttRepository as IFTTTRepository
import app.ifttt.setting.state.AutomationItemState
import app.net.scene.ApiResult
import app.location.timezone.PositionHelper
import com.evririo.aqara.service.event.IFTTTRefreshEvent
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ifttt/search_fragment")
class AutomationSearchFragment : CommonSearchFragment() {
    @JvmField
    @Autowired(name = "position_id")
    var positionId = ""

    /**
     * currentRoomId and categoryValue reach only postAutomationQuery, so they narrow the server
     * query but not the in-memory filter in onSearch.
     */
    @JvmField
    @Autowired(name = "current_room_id")
    var currentRoomId: String = ""

    @JvmField
    @Autowired(name = "category_value")
    var categoryValue: String = ""

    /**
     * Assigned in initData; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var iftttViewModel: IFTTTViewModel

    /**
     * Current matches, mirrored in the base class's items list that the adapter draws; clearResult
     * empties both, and deleteAutomation removes from both.
     */
    val result = mutableListOf<AutomationEntity>()

    /**
     * Latest database snapshot for positionId, which onSearch filters while itemCount is below
     * 300.
     */
    val localData = mutableListOf<AutomationEntity>()

    /**
     * Chooses local or network search; deleteAutomation lowers it by one on each successful
     * delete.
     */
    private var itemCount = 0

    /**
     * Dialogs are kept in fields so their own button listeners can dismiss them; building a new
     * one replaces the reference.
     */
    private var mRenameDialog: ClearableEditDialog? = null

    var mDeleteDialog: CustomAlertDialog? = null

    var mCopyDialog: CustomAlertDialog? = null

    private var mTipDialog: CustomAlertDialog? = null

    override fun getHintTips(): String {
        return getString(R.string.homepage_search_by_name_hint)
    }

    override fun getLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun initData() {
        // The view model is scoped to this fragment and built on the repository singleton for the
        // application; activity!! throws if the fragment is not attached.
        iftttViewModel = ViewModelProviders.of(this, IFTTTViewModelFactory(IFTTTRepository.getInstance(activity!!.application)))
                .get(IFTTTViewModel::class.java)
        // The listener properties used here are initialised at construction, so they are non-null
        // by the time initData runs.
        adapter.setItems(items)
        adapter.register(AutomationEntity::class.java,
                AutomationItemViewBinder(itemClickListener, onSwitchClickListener, onSlideItemClickListener))

        initLocalData()

        // Every emission clears first, so the list shows only the latest reply: type 3 shows
        // loading, type 1 shows its data or the empty state, and any other type shows its message
        // as an API error.
        iftttViewModel.automationListByDb.observe(this, Observer<ApiResult<MutableList<AutomationEntity>>> { listResource ->
            clearResult()
            if (listResource.type == 3) {
                showLoading()
            } else if (listResource.type == 1) {
                if (listResource.data.isEmpty()) {
                    showEmpty()
                } else {
                    showSuccess()
                    result.addAll(listResource.data)
                    showResult(result)
                }
            } else {
                showApiError(listResource.message)
            }
        })
    }

    /**
     * Each search starts from an empty list, so results of earlier keywords never linger.
     */
    override fun onSearch(keyword: String) {
        clearResult()
        // An empty keyword shows the success state with no rows rather than the empty state.
        if (TextUtils.isEmpty(keyword)) {
            showSuccess()
            return
        }
        val potVersion = this.itemCount
        // With 299 cached automations the filter runs locally; at 300 or more the query goes to
        // the server.
        if (potVersion < 300) {
            if (localData.isEmpty()) {
                showEmpty()
                return
            }
            localData.forEach {
                if (!TextUtils.isEmpty(keyword)) {
                    // Case-insensitive substring match, so "kit" matches "Kitchen lights".
                    if (it.name.contains(keyword, true)) {
                        showSuccess()
                        result.add(it)
                    }
                }
            }
            if (TextUtils.isEmpty(keyword) || result.size == 0) {
                showEmpty()
                return
            }
            showResult(result)
        } else {
            // Nothing is drawn here; only the automationListByDb observer in initData turns the
            // reply into rows.
            searchFromNet()
        }
    }

    private fun initLocalData() {
        localData.clear()
        // The observer keeps firing as the database changes, and localData is cleared on each
        // emission, so it always holds the latest one.
        iftttViewModel.repository.loadAutomations(positionId).observe(this, Observer {
            // itemCount mirrors the size of the last emission; it is reset to 0 on an empty
            // emission, and localData is replaced by the emission.
            localData.clear()
            if (it.isEmpty()) {
                itemCount = 0
            } else {
                itemCount = it.size
                localData.addAll(it)
            }
        })
    }

    /**
     * Sends the base class's current searchKeyword along with the route arguments.
     */
    private fun searchFromNet() {
        iftttViewModel.postAutomationQuery(this.positionId, this.searchKeyword, currentRoomId, categoryValue, true)
    }

    /**
     * Taps are ignored when they count as a double click or while a row's slide menu is open;
     * otherwise the tagged entity's linkageGroupId and name open the edit page.
     */
    var itemClickListener = View.OnClickListener {
        if (CommonUtils.isDoubleClick(this)) {
            return@OnClickListener
        } else {
            if (!slideMenuHelper.isMenuClosed()) {
                return@OnClickListener
            }
            val item = it.tag as AutomationEntity
            AutomationEditPage.startEditLinkage(activity, item.linkageGroupId, item.name)
        }

    }

    /**
     * 侧滑菜单
     */
    var onSlideItemClickListener = object : AutomationItemViewBinder.ItemActionListener {
        // Rename and delete both require PositionHelper to report the position ready; otherwise a
        // tip dialog shows the administrator-operation string and its OK closes the menu.
        override fun onRename(item: AutomationEntity?) {
            val positionHelper = PositionHelper.getInstance()
            if (!positionHelper.isPositionReady) {
                showTipDialog(this@AutomationSearchFragment.getString(R.string.homesetting_administrator_operation))
                return
            }
            showRenameDialog(item)
        }

        override fun onDelete(item: AutomationEntity?) {
            val positionHelper = PositionHelper.getInstance()
            if (!positionHelper.isPositionReady) {
                showTipDialog(this@AutomationSearchFragment.getString(R.string.homesetting_administrator_operation))
                return
            }
            showDeleteDialog(item)
        }

        override fun onCopy(item: AutomationEntity?) {
            // item!! throws if the adapter passes null; the Single is converted to an Observable
            // delivered on the main thread.
            val apiSingle = IFTTTRepository.getInstance(activity).moveScene(item!!.linkageGroupId, "", 1)
                    .toObservable().observeOn(AndroidSchedulers.mainThread())

            // AutoDispose ties the subscription to mScopeProvider, so callbacks stop once that
            // scope ends.
            apiSingle.`as`(AutoDispose
                    .autoDisposable(mScopeProvider))
                    .subscribe(Consumer<ApiResult<String>> {
                        // Code 755 from the first copy attempt (last argument 1) opens a
                        // confirmation dialog; any other reply just closes the slide menu. An
                        // error closes it too and shows the network error.
                        if (it.code == 755) {
                            showCopyDialog(item)
                        } else {
                            slideMenuHelper.closeMenu()
                        }
                    }, Consumer<Throwable> {
                        slideMenuHelper.closeMenu()
                        Toast.makeText(context, getString(R.string.network_error_please), Toast.LENGTH_SHORT).show()
                    })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when an already registered subscriber registers again, so the check
        // makes a repeated onViewCreated harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    /**
     * trigger switch
     */
    private val onSwitchClickListener: CommonCell.OnSwitchClickListener = object : CommonCell.OnSwitchClickListener {
        // The row shows a spinner until the reply arrives; the switch's isChecked value is not
        // used.
        override fun onSwitchChanged(view: View, isChecked: Boolean) {
            val item = view.tag as AutomationEntity
            item.showLoading = true
            adapter.notifyItemChanged(items.indexOf(item))
            // The request asks for the opposite of the current state: with enable 1 it passes
            // false, with enable 0 it passes true.
            iftttViewModel
                    .fetchSceneInfo(item.linkageGroupId, item.enable != 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose
                            .autoDisposable(mScopeProvider))
                    .subscribe(Consumer<ApiResult<String>> {
                        // Any type other than 1 or 2 leaves the spinner showing.
                        when (it.type) {
                            1 -> {
                                val event = AutomationItemState(AutomationItemState.TYPE_TOGGLE)
                                event.entity = item
                                EventBus.getDefault().post(event)

                                // The index is looked up again because items may have changed
                                // while the request was pending.
                                val index = items.indexOf(item)
                                // enable is flipped locally only after type 1, and showLoading is
                                // cleared on this path as on type 2.
                                item.enable = if (item.enable == 1) 0 else 1
                                item.showLoading = false
                                adapter.notifyItemChanged(index)
                            }
                            2 -> {
                                item.showLoading = false
                                adapter.notifyItemChanged(items.indexOf(item))
                                showApiError(it.message)
                            }
                        }
                    }, Consumer<Throwable> {
                        item.showLoading = false
                        adapter.notifyItemChanged(items.indexOf(item))
                        Toast.makeText(context, getString(R.string.network_error_please), Toast.LENGTH_SHORT).show()
                    })
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the observers and adapter run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIFTTTRefresh(event: IFTTTRefreshEvent?) {
        update()
    }

    /**
     * Re-sends the server query whatever itemCount is, so a refresh always goes to the network.
     */
    private fun update() {
        iftttViewModel.postAutomationQuery(this.positionId, this.searchKeyword, currentRoomId, categoryValue, true)
    }

    private fun showRenameDialog(entity: AutomationEntity?) {
        // The input is prefilled with the entity's current name.
        mRenameDialog = ClearableEditDialog.Builder(activity)
                .setTitle(getString(R.string.rename))
                .setText2(entity?.name)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .create()
        mRenameDialog?.setRightListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onClick(text: String?) {
                // renameAutomation returns true once the input passes validation and the request
                // is sent, not when it succeeds; on false the dialog stays open for correction.
                if (renameAutomation(entity, text)) {
                    mRenameDialog?.dismiss()
                    slideMenuHelper.closeMenu()
                    // This redraw still shows the old name; the name changes only when the rename
                    // reply arrives.
                    val index = items.indexOf(entity)
                    if (index < 0) return
                    adapter.notifyItemChanged(index)
                }
            }
        })
        mRenameDialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                mRenameDialog?.dismiss()
            }
        })
        mRenameDialog?.setLeftListener(object : ClearableEditDialog.OnLeftClickListener {
            override fun onClick(text: String?) {
                mRenameDialog?.dismiss()
            }
        })
        mRenameDialog?.show()
    }

    private fun showDeleteDialog(entity: AutomationEntity?) {
        // The title is formatted with the entity's name.
        mDeleteDialog = CustomAlertDialog.Builder(_mActivity)
                .withTitle(getString(R.string.delete_hint, entity?.name))
                .withLeftTextAndListener(getString(R.string.cancel), View.OnClickListener {
                    mDeleteDialog?.dismiss()
                })
                .withRightTextAndListener(getString(R.string.confirm), View.OnClickListener {
                    mDeleteDialog?.dismiss()
                    val index = items.indexOf(entity)
                    // If the entity is no longer listed, the dialog closes but the slide menu
                    // stays open and nothing is deleted.
                    if (index < 0) return@OnClickListener
                    slideMenuHelper.closeMenu()
                    adapter.notifyItemChanged(index)
                    //delete item
                    deleteAutomation(entity)
                }).build()
        mDeleteDialog?.show()
    }

    private fun showCopyDialog(entity: AutomationEntity) {
        // Opened only when the first copy attempt returns code 755.
        mCopyDialog = CustomAlertDialog.Builder(_mActivity)
                .withTitle(getString(R.string.tips))
                .withContent(getString(R.string.ifttt_copy_not_exist_trigger_action))
                .withLeftTextAndListener(getString(R.string.cancel), View.OnClickListener {
                    slideMenuHelper.closeMenu()
                    mCopyDialog?.dismiss()
                })
                .withRightTextAndListener(getString(R.string.ifttt_scene_continue_copy), View.OnClickListener {
                    mCopyDialog?.dismiss()
                    // The confirmed copy repeats the request with the last argument 0; the menu
                    // closes whatever the reply is, and an error shows the network error.
                    val apiSingle = IFTTTRepository.getInstance(activity).moveScene(entity.linkageGroupId, "", 0)
                            .toObservable().observeOn(AndroidSchedulers.mainThread())

                    apiSingle.`as`(AutoDispose
                            .autoDisposable(mScopeProvider))
                            .subscribe(Consumer<ApiResult<String>> {
                                slideMenuHelper.closeMenu()
                            }, Consumer<Throwable> {
                                slideMenuHelper.closeMenu()
                                Toast.makeText(context, getString(R.string.network_error_please), Toast.LENGTH_SHORT).show()
                            })
                }).build()
        mCopyDialog?.show()
    }

    /**
     * The delete request is sent only for an entity still present in items.
     */
    fun deleteAutomation(entity: AutomationEntity?) {
        val index = items.indexOf(entity)
        if (index < 0) return
        iftttViewModel
                .fetchSceneName(entity?.linkageGroupId)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose
                        .autoDisposable(mScopeProvider))
                .subscribe(Consumer<ApiResult<String>> {
                    if (it.type == 1) {
                        // When the last match is deleted, the empty state is shown and the row is
                        // not removed from items.
                        itemCount -= 1
                        val position = items.indexOf(entity)
                        result.remove(entity)
                        if (result.size == 0) {
                            showEmpty()
                        } else {
                            //若有指定的item则移除界面
                            if (position != -1) {
                                items.remove(entity)
                                adapter.notifyItemRemoved(position)
                            }
                        }
                        // Other screens learn of the deletion through this event; any other reply
                        // type is ignored.
                        val event = AutomationItemState(AutomationItemState.TYPE_DELETE)
                        event.entity = entity
                        EventBus.getDefault().post(event)
                    } else if (it.type == 2) {
                        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Validation order: entity still listed, name not empty, then FormatUtils format check; each
     * failure shows its own toast and returns false.
     */
    private fun renameAutomation(entity: AutomationEntity?, name: String?): Boolean {
        val index = items.indexOf(entity)
        if (index < 0) return false
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.requireActivity(), getString(R.string.name_can_not_null), Toast.LENGTH_SHORT).show()
            return false
        }
        if (!FormatUtils.isPosDevServiceFormatValid(name)) {
            Toast.makeText(this.requireActivity(), getString(R.string.accessory_dialog_limit_character), Toast.LENGTH_SHORT).show()
            return false
        }
        iftttViewModel
                .fetchSceneDetails(name, entity?.linkageGroupId)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose
                        .autoDisposable(mScopeProvider))
                .subscribe(Consumer<ApiResult<String>> {
                    if (it.type == 1) {
                        // The reply can arrive after the fragment has left its activity, so UI
                        // work is skipped then.
                        if (isDetached || activity == null) return@Consumer
                        entity?.name = name
                        val position = items.indexOf(entity)
                        // The bounds check skips the redraw if the entity was removed from items
                        // meanwhile.
                        if (position < items.size && position >= 0) {
                            adapter.notifyItemChanged(position)
                        }
                        val event = AutomationItemState(AutomationItemState.TYPE_RENAME)
                        event.entity = entity
                        EventBus.getDefault().post(event)
                    } else if (it.type == 2) {
                        if (isDetached || activity == null) return@Consumer
                        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    }
                })
        return true
    }

    private fun showTipDialog(content: String) {
        // Dismissing a showing tip dialog before building the next keeps at most one on screen.
        if (mTipDialog != null && mTipDialog!!.isShowing) {
            mTipDialog?.dismiss()
        }
        mTipDialog = CustomAlertDialog.Builder(_mActivity)
                .withTitle(content)
                .withOkTextAndListener(getString(R.string.confirm), View.OnClickListener {
                    mTipDialog!!.dismiss()
                    slideMenuHelper.closeMenu()
                }).build()
        mTipDialog?.show()
    }

    /**
     * Unregistering here pairs with the registration in onViewCreated, so no event reaches a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Resets both lists and redraws the whole adapter.
     */
    private fun clearResult() {
        result.clear()
        items.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, so both callers run clearResult first to avoid duplicate rows.
     */
    fun showResult(result: MutableList<AutomationEntity>) {
        items.addAll(result)
        adapter.notifyDataSetChanged()
    }

}
