/*
 * Collects a room name, typed or filled in by tapping a server-recommended room in a three-column
 * grid, and creates that room in the injected home from the toolbar's save action. Every edit of
 * the name goes to the view model through updateRoomName, and the view model's isDataFilled
 * decides whether back asks before discarding. Recommendations load after the enter animation and
 * receive the home's current rooms. A successful save posts the room-list reload key and pops
 * back.
 */
package com.drabevan.module.position.ui.fragment.room

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.viewmodel.CreateNewRoomViewModel
import com.evririo.aqara.service.bean.HomeEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import commonui.dialog.edit.CustomAlertDialog

/**
 * Adds a room to a home (opened from the room manager with the home under "extra_home"): the name
 * is typed or taken from the rooms the server recommends; saving creates the room and tells the
 * room list to reload.
 */
@Route(path = "/position/CreateNewRoomFragment")
class CreateNewRoomFragment : BaseFragment() {

    /**
     * Stays null if the caller passes no home; save then does nothing and the recommendation query
     * gets null rooms.
     */
    @Autowired(name = "extra_home")
    @JvmField
    var home: HomeEntity? = null

    private val viewModel: CreateNewRoomViewModel by createViewModelLazy(
        CreateNewRoomViewModel::class,
        `CreateNewRoomFragment$ViewModelStoreProvider`(`CreateNewRoomFragment$FragmentProvider`(this))
    )

    /**
     * Built on first use by the factory object passed to lazy.
     */
    private val recommendRoomsAdapter by lazy(`CreateNewRoomFragment$RecommendRoomsAdapterFactory`)

    private val etRoomName by lazy { view?.findViewById<View>(R.id.et_room_name) as EditText }

    private val rvRecommendRooms by lazy { view?.findViewById<View>(R.id.rv_recommend_rooms) as RecyclerView }

    override fun getResLayoutId(): Int = R.layout.position_create_new_room_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The home must be injected before anything reads it.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_add_room)
        setRightTitle(getString(R.string.position_save))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvRecommendRooms.layoutManager = GridLayoutManager(_mActivity, 3)
        rvRecommendRooms.adapter = recommendRoomsAdapter
        // Tapping a recommendation copies its name into the field and puts the cursor at the end;
        // the text watcher below then hands that name to the view model.
        recommendRoomsAdapter.setOnItemClickListener { _, _, position ->
            val name = recommendRoomsAdapter.data[position].roomName
            etRoomName.setText(name)
            etRoomName.setSelection(etRoomName.length())
        }
        etRoomName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is sent as an empty name.
                viewModel.updateRoomName(s?.toString() ?: "")
            }
        })
        // The toolbar view is nullable, so no click is set without it. The name is trimmed before
        // sending: "  Den " is saved as "Den". The false flag and the chosen background URL (empty
        // if none) are passed along.
        tvToolbarRight?.clickWithFilter {
            home?.let {
                viewModel.addNewRoom(it.homeId, etRoomName.text.toString().trim(), false, viewModel.selectBgUrl.value ?: "")
            }
        }
        // Each successful result replaces the whole grid list.
        viewModel.rooms.handleResultSilence(success = {
            recommendRoomsAdapter.setList(it)
        })
        viewModel.addNewRoom.handleResultWithDialog(success = {
            // The room manager reloads its list when told through this key.
            LiveEventBus.get<Any>("/position/_refresh_room_list_data").post(true)
            pop()
        })
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Names of rooms the home already has are not recommended again.
        viewModel.queryRecommendRooms(home?.rooms)
        // Called after the enter animation so the keyboard opens on the name field.
        showSoftInput(etRoomName)
    }

    override fun onBackPressedSupport(): Boolean {
        // Something typed or picked is only dropped after the user confirms.
        if (viewModel.isDataFilled()) {
            CustomAlertDialog.Builder(_mActivity).withTitle(getString(R.string.position_tip_discard_room))
                .withLeftTextAndOnDialogLeftClickListener(getString(R.string.position_cancel), `CreateNewRoomFragment$DismissDialogListener`())
                .withRightTextAndOnDialogRightClickListener(getString(R.string.position_confirm), object :
                    CustomAlertDialog.OnDialogRightClickListener {
                    override fun onClick(v: View?, dialog: Dialog?) {
                        dialog?.dismiss()
                        pop()
                    }
                }).build().show()
            // Consumes the back press while the discard dialog is up.
            return true
        }
        return super.onBackPressedSupport()
    }
}
