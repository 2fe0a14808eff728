/*
 * Lets the user view, open, add and reorder the rooms of one home, where the home is injected from
 * the router arguments. RoomManagerViewModel loads the rooms when the enter animation ends, and
 * its results fill RoomListAdapter. A new room from CreateNewRoomViewModel, or a bus event,
 * triggers a refresh. Two flags drive sorting: isModifySort records whether the sort UI is shown
 * and is set only in updateDraggableUI, while isDraggable mirrors the view model's verdict on
 * whether a drag changed the order. The done button saves only a changed order, and pressing back
 * while the order is changed asks before discarding it.
 */
package com.drabevan.module.position.ui.fragment.room

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.commonui.decoration.DefaultItemDecoration
import com.drabevan.commonui.decoration.DividerItemDecoration
import app.ui.dialog.ClearableEditDialog
import com.drabevan.external.utils.ColorUtils
import commonui.dialog.edit.CustomAlertDialog
import com.drabevan.external.base.ui.fragment.BaseFragmentRvWithRefresh
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.R
import position.loadmore.LoadMoreFooter
import com.drabevan.module.position.ui.adpater.RoomListAdapter
import com.drabevan.module.position.viewmodel.CreateNewRoomViewModel
import com.drabevan.module.position.viewmodel.RoomManagerViewModel
import com.evririo.aqara.service.bean.HomeEntity
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/position/RoomManagerFragment")
class RoomManagerFragment : BaseFragmentRvWithRefresh() {
    /**
     * Filled by ARouter.inject in onCreate, so it is null until then and stays null if the caller
     * passed no home, which makes loading, saving and adding rooms do nothing.
     */
    @Autowired(name = EXTRA_HOME_KEY)
    @JvmField var home: HomeEntity? = null

    /**
     * True while the list is in drag-sort mode; only updateDraggableUI changes it, which lets that
     * method skip calls that request the mode already shown.
     */
    private var isModifySort = false
    private var dialog : ClearableEditDialog? = null
    /**
     * The first access must happen while the view exists, because a null from findViewById fails
     * the cast and throws.
     */
    private val ivSort by lazy {
        view?.findViewById<ImageView>(
            R.id.iv_sort
        ) as ImageView
    }
    private val ivAdd by lazy {
        view?.findViewById<ImageView>(
            R.id.iv_add
        ) as ImageView
    }
    private val group by lazy {
        view?.findViewById<Group>(
            R.id.group
        ) as Group
    }

    /**
     * The click callback receives the tapped room, which is forwarded as a Parcelable to the room
     * settings page together with the home.
     */
    private val roomListAdapter : RoomListAdapter by lazy {
        RoomListAdapter{
            // Taps are ignored in sort mode, so a drag can't accidentally open a room.
            if(isModifySort){
                Logs.e("is sort mode")
            } else {
                // goto room setting
                val fragment : ISupportFragment = ARouter.getInstance().build("/position/RoomSettingFragment")
                    .withParcelable("extra_room_info",it)
                    .withParcelable("extra_home_info",home).navigation() as ISupportFragment
                start(fragment)
            }
        }
    }

    private val roomManagerViewModel : RoomManagerViewModel by viewModels()
    private val createNewRoomViewModel : CreateNewRoomViewModel by viewModels()

    private val onItemDragListener = object : OnItemDragListener{
        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder?,
            from: Int,
            target: RecyclerView.ViewHolder?,
            to: Int
        ) {
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        }

        // The list is compared when a drag ends, so isDraggable reflects the order the drag left.
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            // 标记列表数据是否有变化
            roomManagerViewModel.isRoomSortModified(roomListAdapter.data)
        }
    }

    companion object {
        const val EXTRA_HOME_KEY = "extra_home"
    }
    override fun getResLayoutId(): Int  = R.layout.position_room_manager_fragment

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> = roomListAdapter

    override fun getViewModel(): BaseRefreshViewModel? = roomManagerViewModel

    override fun isEnableRefresh() = true

    override fun isDarkMode() = true

    override fun onBackPressedSupport(): Boolean {
        // A true result consumes the back press; the dialog then decides whether to leave.
        return if(isDraggable){
            showCloseSortTipDialog()
            true
        } else super.onBackPressedSupport()
    }

    private fun initListener(){
        ivSort.clickWithFilter {
            // The tag toggles the mode: it starts as null, which means enter sort mode, and
            // updateDraggableUI then stores the opposite of the new mode. For example, the first
            // tap sets tag true, enters sort mode and leaves tag false, so a later tap with tag
            // false would ask to leave.
            var isDrag = if(it.tag == null) {
                it.tag = true
                true
            } else it.tag as Boolean
            updateDraggableUI(isDrag)
            // Pull-to-refresh is turned off while sorting so that a reload can't replace the list
            // being reordered.
            updateRefreshEnable(!isDrag)
            updateRefreshingState(!isDrag)
        }
        ivAdd.clickWithFilter {
            goCreateNewRoom(home)
        }

        tvToolbarRight?.clickWithFilter {// 完成
            // With no home there is no homeId to save against, so the done button does nothing.
            home?.let {
                isDraggable.apply {
                    // Only a changed order is sent; sort mode is left later, when the sortRooms
                    // result arrives, while an unchanged order just closes sort mode at once.
                    if(this) roomManagerViewModel.sortRooms(roomListAdapter.data,it.homeId)
                    else updateDraggableUI(false)
                }
            }
        }
        // 空状态页的按钮：跳转到创建新房间
        mUiState?.findViewById<View>(R.id.btn_click)?.clickWithFilter {
            goCreateNewRoom(home)
        }

    }

    private fun showCloseSortTipDialog(){
        context?.let {
            CustomAlertDialog.Builder(it).withTitle(getString(R.string.position_tip_is_operating)).withLeftTextAndOnDialogLeftClickListener(getString(
                R.string.position_cancel),DismissDialogListener()).withRightTextAndOnDialogRightClickListener(getString(R.string.position_confirm), object :
                CustomAlertDialog.OnDialogRightClickListener {
                // Confirming drops the unsaved order: sort mode is closed and the page is left.
                override fun onClick(p0: View?, dialog: Dialog?) {
                    dialog?.dismiss()
                    updateDraggableUI(false)
                    // When this fragment is the first in its stack there is nothing to pop back
                    // to, so the whole activity is finished instead.
                    if(preFragment == null) {
                        _mActivity.finish()
                    } else pop()
                }
            }).build().show()
        }
    }
    // 拖动排序后列表是否有改动
    private var isDraggable = false
    private fun updateDraggableUI(isDrag: Boolean){

        // Returning early also leaves ivSort.tag, the adapter and the visibilities untouched when
        // the mode doesn't change.
        if(isModifySort == isDrag) return
        isModifySort = isDrag
        if(isDrag){
            tvToolbarRight?.visibility = View.VISIBLE
            ivSort.visibility = View.GONE
            ivAdd.visibility = View.GONE
            group.visibility = View.GONE
        } else {
            tvToolbarRight?.visibility = View.GONE
            ivSort.visibility = View.VISIBLE
            ivAdd.visibility = View.VISIBLE
            group.visibility = View.VISIBLE
        }
        // This stores the mode the next ivSort tap should request.
        ivSort.tag = !isDrag
        roomListAdapter.setSortMode(isDrag)
        // Both drag and swipe follow the mode, and the full rebind lets every row redraw itself
        // for the adapter's sort mode.
        roomListAdapter.draggableModule.isDragEnabled = isDrag
        roomListAdapter.draggableModule.isSwipeEnabled = isDrag
        roomListAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that home is already set when the base class's
        // onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_home_setting_room_manage_title)

        setRightTitle(getString(R.string.position_complete))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUiState?.setLoadingLayout(R.layout.position_loading_layout)
        roomListAdapter.draggableModule.setOnItemDragListener(onItemDragListener)
        initListener()
        mLoadMoreModule?.loadMoreView = LoadMoreFooter()
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        // A successful room creation reloads the list so the new room shows up.
        handleResultWithDialog(createNewRoomViewModel.addNewRoom,{
            onRefresh()
        })
        // On success the home's rooms are replaced with each item's data. When the first room has
        // no background, it inherits the home's background, which may itself be null.
        handleResult(
            result= roomManagerViewModel.roomsResult,
            doOnSuccess = {
                home?.rooms = roomManagerViewModel.roomsResult.value?.data?.map { room -> room.data }
                if(it.isNotEmpty()
                    && TextUtils.isEmpty(it[0].data.background)) it[0].data.background = home?.background
                roomListAdapter.setList(it)
            },
            doOnCloud = {
                if(it != null && it.isNotEmpty()) {
                    // Only a non-empty list replaces the adapter data and switches the page to its
                    // success state.
                    roomListAdapter.setList(it)
                    showSuccess()
                }
            })

                // Sort mode closes only after the server confirms the new order, so a failed save
                // keeps the user in sort mode with the dragged order.
                handleResultWithDialog(roomManagerViewModel.sortRooms,{
                    updateDraggableUI(false)
                })

        // This is bound to the view lifecycle, so isDraggable stops updating once the view is
        // destroyed.
        roomManagerViewModel.isModified().observe(this.viewLifecycleOwner , Observer {
            this.isDraggable = it
        })

        LiveEventBus.get<Any>("/position/_refresh_room_list_data").observe(this){
            onRefresh()// 收到刷新通知后刷新房间列表
        }
    }

    override fun getDefaultDividerItemDecoration(): DividerItemDecoration? = DefaultItemDecoration(_mActivity,15f, ColorUtils.getColor(_mActivity, R.color.public_gray_line))

    override fun showNetError(content: String?) {
        // When rooms are already shown, a network error keeps the list visible instead of
        // replacing it with the error page.
        if(roomListAdapter.itemCount >0){
            showSuccess()
            return
        }
        super.showNetError(content)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading waits for the enter animation and is skipped when no home was injected.
        home?.let { roomManagerViewModel.queryRooms(it.homeId) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 跳转到创建新房间界面，家庭为空或无法打开页面时打印错误日志
     */
    private fun goCreateNewRoom(entity: HomeEntity?){
        // The elvis branch also logs when navigation returns null, because the inner let then
        // yields null.
        entity?.let {
            ARouter.getInstance().build("/position/CreateNewRoomFragment")
                .withParcelable("extra_home",it)
                .navigation()?.let { fragment ->
                    start(fragment as ISupportFragment)
                }
        }?:Logs.e("home entity is null")
    }


}
