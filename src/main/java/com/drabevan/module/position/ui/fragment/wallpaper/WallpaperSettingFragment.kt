/*
 * Lets the user choose a wallpaper for a home and, when tabs are shown, for each of its rooms,
 * then returns the result. onCreate fills the route fields. onViewCreated wires a snapping room
 * preview pager, a horizontal wallpaper strip and the observers. After the enter animation, the
 * fragment loads wallpapers and builds page data, either from rooms queried through the parent's
 * PositionViewModel or from the home background alone. mSelectedIndex is shared by the tabs, pager
 * snapping and wallpaper clicks, so a tapped wallpaper always lands on the page currently shown.
 * Saving either returns a URL directly or goes through the view model first.
 */
package com.drabevan.module.position.ui.fragment.wallpaper

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.position.R
import com.drabevan.module.position.ui.adpater.RoomWallPaperAdapter
import com.drabevan.module.position.ui.adpater.WallpaperAdapter
import com.drabevan.module.position.viewmodel.PositionViewModel
import com.drabevan.module.position.viewmodel.WallpaperSettingViewModel
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.utils.ColorUtils
import me.yokeyword.fragmentation.ISupportActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.textColor

@Route(path = "/position/WallpaperSettingFragment")
class WallpaperSettingFragment : BaseFragment(), RecyclerViewPageChangeListenerHelper.OnPageChangeListener {
    companion object {
        const val POSITION_ID = "position_id"
        const val ORIGIN_URL = "origin_url"
        const val IS_SHOW_TAB = "is_show_tab"
        const val HOME_ENTITY = "home_entity"
    }

    /**
     * When true, rooms are queried and the tab bar is shown; otherwise the tab bar is hidden and
     * only the home background is edited.
     */
    @Autowired(name = IS_SHOW_TAB)
    @JvmField
    var isShowTab = false;

    /**
     * The home being edited. Its background and rooms are filled in as data arrives, and a blank
     * homeId makes save return the selected URL without calling the view model.
     */
    @Autowired(name = HOME_ENTITY)
    @JvmField
    var mHomeEntity: HomeEntity? = null;

    /**
     * These lazy lookups read the fragment view on first access, so they must not be touched
     * before onViewCreated; the first uses are in onViewCreated and onEnterAnimationEnd.
     */
    private val bgRecyclerView: RecyclerView by lazy { view?.findViewById<View>(R.id.rv_items) as RecyclerView }
    private val roomTab: MagicIndicator by lazy { view?.findViewById<View>(R.id.room_tabs) as MagicIndicator }
    private val roomViewPager: RecyclerView by lazy { view?.findViewById<View>(R.id.rv_room_bg) as RecyclerView }
    /**
     * Attached to the room pager in initPager and asked for the settled page in
     * onPageScrollStateChanged.
     */
    private val pagerSnapHelper = PagerSnapHelper()
    private val wallpaperSettingViewModel: WallpaperSettingViewModel by viewModels()
    /**
     * Scoped to the parent fragment so the room query result is shared with it;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val positionViewModel: PositionViewModel by viewModels({ requireParentFragment() })

    private var mFragmentContainerHelper: FragmentContainerHelper? = null;
    /**
     * A click first writes the wallpaper URL into the room preview at mSelectedIndex, then posts
     * the (url, position) pair that the selectedWallpaperIndex observer applies.
     */
    private val wallpaperAdapter: WallpaperAdapter by lazy {
        WallpaperAdapter { item, position ->
            notifyRoomBg(mSelectedIndex, item.picUrl)
            wallpaperSettingViewModel.selectedWallpaperIndex.postValue(Pair(item.picUrl, position))
        }
    }
    private val roomWallpaperAdapter by lazy { RoomWallPaperAdapter() }
    /**
     * Last page reported to the tab helper; starting at -1 means the first settled page is always
     * reported.
     */
    private var oldIndex = -1
    /**
     * Current page of the room pager; with tabs, 0 is the home and page n is rooms[n-1].
     */
    private var mSelectedIndex = 0
    /**
     * Position and URL of the last selected wallpaper; mSelectedBgUrl is what save returns when
     * there is no homeId.
     */
    private var curIndex = -1
    private var mSelectedBgUrl = ""
    override fun getResLayoutId(): Int {
        return R.layout.position_wallpaper_setting_fragment
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the base onCreate so the @Autowired fields are already set.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_wallpaper_setting_title);
        setRightTitle(getString(R.string.position_save))
    }

    /**
     * Loading waits for the enter animation; the observers registered in onViewCreated are already
     * attached to receive the results.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        queryWallpaper()
        initPageData()
    }

    /**
     * A null or empty room list leaves the tab bar without a navigator. For 3 rooms getCount gives
     * 4 tabs, and tab 2 shows the name of rooms[1].
     */
    private fun initTab(rooms: List<RoomsEntity>?) {
        if (rooms.isNullOrEmpty()) return
        val commonNavigator = CommonNavigator(_mActivity)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            // The first tab is the home itself, followed by one tab per room
            override fun getCount(): Int {
                return rooms.size + 1
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                val px = AppContextHolder.getContext().dimen(R.dimen.px20).toFloat()
                indicator.lineWidth = px
                indicator.lineHeight = AppContextHolder.getContext().dimen(R.dimen.px3).toFloat()
                indicator.setColors(ColorUtils.getColor(AppContextHolder.getContext(), R.color.public_color_7096e5))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = ColorTransitionPagerTitleView(context)
                pagerTitleView.normalColor = ColorUtils.getColor(AppContextHolder.getContext(), android.R.color.black)
                pagerTitleView.selectedColor = ColorUtils.getColor(AppContextHolder.getContext(), R.color.public_color_7096e5)
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp15))
                if (index == 0) {
                    pagerTitleView.text = getString(R.string.position_home_scene_shortcut)
                } else {
                    if (rooms.isNullOrEmpty()) {
                        pagerTitleView.text = ""
                    } else {
                        // An out-of-range index becomes null, and a room with no name leaves the
                        // title unset.
                        val roomsEntity = runCatching { rooms.get(index - 1) }.getOrNull()
                        if (roomsEntity != null && !TextUtils.isEmpty(roomsEntity.roomName)) {
                            pagerTitleView.text = roomsEntity.roomName
                        }
                    }
                }
                // A tab click jumps the pager without animation, runs the same selection as a
                // swipe, and moves the indicator without animation.
                pagerTitleView.setOnClickListener {
                    roomViewPager.scrollToPosition(index)
                    onPageSelected(index)
                    mFragmentContainerHelper?.handlePageSelected(index, false)
                }
                return pagerTitleView
            }
        })
        roomTab.navigator = commonNavigator

    }

    /**
     * Inside an ISupportActivity, all page data goes back as JSON under "urls" together with a
     * close flag, both as a fragment result and an activity result, before backing out. Otherwise
     * only the single url is returned and the fragment pops.
     */
    private fun returnBgByBundle(url: String) {
        if (_mActivity is ISupportActivity) {
            //定义Intent
            val intent = Intent()
            intent.putExtra("close_home_edit_window", true)
            //存入intent的数据
            val value = wallpaperSettingViewModel._pageData.value
            if (value != null) {
                if (value.isNotEmpty()) {
                    val json = JsonsKt.toJson(value)
                    intent.putExtra("urls",json)
                }
            }
            // extras is non-null here because the boolean extra was always put above.
            intent.extras?.let { setFragmentResult(RESULT_OK, it) }
            _mActivity.setResult(RESULT_OK, intent);
            //处理返回逻辑
            (_mActivity as ISupportActivity).onBackPressedSupport()
        } else {
            // 返回结果
            val bundle = Bundle()
            bundle.putString("url", url);
            setFragmentResult(RESULT_OK, bundle)
            pop();
        }
    }

    /**
     * Shares the page with later wallpaper clicks and asks the view model to locate that room's
     * background in the strip. Positions past the page data only update mSelectedIndex.
     */
    override fun onPageSelected(position: Int) {
        mSelectedIndex = position;
        val size = roomWallpaperAdapter.data.size
        if (size > position) {
            val roomsEntity = roomWallpaperAdapter.data[position]
            wallpaperSettingViewModel.getSelectedIndex(roomsEntity.backPicUrl);
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPager()
        initTitleRight();
        initRecycleView()
        initObserver()
    }

    // Keeps the room tabs in step with the page the snap helper settled on
    override fun onPageScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        val layoutManager = recyclerView?.layoutManager
        val snapView = pagerSnapHelper.findSnapView(layoutManager)
        // With no snap view, mSelectedIndex keeps its previous value; a null layout manager makes
        // it 0.
        if (snapView != null) {
            mSelectedIndex = layoutManager?.getPosition(snapView) ?: 0
        }
        // Only a real page change moves the indicator, not every scroll state change.
        if (oldIndex != mSelectedIndex) {
            oldIndex = mSelectedIndex
            mFragmentContainerHelper?.handlePageSelected(mSelectedIndex, false)
        }
    }

    override fun onPageScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
    }

    private fun initRecycleView() {
        bgRecyclerView.layoutManager = LinearLayoutManager(_mActivity).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        bgRecyclerView.adapter = wallpaperAdapter
    }

    private fun initObserver() {
        // On success, tabs are built from the rooms. If a home is present, the rooms are attached
        // to it and the page data is rebuilt; a null home only gets tabs.
        positionViewModel.getQueryHomeRoomsBasic().handleResultSilence(success = {
            initTab(it)
            mHomeEntity?.run {
                this.rooms = it
                wallpaperSettingViewModel.wrapPageData(this)
            }
        })
        wallpaperSettingViewModel._pageData.observe(viewLifecycleOwner, Observer {
            //处理房间的模板
            roomWallpaperAdapter.setList(it)
        })
        // After a successful save, the returned value becomes the home background and is passed
        // back to the caller.
        wallpaperSettingViewModel.setWallpaper.handleResultWithDialog(success = {
            mHomeEntity?.background = it
            returnBgByBundle(it)
        })
        // A null list is shown as an empty strip.
        wallpaperSettingViewModel.wallpaperList.handleResultSilence(success = {
            if (it.isNullOrEmpty()) {
                wallpaperAdapter.setList(arrayListOf())
            } else {
                wallpaperAdapter.setList(it)
            }
            mHomeEntity?.run {
                // Without a background of its own the home takes the first wallpaper
                if (TextUtils.isEmpty(this.background)) {
                    val firstOrNull = it?.firstOrNull()
                    this.background = firstOrNull?.picUrl ?: ""
                    notifyRoomBg(mSelectedIndex, this.background)
                }
                // Runs even when the home already had a background, so the strip highlights
                // whichever wallpaper matches it.
                wallpaperSettingViewModel.getSelectedIndex(this.background)
            }
        })
        // Applies a selection: stores the URL and position, lets the view model reset the
        // selection flags, scrolls the strip to it and redraws every item.
        wallpaperSettingViewModel.selectedWallpaperIndex.observe(viewLifecycleOwner, Observer {
            val first = it.first
            val second = it.second
            mSelectedBgUrl = first
            curIndex = second
            wallpaperSettingViewModel.resetSelectedStatus(second);
            bgRecyclerView.smoothScrollToPosition(second)
            wallpaperAdapter.notifyDataSetChanged()
        })
    }

    private fun initPageData() {
        // With tabs but a null home, nothing is queried and the tab bar keeps its layout
        // visibility.
        if (isShowTab) {
            if (mHomeEntity != null) {
                positionViewModel.queryHomeRoomsBasic(0, 100, mHomeEntity!!.homeId)
                roomTab.visibility = View.VISIBLE;
                // The helper drives the indicator; a duration of 0 makes tab switches jump rather
                // than animate.
                mFragmentContainerHelper = FragmentContainerHelper(roomTab)
                mFragmentContainerHelper?.setDuration(0)
            }
        } else {
            roomTab.visibility = View.GONE;
            // Without tabs, page data comes from the home background and id, with empty strings
            // used for a null home.
            wallpaperSettingViewModel.wrapPageData(mHomeEntity?.background ?: "",mHomeEntity?.homeId ?: "")
        }
    }

    /**
     * The snap helper stops the pager on whole pages, and the scroll listener reports page changes
     * back through this fragment's OnPageChangeListener methods.
     */
    private fun initPager() {
        pagerSnapHelper.attachToRecyclerView(roomViewPager)
        roomViewPager.layoutManager = LinearLayoutManager(getContext()).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        roomViewPager.adapter = roomWallpaperAdapter
        roomViewPager.addOnScrollListener(RecyclerViewPageChangeListenerHelper(pagerSnapHelper, this))

    }

    private fun initTitleRight() {
        tvToolbarRight?.run {
            textColor = ColorUtils.getColor(AppContextHolder.getContext(), R.color.public_color_7096e5)
            clickWithFilter {
                // No homeId means nothing is saved remotely and the last selected URL is returned
                // at once; otherwise all page data is sent and the setWallpaper observer finishes
                // the return.
                if (TextUtils.isEmpty(mHomeEntity?.homeId)) {
                    returnBgByBundle(mSelectedBgUrl);
                } else {
                    wallpaperSettingViewModel.setWallpapers(wallpaperSettingViewModel.pageData)
                }
            }
        }
    }

    private fun queryWallpaper() {
        wallpaperSettingViewModel.queryWallpaperList()
    }

    /**
     * An index outside the page data, for example before it has loaded, is caught and logged, and
     * nothing changes.
     */
    private fun notifyRoomBg(index: Int, url: String) {
        runCatching { roomWallpaperAdapter.data[index] }.onSuccess { roomsEntity ->
            roomsEntity.backPicUrl = url;
            roomWallpaperAdapter.notifyItemChanged(index)
        }.onFailure {
            it.printStackTrace()
        }
    }

}
