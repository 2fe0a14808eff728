/*
 * Right-button dialog handler that asks the fragment's viewModel to delete the given room and then
 * closes the dialog.
 */
package com.drabevan.module.position.ui.fragment.room

import android.app.Dialog
import android.view.View
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity
import commonui.dialog.edit.CustomAlertDialog

class `RoomSettingFragment$ConfirmRoomActionListener`(
    val home: HomeEntity,
    val room: RoomsEntity,
    val fragment: RoomSettingFragment,
    val currentHome: HomeEntity
) : CustomAlertDialog.OnDialogRightClickListener {
    override fun onClick(view: View?, dialog: Dialog?) {
        val model = fragment.viewModel
        val roomId = room.roomId
        val homeId = home.homeId
        // The home argument, not currentHome, supplies both the home id and the roomCount sent
        // with the room id; the delete is requested before dismissal.
        model.deleteRoom(roomId, homeId, home.roomCount)
        dialog?.dismiss()
    }
}
