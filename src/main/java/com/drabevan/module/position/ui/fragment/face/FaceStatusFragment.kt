/*
 * Shows the outcome of syncing, importing or removing faces on one device and lets the user
 * resubmit the faces that failed. Routing arguments set the device, the source and the starting
 * result. The entry animation then triggers a face-list query whenever the result is not success.
 * A resubmit opens a waiting dialog and polls the device list once a second. handleFaceList sorts
 * each reply into success and failure sections of one shared adapter list, and closes the dialog
 * and stops polling once the earlier failures all come back as successes.
 */
package com.drabevan.module.position.ui.fragment.face

import android.os.Bundle
import android.util.SparseLongArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.commonui.dialog.WaitingDialogFragment
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.R
import com.drabevan.module.position.binder.FaceItemBinder
import com.drabevan.module.position.binder.RemoveFaceBinder
import com.drabevan.module.position.binder.StatusItemBinder
import com.drabevan.module.position.model.bean.FaceDeviceInfo
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.viewmodel.FaceShareViewModel
import com.drabevan.module.position.viewmodel.FaceViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.TimeUnit

/**
 * Reached through the router path; the arguments are read by the Autowired fields below.
 */
@Route(path = "/position/FaceStatusFragment")
class FaceStatusFragment : BaseFragment() {
    companion object {
        const val DEVICE_ID_KEY = "deviceId"
        const val FACE_ID_KEY = "faceId"
        const val JUMP_SOURCE_KEY = "jump_source"
        const val STATUS_RESULT_KEY = "status_result"

        const val FACE_LIST_KEY = "face_list"

        //同步状态
        const val STATUS_NONE = -1
        const val STATUS_SUCCESS = 0

        const val SOURCE_SYNC = 1
        const val SOURCE_REMOVE = 2
        const val SOURCE_IMPORT = 3

        /**
         * Serves both as the dialog timeout and, divided by 1000, as the 30-tick limit on polling.
         */
        const val DIALOG_TIMEOUT_MS = 30000L
    }

    /**
     * Each lazy lookup casts to a non-null type, so first touching one while the fragment has no
     * view throws; they are first read from onViewCreated onward.
     */
    private val backView by lazy { view?.findViewById<TextView>(R.id.back) as TextView }
    private val confirmView by lazy { view?.findViewById<TextView>(R.id.confirm) as TextView }
    private val importImageView by lazy { view?.findViewById<ImageView>(R.id.import_image) as ImageView }
    private val importDescView by lazy { view?.findViewById<TextView>(R.id.import_desc) as TextView }

    private val statusButtonView by lazy { view?.findViewById<TextView>(R.id.status_button) as TextView }
    private val recyclerView by lazy { view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView }
    private var adapter: MultiTypeAdapter? = null
    private var faceItemBinder: FaceItemBinder? = null
    private var waitingDialog: WaitingDialogFragment? = null

    private val statusSucContainer by lazy { view?.findViewById<RelativeLayout>(R.id.status_success) as RelativeLayout }
    private val statusFailContainer by lazy { view?.findViewById<LinearLayout>(R.id.status_fail_container) as LinearLayout }

    var disposable: Disposable? = null
    /**
     * Shared with the adapter as its backing list, so handleFaceList edits it in place and then
     * notifies the adapter.
     */
    private var itemsList = Items()

    @Autowired(name = DEVICE_ID_KEY)
    @JvmField
    var deviceId: String? = null

    @Autowired(name = FACE_ID_KEY)
    @JvmField
    var faceId: Long? = null

    /**
     * Falls back to SOURCE_SYNC when the route passes no value; setupRecyclerView needs it to be
     * non-null.
     */
    @Autowired(name = JUMP_SOURCE_KEY)
    @JvmField
    var jumpSource: Int? = SOURCE_SYNC

    /**
     * Defaults to success, so without an explicit result no query runs on entry and the success
     * layout is shown.
     */
    @Autowired(name = STATUS_RESULT_KEY)
    @JvmField
    var statusResult: Int? = STATUS_SUCCESS

    /**
     * The faces the caller submitted; replies are matched against it, and any listed face missing
     * from a reply counts as failed.
     */
    @Autowired(name = FACE_LIST_KEY)
    @JvmField
    var faceList: ArrayList<FaceInfo>? = ArrayList()

    /**
     * Failures from the latest drawn reply; a later polling reply is checked against it to decide
     * whether the sync has finished.
     */
    private val failList = ArrayList<FaceInfo>()

    override fun getResLayoutId(): Int {
        return R.layout.position_face_status_activity
    }
    override fun isDarkMode(): Boolean {
        return true
    }

    private val faceViewModel: FaceViewModel by viewModels()

    private val faceShareVM: FaceShareViewModel by activityViewModels()

    /**
     * Clears the activity-scoped shared state before the default back handling, as both on-screen
     * exit buttons also do.
     */
    override fun onBackPressedSupport(): Boolean {
        faceShareVM.reset()
        return super.onBackPressedSupport()
    }

    private val faceIdList = ArrayList<Long>()

    /**
     * The message depends on the source: only SOURCE_SYNC gets the syncing text, and every other
     * source gets the importing text.
     */
    private fun showWaitingDialog() {
        waitingDialog = WaitingDialogFragment.Builder().setMessage(
            getString(
                if (jumpSource != null && jumpSource == SOURCE_SYNC) {
                    R.string.position_syncing_pls_waiting
                } else {
                    R.string.position_importing_pls_waiting
                }
            )
        )
            .setTimeout(DIALOG_TIMEOUT_MS)
            .setCancelable(false)
            .setWidthRes(R.dimen.px145)
            .build()
        waitingDialog?.show(childFragmentManager, "loading")
    }

    /**
     * Binders are chosen by item class: FaceInfo rows, String section headers, and FaceDeviceInfo
     * rows.
     */
    private fun setupRecyclerView() {
        adapter = MultiTypeAdapter(itemsList)
        faceItemBinder = FaceItemBinder(null, null, -1).apply {
            setDisplayModel(2)
            setFromSource(jumpSource!!)
        }

        adapter?.register(FaceInfo::class.java, faceItemBinder!!)
        adapter?.register(String::class.java, StatusItemBinder())
        adapter?.register(
            FaceDeviceInfo::class.java, RemoveFaceBinder().also {
                it.setDisplayModel(2)
                it.setFromSource(jumpSource!!)
            }
        )
        recyclerView.layoutManager = LinearLayoutManager(_mActivity) // 设置布局管理器
        recyclerView.adapter = adapter                             // 设置适配器


        updateStatusViews()
    }

    /**
     * Injection fills the Autowired fields from the arguments before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        autoLoadOnEnter()
    }

    /**
     * 状态未知时主动查询同步或导入结果
     */
    private fun autoLoadOnEnter() {
        // A query runs whenever the caller gave no success result. Both sources query with isFromSync
        // true, so the first reply always redraws the lists.
        if (statusResult != STATUS_SUCCESS) {
            when (jumpSource) {
                SOURCE_SYNC -> {
                    queryFaceStatus(isFromSync = true)
                }
                SOURCE_IMPORT -> {
                    queryFaceStatus(isFromSync = true)
                }
            }
        }
    }

    /**
     * Sets up the list and button handlers; the first data arrives only later, from the query
     * started after the entry animation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        faceList?.forEach {
            faceIdList.add(it.faceId)
        }

        setupRecyclerView()

        // With failures present the confirm button resubmits them; with none it just closes the
        // page.
        confirmView.clickWithFilter {
            removeFaces()
        }

        backView.clickWithFilter {
            faceShareVM.reset()
            pop()
        }

        statusButtonView.clickWithFilter {
            faceShareVM.reset()
            pop()
        }
    }

    /**
     * Sends the ids of the failed faces to the device again and starts polling on success.
     */
    private fun removeFaces() {
        val removeList = ArrayList<Long>()
        failList.forEach { removeList.add(it.faceId) }
        // When there are no failures nothing is sent and the page pops at once.
        if (removeList.size == 0) {
            pop()
            return
        }
        showWaitingDialog()
        // Needs a non-null deviceId; loading emissions are dropped so only the final reply is
        // handled.
        faceViewModel.addDeviceFaces(deviceId!!, removeList.toTypedArray())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !it.isLoading }
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ response ->
                if (response.errorCode == 7101) {
                    // Error code 7101 only closes the dialog, and so does any other failure or
                    // stream error; none of them starts polling.
                    waitingDialog?.dismissAllowingStateLoss()
                } else {
                    if (response.isSuccess) {
                        startPolling()
                    } else {
                        waitingDialog?.dismissAllowingStateLoss()
                    }
                }
            }, {
                it.printStackTrace()
                waitingDialog?.dismissAllowingStateLoss()
            })
    }

    /**
     * Disposes only a live subscription and clears the field then, so a second call does nothing.
     */
    private fun stopPolling() {
        if (disposable != null && disposable?.isDisposed != true) {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * Sets the title, description and confirm text for the source; SOURCE_REMOVE leaves the
     * confirm text as it is.
     */
    private fun updateStatusViews() {
        when (jumpSource) {
            SOURCE_SYNC -> {
                if (statusResult == null || statusResult != STATUS_SUCCESS) {
                    setTitle(R.string.position_sync_result_title)
                    importDescView.text = getString(R.string.position_sync_fail)
                    confirmView.text = getString(R.string.position_retry)
                } else {
                    setTitle(R.string.position_sync_success)
                    importDescView.text = getString(R.string.position_sync_success)
                    confirmView.text = getString(R.string.position_confirm)
                }
            }
            SOURCE_REMOVE -> {
                setTitle(R.string.position_home_setting_success_remove)
                importDescView.text = getString(R.string.position_home_setting_success_remove)
            }
            SOURCE_IMPORT -> {
                if (statusResult == null || statusResult != STATUS_SUCCESS) {
                    setTitle(getString(R.string.position_import_result))
                    importDescView.text = getString(R.string.position_import_fail)
                    confirmView.text = getString(R.string.position_retry)
                } else {
                    setTitle(R.string.position_import_success)
                    importDescView.text = getString(R.string.position_import_success)
                    confirmView.text = getString(R.string.position_confirm)
                }
            }
        }
        // Only a success result switches the containers here; the failure layout is made visible
        // by handleFaceList.
        if (statusResult == STATUS_SUCCESS) {
            statusFailContainer.visibility = View.GONE
            statusSucContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Ticks arrive once a second starting after one second; ticks 0, 6, 12 and so on run a quiet
     * check, so the device is queried at about 1, 7, 13, 19, 25 and 31 seconds.
     */
    private fun startPolling() {
        disposable = Flowable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { time ->
                if (time % 6 == 0L) {
                    Logs.d("load sync device $time")
                    queryFaceStatus(isFromSync = false)
                }
                Flowable.just<Long>(time)
            }.`as`(AutoDispose.autoDisposable<Long>(mScopeProvider))
            .subscribe({
                // At tick 30 both the quiet check and this final query run; the final one passes
                // isFromSync true, so its reply always redraws the lists.
                if (it >= (DIALOG_TIMEOUT_MS / 1000)) {
                    stopPolling()
                    queryFaceStatus(isFromSync = true)
                }
            }, { it.printStackTrace() })
    }

    /**
     * Needs a non-null deviceId; only replies marked success or empty reach handleFaceList, and
     * errors are only printed.
     */
    private fun queryFaceStatus(isFromSync: Boolean) {
        faceViewModel.queryFaceList(deviceId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !it.isLoading }
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ response ->
                if (response.isSuccess or response.isEmpty) {
                    handleFaceList(response, isFromSync)
                }
            }, { it.printStackTrace() })
    }

    /**
     * The local failList shadows the field, which keeps the previous round's failures for the
     * completion check below.
     */
    private fun handleFaceList(response: ApiResponseWithJava<List<FaceInfo>>, isFromSync: Boolean) {
        val successList = ArrayList<FaceInfo>()
        val failList = ArrayList<FaceInfo>()
        // Maps each kept reply index to its face id, so that listed faces absent from the reply
        // can be found by value afterwards.
        val faceInfoMap = SparseLongArray()
        // An empty or missing reply marks every submitted face as failed.
        if (response.data == null || response.data!!.isEmpty()) {
            faceList?.let { failList.addAll(it) }
        } else {
            // A reply item is kept when there is no caller list or the list contains it by
            // equality, and it is filed by its isSuccess flag.
            response.data!!.forEachIndexed { index, faceInfo ->
                if (faceList == null || (faceList?.contains(faceInfo) == true)) {
                    if (faceInfo.isSuccess) {
                        successList.add(faceInfo)
                    } else {
                        failList.add(faceInfo)
                    }
                    faceInfoMap.put(index, faceInfo.faceId)
                }
            }
            // 返回的数据少于本地列表时，缺少的人脸按失败处理
            if (faceInfoMap.size() < (faceList?.size ?: 0)) {
                faceList?.forEach {
                    // Example: three submitted faces and a reply matching two of them; the third
                    // face's id has no value in the map, so it is added as failed.
                    if (faceInfoMap.indexOfValue(it.faceId) < 0) {
                        failList.add(it)
                    }
                }
            }
        }
        // The condition counts how many of the failures kept from the previous round, in the field
        // failList rather than the local one, succeed in this call. Any other count, or any call
        // with isFromSync true, redraws both lists, saves the new failures and leaves the dialog
        // and polling running. A match is taken as the end of the sync.
        if (isFromSync || successList.count { s -> this.failList.any { it.faceId == s.faceId } } != this.failList.size) { // 检查是否同步完成
            // With an empty stored failure list the count is 0 against 0, so any quiet check goes
            // straight to the completion branch.
            statusFailContainer.visibility = View.VISIBLE
            statusSucContainer.visibility = View.GONE

            // Rebuilds the list as a header followed by its rows, success first and then failure,
            // and skips any section that is empty.
            itemsList.clear()
            this.failList.clear()
            this.failList.addAll(failList)

            if (successList.isNotEmpty()) {
                if (jumpSource != null && jumpSource == SOURCE_SYNC) {
                    itemsList.add(getString(R.string.position_sync_success))
                } else {
                    itemsList.add(getString(R.string.position_import_success))
                }
                itemsList.addAll(successList)
            }

            if (this.failList.isNotEmpty()) {
                if (jumpSource != null && jumpSource == SOURCE_SYNC) {
                    itemsList.add(getString(R.string.position_sync_fail))
                } else {
                    itemsList.add(getString(R.string.position_import_fail))
                }
                itemsList.addAll(this.failList)
            }
            // A full refresh is used because the whole backing list was replaced.
            adapter?.notifyDataSetChanged()
        } else {//同步完成的情况
            // Marking success switches updateStatusViews to the success texts and layout before
            // the dialog and polling end.
            statusResult = STATUS_SUCCESS
            updateStatusViews()
            waitingDialog?.dismissAllowingStateLoss()
            stopPolling()
        }
    }
}
