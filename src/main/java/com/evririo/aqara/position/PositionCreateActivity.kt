/*
 * Lets the user create a room in a home. The screen shows recommended room names that the home
 * does not already use, then a spacer and a wallpaper cell, all in one flexbox RecyclerView backed
 * by showItems. Picking a recommendation or confirming a typed name sets familyNameView and
 * hasChanged, and hasChanged controls both saving and the exit prompt. The wallpaper cell opens a
 * picker for a result, and the returned URL is written into the shared wallPaperBean before that
 * row is refreshed. onCreate must bind the views, then run initView before initData, because
 * initData fills the showItems and adapter that initView creates.
 */
package com.evririo.aqara.position

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.alibaba.fastjson.JSONObject
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseActivity
import com.evririo.aqara.application.base.IBasePresenter
import app.device.util2.DateUtils3
import app.device.util2.PageSkipUtils
import app.automation.listener.ActionCell
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import com.evririo.aqara.position.binder.RecommendRoomViewBinder
import com.evririo.aqara.position.binder.WallPaperBean
import com.evririo.aqara.position.binder.WallPaperViewBinder
import com.evririo.aqara.position.entity.RecommendPositionEntity
import n.v.c.b0.item.ItemModel
import com.evririo.aqara.position.positionsetting.WallpaperSettingActivity
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.Sdk27PropertiesKt
import kotlin.jvm.JvmStatic
import app.home.ui.ResultEvent
import app.location.timezone.PositionHelper
import java.util.ArrayList

/**
 * @Description: 位置管理新建房间页面
 */
class PositionCreateActivity : BaseActivity<IBasePresenter<*>>(), TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener {

    private lateinit var adapter: BaseMultiTypeAdapter
    /**
     * The adapter holds this same list instance, so every change to it must be followed by a
     * notify call.
     */
    private lateinit var showItems: Items
    private val positionViewModel: PositionViewModel by ViewModelLazy(PositionViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this))
    private lateinit var recommendRoomViewBinder: RecommendRoomViewBinder
    /**
     * The same object is appended to showItems, so changing background and notifying its row
     * redraws it; createRoom also reads its background when saving.
     */
    private lateinit var wallPaperBean: WallPaperBean
    /**
     * Set only by choosing a recommendation or confirming a valid name; changing the wallpaper
     * alone leaves it false.
     */
    private var hasChanged = false
    private var roomNameEditDialog: ClearableEditDialog? = null
    /**
     * Read from the "homeInfo" extra. When it is null, recommendations are not filtered and
     * onRightClick never saves.
     */
    private var homeEntityInfo: HomeEntity? = null
    /**
     * Built on the first back press that has unsaved changes, then reused.
     */
    private var mExitDialog: CustomAlertDialog? = null
    @BindView(R.id.tv_family_name)
    lateinit var familyNameView: TextView
    @BindView(R.id.rv_recommend_room_name)
    lateinit var recommendRoomView: RecyclerView
    @BindView(R.id.space_line_view_two)
    lateinit var spaceLineView: View
    @BindView(R.id.create_position_title_bar)
    lateinit var titleBar: TitleBar
    @BindView(R.id.ll_title_layout)
    lateinit var titleLayout: LinearLayout

    /**
     * 处理房间名点击逻辑
     */
    private val onItemClickListener = View.OnClickListener { view ->
        showEditRoomDialog()
    }

    /**
     * Each recommendation view carries its RecommendPositionEntity as its tag; the listener copies
     * the entity's name and also its background into the wallpaper cell.
     */
    private val roomNameClickListener = View.OnClickListener {
        val itemBean = it.tag as RecommendPositionEntity
        familyNameView.text = itemBean.roomName
        wallPaperBean.background = itemBean.background
        hasChanged = true
        // Tinting the right title text signals that saving is now possible.
        Sdk27PropertiesKt.setTextColor(titleBar.tvRight, resources.getColor(R.color.colorPrimary))
        notifyWallPaperChanged()
    }

    private val wallPaperClickListener = View.OnClickListener {
        // The request code 256 must match the check in onActivityResult.
        WallpaperSettingActivity.startForResult(this, wallPaperBean.background, 256)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, homeEntity: HomeEntity) {
            val intent = Intent(context, PositionCreateActivity::class.java)
            // Stored under "homeInfo", the key initView reads back.
            intent.putExtra("homeInfo", homeEntity)
            PageSkipUtils.startIntent(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position_create_layout)
        ButterKnife.bind(this)
        initView()
        initData()
    }

    /**
     * 加载推荐房间
     */
    private fun initData() {
        // Created before subscribing so that the success path can append it to the list.
        wallPaperBean = WallPaperBean()
        positionViewModel.getRecommendPositions()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : Consumer<List<RecommendPositionEntity>?> {
                    override fun accept(recommendPositionEntities: List<RecommendPositionEntity>?) {
                        // Without a home there are no existing rooms to compare against, so every
                        // recommendation is shown.
                        if (homeEntityInfo == null) {
                            showAllData(recommendPositionEntities!!)
                            return
                        }
                        if (recommendPositionEntities == null || recommendPositionEntities.isEmpty()) {
                            showEmptyRecommendRooms()
                        } else {
                            // Keeps only recommendations whose name matches no existing room. For
                            // example, rooms "Kitchen" and "Bedroom" with recommendations
                            // "Kitchen" and "Study" leave only "Study"; if every name is taken,
                            // the empty state is shown.
                            val entityList = ArrayList<RecommendPositionEntity>()
                            for (positionEntity in recommendPositionEntities) {
                                var flag = true
                                val rooms = homeEntityInfo?.rooms
                                if (homeEntityInfo != null && rooms != null) {
                                    for (roomsEntity in rooms) {
                                        val positionViewBean = ItemModel.fromRoom(roomsEntity)
                                        // Names are compared with exact, case-sensitive String
                                        // equality, and every room is checked with no early exit.
                                        if ((positionViewBean.entity as RoomsEntity).roomName == positionEntity.roomName) {
                                            flag = false
                                        }
                                    }
                                }
                                if (flag) {
                                    entityList.add(positionEntity)
                                }
                            }
                            if (entityList.isEmpty()) {
                                showEmptyRecommendRooms()
                            } else {
                                showItems.addAll(entityList)
                            }
                        }
                        // The spacer and wallpaper cell are appended whether or not any
                        // recommendation survived, so a successful load always shows the wallpaper
                        // cell.
                        showItems.add(ActionCell.builder().height(resources.getDimensionPixelSize(R.dimen.px9)).bgColor(resources.getColor(R.color.color_f8f8f8)).build())
                        showItems.add(wallPaperBean)
                        adapter.notifyDataSetChanged()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        // The error path only collapses the divider and adds no items, so neither
                        // the recommendations nor the wallpaper cell appear.
                        showEmptyRecommendRooms()
                        handleError(throwable)
                    }
                })
    }

    private fun showAllData(recommendPositionEntities: List<RecommendPositionEntity>) {
        if (recommendPositionEntities == null || recommendPositionEntities.isEmpty()) {
            showEmptyRecommendRooms()
        } else {
            showItems.addAll(recommendPositionEntities)
        }
        showItems.add(ActionCell.builder().height(resources.getDimensionPixelSize(R.dimen.px9)).bgColor(resources.getColor(R.color.color_f8f8f8)).build())
        showItems.add(wallPaperBean)
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        // Read here so the home is already set when the recommendations arrive in initData.
        homeEntityInfo = intent.getParcelableExtra("homeInfo")
        showItems = Items()
        adapter = BaseMultiTypeAdapter(showItems)
        recommendRoomView.adapter = adapter
        // A row-direction flexbox lays the room chips out from the start edge and wraps them onto
        // new lines.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        recommendRoomView.layoutManager = flexboxLayoutManager
        recommendRoomViewBinder = RecommendRoomViewBinder(roomNameClickListener)
        adapter.register(RecommendPositionEntity::class.java, recommendRoomViewBinder)
        adapter.register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        adapter.register(WallPaperBean::class.java, WallPaperViewBinder(wallPaperClickListener))
        // Tapping the title row opens the name editor.
        titleLayout.setOnClickListener(onItemClickListener)
        titleBar.setOnLeftClickListener(this)
        titleBar.setOnRightClickListener(this)
    }


    private fun showEditRoomDialog() {
        val builder = ClearableEditDialog.ClearableEditBuilder(this).setTitle(getString(R.string.add_room))
                .setHint(getString(R.string.home_room_add_tip))
        // The dialog is prefilled with the current name; Cancel only dismisses it.
        roomNameEditDialog = builder.setText(familyNameView.text.toString()).setLeftText(getString(android.R.string.cancel)).setRightText(getString(android.R.string.ok)).build()
        roomNameEditDialog?.setLeftClickListener(object : ClearableEditDialog.OnLeftClickListener {
            override fun onLeftClick(editTextContent: String) {
                roomNameEditDialog?.dismiss()
            }
        })
        roomNameEditDialog?.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(editTextContent: String) {
                checkInput(editTextContent)
            }

            // Trims characters at or below ' ' from both ends. For "  ab " (end=4), st moves to 2
            // at 'a', end drops to 3 at 'b', and subSequence(2, 4) gives "ab". Input made only of
            // blanks pushes st past end, so the result is empty.
            private fun checkInput(editTextContent: String) {
                var st = 0
                var end = editTextContent.length - 1
                var startFlag = false
                var endFlag: Boolean
                //去除字符串中首位的空格
                while (st <= end) {
                    endFlag = editTextContent[if (!startFlag) st else end] <= ' '
                    if (!startFlag) {
                        if (!endFlag) {
                            startFlag = true
                        } else {
                            st++
                        }
                    } else {
                        if (!endFlag) break
                        end--
                    }
                }

                val string = editTextContent.subSequence(st, end + 1).toString()
                // A name that is empty after trimming, or that DateUtils3.isValidName rejects,
                // shows a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(string) || !DateUtils3.isValidName(string)) {
                    showToast(getString(R.string.accessory_dialog_limit_character))
                    return
                }

                familyNameView.text = string
                hasChanged = true
                Sdk27PropertiesKt.setTextColor(titleBar.tvRight, resources.getColor(R.color.colorPrimary))
                roomNameEditDialog?.dismiss()
            }
        })
        roomNameEditDialog?.show()
    }

    /**
     * 如果没有推荐房间的话，推荐房间和壁纸之间的线隐藏
     */
    private fun showEmptyRecommendRooms() {
        // INVISIBLE keeps the divider's space in the layout. The recommendation list's top margin
        // is cleared only when it sits in a ConstraintLayout.
        spaceLineView.visibility = View.INVISIBLE
        val layoutParams = recommendRoomView.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.topMargin = 0
        }
    }

    // 在壁纸选择页面选择壁纸后，更改wallPaperBean的内容，更新壁纸的内容
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 256 && Activity.RESULT_OK == resultCode) {
            // A result without a "url" extra sets the background to an empty string.
            val url = data?.getStringExtra("url") ?: ""
            wallPaperBean.background = url
            notifyWallPaperChanged()
        }
    }

    /**
     * 壁纸变化时，更新列表视图
     */
    private fun notifyWallPaperChanged() {
        // The whole list is scanned and the last WallPaperBean wins; initData adds exactly one. If
        // none is found yet, nothing is notified.
        var index = -1
        for (i in 0 until showItems.size) {
            if (showItems[i] is WallPaperBean) {
                index = i
            }
        }
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    override fun onLeftClick() {
        // Leaving with unsaved changes asks for confirmation; otherwise the screen closes at once.
        if (hasChanged) {
            if (mExitDialog == null) {
                mExitDialog = CustomAlertDialog.Builder(this)
                        .setTitle(getString(R.string.common_modify_quit_tips))
                        .setLeftText(getString(R.string.cancel), View.OnClickListener {
                            mExitDialog!!.dismiss()
                        })
                        .setRightText(getString(R.string.common_exit), View.OnClickListener {
                            mExitDialog!!.dismiss()
                            finish()
                        }).build()
            }
            mExitDialog!!.show()
        } else {
            finish()
        }
    }

    override fun onRightClick() {
        val entity = homeEntityInfo
        // Saving requires a home, a recorded change and a non-empty name; otherwise the click does
        // nothing.
        if (hasChanged && entity != null && !TextUtils.isEmpty(familyNameView.text.toString())) {
            addNewRoomForNet(entity, familyNameView.text.toString(), false)
        }
    }

    /**
     * 新建房间
     */
    private fun addNewRoomForNet(homeEntity: HomeEntity, roomName: String, isDefault: Boolean) {
        // The loading dialog is dismissed on both the success path and the error path.
        showLoadingDialog()
        // roomCount is the count before this room is added, and onRightClick always passes
        // isDefault as false.
        positionViewModel.createRoom(homeEntity.homeId, homeEntity.roomCount, roomName, wallPaperBean.background, isDefault)
                .toFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : Consumer<RoomsEntity?> {
                    override fun accept(roomsEntity: RoomsEntity?) {
                        dismissLoadingDialog()
                        val entity = homeEntityInfo ?: return
                        // The local count is raised, for example from 3 to 4; the home is then
                        // stored as current and the new count is reported in the event below.
                        entity.roomCount = entity.roomCount + 1
                        PositionHelper.getInstance().setCurrentHome(entity)
                        roomNameEditDialog?.dismiss()
                        val jsonObject = JSONObject()
                        jsonObject.put("id", homeEntity.homeId)
                        jsonObject.put("roomCount",entity.roomCount)
                        // Result 104 carries a JSON string with the home id and the updated
                        // roomCount.
                        EventBus.getDefault().post(ResultEvent(104, jsonObject.toString()))

                        // Result 109 carries the created room under "room_entity"; the screen
                        // closes only after both events are posted.
                        val resultEvent = ResultEvent(109)
                        val bundle = Bundle()
                        bundle.putParcelable("room_entity", roomsEntity)
                        resultEvent.setExtras(bundle)
                        EventBus.getDefault().post(resultEvent)
                        finish()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        // On failure the screen stays open with its entered name, so the user can
                        // save again.
                        dismissLoadingDialog()
                        handleError(throwable)
                        logError(throwable)
                    }

                })
    }
}
