package com.drabevan.module.position.ui.fragment.room

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.module.position.R
import com.drabevan.module.position.service.PositionService
import com.drabevan.module.position.ui.adpater.ChangeRoomAdapter
import com.drabevan.module.position.viewmodel.ChangeRoomViewModel
import com.evririo.aqara.position.PositionInfoChangeEvent
import com.evririo.aqara.service.bean.RoomsEntity
import org.greenrobot.eventbus.EventBus

/**
 * Moves a device to another room (IPosition.changePosition opens it with "did" and
 * "position_id"): the home's rooms and the recommended ones; picking a recommended room creates it
 * first. The room the device ends in goes to PositionService.changedRoom and, as
 * PositionInfoChangeEvent, to the pages that show the device's room.
 */
@Route(path = "/position/ChangeRoomFragment")
class ChangeRoomFragment : BaseFragment() {

    private val viewModel: ChangeRoomViewModel by viewModels()

    private val did by lazy { arguments?.getString("did") ?: "" }

    private val positionId by lazy { arguments?.getString("position_id") ?: "" }

    /** The room the device is being moved to. */
    private var targetRoom: RoomsEntity? = null

    private val adapter: ChangeRoomAdapter by lazy {
        ChangeRoomAdapter { room ->
            if (TextUtils.isEmpty(room.roomId)) {
                // A recommended room does not exist yet: it is created, then the device moves.
                targetRoom = room
                viewModel.addNewRoom(viewModel.homeId, room.roomName)
            } else if (!TextUtils.equals(room.roomId, adapter.selectedRoomId)) {
                targetRoom = room
                viewModel.changeDevicePosition(did, room.roomId)
            }
        }
    }

    override fun getResLayoutId(): Int = R.layout.position_change_room_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_change_room_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvRooms = view.findViewById<View>(R.id.rv_rooms) as RecyclerView
        rvRooms.layoutManager = LinearLayoutManager(_mActivity)
        rvRooms.adapter = adapter
        viewModel.afterWrapRooms.handleResult(success = {
            adapter.setList(it)
        })
        viewModel.selectRoomId.observe(viewLifecycleOwner, Observer {
            adapter.selectedRoomId = it
            adapter.notifyDataSetChanged()
        })
        viewModel.addNewRoom.handleResultWithDialog(success = { created ->
            targetRoom?.roomId = created.positionId
            viewModel.changeDevicePosition(did, created.positionId)
        })
        viewModel.changeDevicePosition.handleResultWithDialog(success = {
            targetRoom?.let {
                PositionService.changedRoom.postValue(it)
                EventBus.getDefault().post(PositionInfoChangeEvent(it))
            }
            // Opened as the root page of PositionActivity, the page closes with its activity.
            if (preFragment == null) _mActivity.finish() else pop()
        })
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        viewModel.loadRooms(positionId)
        viewModel.queryRecommendRooms()
        viewModel.fetchDevicePosInfo(did)
    }
}
