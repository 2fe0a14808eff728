/*
 * Shows a list of face entries for either one device or the whole home, picking the mode from
 * faceShareVM after the device id is set, and loads them through FaceRepository into showItems,
 * which backs a MultiTypeAdapter. Adding or syncing first asks faceManagerVM for supported
 * devices. curAction must be set before that query, because its result stores mDeviceNumber and
 * calls judgeJump, which routes by curAction. Deleting goes through view model calls whose results
 * are handled in initObserver. The face picked by a swipe is kept in deleteFace until the
 * related-device result arrives, and successful removals reload the list.
 */
package com.drabevan.module.position.ui.fragment.face

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.arms.base.util.context.AppContextHolder
import com.drabevan.common.service.account.IAccount
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog
import com.drabevan.commonui.loading.LoadingLayout
import com.drabevan.commonui.recycleview.SlideRecyclerView
import commonui.dialog.edit.OnDialogResultListener
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.CommonUtils
import com.drabevan.external.utils.SPUtils
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.bean.FaceDeviceInfo
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.model.repository.FaceRepository
import com.drabevan.module.position.ui.binder.FaceManagerItemBinder
import com.drabevan.module.position.ui.dialog.FaceManagerGuideDialog
import com.drabevan.module.position.ui.fragment.face.viewmodel.FaceManagerViewModel
import com.drabevan.module.position.viewmodel.FaceShareViewModel
import com.drabevan.module.position.viewmodel.FaceViewModel

import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/position/FaceManagerFragment")
class FaceManagerFragment : BaseFragment() {

    /**
     * Extra keys shared with the routed pages. The ACTION_ values pick the branch judgeJump takes,
     * and the jump-source values 1 and 2 match the literals passed in jumpSyncPage.
     */
    companion object {
        const val JUMP_SOURCE_KEY: String = "jump_source"
        const val DEVICE_ID_KEY: String = "device_id"
        const val HOME_ID_KEY: String = "homeId"

        const val JUMP_SOURCE_HOME = 1
        const val JUMP_SOURCE_DEVICE = 2
        const val ACTION_ADD_FACE = 0
        const val ACTION_SYNC_DEVICE = 1
    }

    /**
     * Set just before each loadDataFromHome call, so the supported-devices result knows whether
     * the user asked to sync or to add a face.
     */
    private var curAction = ACTION_SYNC_DEVICE

    private var mAdapter: MultiTypeAdapter? = null

    private var warningDialog: SecondaryConfirmationDialog? = null

    /**
     * Size of the last supported-devices result. Zero blocks both the sync and the add actions
     * with a warning.
     */
    private var mDeviceNumber: Int =0

    /**
     * Device id injected from the route. loadDeviceFaces asserts it is non-null, while the other
     * uses fall back to an empty string.
     */
    @JvmField
    @Autowired(name = DEVICE_ID_KEY)
    var mDid: String? = null

    /**
     * Kept up to date from homeIdLiveData in initObserver. An empty string is sent to the device
     * query while it is null.
     */
    var mHomeId: String? = null
    private var deletePosition: Int = 0

    /**
     * The face from the last swipe. When the related-device result arrives, it is applied to this
     * face, so a later swipe replaces the target.
     */
    private var deleteFace: FaceInfo? = null

    /**
     * The same instance is handed to the adapter in initView. It is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing the current data. judgeJump also reads its
     * size as the face count.
     */
    private var showItems: Items = Items()

    private var targetPath: String = ""

    /**
     * These lazy lookups run on first access and keep that view for the life of the fragment
     * object. First access must happen after the view exists, because the cast fails on a null
     * view.
     */
    private val mSyncDevice by lazy { view?.findViewById<View>(R.id.sync_device) as ImageView }

    private val mIvFaq by lazy { view?.findViewById<View>(R.id.iv_faq) as ImageView }

    private val mAddFace by lazy { view?.findViewById<View>(R.id.add_face) as ImageView }

    private val mRefreshLayout by lazy { view?.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout }

    private val mRecyclerView by lazy { view?.findViewById<View>(R.id.recyclerView) as SlideRecyclerView }

    /**
     * Activity-scoped, so it is shared with the other face pages. It supplies the device/home mode
     * and the refresh events.
     */
    private val faceShareVM: FaceShareViewModel by activityViewModels()

    private val tvAddAndImport by lazy { view?.findViewById<View>(R.id.tv_add_and_import) as TextView }

    private val tvImportFromAccount by lazy { view?.findViewById<View>(R.id.tv_import_from_account) as TextView }

    /**
     * Activity-scoped source of face-changed events and of the current home id.
     */
    private val mFaceViewModel: FaceViewModel by activityViewModels()

    private val mFaceRepository by lazy {
        FaceRepository()
    }

    @JvmField
    @Autowired(name = JUMP_SOURCE_KEY)
    var mJumpSource: Int? = 2

    /**
     * Fragment-scoped. It runs the query and removal calls whose results initObserver observes.
     */
    private val faceManagerVM: FaceManagerViewModel by viewModels()

    /**
     * When the list is empty, this hides the toolbar action and both add and sync buttons and
     * shows the empty state with home-setting text. Otherwise it shows the list with add and sync
     * visible.
     */
    private fun showEmptyUIFromHome(isEmpty: Boolean) {
        if (isEmpty) {
            tvToolbarRight?.visibility = View.GONE
            mAddFace.visibility = View.GONE
            showEmpty()
            mSyncDevice.visibility = View.GONE
            //家庭产品列表为空,设置家庭主页面去添加设备
            mUiState?.setEmptyText(getString(R.string.position_empty_face_from_home_setting))
        } else {
            showSuccess()
            mAddFace.visibility = View.VISIBLE
            mSyncDevice.visibility = View.VISIBLE
        }
    }

    /**
     * Runs only from the supported-devices result. In the add branch, the 20-face limit is checked
     * before the device count, so 20 faces with 3 devices still gets the limit warning. Device
     * mode opens the add page with request code 16, which onFragmentResult answers. Home mode
     * opens it without a result.
     */
    private fun judgeJump(action: Int){
        when(action){
            ACTION_SYNC_DEVICE-> {
                //产品列表为空，设置页添加产品
                if( mDeviceNumber == 0) {
                    showWarningDialog(getString(R.string.position_no_device_support))
                } else {
                    goSyncPage()
                }
            }
            else -> {
                if (showItems.size >= 20) {
                    showWarningDialog(getString(R.string.position_family_face_maxvalue))
                } else if (mDeviceNumber > 0) {
                    if (faceShareVM.isDeviceMode()) {
                        val navigation = ARouter.getInstance().build("/position/AddFaceFragment").navigation() as ISupportFragment
                        startForResult(navigation, 16)
                    } else {
                        val navigation = ARouter.getInstance().build("/position/AddFaceFragment").navigation() as ISupportFragment
                        start(navigation)
                    }
                } else {
                    //添加人脸检测不到设备
                    showWarningDialog(getString(R.string.position_no_device_support))
                }
            }
        }
    }

    /**
     * Only starts the supported-devices query. The follow-up happens asynchronously in the result
     * handler set up in initObserver.
     */
    private fun loadDataFromHome() {
        faceManagerVM.querySupportDevices(mHomeId ?: "")
    }

    /**
     * Builds a dialog with one confirm button that just dismisses it. warningDialog is overwritten
     * on every call.
     */
    private fun showWarningDialog(msg: String) {
        warningDialog = SecondaryConfirmationDialog().setContentInfo(msg)
                .setUIType(1002)
                .setConfirmClickListener(AppContextHolder.getContext().getString(R.string.position_confirm),
                        DismissDialogListener())
        warningDialog?.show(parentFragmentManager, "second_confirm")
    }

    /**
     * Both paths end the same way: curAction becomes ACTION_ADD_FACE and devices are queried. The
     * only difference is that the first-time path waits for the user to confirm and then stores
     * the agreement flag. The flag key is built from the account user id, or an empty id when no
     * account is returned.
     */
    private fun checkPrivacy() {
        if (!hasAgreePrivacy()) {
            //显示隐私政策
            val dialog = FacePrivacyAgreementDialog()
            dialog.setConfirmClickListener {
                val iAccount: IAccount? = ARouter.getInstance().build("/account/IAccount").navigation() as IAccount?
                SPUtils.put(requireContext(), "${iAccount?.userId ?: ""}_agree_face_privacy",
                        true, "share_data")
                curAction = ACTION_ADD_FACE
                loadDataFromHome()
            }
            dialog.show(parentFragmentManager, null)
        } else {
            //同意后去添加人脸
            curAction = ACTION_ADD_FACE
            loadDataFromHome()
        }
    }

    /**
     * Sends jump source 2 in device mode and 1 otherwise, along with the device id or an empty
     * string.
     */
    private fun jumpSyncPage() {
        val navigation = ARouter.getInstance().build("/position/SyncDeviceFragment").withInt(
                JUMP_SOURCE_KEY,
                if (faceShareVM.isDeviceMode()) 2 else 1
        ).withString(
                DEVICE_ID_KEY,
                mDid ?: ""
        ).navigation() as ISupportFragment
        start(navigation)
    }

    //判断是否同意隐私政策
    private fun hasAgreePrivacy(): Boolean {
        // Reads the same per-user key that checkPrivacy writes. It defaults to false, so a user
        // who has never agreed sees the dialog.
        val iAccount: IAccount? = ARouter.getInstance().build("/account/IAccount").navigation() as IAccount?
        return SPUtils.get(requireContext(), "${iAccount?.userId ?: ""}_agree_face_privacy",
                false, "share_data") as Boolean
    }

    private fun initListener() {
        mAddFace.clickWithFilter {
            goAddFace()
        }
        mRefreshLayout.setOnRefreshListener(onRefreshListener)
        mSyncDevice.clickWithFilter {
            curAction = ACTION_SYNC_DEVICE
            loadDataFromHome()
        }
        mFaceViewModel.faceChangedEvent().observe(viewLifecycleOwner) {
            Log.i("LOH", "face changed....{$it}")
            loadData()
        }
        // This listener wires the buttons inside the empty layout each time it inflates. The
        // hasObservers check keeps repeated inflations from stacking more observers on
        // isHomeFaceEmpty.
        mUiState?.setOnInflateListener(object : LoadingLayout.OnInflateListener {
            override fun onInflate(layout: View?) {
                if (layout == null) {
                    return
                }
                val tvAdd = layout.findViewById<TextView>(R.id.tv_add_and_import)
                tvAdd?.clickWithFilter { checkPrivacy() }
                val tvRetry = layout.findViewById<TextView>(R.id.retry_button)
                tvRetry?.clickWithFilter { goAddFace() }
                faceManagerVM.isHomeFaceEmpty().run {
                    if (!hasObservers()) {
                        observe(viewLifecycleOwner, EmptyStateObserver(tvRetry, tvAdd))
                    }
                }
            }
        })
        mIvFaq.clickWithFilter { showFaceManagerGuideDialog() }
        tvAddAndImport.clickWithFilter { checkPrivacy() }
        tvImportFromAccount.clickWithFilter { jumpSyncPage() }
    }

    /**
     * The load callbacks set isRefreshing back to false on both success and error.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener { // 设置刷新中
        mRefreshLayout.isRefreshing = true
        //刷新数据
        loadData()
    }

    // 连续点击时不处理
    private val onItemClickListener = View.OnClickListener {
        if (CommonUtils.isDoubleClick(this@FaceManagerFragment)) {
            return@OnClickListener
        }
    }

    /**
     * In device mode, the user confirms and the face is removed from the device. In home mode, the
     * devices holding the face are queried first, and the result decides the next step in
     * initObserver.
     */
    private val onSlideItemClickListener = object : FaceManagerItemBinder.OnSlideItemClickListener {
        override fun onSlideItemClick(position: Int, faceInfo: FaceInfo) {
            deletePosition = position
            deleteFace = faceInfo
            if (faceShareVM.isDeviceMode()) {
                showDeleteDialog(true, faceInfo)
            } else {
                removeLocalFace(faceInfo)
            }
        }
    }

    /**
     * The binder and the empty layout both depend on the mode. Device mode uses the import layout,
     * shows the FAQ and both import buttons, and hides sync. Home mode uses the sync layout and
     * shows the add button.
     */
    private fun initView() {
        mAdapter = MultiTypeAdapter(showItems)
        val controlled = faceShareVM.isDeviceMode()
        val binder = FaceManagerItemBinder(controlled, onItemClickListener, onSlideItemClickListener)
        mAdapter?.register(FaceInfo::class.java, binder)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)

        mRecyclerView.adapter = mAdapter
        mRecyclerView.setSlideEnable(true)
        if (controlled){
            mSyncDevice.visibility = View.GONE
            mUiState?.setEmptyLayout(R.layout.position_empty_import_face)
            mIvFaq.visibility = View.VISIBLE
            tvAddAndImport.visibility = View.VISIBLE
            tvImportFromAccount.visibility = View.VISIBLE
        } else {
            mUiState?.setEmptyLayout(R.layout.position_empty_sync_face)
            mAddFace.visibility = View.VISIBLE
            tvAddAndImport.visibility = View.GONE
            tvImportFromAccount.visibility = View.GONE
        }
    }

    private fun goSyncPage() {
        // Closes any open swipe menu so it is not left open when returning from the sync page.
        mRecyclerView.closeCurrentMenu()
        //同步产品
        jumpSyncPage()
    }

    /**
     * Dispatches on the mode as faceShareVM reports it at call time.
     */
    private fun loadData() {
        if (faceShareVM.isDeviceMode()) {
            loadDeviceFaces()
        } else {
            loadHomeFaces()
        }
    }

    /**
     * Loading emissions are dropped. Success and empty responses both replace the whole list. Any
     * other result leaves the previous items on screen and ends the loading state.
     */
    private fun loadHomeFaces() {
        mFaceRepository.queryUserFaceList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !it.isLoading }
                .`as`(AutoDispose.autoDisposable(mScopeProvider))
                .subscribe({ response ->
                    mRefreshLayout.isRefreshing = false
                    // `or` is the non-short-circuit Boolean operator, so both flags are read. The
                    // outcome is the same as with `||`.
                    if (response.isSuccess or response.isEmpty) {
                        showItems.clear()
                        showItems.addAll(response.data)
                        mAdapter?.notifyDataSetChanged()
                        //刷新
                        showEmptyUIFromHome(response.isEmpty)
                    } else {
                        // With earlier items, a failed response keeps showing them. With none, it
                        // shows the empty state.
                        showEmptyUIFromHome(showItems.isEmpty())
                    }
                }, { t ->
                    mRefreshLayout.isRefreshing = false
                    t.printStackTrace()
                    showEmptyUIFromHome(showItems.isEmpty())
                })
    }

    /**
     * Unlike loadHomeFaces, a response that is neither success nor empty, or an error, only stops
     * the refresh indicator and leaves the rest of the UI as it was.
     */
    private fun loadDeviceFaces() {
        mFaceRepository.queryDeviceFaceInfo(mDid!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !it.isLoading }
                .`as`(AutoDispose.autoDisposable(mScopeProvider))
                .subscribe({ response ->
                    mRefreshLayout.isRefreshing = false
                    if (response.isSuccess or response.isEmpty) {
                        showItems.clear()
                        showItems.addAll(response.data)
                        mAdapter?.notifyDataSetChanged()
                        //刷新
                        showEmptyUIFromDevice(response.isEmpty)
                        // An empty device result also clears the device face data held by
                        // faceManagerVM.
                        if (response.isEmpty) {
                            //家庭或设备中没有人脸
                            faceManagerVM.clearDeviceFaceData()
                        }
                    }
                }, { t ->
                    mRefreshLayout.isRefreshing = false
                    t.printStackTrace()
                })
    }

    /**
     * Device mode goes straight to the sync page, with no privacy check or device query. Home mode
     * takes the privacy path, which then queries devices.
     */
    private fun goAddFace() {
        mRecyclerView.closeCurrentMenu()
        if (faceShareVM.isDeviceMode()) {
            jumpSyncPage()
        } else {
            //显示人脸信息隐私政策
            checkPrivacy()
        }
    }

    private fun showAddImportFaceDialog() {
        val fragment = SecondaryConfirmationDialog()
                .setContentInfo(getString(R.string.position_pls_home_setting_add_face))
                .setUIType(1002)
                .setConfirmClickListener(AppContextHolder.getContext().getString(R.string.position_confirm), DialogDismissListener())
        fragment?.show(parentFragmentManager, "import_face")
    }

    private fun showEmptyUIFromDevice(isEmpty: Boolean) {
        if (isEmpty) {
            tvToolbarRight?.visibility = View.GONE
            mAddFace.visibility = View.GONE
            showEmpty()
            //设备人脸列表为空提醒
            mUiState?.setEmptyText(getString(R.string.position_device_import_face_tips))
            // The flag defaults to true when absent and is written false right after the guide is
            // shown, so the guide appears automatically only once per installation's share_data
            // store.
            if (SPUtils.get(requireContext(), "is_first_show_guide_from_device", true, "share_data") == true) {
                //第一次显示指南
                showFaceManagerGuideDialog()
                SPUtils.put(requireContext(), "is_first_show_guide_from_device", false, "share_data")
            }
            mIvFaq.visibility = View.VISIBLE
        } else {
            // The add button stays hidden in device mode whether or not the list is empty, and the
            // FAQ stays visible in both cases.
            mAddFace.visibility = View.GONE
            showSuccess()
            mIvFaq.visibility = View.VISIBLE
        }
    }

    private fun showFaceManagerGuideDialog() {
        // The first callback starts the privacy check and add flow. The second callback does
        // nothing.
        FaceManagerGuideDialog({
            checkPrivacy()
        }, {})
                .show(parentFragmentManager, "face_guide")
    }

    override fun getResLayoutId(): Int {
        return R.layout.position_face_manager_fragment
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        // Observed with the fragment as owner, not the view lifecycle, so the home id keeps
        // updating across view recreation.
        mFaceViewModel.homeIdLiveData().observe(this) { mHomeId = it }
        //控制人脸展示不同权限观察
        faceShareVM.refreshEvent().observeInFragment(this, Observer {
            //家庭或设备人脸状态更改后，刷新
            mRefreshLayout.isRefreshing = true
            loadData()
        })

        // Only one removal result is observed, chosen by the mode when initObserver runs. Device
        // removals also show a success toast after reloading.
        if (faceShareVM.isDeviceMode()) {
            handleResultWithDialog(faceManagerVM.getRemoveFaceFromDeviceResult(), {
                loadData()
                val text = AppContextHolder.getContext().getText(R.string.position_request_success)
                val toast = Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT)
                toast.show()
            })
        } else {
            //家里-删除人脸
            handleResultWithDialog(faceManagerVM.getRemoveFaceFromServerResult(), {
                loadData()
            })
        }

        //家庭-删除人脸(endpoint信息获取成功)
        handleResultWithDialog(faceManagerVM.getQueryFaceRelationDeviceResult(), {
            //判断人脸对象是否为空
            deleteFace?.let { face ->
                if (it.isNotEmpty()) {
                    // single() requires the result list to hold exactly one entry.
                    jumpRemovePage(it.single().deviceFaceInfos, face)
                } else {
                    // The face has no related devices, so the user is asked to confirm removal
                    // from the server only (isLocal false).
                    showDeleteDialog(false, face)
                }
            }
        })
        handleResultWithDialog(faceManagerVM.getQuerySupportDevicesResult(), {
            // For example, 3 supported devices set mDeviceNumber to 3. judgeJump then proceeds to
            // the sync page or the add page instead of warning.
            mDeviceNumber = it.size
            judgeJump(curAction)
        })
    }

    /**
     * setLoadingLayout must run before initView and initListener, because both use mUiState for
     * the empty layout and the inflate listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUiState?.setLoadingLayout(R.layout.position_loading_layout)
        // The mode (device or home) must be known before initView picks the binder and layouts.
        faceShareVM.setDeviceId(mDid ?: "")
        initView()
        initListener()
    }

    private fun removeRemoteFace(faceInfo: FaceInfo) {
        faceManagerVM.removeFaceFromServer(faceInfo.faceId)
    }

    private fun removeLocalFace(faceInfo: FaceInfo) {
        // Starts the related-device query. The initObserver handler reads deleteFace when the
        // result arrives.
        faceManagerVM.queryFaceRelationDevice(faceInfo.faceId)
    }

    /**
     * Falls back to an empty device id when mDid is null.
     */
    private fun removeDeviceFace(faceId: Long) {
        faceManagerVM.removeFaceFromDevice(mDid ?: "", faceId)
    }

    /**
     * isLocal true removes the face from the device, and false removes it from the server. Unlike
     * the other dialogs, this one is shown on childFragmentManager.
     */
    private fun showDeleteDialog(isLocal: Boolean, faceInfo: FaceInfo) {
        val fragment = SecondaryConfirmationDialog()
                .setContentInfo(getString(R.string.position_confirm_delete_content))
                .setConfirmClickListener(getString(R.string.public_delete), object : OnDialogResultListener {
                    override fun onResult(dialog: DialogFragment, value: String?) {
                        mRecyclerView.closeCurrentMenu()
                        // Dismissing with state loss allowed avoids an exception if the state has
                        // already been saved.
                        dialog.dismissAllowingStateLoss()
                        //本地删除
                        if (isLocal) {
                            removeDeviceFace(faceInfo.faceId)
                        } else {
                            removeRemoteFace(faceInfo)
                        }
                    }
                })
        fragment.show(childFragmentManager, "import_face")
    }

    private fun jumpRemovePage(endpoints: List<FaceDeviceInfo>, faceInfo: FaceInfo) {
        mRecyclerView.closeCurrentMenu()
        // Hands the related devices and the face to the removal page, which does the rest of the
        // deletion.
        val devicesPage = ARouter.getInstance().build("/position/RemoveFaceFragment")
                .withObject("extra_relation_devices", endpoints)
                .withSerializable("face_info", faceInfo)
                .navigation() as ISupportFragment
        start(devicesPage)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Request code 16 is the one judgeJump uses for the device-mode add page. A RESULT_OK from
        // there continues to the sync page.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            jumpSyncPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the routed device id and jump source are set
        // before any base-class setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        tvToolbarRight?.visibility = View.VISIBLE
        setTitle(R.string.position_face_manager_title)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits until the enter animation has finished, rather than running in
        // onViewCreated.
        loadData()
    }


}
