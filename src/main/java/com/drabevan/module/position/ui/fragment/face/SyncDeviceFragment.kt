/*
 * Sends faces to a single device in one of two modes chosen by isFromDevice(). In home mode the
 * home's devices are listed, the user checks one device, and confirm queries which faces it can
 * take and then sends all of them. In device mode the routed device's deliverable faces are listed
 * for the user to tick, and confirm sends the ticked ones. Both modes fill the shared items list
 * and set targetDid and sentFaces before sendFaces. The sending flag stays set until openResult
 * runs or a step fails.
 */
package com.drabevan.module.position.ui.fragment.face

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.binder.DeviceItemBinder
import com.drabevan.module.position.binder.FaceItemBinder
import com.drabevan.module.position.model.bean.FaceDeviceInfo
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.model.repository.FaceRepository
import com.drabevan.module.position.viewmodel.FaceViewModel
import com.drabevan.module.position.viewmodel.SyncDeviceViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Sends faces to a device, opened by the face manager. From the home (jump source 1) the user
 * picks one of the home's devices that take faces and the home's faces it lacks are synced to it;
 * from a device (jump source 2, its did under "device_id") the user ticks which of the account's
 * faces to import. Either way the result page (FaceStatusFragment) follows.
 */
@Route(path = "/position/SyncDeviceFragment")
class SyncDeviceFragment : BaseFragment() {

    companion object {
        /**
         * These are the route argument names injected into the two fields below.
         */
        const val JUMP_SOURCE_KEY = "jump_source"
        const val DEVICE_ID_KEY = "device_id"
        const val JUMP_SOURCE_HOME = 1
        const val JUMP_SOURCE_DEVICE = 2
    }

    @Autowired(name = JUMP_SOURCE_KEY)
    @JvmField
    var jumpSource: Int = JUMP_SOURCE_HOME

    @Autowired(name = DEVICE_ID_KEY)
    @JvmField
    var deviceId: String? = null

    /**
     * The sync view model is scoped to this page, while the face view model is shared across the
     * activity.
     */
    private val viewModel: SyncDeviceViewModel by viewModels()

    private val faceViewModel: FaceViewModel by activityViewModels()

    private val faceRepository by lazy { FaceRepository() }

    private val recyclerView by lazy { view?.findViewById<View>(R.id.recyclerView) as RecyclerView }

    private val confirmView by lazy { view?.findViewById<View>(R.id.confirm) as TextView }

    /**
     * The adapter renders this list directly, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private val items = Items()

    private val adapter = MultiTypeAdapter(items)

    /** The device the faces go to: the picked one from the home, else the routed one. */
    private var targetDid: String = ""

    /** The faces sent, handed to the result page. */
    private val sentFaces = ArrayList<FaceInfo>()

    /**
     * This flag also tells the observers whether an answer belongs to a send that has been
     * started.
     */
    private var sending = false

    /**
     * A device jump source with a blank device id falls back to home mode.
     */
    private fun isFromDevice(): Boolean = jumpSource == JUMP_SOURCE_DEVICE && !deviceId.isNullOrBlank()

    override fun getResLayoutId(): Int = R.layout.position_sync_device_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The route's arguments are read before anything uses them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(if (isFromDevice()) R.string.position_import_from_account else R.string.position_sync_device_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.register(FaceDeviceInfo::class.java, DeviceItemBinder(View.OnClickListener { row ->
            val picked = row.tag as? FaceDeviceInfo ?: return@OnClickListener
            // One device at a time; an offline one can't take faces.
            if (picked.state != 1) return@OnClickListener
            // Checking by identity leaves exactly one device checked, the one tapped.
            items.filterIsInstance<FaceDeviceInfo>().forEach { it.isChecked = it === picked }
            adapter.notifyDataSetChanged()
            updateConfirm()
        }))
        adapter.register(FaceInfo::class.java, FaceItemBinder(View.OnClickListener { row ->
            val face = row.tag as? FaceInfo ?: return@OnClickListener
            // Tapping a face toggles its tick, so any number of faces can be chosen.
            face.selectState = !face.selectState
            adapter.notifyDataSetChanged()
            updateConfirm()
        }, null, -1).apply { mDislayCheckIcon = true })
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        recyclerView.adapter = adapter
        confirmView.text = getString(if (isFromDevice()) R.string.position_import else R.string.position_sync)
        updateConfirm()
        confirmView.clickWithFilter { onConfirm() }

        viewModel.canBeDeliveredFace.observe(viewLifecycleOwner) { response ->
            if (response.isLoading) return@observe
            // A failed query ends a home-mode send so confirm works again.
            if (response.isError) {
                sending = false
                return@observe
            }
            // A null list is treated as no faces.
            val faces = response.data ?: emptyList()
            if (isFromDevice()) {
                items.clear()
                items.addAll(faces)
                adapter.notifyDataSetChanged()
                updateConfirm()
            } else if (sending) {
                // From the home every face the device lacks is synced.
                sendFaces(faces)
            }
        }
        // The sent faces the device already reports synced are dropped; what is left is still on
        // its way, and the result page waits for it.
        viewModel.filterSyncedFace.observe(viewLifecycleOwner) { pending ->
            if (sending) {
                // A send with nothing pending opens the result page as STATUS_SUCCESS; otherwise
                // it opens as STATUS_NONE.
                openResult(if (pending.isEmpty()) FaceStatusFragment.STATUS_SUCCESS else FaceStatusFragment.STATUS_NONE)
            }
        }
        if (!isFromDevice()) {
            // Each new home id reloads the device list, and a null id is passed as an empty
            // string.
            faceViewModel.homeIdLiveData().observe(viewLifecycleOwner) { loadDevices(it ?: "") }
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        if (isFromDevice()) {
            // isFromDevice() has already checked that deviceId is not blank.
            viewModel.queryCanBeDeliveredFace(deviceId!!)
        }
    }

    private fun loadDevices(homeId: String) {
        // The query runs on the IO scheduler and its answers are handled on the main thread.
        faceRepository.querySupportDevices(homeId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !it.isLoading }
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ response ->
                if (response.isSuccess or response.isEmpty) {
                    // Because or is a plain Boolean operator, an empty answer also clears the
                    // list; its data is treated as an empty list when null.
                    items.clear()
                    items.addAll(response.data ?: emptyList())
                    adapter.notifyDataSetChanged()
                    updateConfirm()
                }
            }, ThrowableLogConsumer)
    }

    private fun selectedFaces(): List<FaceInfo> = items.filterIsInstance<FaceInfo>().filter { it.selectState }

    private fun selectedDevice(): FaceDeviceInfo? = items.filterIsInstance<FaceDeviceInfo>().firstOrNull { it.isChecked }

    private fun updateConfirm() {
        // Device mode needs at least one ticked face, and home mode needs one checked device.
        val ready = if (isFromDevice()) selectedFaces().isNotEmpty() else selectedDevice() != null
        confirmView.isEnabled = ready
        // A disabled button is dimmed to 30% opacity.
        confirmView.alpha = if (ready) 1f else 0.3f
    }

    private fun onConfirm() {
        if (sending) return
        if (isFromDevice()) {
            // In device mode the faces go to the routed device.
            targetDid = deviceId!!
            sending = true
            sendFaces(selectedFaces())
        } else {
            val device = selectedDevice() ?: return
            // A checked device without a did does nothing, and sending stays false.
            targetDid = device.did ?: return
            sending = true
            // The answer comes back through the canBeDeliveredFace observer, which calls sendFaces
            // with every deliverable face.
            viewModel.queryCanBeDeliveredFace(targetDid)
        }
    }

    private fun sendFaces(faces: List<FaceInfo>) {
        // The list is replaced on each send, so the result page gets only this send's faces.
        sentFaces.clear()
        sentFaces.addAll(faces)
        // Nothing left to send: the device already holds every face.
        if (faces.isEmpty()) {
            // The result page opens at once, with no request made.
            openResult(FaceStatusFragment.STATUS_SUCCESS)
            return
        }
        val ids = faces.map { it.faceId }
        // All the chosen face ids go to targetDid in a single request.
        faceViewModel.addDeviceFaces(targetDid, ids.toTypedArray())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !it.isLoading }
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ response ->
                if (response.isSuccess) {
                    // The sent ids are recorded first, then the device's face info is queried, and
                    // the filterSyncedFace observer then opens the result page.
                    viewModel.updateSyncedFace(ids)
                    viewModel.queryDeviceFaceInfo(targetDid)
                } else {
                    // A failure clears sending so confirm can be tapped again.
                    sending = false
                    showToast(response.message)
                }
            }, {
                sending = false
                it.printStackTrace()
            })
    }

    private fun openResult(status: Int) {
        // Clearing the flag first makes the observers ignore any later answers.
        sending = false
        // ArrayList(sentFaces) hands the page a copy, so a later clear() here does not change what
        // the page shows.
        val result = ARouter.getInstance().build("/position/FaceStatusFragment")
            .withInt(FaceStatusFragment.JUMP_SOURCE_KEY,
                if (isFromDevice()) FaceStatusFragment.SOURCE_IMPORT else FaceStatusFragment.SOURCE_SYNC)
            .withInt(FaceStatusFragment.STATUS_RESULT_KEY, status)
            .withString(FaceStatusFragment.DEVICE_ID_KEY, targetDid)
            .withSerializable(FaceStatusFragment.FACE_LIST_KEY, ArrayList(sentFaces))
            .navigation() as ISupportFragment
        // The result page goes back to the face manager.
        startWithPop(result)
    }
}
