/*
 * Shows one room's name and lets the user rename it through an edit dialog or delete it after
 * confirming. Both actions go through RoomSettingViewModel, and each success posts the room-list
 * reload key. Room and home come from ARouter injection in onCreate. Rename needs the room and
 * delete needs both, so a missing one means that dialog never opens. The delete confirmation is
 * handled by a listener given the home, the room, this fragment and PositionHelper's current home.
 * A successful delete pops the page.
 */
package com.drabevan.module.position.ui.fragment.room

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.location.timezone.PositionHelper
import app.ui.dialog.ClearableEditDialog
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.viewmodel.RoomSettingViewModel
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import commonui.dialog.edit.CustomAlertDialog

/**
 * The settings of one room (opened from the room manager with "extra_room_info" and
 * "extra_home_info"): its name, which can be changed, and deleting it; the default room can't be
 * deleted. The room list reloads after each change.
 */
@Route(path = "/position/RoomSettingFragment")
class RoomSettingFragment : BaseFragment() {

    /**
     * Null if not passed; the name row then stays empty and rename does nothing.
     */
    @Autowired(name = "extra_room_info")
    @JvmField
    var room: RoomsEntity? = null

    @Autowired(name = "extra_home_info")
    @JvmField
    var home: HomeEntity? = null

    val viewModel: RoomSettingViewModel by createViewModelLazy(
        RoomSettingViewModel::class,
        `RoomSettingFragment$ViewModelStoreProvider`(`RoomSettingFragment$FragmentProvider`(this))
    )

    private val tvRoomName by lazy { view?.findViewById<View>(R.id.tv_room_name) as TextView }

    override fun getResLayoutId(): Int = R.layout.position_room_setting_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_room_setting_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvRoomName.text = room?.roomName
        view.findViewById<View>(R.id.room_name_row).clickWithFilter { showRenameDialog() }
        // A room whose isDefault is null or false keeps the button visible.
        val deleteButton = view.findViewById<View>(R.id.btn_delete_room)
        // The default room of a home stays.
        deleteButton.visibility = if (room?.isDefault == true) View.GONE else View.VISIBLE
        deleteButton.clickWithFilter { showDeleteDialog() }
        // The result is the new name. Writing it back into room keeps the next rename dialog and
        // its unchanged-name check in step.
        viewModel.renameRoom.handleResultWithDialog(success = {
            tvRoomName.text = it
            room?.roomName = it
            LiveEventBus.get<Any>("/position/_refresh_room_list_data").post(true)
        })
        viewModel.deleteRoom.handleResultWithDialog(success = {
            LiveEventBus.get<Any>("/position/_refresh_room_list_data").post(true)
            pop()
        })
    }

    private fun showRenameDialog() {
        val currentRoom = room ?: return
        val dialog = ClearableEditDialog.ClearableEditBuilder(_mActivity)
            .setTitle(getString(R.string.position_room_setting_name))
            .setText(currentRoom.roomName)
            .setLeftText(getString(R.string.position_cancel))
            .setRightText(getString(R.string.position_confirm))
            .setDismissOnRightClick(true)
            .build()
        dialog.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(s: String?) {
                // The name is trimmed first, so " Office " becomes "Office". A blank name, or one
                // equal to the current name, sends no request.
                val name = s?.trim() ?: ""
                if (name.isNotEmpty() && name != currentRoom.roomName) {
                    viewModel.renameRoom(currentRoom.roomId, name)
                }
            }
        })
        dialog.show()
    }

    private fun showDeleteDialog() {
        // Deletion needs both the home and the room; without either, no dialog is shown.
        val currentHome = home ?: return
        val currentRoom = room ?: return
        CustomAlertDialog.Builder(_mActivity).withTitle(getString(R.string.position_room_setting_delete_confirm))
            .withLeftTextAndOnDialogLeftClickListener(getString(R.string.position_cancel), `RoomSettingFragment$CancelDialogListener`())
            .withRightTextAndOnDialogRightClickListener(
                getString(R.string.position_confirm),
                `RoomSettingFragment$ConfirmRoomActionListener`(currentHome, currentRoom, this, PositionHelper.getInstance().getCurrentHome())
            ).build().show()
    }
}
