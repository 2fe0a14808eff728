/*
 * Shows a device's stored video list with a type filter, a single-day date filter, a storage usage
 * bar and multi-select deletion. User actions go to the view model as a type, an end time, a
 * refresh or a delete request. The fragment observes the view model's list, storage, load and
 * delete LiveData and renders what arrives. The selectMode property drives the toolbar swap
 * between browsing and selecting. EventBus registration spans onViewCreated to onDestroyView, and
 * the loading dialog built in onCreate must exist before any show* override runs.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.commonui.FlowLayout
import com.drabevan.commonui.dialog.CalendarDialogFragment
import commonui.dialog.edit.CustomAlertDialog
import com.drabevan.commonui.loading.LoadingDialog
import com.drabevan.commonui.materialcalendarview.CalendarDay
import com.drabevan.commonui.materialcalendarview.MaterialCalendarView
import com.drabevan.external.base.ui.fragment.BaseFragmentRvWithRefresh
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel
import com.drabevan.module.camera.R
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxStorageEntity
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video
import com.drabevan.module.camera.lg.uplusbox.model.entity.VideoType
import com.drabevan.module.camera.lg.uplusbox.ui.adapter.UBoxVideoAdapter
import com.drabevan.module.camera.lg.uplusbox.ui.event.UBoxDeleteItemEvent
import com.drabevan.module.camera.lg.uplusbox.viewmodel.UPlusBoxListViewModel
import com.drabevan.module.camera.ui.adapter.StickyHeadersLinearLayoutManager
import com.drabevan.module.camera.ui.memoryspacecell.MemoryPercentView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UBoxListFragment : BaseFragmentRvWithRefresh() {
    /**
     * onCreate overwrites this with the "did" argument, so a missing argument leaves it null and
     * onEnterAnimationEnd then skips loading the video list.
     */
    @Autowired(name = "did")
    @JvmField
    var did: String? = null

    /**
     * Set by typeClickListener and pushed to the view model before each refresh; onViewCreated
     * resets it to ALL whenever the view is rebuilt.
     */
    private var currentType = VideoType.ALL
    /**
     * The setter calls updateSelectedModeView only on an actual change, so assigning the same
     * value does not clear selections or re-notify the adapter again; it touches views, so it must
     * only change while a view exists.
     */
    private var selectMode = false
        set(value) {
            val oldValue = field
            field = value
            if (oldValue != value) {
                updateSelectedModeView()
            }
        }

    /**
     * Created in onCreate; the show* overrides call hide on it, so they must not run before
     * onCreate.
     */
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Used as the bundle key both when newInstance writes the argument and when onCreate reads it
     * back.
     */
    val DID: String = "did"
    /**
     * Replaced by a new instance each time the calendar icon is tapped.
     */
    private lateinit var dialogFragment: CalendarDialogFragment

    companion object {
        @JvmStatic
        fun newInstance(did: String): UBoxListFragment {
            // Inside apply, did resolves to the function parameter, and DID to the new instance's
            // key property.
            return UBoxListFragment().apply {
                arguments = Bundle().apply { putString(DID, did) }
            }
        }
    }

    /**
     * The arrow is rotated 180 degrees while the type list is open and 0 while it is collapsed;
     * the selector's click handler decides which by reading the list's current visibility.
     */
    private fun setFlowLayoutVisibility(visible: Boolean) {
        if (visible) {
            requireView().findViewById<ImageView>(R.id.motion_type_arrow).rotation = 180f
            requireView().findViewById<FlowLayout>(R.id.flow_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.motion_type_arrow).rotation = 0f
            requireView().findViewById<FlowLayout>(R.id.flow_layout).visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        handleResult(uPlusBoxListViewModel.getLoadResult(), EmptyVideoListConsumer)

        uPlusBoxListViewModel.getUboxListLiveData().observe(viewLifecycleOwner, object :
            Observer<List<Video>> {
            override fun onChanged(list: List<Video>) {
                // An empty list replaces the adapter data directly; a non-empty one is diffed
                // through the VideoDiffCallback set in onViewCreated, and it also brings back the
                // delete icon that showEmpty hides.
                if (list.isEmpty()) {
                    videoAdapter.setNewInstance(list)
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                    videoAdapter.setDiffNewData(list)
                }
            }
        })

        // After a delete, select mode is left first, which restores the toolbar and clears flags.
        // An emptied adapter then reloads both the list and the storage, but only while an
        // activity is attached and not finishing; otherwise only the storage is reloaded.
        handleResultWithDialog(uPlusBoxListViewModel.getDeleteResult(), {
            selectMode = false
            if (adapter.data.size == 0) {
                if (activity != null) {
                    val activity = this@UBoxListFragment.activity
                    if (activity == null || !activity.isFinishing) {
                        uPlusBoxListViewModel.refresh()
                        uPlusBoxListViewModel.loadStorageData()
                    }
                }
            } else {
                uPlusBoxListViewModel.loadStorageData()
            }
        })

        uPlusBoxListViewModel.getStorageLiveData().observe(viewLifecycleOwner,
            object : Observer<UPlusBoxStorageEntity?> {
                override fun onChanged(entity: UPlusBoxStorageEntity?) {
                    // Used space is total minus available. For example, total 10 GiB and available
                    // 4 GiB give a bar of 6 of 10. The !! calls throw if either field is null.
                    if (entity != null) {
                        requireView().findViewById<MemoryPercentView>(R.id.memory_percent_view)
                            ?.setSpaces(
                                entity.total!!.toFloat(),
                                entity.total!!.toFloat() - entity.available!!.toFloat(),
                                0.toFloat()
                            )
                        val textView = requireView().findViewById<TextView>(R.id.tv_usage)
                        val string = this@UBoxListFragment.getString(
                            R.string.camera_ubox_memory_space_hint, getGb(
                                entity.available!!
                            ), getGb(entity.total!!)
                        )
                        textView.text = string
                    }
                }
            })
    }

    private fun showCalendarDialog() {
        dialogFragment = CalendarDialogFragment()
        dialogFragment.setOnDateSelectedListener(object :
            CalendarDialogFragment.OnDateSelectedListener {
            override fun onDateSelected(
                widget: MaterialCalendarView,
                date: CalendarDay,
                selected: Boolean
            ) {
                // Turns the picked day into its last millisecond in the default time zone. The
                // month is reduced by one because Calendar months are zero-based, then one day is
                // added and 1 ms subtracted. For example, picking the 5th gives midnight of the
                // 6th minus 1 ms, which is 23:59:59.999 on the 5th.
                val calendar = Calendar.getInstance()
                calendar.clear()
                calendar.set(date.year, date.month - 1, date.day)
                // The value is discarded; reading it only makes the Calendar compute its time from
                // the fields just set.
                calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val timeInMobile = calendar.timeInMillis - 1
                uPlusBoxListViewModel.setSpecialEndTime(timeInMobile)
                uPlusBoxListViewModel.refresh()
            }

            override fun onDismiss() {
            }
        })
        // Zero means no date filter, since onRefresh resets it to 0, so the dialog then opens on
        // today.
        var time = uPlusBoxListViewModel.getSpecialEndTime()
        if (time == 0L) {
            time = System.currentTimeMillis()
        }
        // Selectable range: the last 29 days up to now
        dialogFragment.showWithMinMaxPair(
            childFragmentManager,
            Pair(
                System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(29, TimeUnit.DAYS),
                System.currentTimeMillis()
            ),
            time
        )
    }

    /**
     * In select mode, shows cancel and the bottom delete bar and hides the calendar, filter,
     * storage and navigation views. It also turns off refresh and load more so the list cannot
     * change while items are picked. Leaving select mode clears isSelected on every item before
     * the adapter is told, so the next selection starts empty.
     */
    private fun updateSelectedModeView() {
        if (selectMode) {
            requireView().findViewById<TextView>(R.id.tv_cancel_btn).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_calendar).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.flow_layout_container).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.memory_layout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.public_nav).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_calendar).isClickable = false
            updateRefreshEnable(false)
            updateLoadMoreEnable(false)
        } else {
            requireView().findViewById<TextView>(R.id.tv_cancel_btn).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_calendar).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.flow_layout_container).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.memory_layout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.public_nav).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_calendar).isClickable = true
            for (item in videoAdapter.data) {
                item.isSelected = false
            }
            updateRefreshEnable(true)
            updateLoadMoreEnable(true)
        }
        videoAdapter.notifyChangeToSelectMode(selectMode)
        requireView().findViewById<LinearLayout>(R.id.delete_layout).visibility =
            if (selectMode) View.VISIBLE else View.GONE
    }

    /**
     * Converts bytes to GiB with two decimals. For example, 1073741824 gives "1.00" and 536870912
     * gives "0.50". String.format uses the default locale, so the separator may be a comma.
     */
    fun getGb(data: Long): String {
        return String.format("%.2f", data / 1024.0 / 1024.0 / 1024.0)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return StickyHeadersLinearLayoutManager<UBoxVideoAdapter>(context)
    }

    override fun getResLayoutId(): Int {
        return R.layout.camera_ubox_list_fragment
    }

    override fun getViewModel(): BaseRefreshViewModel? {
        return uPlusBoxListViewModel
    }

    /**
     * The view model comes from the store and factory supplied by the two getters, and this same
     * instance is passed to GalleryPlayerFragment.
     */
    private val uPlusBoxListViewModel by createViewModelLazy(
        UPlusBoxListViewModel::class,
        ActivityViewModelStoreGetter(this),
        ActivityViewModelFactoryGetter(this)
    )

    /**
     * Outside select mode, a tap stores the video in the shared view model before the player is
     * started, so the player can read it there. In select mode, this callback ignores taps.
     */
    private val videoAdapter by lazy {
        UBoxVideoAdapter { video, _, isSelectedMode ->
            if (!isSelectedMode) {
                uPlusBoxListViewModel.setSelectItem(video)
                val fragment = GalleryPlayerFragment.newInstance(uPlusBoxListViewModel)
                start(fragment)
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        return videoAdapter
    }

    override fun isEnableLoadMore(): Boolean {
        return true
    }

    override fun isEnableRefresh(): Boolean {
        return true
    }

    /**
     * In select mode, back only leaves select mode and consumes the event.
     */
    override fun onBackPressedSupport(): Boolean {
        if (selectMode) {
            selectMode = !selectMode
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = LoadingDialog.create(context)
        // Replaces any earlier value with the bundle argument, which may be null.
        did = arguments?.getString(DID)
        setTitle(R.string.camera_setting_item_u_box)
    }

    /**
     * Matches the register call at the end of onViewCreated, so each rebuilt view registers once
     * and unregisters once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The first load uses type ALL, a null start and the current time as the end, followed by the
     * storage figures.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        did?.let {
            uPlusBoxListViewModel.loadVideoListData(
                it, VideoType.ALL, null, System.currentTimeMillis()
            )
        }
        uPlusBoxListViewModel.loadStorageData()
    }

    /**
     * Delivered on the main thread; the video is removed only when the event's checked flag is
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: UBoxDeleteItemEvent) {
        if (event.checked) {
            videoAdapter.remove(event.video)
        }
    }

    /**
     * The date filter is cleared before super.onRefresh so the refresh runs without an end time;
     * storage is reloaded afterwards.
     */
    override fun onRefresh() {
        uPlusBoxListViewModel.setSpecialEndTime(0)
        super.onRefresh()
        uPlusBoxListViewModel.loadStorageData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        requireView().findViewById<LinearLayout>(R.id.motion_type_selector)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    if (requireView().findViewById<FlowLayout>(R.id.flow_layout)
                            .visibility == View.VISIBLE
                    ) {
                        setFlowLayoutVisibility(false)
                    } else {
                        setFlowLayoutVisibility(true)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            })
        requireView().findViewById<TextView>(R.id.tv_all_type).setOnClickListener(typeClickListener)
        requireView().findViewById<TextView>(R.id.tv_motion_detected_type)
            .setOnClickListener(typeClickListener)
        requireView().findViewById<TextView>(R.id.tv_timelapse_type)
            .setOnClickListener(typeClickListener)
        requireView().findViewById<TextView>(R.id.tv_sound_detected_type)
            .setOnClickListener(typeClickListener)
        requireView().findViewById<TextView>(R.id.tv_iftt_type).setOnClickListener(typeClickListener)
        // The ALL entry starts highlighted, and its label is copied into the collapsed selector
        // text.
        requireView().findViewById<TextView>(R.id.tv_all_type).isSelected = true
        requireView().findViewById<TextView>(R.id.select_type).text =
            requireView().findViewById<TextView>(R.id.tv_all_type).text
        currentType = VideoType.ALL
        requireView().findViewById<TextView>(R.id.tv_cancel_btn)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    // Cancel is visible only in select mode, so this toggle always leaves it.
                    selectMode = !selectMode
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            })
        requireView().findViewById<ImageView>(R.id.iv_delete)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    // The delete icon is hidden in select mode, so this toggle always enters it.
                    selectMode = !selectMode
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        requireView().findViewById<ImageView>(R.id.iv_calendar)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    showCalendarDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        requireView().findViewById<TextView>(R.id.delete_selection)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    // The confirmation appears only when at least one item is flagged; otherwise a
                    // toast is shown. On confirm, the whole adapter list, selection flags
                    // included, goes to the view model.
                    context?.let { context ->
                        val hasSelectedItem = videoAdapter.data.any { it.isSelected }
                        if (hasSelectedItem) {
                            CustomAlertDialog.Builder(context).apply {
                                setWindowGravity(Gravity.BOTTOM)
                                setLayoutResId(R.layout.camera_public_dialog_custom_bottom)
                                setTitle(context.getString(R.string.camera_ubox_video_delete_selected_title_hint))
                                withLeftTextAndOnDialogLeftClickListener(
                                    context.getString(R.string.camera_cancel),
                                    DialogDismissListener()
                                )
                                withRightTextAndOnDialogRightClickListener(
                                    context.getString(R.string.camera_delete),
                                    object : CustomAlertDialog.OnDialogRightClickListener {
                                        override fun onClick4(p0: View?, dialog: Dialog?) {
                                            dialog?.dismiss()
                                            uPlusBoxListViewModel.deleteSelectedVideos(videoAdapter.data)
                                        }
                                    })
                            }.build().show()
                        } else {
                            Toast.makeText(
                                this@UBoxListFragment.context,
                                getString(R.string.camera_ubox_list_no_selected_item_tip),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        requireView().findViewById<TextView>(R.id.delete_all)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(p0: View?) {
                    // Delete-all asks for confirmation without looking at any selection.
                    context?.let { context ->
                        CustomAlertDialog.Builder(context).apply {
                            setWindowGravity(Gravity.BOTTOM)
                            setLayoutResId(R.layout.camera_public_dialog_custom_bottom)
                            setTitle(context.getString(R.string.camera_ubox_video_delete_all_hint))
                            withLeftTextAndOnDialogLeftClickListener(
                                context.getString(R.string.camera_cancel),
                                SecondDialogDismissListener()
                            )
                            withRightTextAndOnDialogRightClickListener(
                                context.getString(R.string.camera_delete),
                                object : CustomAlertDialog.OnDialogRightClickListener {
                                    override fun onClick4(p0: View?, dialog: Dialog?) {
                                        dialog?.dismiss()
                                        uPlusBoxListViewModel.deleteAllVideos()
                                    }
                                })
                        }.build().show()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(p0)
                }
            })
        // LiveData observers set in observeViewModel receive values only once the view lifecycle
        // is started, which comes after onViewCreated returns, so the diff callback is in place
        // before setDiffNewData runs.
        videoAdapter.setDiffCallback(VideoDiffCallback())
        requireView().findViewById<RecyclerView>(R.id.rv_items).itemAnimator = DefaultItemAnimator()
        EventBus.getDefault().register(this)
    }

    /**
     * Initialized at construction, so it exists before onViewCreated uses it. A tap unselects
     * every child of the flow layout, marks the tapped view and maps its id to a type. An
     * unmatched id keeps the previous type. It then refreshes the list, copies the label and
     * collapses the list.
     */
    private val typeClickListener = object : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            val flowLayout = requireView().findViewById<FlowLayout>(R.id.flow_layout)
            for (i in 0 until flowLayout.childCount) {
                flowLayout.getChildAt(i).isSelected = false
            }
            view!!.isSelected = true
            when (view.id) {
                R.id.tv_all_type -> currentType = VideoType.ALL
                R.id.tv_motion_detected_type -> currentType = VideoType.MOTIONDETECTION
                R.id.tv_sound_detected_type -> currentType = VideoType.SOUNDDETECTION
                R.id.tv_timelapse_type -> currentType = VideoType.TIME_LAPSE
                R.id.tv_iftt_type -> currentType = VideoType.IFTTT
            }
            uPlusBoxListViewModel.setVideoType(currentType)
            uPlusBoxListViewModel.refresh()
            if (view is TextView) {
                requireView().findViewById<TextView>(R.id.select_type).text = view.getText()
            }
            setFlowLayoutVisibility(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun showApiError(info: String?) {
        loadingDialog.hide()
        super.showApiError(info)
    }

    override fun showEmpty() {
        loadingDialog.hide()
        // A positive count from getAlreadyLoad means items are already listed, so an empty
        // response is shown as success and the current list stays.
        if (uPlusBoxListViewModel.getAlreadyLoad() <= 0) {
            // 完全没有获取到数据的情况才展示空文案
            requireView().findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            super.showEmpty()
        } else {
            showSuccess()
        }
    }

    override fun showLoading(info: String?) {
        // The blocking dialog and base loading state are skipped while loading more or during a
        // pull refresh.
        if (!mIsLoadingMore && !mIsManualRefreshing) {
            super.showLoading(info)
            loadingDialog.showDialog()
        }
    }

    override fun showNetError(info: String?) {
        // Each terminal state hides the loading dialog before the base handling runs.
        loadingDialog.hide()
        super.showNetError(info)
    }

    override fun showSuccess(info: String?) {
        loadingDialog.hide()
        super.showSuccess(info)
    }

    override fun isDarkMode(): Boolean {
        return true
    }
}
