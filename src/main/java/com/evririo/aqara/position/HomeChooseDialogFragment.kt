/*
 * Shows a full-width dialog anchored to the bottom that lists the homes held by PositionManager
 * and lets the user switch the current home. onCreateView builds the list and adapter and arms a
 * one-time auto-scroll. onViewCreated then subscribes to the home-list LiveData, requests a reload
 * and records the current home id. Each non-null emission rebuilds the whole item list and marks
 * the entry whose id matches currentHomeId, while a click moves the selection in place and calls
 * switchPosition. Stopping at the bottom of the list requests another page, and those
 * subscriptions are disposed in onDestroy.
 */
package com.evririo.aqara.position

import android.app.Dialog
import android.os.Bundle
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import app.net.scene.ApiResult
import app.core.common.base.context.AppContext
import app.home.ui.PositionManager
import com.alibaba.android.arouter.launcher.ARouter
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.home.binder.HomeViewBinder
import com.evririo.aqara.position.architecture.vo.PositionEntity
import com.evririo.aqara.service.bean.HomeEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items

/**
 * @description HomeChooseDialogFragment
 * 选择家庭数据dialog
 */
class HomeChooseDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "HomeChooseDialogFragment"

        fun newInstance(): HomeChooseDialogFragment {
            return HomeChooseDialogFragment()
        }
    }

    private var mRvHomeList: RecyclerView? = null
    // 点击管理家庭入口，进入家庭管理界面。
    private var mTvHomeManage: TextView? = null
    private var mHomeAdapter: BaseMultiTypeAdapter? = null
    private var mHomeItems: Items? = null
    private var mHomeViewBinder: HomeViewBinder? = null

    /**
     * Set by a click and kept across rebuilds. It is reset to PositionManager's current id only
     * when no listed home matches it.
     */
    private var currentHomeId: String? = null
    //当前选中的 home Item Index
    private var mPreCheckedHomeIndex = -1

    //标识是否需要自动滚动到选中项
    private var isNeedAutoScroll = false

    /**
     * Holds the page-loading subscriptions. It is disposed in onDestroy, and RxJava disposes
     * anything added to it after that point at once.
     */
    var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogStyle)
    }

    // 家庭数据变化
    private val positionObserver = Observer<ApiResult<List<HomeEntity?>?>> {
        // A null result is ignored. Otherwise the payload itself is not read, and the list is
        // re-read from PositionManager.
        it ?: return@Observer
        notifyUIUpdate()
    }

    private fun initData() {
        mPreCheckedHomeIndex = -1
        //订阅home数据变化
        this.let {
            // The fragment, not its view, is the lifecycle owner. If the view is recreated,
            // observing again with the same observer and owner is accepted by LiveData without
            // adding a duplicate.
            PositionManager.getDefault().getHomeListLiveData().observe(it, positionObserver)
        }
        //页面创建完成后立即请求一次数据
        PositionManager.getDefault().reloadPositions()
        // The starting selection is PositionManager's current home. Later rebuilds keep the user's
        // pick instead.
        currentHomeId = PositionManager.getDefault().getCurrentHomeId()
    }

    /**
     * Page results are ignored here, so the list is only rebuilt through the LiveData observer.
     */
    private object NoOpConsumer : Consumer<ApiResult<Pair<Int, List<PositionEntity>>>> {
        override fun accept(t: ApiResult<Pair<Int, List<PositionEntity>>>?) {

        }

    }


    /**
     * Requests the next page and receives it on the main thread. The subscription is kept so that
     * onDestroy can dispose it.
     */
    private fun loadMoreData() {
        disposables.add(
            PositionManager.getDefault().getPositionPage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoOpConsumer))
    }

    /**
     * Rebuilds all items from getHomeList. Example: with homes [A, B, C] and currentHomeId B, it
     * creates three wrappers with B selected and mPreCheckedHomeIndex 1. If B was removed,
     * currentHomeId falls back to the manager's current id and that home is selected. If that home
     * is also missing, the index stays -1.
     */
    private fun notifyUIUpdate() {
        mHomeItems?.clear()
        //防止当前选中的数据被移除掉了
        mPreCheckedHomeIndex = -1
        // This is true only when the list exists and contains the id, so a null list also forces
        // the fallback.
        if (PositionManager.getDefault().getHomeList()?.any { it?.homeId == currentHomeId } != true) {
            //如果前面选中的家庭已不存在，则当前的 position 强制为默认家庭
            currentHomeId = PositionManager.getDefault().getCurrentHomeId()
        }

        PositionManager.getDefault().getHomeList()?.forEachIndexed { index, list ->
            val wrap = HomeRoomWrapBean(0)
            if (list?.homeId == currentHomeId) {
                wrap.selected = true
                mPreCheckedHomeIndex = index
            }
            wrap.homeEntity = list
            mHomeItems?.add(wrap)
        }

        // A full refresh is used because the whole list was replaced.
        mHomeAdapter?.notifyDataSetChanged()
        //默认自动滚动到选中的家庭
        if (isNeedAutoScroll) {
            isNeedAutoScroll = false
            // The scroll happens once per created view, on the first rebuild after onCreateView.
            // An index of -1 means nothing is selected, so no scroll occurs.
            if (mPreCheckedHomeIndex >= 0 && mPreCheckedHomeIndex < (mHomeItems?.size ?: 0)) {
                mRvHomeList?.scrollToPosition(mPreCheckedHomeIndex)
            }
        }
    }


    /**
     * Stretches the window to full width, sizes it to its content, pins it to the bottom and sets
     * a bottom animation. The attributes are assigned back so the window applies them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val windowParams = window?.attributes
        windowParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(R.style.anim_dialog_bottom)
        window?.attributes = windowParams
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_change_home, container, false)
        initView(rootView)
        isNeedAutoScroll = true
        return rootView
    }

    override fun onDestroy() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after initView, so mHomeItems and the adapter exist before the observer can rebuild
        // them.
        initData()
    }

    private fun initView(rootView: View) {
        mRvHomeList = rootView.findViewById(R.id.rv_position_list)
        mTvHomeManage = rootView.findViewById(R.id.tv_home_manage)
        mTvHomeManage?.setOnClickListener { v ->
            // 点击管理家庭入口，进入家庭管理界面。
            ARouter.getInstance().build("/position/PositionActivity").navigation()
            dismiss()
        }

        mRvHomeList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mHomeAdapter = BaseMultiTypeAdapter()

        mHomeViewBinder = HomeViewBinder(View.OnClickListener { v ->
            val index = v.tag as Int
            // Clicking the home that is already selected does nothing, which avoids a repeated
            // switchPosition.
            if (index == mPreCheckedHomeIndex) {
                return@OnClickListener
            }
            // The previous row is unselected only if its index is in range. For example, it is
            // skipped when the index is -1 after a rebuild with no match.
            if (mPreCheckedHomeIndex >= 0 && mPreCheckedHomeIndex < (mHomeItems?.size ?: 0)) {
                (mHomeItems?.get(mPreCheckedHomeIndex) as HomeRoomWrapBean).selected = false
                mHomeAdapter?.notifyItemChanged(mPreCheckedHomeIndex)
            }
            (mHomeItems?.get(index) as HomeRoomWrapBean).selected = true
            mHomeAdapter?.notifyItemChanged(index)
            mPreCheckedHomeIndex = index
            // Updated before the switch so that any later rebuild keeps this row selected.
            currentHomeId = (mHomeItems?.get(index) as HomeRoomWrapBean).homeEntity?.homeId
            PositionManager.getDefault().switchPosition((mHomeItems?.get(index) as HomeRoomWrapBean).homeEntity, null, AppContext.get())
        })
        mHomeAdapter?.register(HomeRoomWrapBean::class.java, mHomeViewBinder!!)

        mHomeItems = Items()
        mHomeAdapter?.items = mHomeItems!!
        mRvHomeList?.adapter = mHomeAdapter

        mRvHomeList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mRvHomeList?.let {
                    val layoutManager = it.layoutManager
                    // The check runs only once scrolling has stopped.
                    if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return@let
                    }
                    // More data loads when the last item is fully visible and PositionManager
                    // reports home data. For example, with 10 items, a fully visible position 9
                    // triggers loadMoreData. Every idle stop at the bottom issues another request.
                    if ((layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && PositionManager.getDefault().hasHomeData()) {
                        loadMoreData()
                    }

                }
            }
        })
    }

    private fun showErrorInfo(errorCode: Int, message: String?) {
        Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show()
    }
}
