/*
 * A bottom-anchored dialog that lets the user pick a position for a device, either from the home's
 * existing rooms or from recommended rooms. newInstance packs the home id, the current position
 * and the room list into the arguments. onViewCreated binds the views and builds the adapter, then
 * initData rebuilds the list from those arguments and later appends recommendations fetched
 * through PositionViewModel. Any row click or add-room click reports through ClickListener and
 * closes the dialog. setOnItemClickListener must be called before the user taps, or a tap only
 * closes the dialog.
 */
package com.evririo.aqara.device.adddevicepage.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.adddevice.category.RoomListBean
import app.device.adddevice.category.SelectRoomBean
import app.device.adddevice.category.RoomConverterKt
import butterknife.BindView
import butterknife.ButterKnife
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.api.position.ISupportPosition
import com.drabevan.commonui.dialog.BaseDialogFragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo
import com.evririo.aqara.device.adddevicepage.view.viewbinder.RoomSelectViewBinder
import com.evririo.aqara.position.PositionViewModel
import com.evririo.aqara.position.entity.RecommendPositionEntity
import com.evririo.aqara.service.bean.RoomsEntity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items

/**
 * 位置选择
 */
class PositionSelectDialog : BaseDialogFragment() {
    @BindView(R.id.rv_current_room_list)
    lateinit var currentRoomView: RecyclerView

    @BindView(R.id.tv_add_room)
    lateinit var addRoomView: TextView

    /**
     * Backs currentRoomView. showItems holds at most two RoomListBean sections: existing rooms
     * first, recommended rooms second.
     */
    private var adapter : BaseMultiTypeAdapter? = null
    private var selectPosInfo : PosSetNameInfo? = null
    private lateinit var showItems: Items

    companion object {
        @JvmStatic
        fun newInstance(homeId : String, posSetNameInfo: PosSetNameInfo,
                        roomList : ArrayList<PosSetNameInfo> = ArrayList())
                : PositionSelectDialog {
            // These argument keys must match the ones initData reads. An empty roomList leaves
            // only the recommended section.
            val dialog = PositionSelectDialog()
            val bundle = Bundle()
            bundle.putString("home_id", homeId)
            bundle.putParcelable("pos_info", posSetNameInfo)
            bundle.putParcelableArrayList("room_list", roomList)
            dialog.arguments = bundle
            return dialog
        }
    }

    private val positionViewModel by viewModels<PositionViewModel>()
    private var itemClickListener: ClickListener? = null

    /**
     * Both section beans live as long as the fragment, and initData clears their lists instead of
     * replacing them. The second constructor argument is false here and true for recommendations.
     */
    private val roomListBean = RoomListBean(ArrayList(), false, 0, 0)
    private val recommendListBean = RoomListBean(ArrayList(), true, 0, 0)

    /**
     * Filled by ARouter.inject in onCreate. While it stays null, initData never requests
     * recommendations.
     */
    @JvmField
    @Autowired(name = "/position/PositionSupportService")
    var positionSupportService: ISupportPosition? = null
    private var homeId: String = ""

    /**
     * The clicked view's tag is cast straight to SelectRoomBean, so the binder given this listener
     * must tag each row with one. isRecommend decides which callback fires.
     */
    private val onItemClickListener = View.OnClickListener { v ->
        val roomBean = v.tag as SelectRoomBean
        if (!roomBean.isRecommend) {//已有位置
            itemClickListener?.onRoomSelected(roomBean)
        } else {//推荐位置
            itemClickListener?.onRecommendRoomSelected(roomBean.roomName, roomBean.background)
        }
        // Runs even when no listener is set, so a tap always closes the dialog.
        dismiss()
    }

    fun setOnItemClickListener(clickListener: ClickListener) {
        itemClickListener = clickListener
    }

    override fun getDimAmount(): Float {
        return 0.35f
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getResLayout(): Int {
        return R.layout.dialog_position_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_position_select, container, false)
    }

    /**
     * Reapplies the window setup every time the dialog resumes: outside-touch cancel, 0.35 dim,
     * transparent background, bottom gravity, and the full-width, wrap-height size from the
     * overrides.
     */
    override fun onResume() {
        super.onResume()
        dialog?.run {
            setCanceledOnTouchOutside(true)
            window?.run {
                val params = attributes
                params.dimAmount = getDimAmount()
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                // Writing the attributes back makes the window apply the changed dimAmount.
                attributes = params
                setLayout(getWidth(), getHeight())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        initView()
        initData()
    }

    private fun initView() {
        dialog?.window?.setWindowAnimations(R.style.anim_dialog_bottom)
        showItems = Items()
        adapter = BaseMultiTypeAdapter(showItems)
        currentRoomView.layoutManager = LinearLayoutManager(context).also {
            it.orientation = RecyclerView.VERTICAL
        }
        // Each RoomListBean is drawn by one RoomSelectViewBinder, so a whole section renders as
        // one adapter item.
        adapter!!.register(RoomListBean::class.java, RoomSelectViewBinder(onItemClickListener))
        currentRoomView.adapter = adapter
        addRoomView.setOnClickListener {
            context?.let {
                val homeEntity = com.evririo.aqara.service.bean.HomeEntity()
                homeEntity.roomCount = roomListBean.modelList.size
                homeEntity.rooms = RoomConverterKt.toRoomEntities(roomListBean.modelList)
                homeEntity.homeId = this.homeId
                val rooms = roomListBean.modelList.map {
                    RoomsEntity(it.roomName, it.posId, it.background)
                }

                homeEntity.rooms = rooms
                // dismissAllowingStateLoss closes the dialog even if the host has already saved
                // its state, and this happens before the listener is told.
                dismissAllowingStateLoss()
                itemClickListener?.onAddRoomClick()
            }
        }
    }

    /**
     * Clears showItems and both section lists first, so rebuilding the view does not duplicate
     * rows. Existing rooms come only from the "room_list" argument. Entries with an empty id or
     * name are dropped, and a room is preselected when the "pos_info" id is non-empty and equal to
     * the room's id. Example: "pos_info" id "r1" with rooms {r1, Kitchen} and {"", Hall} gives one
     * row, Kitchen, selected.
     */
    private fun initData() {
        showItems.clear()
        roomListBean.modelList.clear()
        recommendListBean.modelList.clear()
        arguments?.run {
            homeId = getString("home_id") ?: ""
            selectPosInfo = getParcelable("pos_info")
            val tempPosList = getParcelableArrayList<PosSetNameInfo>("room_list")
            tempPosList?.forEach {//已有位置
                if (!it.id.isNullOrEmpty() && !it.name.isNullOrEmpty()) {
                    roomListBean.modelList.add(SelectRoomBean(it.name, it.id, 0, false, "", false).also { bean ->
                        bean.isSelect = selectPosInfo?.run {
                            !id.isNullOrEmpty() && id == it.id
                        } ?: false
                    })
                }
            }
        }

        // Adding the section only when it has rooms keeps the list free of an empty section.
        if (roomListBean.modelList.isNotEmpty()) {
            showItems.add(roomListBean)
        }

        //拉取推荐位置，推荐位置屏除已有重复位置
        positionSupportService?.let { positionViewModel.recommendPositions }
                ?.map { it as List<RecommendPositionEntity> }
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                ?.subscribe(Consumer {
                    // A recommendation is dropped when any existing room has the same roomName.
                    // Example: existing "Kitchen" and recommended "Kitchen" and "Bedroom" leave
                    // only "Bedroom".
                    it.forEach { recommend ->
                        var exist = false
                        roomListBean.modelList.forEach { local ->
                            if (local.roomName == recommend.roomName) {
                                exist = true
                            }
                        }
                        if (!exist) {
                            recommendListBean.modelList.add(SelectRoomBean(recommend.roomName, "", 0, false, recommend.background, false).also { bean ->
                                bean.isRecommend = true
                                // A recommendation is preselected only when "pos_info" has a
                                // matching name and no id. So a position that already has an id
                                // selects only existing rooms.
                                bean.isSelect = selectPosInfo?.run {
                                    !name.isNullOrEmpty() && name == recommend.roomName && id.isNullOrEmpty()
                                } ?: false
                            })
                        }
                    }
                    // Appended after the existing section, so recommendations always show below
                    // it. The subscription is disposed on ON_DESTROY.
                    if (recommendListBean.modelList.isNotEmpty()) {
                        showItems.add(recommendListBean)
                    }
                    adapter?.notifyDataSetChanged()
                }, Consumer { throwable ->
                    context?.run {
                        // A fetch error only shows a toast, and only while a context is attached.
                        // The existing rooms stay on screen.
                        Toast.makeText(context, throwable.message, Toast.LENGTH_SHORT).show()
                    }
                })

        // Shows the existing rooms right away, before the recommendation result arrives.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Callbacks for the host. Existing rooms come back as a SelectRoomBean, and recommendations
     * come back as a name and a background, because they carry an empty id.
     */
    interface ClickListener {
        fun onRoomSelected(room: SelectRoomBean)
        fun onAddRoomClick()
        fun onRecommendRoomSelected(roomName: String, background: String)
    }
}
