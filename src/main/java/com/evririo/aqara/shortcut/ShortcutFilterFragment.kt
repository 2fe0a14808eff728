/*
 * Shows a pageable, filterable and searchable list of shortcut items and lets the user tick which
 * ones to keep. All data comes from an activity-scoped ShortcutFilterViewModel. Its filterLiveData
 * delivers a list with a clear flag, and that list is rendered into showItems, the single list
 * behind the RecyclerView adapter. Tapping a row flips its checked flag and reports it back to the
 * view model. currentMode (normal, search or filter) decides how back, the left title action and
 * load results behave. The right title action either returns the chosen items to the caller as
 * JSON card data or sends them in a sort request, depending on the view model.
 */
package com.evririo.aqara.shortcut

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseActivity
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.application.base.IBasePresenter
import app.net.error.ApiException2
import app.device.util2.FastClickHelper
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.ui.popup.AnimatedPopupWindow as CompatPopWindow
import app.ui.popup.HomeRoomPopup as PositionChoosePopupWindow
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.home.core.ifttt.data.dao.IftttRepository as IFTTTRepository
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity
import com.evririo.aqara.home.binder.EmptyDeviceViewBinder
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean
import app.home.ui.HomeFilterItem
import app.location.timezone.PositionHelper
import com.drabevan.external.utils.CommonUtils
import lib.view.util.ViewUtils
import com.evririo.aqara.service.bean.HomeEntity
import com.evririo.aqara.service.bean.RoomsEntity
import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo
import app.smart.client.service.filter.popup.ServiceGroupViewBinder as PairViewBinder
import app.main.servicecard.EmptyBean
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Handles its own title bar clicks. The host activity must forward back presses to onBackPressed.
 */
class ShortcutFilterFragment : BaseFragment<IBasePresenter<*>>(),TitleBar.OnLeftClickListener,TitleBar.OnRightClickListener {
    /**
     * The TYPE_* values equal the values in titleMap, so a picked filter row passes one of them to
     * viewModel.setFilterType. The MODE_* values are the states held in currentMode.
     */
    companion object {
        const val TYPE_ALL = 0
        const val TYPE_SERVICE_CTRL = 1
        const val TYPE_SERVICE_INFO = 2
        const val TYPE_AUTOMATION = 3
        const val MODE_NORMAL = 0
        const val MODE_SEARCH = 1
        const val MODE_FILTER = 2
        /**
         * Packs the arguments that viewModel.initArguments and initData read later. When data is
         * null or empty, a new empty ArrayList is stored instead, so the "data" key always holds a
         * list.
         */
        fun newInstance(data : java.util.ArrayList<ShortcutDeviceInfo>?,positionId: String): ShortcutFilterFragment {
            val fragment = ShortcutFilterFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("data", if((data?: emptyList<ShortcutDeviceInfo>()).isNotEmpty()) data else ArrayList<ShortcutDeviceInfo>() )
            bundle.putString("positionId",positionId)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Same as newInstance, but it also stores the "netRequest" flag; newInstance leaves that
         * key out of the bundle.
         */
        fun newInstanceWithNetRequest(data : java.util.ArrayList<ShortcutDeviceInfo>?,positionId: String,netRequest:Boolean): ShortcutFilterFragment {
            val fragment = ShortcutFilterFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("data", if((data?: emptyList<ShortcutDeviceInfo>()).isNotEmpty()) data else ArrayList<ShortcutDeviceInfo>() )
            bundle.putString("positionId",positionId)
            bundle.putBoolean("netRequest",netRequest)
            fragment.arguments = bundle
            return fragment
        }
    }
    private lateinit var titleBar: TitleBar
    private lateinit var allFilterLayout: View
    private lateinit var mTvNoResult : TextView
    private lateinit var mTvTypeFilter: TextView
    private var pairViewBinder: PairViewBinder ?= null
    private lateinit var mFilterDialogLayout: View
    /**
     * Rebuilt each time the type filter popup opens, in showDeviceFilterDialog.
     */
    var adapter:MultiTypeAdapter ? = null
    private lateinit var mShadowTopView: View
    private lateinit var mRvService: RecyclerView
    private lateinit var multiTypeAdapter: BaseMultiTypeAdapter
    /**
     * The one list the RecyclerView adapter renders. Every change to it is followed by
     * notifyDataSetChanged before it shows on screen.
     */
    private val showItems = Items()
    private lateinit var mSearchLayout: RelativeLayout

    //搜索部分
    private var mSearchTextChangeEmitter: ObservableEmitter<String>? = null
    private lateinit var mEtSearch: EditText
    private lateinit var searchClickBarBg: View
    private lateinit var searchClickBarTextView: TextView
    private lateinit var mTvSearchCancel: TextView
    /**
     * Set in initView. quitSearchMode and the editor listener force-unwrap it, so they must not
     * run before initView.
     */
    private var mInputMethodManager: InputMethodManager? = null

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var viewMask : View

    private lateinit var viewModel : ShortcutFilterViewModel

    private var netRequest = false

    private fun clear(){
        showItems.clear()
    }

    /**
     * Switches the header from the tap bar to the live EditText and opens the keyboard on it.
     * Pull-to-refresh is disabled so a swipe cannot reload the normal list while searching. The
     * list is emptied so that only search results appear from here on.
     */
    private fun enterSearchMode(){
        searchClickBarTextView.visibility = View.INVISIBLE
        searchClickBarBg.visibility = View.INVISIBLE
        titleBar.visibility = View.VISIBLE
        mEtSearch.visibility = View.VISIBLE
        currentMode = MODE_SEARCH
        allFilterLayout.visibility = View.GONE
        mSwipeRefreshLayout.isEnabled = false
        mEtSearch.isFocusable = true
        mEtSearch.isFocusableInTouchMode = true
        mEtSearch.requestFocus()
        // Needs an attached activity, or the !! throws.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val inputMethodManager = mEtSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(mEtSearch, 0)
        mTvTypeFilter.visibility = View.GONE
        mTvSearchCancel.visibility = View.VISIBLE
        showItems.clear()
        multiTypeAdapter.notifyDataSetChanged()
    }

    private var currentMode =  MODE_NORMAL
    private var ifLoadError=false
    /**
     * Restores the normal header and hands control back to viewModel.resetFilter. Calling
     * setText("") fires the TextWatcher's empty branch, which clears showItems and hides the
     * no-result label before the reset.
     */
    private fun quitSearchMode() {
        searchClickBarTextView.visibility = View.VISIBLE
        searchClickBarBg.visibility = View.VISIBLE
        titleBar.visibility = View.VISIBLE
        mEtSearch.visibility = View.GONE
        currentMode = MODE_NORMAL
        mSwipeRefreshLayout.isEnabled = true
        mEtSearch.setText("")
        if (mInputMethodManager!!.isActive) {
            mInputMethodManager!!.hideSoftInputFromWindow(mEtSearch.windowToken, 0)
        }
        allFilterLayout.visibility = View.VISIBLE
        mTvSearchCancel.visibility = View.GONE
        mTvTypeFilter.visibility = View.VISIBLE
        viewModel.resetFilter()
    }

    /**
     * Expects each row view's tag to be an Int index into showItems pointing at a
     * ShortcutFilterBean. It flips the checked flag and swaps the icon in place without rebinding
     * the row. It then passes the bean to viewModel.updateSelection, which the right title action
     * later reads through hasChanged and getSelectedDevices.
     */
    var onItemClickListener = View.OnClickListener {
        val position = it.tag as Int
        val item = showItems[position] as ShortcutFilterBean
        item.apply {
            checked = !checked
            Glide.with(it).load(if (item.checked) R.mipmap.add_service_homepage_shortcut_success else R.mipmap.add_service_homepage_shortcut).into(it.findViewById<View>(R.id.iv_right) as ImageView)
            viewModel.updateSelection(item)
        }
    }

    /**
     * Lazy because getString needs an attached context. The keys are localized labels and the
     * values match TYPE_*. mapOf keeps insertion order, so the popup rows appear in this order and
     * the index found in showDeviceFilterDialog matches the row position.
     */
    private val titleMap: Map<String, Int> by lazy {
        mapOf(
                getString(R.string.all_type) to 0,
                getString(R.string.service_ctrl_title)  to 1,
                getString(R.string.service_info_title) to  2,
                getString(R.string.automation) to  3
                )
    }

    private var choosedHomeInfo: HomeEntity? = null
    private var choosedRoomInfo: RoomsEntity? = null
    /**
     * Touch-down coordinates, saved by the RecyclerView touch listener and compared on release or
     * move.
     */
    private var scrollX = 0f
    private var scrollY = 0f

    /**
     * Pull-to-refresh reloads from the first page (true), replacing the list rather than appending
     * to it.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        viewModel.loadPage(true)
    }

    private val onFilterTypeChangeClickListener = View.OnClickListener {
        if (it.id == R.id.ll_type_filter) {
            showDeviceFilterDialog(titleMap)
        }
    }

    private var popupWindow: CompatPopWindow? = null

    /**
     * A tap on the popup's root view (rv_layout) closes it normally. A tap on a row carries that
     * row's map entry as its tag. The row tap updates the label, sets the filter type, reloads
     * page one and closes the popup without animation. FastClickHelper drops repeated taps.
     */
    private var onFilterDialogItemClickListener = View.OnClickListener {
        if (FastClickHelper.isFastClick(this)) return@OnClickListener
        if (it.id == R.id.rv_layout){
            popupWindow!!.dismiss()
        }else {
            // For example, tapping the automation row writes that label into mTvTypeFilter and
            // calls setFilterType(3).
            val interesting = it.tag as Map.Entry<String, Int>
            mTvTypeFilter.text = interesting.key
            viewModel.setFilterType(interesting.value)
            viewModel.loadPage(true)
            popupWindow!!.dismissImmediately()
        }
    }

    /**
     * Cancel always leaves search. A tap on the search bar enters search only from normal mode and
     * only while no refresh is running, so results from a refresh cannot land in an empty search
     * list.
     */
    private val onSearchViewClickListener = View.OnClickListener {
        if (FastClickHelper.isFastClick(this)) return@OnClickListener
        when (it.id) {
            R.id.tv_search_cancel -> quitSearchMode()
            R.id.search_click_bar_bg -> {
                if (mSwipeRefreshLayout.isRefreshing) return@OnClickListener
                if (currentMode == MODE_NORMAL) {
                    enterSearchMode()
                }
            }
        }
    }

    /**
     * actionId 0 (KEYCODE_UNKNOWN) has the same value as IME_NULL and IME_ACTION_UNSPECIFIED, so a
     * plain enter key also triggers the search. Returning true consumes the action, so the IME
     * performs no default step. An empty query only shows a toast.
     */
    private val onEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        //虚拟键盘enter键处理
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_UNKNOWN) {
            mEtSearch.clearFocus()
            if (TextUtils.isEmpty(mEtSearch.text.toString())) {
                Toast.makeText(activity!!.applicationContext, "please input key word!", Toast.LENGTH_SHORT).show()
                return@OnEditorActionListener true
            }
            if (mInputMethodManager!!.isActive) {
                mInputMethodManager!!.hideSoftInputFromWindow(mEtSearch.windowToken, 0)
            }
            mSwipeRefreshLayout.isRefreshing = true
            viewModel.search(mEtSearch.text.toString())
            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false
    }

    private val onPositionChangeListener = PositionChoosePopupWindow.OnRoomSelectListener { _, _ -> }

    /**
     * Runs on every onResume, so each return to the fragment reloads page one. The positionId is
     * classified by CommonUtils. A home id sets the home and clears the room. A room id resolves
     * both the room and its parent home. Any other type leaves the previous choice in place.
     */
    private fun initData() {
        mSwipeRefreshLayout.isRefreshing = true
        viewModel.initArguments(arguments)
        viewModel.loadPage(true)
        val positionId = arguments!!.getString("positionId")
        if (!TextUtils.isEmpty(positionId)) {
            val positionType = CommonUtils.getPositionTypeById(positionId!!)
            if ("home" == positionType) {
                choosedHomeInfo = PositionHelper.getInstance().findHomeById(positionId)
                choosedRoomInfo = null
            } else if ("room" == positionType) {
                choosedHomeInfo = PositionHelper.getInstance().findHomeByRoomId(positionId)
                choosedRoomInfo = PositionHelper.getInstance().findRoomById(positionId)
            }
        }
    }

    /**
     * Scoped to the activity, so the view model outlives this fragment's view; the observers
     * follow this fragment's lifecycle. The error pair holds the error (httpCode, message) and a
     * flag. In search mode the list is cleared and the error is reported. When the flag is set,
     * the list is replaced by a single retry row. Otherwise only the error is reported and the
     * current rows stay.
     */
    private fun registerViewModel() {
        viewModel = ViewModelProviders.of(activity!!)[ShortcutFilterViewModel::class.java]
        viewModel.filterLiveData().observe(this, Observer {
            showAllService(it.key,it.value)
        })
        viewModel.errorLiveData().observe(this, Observer {
            dismissLoading()
            mSwipeRefreshLayout.isRefreshing = false
            if (currentMode == MODE_SEARCH) {
                showItems.clear()
                mTvNoResult.visibility = View.INVISIBLE
                handleError(it.key.httpCode, it.key.message)
                multiTypeAdapter.notifyDataSetChanged()
            } else if (it.value) {
                mTvNoResult.visibility = View.INVISIBLE
                ifLoadError = true
                showItems.clear()
                val content = getString(R.string.common_network_exception)
                val buttonText = getString(R.string.retry)
                // The EmptyBean binder registered in initView reloads page one when its button is
                // clicked, which makes this row a retry.
                showItems.add(EmptyBean(R.drawable.abnormaly_blankpage,content,buttonText,true,17,true))
                multiTypeAdapter.notifyDataSetChanged()
            } else {
                mTvNoResult.visibility=View.INVISIBLE
                handleError(it.key.httpCode, it.key.message)
            }
        })
    }

    /**
     * 主页切换位置，弹出的弹窗
     */
    private fun showPositionChoosePopupWindow() {
        // 显示弹窗
        val homeFilterItems: MutableList<HomeFilterItem> = ArrayList()
        // Builds one row per home and marks the chosen home as selected. defaultHomeIndex stays 0
        // when no home is chosen or none matches.
        val positionHelper = PositionHelper.getInstance()
        val homeList = positionHelper.homeList
        var defaultHomeIndex = 0
        for (i in homeList.indices) {
            val homeEntity = homeList[i]
            val item = HomeFilterItem(0)
            item.setHomeEntity(homeEntity)
            val choosedHomeInfo = choosedHomeInfo
            if (choosedHomeInfo != null) {
                val selected = choosedHomeInfo.homeId == homeEntity.homeId
                if (selected) {
                    defaultHomeIndex = i
                }
                item.setSelected(selected)
            }
            homeFilterItems.add(item)
        }
        // When a home is chosen, the room list starts with a type-2 row for the whole home,
        // selected when no room is chosen, followed by one type-1 row per room.
        val roomFilterItem: MutableList<HomeFilterItem> = ArrayList()
        var defaultRoomIndex = 0

        //房间标题永远置顶
        if (choosedHomeInfo != null && choosedHomeInfo!!.rooms != null) {
            val filterItem = HomeFilterItem(2)
            filterItem.setHomeEntity(choosedHomeInfo)
            if (choosedRoomInfo == null) {
                filterItem.setSelected(true)
            }
            roomFilterItem.add(filterItem)
            val rooms = choosedHomeInfo!!.rooms
            for (i in rooms.indices) {
                val roomsEntity = choosedHomeInfo!!.rooms[i]
                val filterItemIn = HomeFilterItem(1)
                filterItemIn.setRoomEntity(roomsEntity)
                val choosedRoomInfo = choosedRoomInfo
                if (choosedRoomInfo != null) {
                    // Because of the header row, room positions shift by one. With rooms [A, B, C]
                    // and B chosen, defaultRoomIndex is 2.
                    val selected = choosedRoomInfo.roomId == roomsEntity.roomId
                    if (selected) {
                        // 房间标题占第一位，所以加1
                        defaultRoomIndex = i + 1
                    }
                    filterItemIn.setSelected(selected)
                }
                roomFilterItem.add(filterItemIn)
            }
        }
        // Opens without animation, anchored below the type filter control.
        val positionChoosePopupWindow = PositionChoosePopupWindow(activity, homeFilterItems, roomFilterItem, defaultHomeIndex, defaultRoomIndex)
        positionChoosePopupWindow.animationStyle = 0
        positionChoosePopupWindow.setSelectionListener(onPositionChangeListener)
        positionChoosePopupWindow.showAsDropDown(mFilterDialogLayout)
    }

    /**
     * Replaces showItems without notifying the adapter, so the rows update on the next
     * notifyDataSetChanged. A null list makes the !! throw.
     */
    fun showAutomationServiceList(serviceFilterBeanList : List<ShortcutFilterBean?>?){
        clear()
        showItems.addAll(serviceFilterBeanList!!)
    }

    /**
     * Hides the search header, shadow and no-result label. The adapter's empty view offers an
     * add-device action that opens AddDeviceMainActivity.
     */
    fun showEmptyView() {
        mTvNoResult.visibility = View.GONE
        mSearchLayout.visibility = View.GONE
        mShadowTopView.visibility = View.GONE
        multiTypeAdapter.showEmptyView(getString(R.string.temp_no_device), getString(R.string.add_device), BaseMultiTypeAdapter.OnEmptyClickListener {
            AddDeviceMainActivity.start(activity)
        })
    }

    /**
     * Returns true when the press was consumed. Search mode is left, filter mode is reset, and
     * false lets the host handle back as usual.
     */
    fun onBackPressed(): Boolean {
        if (currentMode == MODE_SEARCH) {
            quitSearchMode()
            return true
        }
        if (currentMode == MODE_FILTER) {
            viewModel.resetFilter()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // registerViewModel runs before initView so that viewModel is set before any listener
        // bound in initView can fire.
        val view = inflater.inflate(R.layout.fragment_shortcut_filter, container, false)
        registerViewModel()
        initView(view)
        return view
    }

    /**
     * Drops the rendered rows along with the fragment.
     */
    override fun onDestroy() {
        clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page each time the fragment becomes visible, including returns from
        // other screens.
        initData()
    }

	/**
	 * Binds the views and installs every listener.
	 */
	private fun initView(view: View) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar)
        mSearchLayout = view.findViewById(R.id.ll_search)
        mTvNoResult = view.findViewById(R.id.tv_no_result)
        allFilterLayout = view.findViewById(R.id.ll_filter_layout)
        mTvTypeFilter = view.findViewById(R.id.tv_type_filter)
        mFilterDialogLayout = view.findViewById(R.id.ll_type_filter)
        mFilterDialogLayout.setOnClickListener(onFilterTypeChangeClickListener)
        mShadowTopView = view.findViewById(R.id.iv_top)

        titleBar.setOnLeftClickListener(this)
        titleBar.setOnRightClickListener(this)

        mInputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mEtSearch = view.findViewById(R.id.et_search)
        searchClickBarBg = view.findViewById(R.id.search_click_bar_bg)
        searchClickBarTextView = view.findViewById(R.id.tv_search_click_bar)
        mTvSearchCancel = view.findViewById(R.id.tv_search_cancel)
        mTvSearchCancel.setOnClickListener(onSearchViewClickListener)
        searchClickBarBg.setOnClickListener(onSearchViewClickListener)
        mEtSearch.setOnEditorActionListener(onEditorActionListener)
        // Searches on every edit, so typing gives live results. Clearing the text, including the
        // setText("") in quitSearchMode, empties the list instead of searching.
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    viewModel.search(s.toString())
                } else {
                    showItems.clear()
                    mTvNoResult.visibility=View.GONE
                    multiTypeAdapter.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_2_efresh)
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener)

        mRvService = view.findViewById(R.id.rv_service)
        viewMask = view.findViewById<View>(R.id.view_mask)

        val layoutManager = LinearLayoutManager(activity)
        mRvService.layoutManager = layoutManager
        // The adapter wraps showItems directly, so any change to showItems is what it renders.
        multiTypeAdapter = BaseMultiTypeAdapter(showItems)
        multiTypeAdapter.register(ShortcutFilterBean::class.java,ShortcutFilterBeanViewBinder(onItemClickListener) )
        // Serves both the network-error row and the no-content row. Either button reloads page
        // one.
        multiTypeAdapter.register(EmptyBean::class.java, EmptyDeviceViewBinder(View.OnClickListener {
            viewModel.loadPage(true)
        }))

        mRvService.adapter = multiTypeAdapter

        // Infinite paging. When scrolling stops and the last item is visible, the next page is
        // requested with false, which means append. For example, with 20 rows and last visible
        // index 19, loadPage(false) runs. This is skipped in search mode and when the list is
        // empty.
        mRvService.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (currentMode == MODE_SEARCH) {
                        return
                    }
                    val lastVisibleItemPosition = (recyclerView
                            .layoutManager as LinearLayoutManager)
                            .findLastVisibleItemPosition()
                    if (recyclerView
                                    .layoutManager!!.itemCount != 0
                            && lastVisibleItemPosition == recyclerView
                                    .layoutManager!!.itemCount - 1
                    ) {
                        viewModel.loadPage(false)
                    }
                }
            }
        })
        // A tap-like release, with horizontal drift of at most 5 px, or any move, hides the keyboard
        // of mEtSearch. Returning false lets the RecyclerView still handle scrolling.
        mRvService.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    scrollX = motionEvent.x
                    scrollY = motionEvent.y
                }
                MotionEvent.ACTION_UP -> if (view.id != 0
                        && Math.abs(scrollX - motionEvent.x) <= 5
                    ) {
                    ViewUtils.hideKeyboard(mEtSearch)
                }
                MotionEvent.ACTION_MOVE -> if (scrollX > 0 || scrollY < 0) {
                    ViewUtils.hideKeyboard(mEtSearch)
                }
            }
            false
        }
    }

    /**
     * Always removes the dim first; showDeviceFilterDialog turns it back on at its end. The
     * isAdded check avoids reading resources from a detached fragment.
     */
    private fun toggleFilterArrow(isShowPopupWindow: Boolean) {
        applyDim(false)
        if (isAdded) {
            val drawable: Drawable = resources.getDrawable(if (isShowPopupWindow) R.mipmap.ld_7 else R.mipmap.ld_7_)
            mTvTypeFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    /**
     * Shows or hides a mask view over the list while the filter popup is open.
     */
    fun applyDim(ifDim: Boolean) {
        viewMask.visibility = if (ifDim) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Results that arrive after the fragment is detached are ignored. ifClear true replaces the
     * rows (a refresh or page one), and false appends a page. If nothing is left, search mode gets
     * the adapter's empty view. Other modes get one placeholder row whose button reloads page one.
     * For example, a refresh returning 0 items leaves showItems with just that placeholder.
     */
    private fun showAllService(shortcutFilterInfoList: List<ShortcutFilterBean>, ifClear: Boolean) {
        if (activity == null) return
        mTvNoResult.visibility = View.INVISIBLE
        mSwipeRefreshLayout.isRefreshing = false
        if(ifClear){
            //如果属于刷新的情况下,就清空集合
            showItems.clear()
        }
        showItems.addAll(shortcutFilterInfoList)
        if (showItems.isEmpty()) {
            ifLoadError = false
            if (currentMode == MODE_SEARCH) {
                multiTypeAdapter.showEmptyView(context, 12, BaseMultiTypeAdapter.OnActionListener { })
            } else {
                mTvNoResult.visibility=View.INVISIBLE
                val content = getString(R.string.home_no_content)
                val buttonText = getString(R.string.add_device)
                showItems.add(EmptyBean(R.drawable.abnormaly_blankpage,content,buttonText,false,17,true))
            }
            multiTypeAdapter.notifyDataSetChanged()
        }
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Also stops the pull-to-refresh spinner, which would otherwise keep spinning after a failed
     * load.
     */
    override fun showError(code: Int, errorMessage: String) {
        super.showError(code, errorMessage)
        mSwipeRefreshLayout.isRefreshing = false
    }

    /**
     * Shows the adapter's error state. Its retry re-runs the search with the current keyword, and
     * it does nothing when the keyword is empty.
     */
    override fun showLoadError(code: Int, msg: String) {
        super.showLoadError(code, msg)
        if(activity==null  ||  activity!!.isFinishing){
            return
        }
        mSwipeRefreshLayout.isRefreshing = false
        multiTypeAdapter.showError(activity, code, BaseMultiTypeAdapter.OnStatusClickListener {
            val keyword = mEtSearch.text.toString()
            if (TextUtils.isEmpty(keyword)) return@OnStatusClickListener
            mSwipeRefreshLayout.isRefreshing = true
            viewModel.search(keyword)
        })
    }

    /**
     * Acts as a toggle: a second tap while the popup is showing just dismisses it. Otherwise a
     * fresh popup and adapter are built. The selected row is the index of the entry whose label
     * equals the current filter text; for example, the automation label gives index 3. If no label
     * matches, no row is marked.
     */
    private fun showDeviceFilterDialog(deviceInfoMap: Map<String, Int>) {
        toggleFilterArrow(true)
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
            return
        }
        val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.popup_window_service, null, false)
        contentView.setOnClickListener(onFilterDialogItemClickListener)
        val items = Items()
        adapter = MultiTypeAdapter(items)
        pairViewBinder = PairViewBinder(onFilterDialogItemClickListener)
        var currentIndex = 0
        for ((key) in deviceInfoMap.entries) {
            if (key == mTvTypeFilter.text.toString()) {
                pairViewBinder?.setSelectedPosition(currentIndex)
                break
            }
            currentIndex++
        }
        // Registered on the entry class because the map entries themselves are the list items.
        adapter?.register(MutableMap.MutableEntry::class.java, pairViewBinder!!)
        items.addAll(deviceInfoMap.entries)
        val rvList = contentView.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.adapter = adapter
        popupWindow = CompatPopWindow(activity)
        popupWindow!!.contentView = contentView
        popupWindow!!.width = WindowManager.LayoutParams.MATCH_PARENT
        popupWindow!!.height = WindowManager.LayoutParams.MATCH_PARENT
        // Full screen, focusable and outside-touchable, so taps outside the rows reach the root
        // view's click listener or dismiss the popup.
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.animationStyle = 0
        currentIndex = 0
        for ((key) in deviceInfoMap.entries) {
            if (key == mTvTypeFilter.text.toString()) {
                pairViewBinder?.setSelectedPosition(currentIndex)
                break
            }
            currentIndex++
        }
        adapter?.notifyDataSetChanged()
        popupWindow!!.showAsDropDown(allFilterLayout)
        // On dismissal, toggleFilterArrow(false) restores the arrow icon and removes the dim.
        popupWindow!!.setOnDismissListener {
            toggleFilterArrow(false)
        }
        applyDim(true)
    }

    /**
     * Matches onBackPressed for search and filter modes, but in normal mode it finishes the
     * activity.
     */
    override fun onLeftClick() {
        if (currentMode == MODE_FILTER) {
            viewModel.resetFilter()
        } else if (currentMode == MODE_SEARCH) {
            quitSearchMode()
        } else {
            if (!activity!!.isFinishing) {
                activity!!.finish()
            }
        }
    }

    /**
     * When nothing changed, finish is called and the method returns. Otherwise it builds and
     * returns a result, or sends the request.
     */
    override fun onRightClick() {
        // With no change to the selection, the activity finishes without setting a result.
        if (!viewModel.hasChanged()) {
            activity?.finish()
            return
        }
        if (!viewModel.isNetRequest()) {
            // 不走网络时，把选中的快捷项转换成卡片数据返回给上一页
            val list = ArrayList<MainPageServiceCardItemBean>()
            // Each selected item except scenes becomes a card. A "device" item becomes a "device"
            // card when access is "rw" or "w", and a "type_info" card otherwise. Other functions
            // keep their own name. A null subjectId or function makes the !! throw.
            viewModel.getSelectedDevices().map { info ->
                if (info.function != "scene") {
                    val bean = MainPageServiceCardItemBean()
                    bean.desc = info.name ?: ""
                    bean.hint = info.positionName ?: ""
                    bean.subjectId = info.subjectId!!
                    bean.index = info.index
                    var function = info.function
                    if ("device" == info.function) {
                        function = if (info.access == "rw" || info.access == "w") "device" else "type_info"
                    }
                    bean.cardType = function!!
                    // Icons with a state suffix are cut at the first underscore and given "_nor".
                    // For example, "light_abnor" becomes "light_nor" and "door_lock_alarm" becomes
                    // "door_nor". A linkage icon without such a suffix falls back to
                    // "automation_alert" when null.
                    if (!info.iconId.isNullOrEmpty() && (info.iconId!!.endsWith("_nor")
                                    || info.iconId!!.endsWith("_abnor")
                                    || info.iconId!!.endsWith("_alarm")
                                    || info.iconId!!.endsWith("_down")
                                    || info.iconId!!.endsWith("_up"))
                    ) {
                        bean.leftTIconURI = "${info.iconId!!.substring(0, info.iconId!!.indexOf("_"))}_nor"
                    } else if ("linkage" == info?.function) {
                        bean.leftTIconURI = "${info.iconId ?: "automation_alert"}_nor"
                    } else {
                        bean.leftTIconURI = info.iconId + "_nor"
                    }
                    list.add(bean)
                }
            }
            // The caller receives RESULT_OK with "add_edit" holding the cards as a JSON array.
            activity!!.setResult(Activity.RESULT_OK, Intent().putExtra("add_edit", JSON.toJSONString(list)))
            activity!!.finish()
            return
        }
        // Network path. It sends the current home's id as panelId, a fixed function list, and one
        // (subjectId, index) block per selected item. An empty selection just finishes the
        // activity.
        showLoading4(false)
        val requestEntity = BlockSortRequestEntity()
        requestEntity.panelId = PositionHelper.getInstance().currentHome.homeId
        requestEntity.functions = arrayListOf("device", "linkage")
        ArrayList<BlockSortRequestEntity.BlocksBean>()
        requestEntity.blocks = viewModel.getSelectedDevices().map {
            BlockSortRequestEntity.BlocksBean(it.subjectId, it.index)
        }
        if (requestEntity.blocks.isNullOrEmpty()) {
            activity?.finish()
            return
        }
        val provider = AndroidLifecycleScopeProvider.from(this)
        // The request runs on the IO scheduler and delivers on the main thread, and AutoDispose
        // ties it to this fragment's lifecycle. Success finishes the activity. Failure shows the
        // ApiException2 code, or -1 for other errors, and keeps the screen open.
        val disposable = IFTTTRepository.getInstance(activity).sortBlocks(requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(provider))
                .subscribe({
                    dismissLoading()
                    activity?.finish()
                }, { e ->
                    if (e is ApiException2) {
                        showError(e.code, e.message ?: getString(R.string.server_error))
                    } else {
                        showError(-1, e.message ?: e.message ?: getString(R.string.server_error))
                    }
                    dismissLoading()
                })
        compositeDisposable.add(disposable)
    }

    interface FilterFragmentListener {
        fun toggleTitleBar(isShow: Boolean)
    }
}
