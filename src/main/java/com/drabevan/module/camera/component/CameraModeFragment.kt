/*
 * Shows the camera's feature buttons and keeps them in sync with a CameraViewModel shared with the
 * parent fragment. onViewCreated connects the player's LiveData to four flags, and each flag's
 * setter recomputes which buttons are enabled. It also connects each feature's LiveData to the
 * selected state of its button. A click either shows a one-time guide, whose seen state is kept in
 * preferences, or goes straight to processMode, which turns the toggle into a "1"/"0" property
 * write. The cruise button opens a reusable list dialog, and updateAdapterData rebuilds its rows
 * whenever the cruise list, the current cruise id or the cruise-enabled value changes.
 */
package com.drabevan.module.camera.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.api.position.IPosition
import com.drabevan.common.service.device.IDeviceSettings
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.prefer.Prefer
import com.drabevan.module.camera.R
import com.drabevan.module.camera.component.cruise.view.CruiseListActivity
import com.drabevan.module.camera.model.entity.CruiseEntity
import com.drabevan.module.camera.model.entity.CruiseTaskEntity
import com.drabevan.module.camera.model.entity.PointInfo
import com.drabevan.module.camera.ui.dialog.BottomDialog
import com.drabevan.module.camera.viewmodel.CameraViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.json.JSONException

/**
 * Meant to be nested inside a parent fragment, because the view model is taken from that parent.
 */
class CameraModeFragment : BaseFragment() {
    override fun getResLayoutId(): Int {
        return R.layout.camera_component_camera_mode
    }

    /**
     * Mirrors the player's seeking state. Each of these four flags reruns changeBtnEnableState,
     * which calls requireView, so they may only be set while the view exists. The observers in
     * onViewCreated use viewLifecycleOwner to keep that true.
     */
    private var seeking: Boolean = false
        set(value) {
            field = value
            changeBtnEnableState()
        }

    private var isVideoOff: Boolean = false
        set(value) {
            field = value
            changeBtnEnableState()
        }

    private var pausedPlayer: Boolean = false
        set(value) {
            field = value
            changeBtnEnableState()
        }

    private var rendering: Boolean = false
        set(value) {
            field = value
            changeBtnEnableState()
        }

    // Buttons are enabled while the player is seeking, rendering, or paused with video on
    private fun changeBtnEnableState() {
        // Example: video on and paused, with no seeking or rendering, passes through the third
        // term, so all six buttons are enabled. The same state with video off gives false, so all
        // six are disabled.
        if (seeking || rendering || (!isVideoOff && pausedPlayer)) {
            requireView().findViewById<Button>(R.id.btn_people_tracking).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_pet_tracking).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_cruise).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_gesture_recognition).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_more).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_face_detection).isEnabled = true
        } else {
            requireView().findViewById<Button>(R.id.btn_people_tracking).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_pet_tracking).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_cruise).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_gesture_recognition).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_more).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_face_detection).isEnabled = false
        }
    }


    /**
     * The owner producer scopes the view model to the parent fragment, so the parent and this
     * fragment share one CameraViewModel instance. requireParentFragment throws if this fragment
     * is not nested.
     */
    private val cameraViewModel by viewModels<CameraViewModel>({ requireParentFragment() })

    /**
     * Recreated in every onViewCreated. The cruise list dialog takes this adapter when it is
     * constructed.
     */
    private lateinit var adapter: BaseQuickAdapter<CruiseEntity, BaseViewHolder>

    /**
     * Built lazily by showCruiseListDialog and reset to null in onViewCreated, so a new view never
     * reuses a dialog bound to an earlier adapter.
     */
    private var listDialog: ListDialog<CruiseEntity>? = null

    /**
     * Has no backing field: each read and write goes to the camera_device_sp preference file. It
     * defaults to true, so the guide shows until a confirmed click clears it. The guide flags
     * below follow the same pattern, each with its own key.
     */
    private var faceDetectGuideEnable: Boolean
        set(value) {
            Prefer.putBoolean("camera_face_detect_guide", value, "camera_device_sp")
        }
        get() = Prefer.getBoolean("camera_face_detect_guide", true, "camera_device_sp")

    private var gestureDetectGuideEnable: Boolean
        set(value) {
            Prefer.putBoolean("camera_gesture_detect_guide", value, "camera_device_sp")
        }
        get() = Prefer.getBoolean("camera_gesture_detect_guide", true, "camera_device_sp")

    private var humanTrackGuideEnable: Boolean
        set(value) {
            Prefer.putBoolean("camera_human_track_guide", value, "camera_device_sp")
        }
        get() = Prefer.getBoolean("camera_human_track_guide", true, "camera_device_sp")

    private var petTrackGuideEnable: Boolean
        set(value) {
            Prefer.putBoolean("camera_pet_track_guide", value, "camera_device_sp")
        }
        get() = Prefer.getBoolean("camera_pet_track_guide", true, "camera_device_sp")

    private var cruiseListGuideEnable: Boolean
        set(value) {
            Prefer.putBoolean("camera_cruise_list_guide", value, "camera_device_sp")
        }
        get() = Prefer.getBoolean("camera_cruise_list_guide", true, "camera_device_sp")

    /**
     * Cached cruise-enabled value. The setter also pushes it to the dialog's stop-cruise bottom
     * button whenever the dialog has already been built, even if it is not showing.
     */
    private var cruiseMode: Boolean = false
        set(value) {
            field = value
            listDialog?.setBottomButtonEnable(value)
        }

    override fun onResume() {
        super.onResume()
        // Asks the shared view model to refresh every time this fragment resumes; what gets
        // reloaded is decided there.
        cameraViewModel.refreshOnResume();
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no player, none of the four flags is ever assigned, so the buttons keep whatever
        // enabled state the layout gives them.
        cameraViewModel.getCameraPlayer()?.let {
            it.seekingLiveData.observe(viewLifecycleOwner) { seeking ->
                this.seeking = seeking
            }
            it.renderingLiveData.observe(viewLifecycleOwner) { rendering ->
                this.rendering = rendering
            }

            it.isPausedLiveData.observe(viewLifecycleOwner) { paused ->
                this.pausedPlayer = paused
            }

            it.videoOffLiveData.observe(viewLifecycleOwner) { videoOff ->
                this.isVideoOff = videoOff
            }
        }
        // Cleared before the adapter is replaced below, so the next cruise dialog is built around
        // the new adapter.
        listDialog = null
        adapter = object : BaseQuickAdapter<CruiseEntity, BaseViewHolder>(
            R.layout.camera_cruise_list_item,
            mutableListOf()
        ) {
            override fun convert(holder: BaseViewHolder, item: CruiseEntity) {
                val cruiseNameTextView = holder.getView<TextView>(R.id.tv_cruise_name)
                val cruiseStateTextView = holder.getView<TextView>(R.id.tv_cruise_state)
                cruiseNameTextView.text = item.name
                // updateAdapterData fills in isCurrentRun, and only a running cruise shows the
                // cruising label. Other rows get an empty string so a recycled row does not keep
                // stale text.
                if (item.isCurrentRun) {
                    cruiseStateTextView.text = getString(R.string.camera_cruising)
                } else {
                    cruiseStateTextView.text = ""
                }
            }
        }
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only asks the view model to switch cruise by id. The row label changes later,
                // once the current-cruise LiveData updates and updateAdapterData runs.
                val item = adapter.getItem(position) as CruiseEntity
                cameraViewModel.switchCruise(item.id)
            }
        })

        // The cruise list, current-id and cruise-enabled observers all call updateAdapterData,
        // because a row's running flag depends on all three values together.
        cameraViewModel.getCruiseListLiveData().observe(viewLifecycleOwner) {
            updateAdapterData()
        }

        cameraViewModel.getCurrentCruiseIdLiveData().observe(viewLifecycleOwner) {
            updateAdapterData()
        }

        // The cruise state drives three things: the dialog's stop button through cruiseMode, the
        // cruise button's selected look, and the rows' running flags.
        cameraViewModel.getCruiseEnableLiveData().observe(viewLifecycleOwner) {
            cruiseMode = it
            requireView().findViewById<Button>(R.id.btn_cruise).isSelected = it
            updateAdapterData()
        }

        cameraViewModel.getHumanTrackEnableLiveData().observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.btn_people_tracking).isSelected = it
        }

        cameraViewModel.getPetTrackEnableLiveData().observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.btn_pet_tracking).isSelected = it
        }

        cameraViewModel.getFaceDetectEnableLiveData().observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.btn_face_detection).isSelected = it
        }

        cameraViewModel.getGestureDetectEnableLiveData().observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.btn_gesture_recognition).isSelected = it
        }

        requireView().findViewById<Button>(R.id.btn_people_tracking).setOnClickListener {

            // On the guide path, the toggle happens only on confirm, after the flag is cleared, so
            // the guide appears once. Both paths read the current value with !!, so the tracking
            // LiveData must already hold a value. The value sent is its inverse: currently true
            // sends "0".
            if (humanTrackGuideEnable) {//是否需要展示开通引导浮层
                GuideDialog()
                    .setConfirmClickListener(object : GuideDialog.OnClickListener {
                        override fun onConfirm(dialog: DialogFragment) {
                            dialog.dismiss()
                            humanTrackGuideEnable = false
                            var value = cameraViewModel.getHumanTrackEnableLiveData().value!!
                            processMode("humans_track_enable", !value)
                        }

                    })
                    .title(getString(R.string.camera_human_guide_content))
                    .resId(R.drawable.camera_guide_human)
                    .show(childFragmentManager, null)

            } else {
                var value = cameraViewModel.getHumanTrackEnableLiveData().value!!
                processMode("humans_track_enable", !value)
            }

            // Reports the click to the Sensors Data analytics SDK. Every button handler ends with
            // this call, whichever branch ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        // Same guide-then-toggle flow as people tracking, using the pets_track_enable property and
        // its own preference flag.
        requireView().findViewById<Button>(R.id.btn_pet_tracking).setOnClickListener {
            if (petTrackGuideEnable) {
                GuideDialog()
                    .setConfirmClickListener(object : GuideDialog.OnClickListener {
                        override fun onConfirm(dialog: DialogFragment) {
                            dialog.dismiss()
                            petTrackGuideEnable = false
                            var value = cameraViewModel.getPetTrackEnableLiveData().value!!
                            processMode("pets_track_enable", !value)
                        }

                    })
                    .title(getString(R.string.camera_pet_guide_content))
                    .resId(R.drawable.camera_guide_cat_dog)
                    .show(childFragmentManager, null)
            } else {
                var value = cameraViewModel.getPetTrackEnableLiveData().value!!
                processMode("pets_track_enable", !value)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        requireView().findViewById<Button>(R.id.btn_cruise).setOnClickListener {
            // Unlike the tracking buttons, this never writes a property. Both paths end in
            // showCruiseListDialog, and the guide path gets there only after confirm.
            if (cruiseListGuideEnable) {
                GuideDialog()
                    .setConfirmClickListener(object : GuideDialog.OnClickListener {
                        override fun onConfirm(dialog: DialogFragment) {
                            dialog.dismiss()
                            cruiseListGuideEnable = false
                            showCruiseListDialog()
                        }

                    })
                    .title(getString(R.string.camera_cruise_list_guide_content))
                    .resId(R.drawable.camera_guide_cruise)
                    .show(childFragmentManager, null)
            } else {
                showCruiseListDialog()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        requireView().findViewById<Button>(R.id.btn_face_detection).setOnClickListener {
            // The first click only clears the flag and opens this device's position setting
            // through the IPosition router service; it does not toggle face detection. The flag is
            // cleared before navigation, so even if the route yields no IPosition, the next click
            // takes the toggle branch.
            if (faceDetectGuideEnable) {//是否需要展示开通引导浮层
                faceDetectGuideEnable = false
                val faceDetectFirstSetting = ARouter.getInstance()
                    .build("/position/IPosition").navigation()

                if (faceDetectFirstSetting is IPosition) {
                    faceDetectFirstSetting.openPositionSetting(cameraViewModel.getDid());
                }
            } else {
                var value = cameraViewModel.getFaceDetectEnableLiveData().value!!
                processMode("face_detect_enable", !value)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        requireView().findViewById<Button>(R.id.btn_gesture_recognition).setOnClickListener {
//            1.首次点击弹出开启指导浮层，再点击开启功能关闭浮层
            if (gestureDetectGuideEnable) {//是否需要展示开通引导浮层
                // A two-page guide built from the listed layouts. Confirming clears the flag and
                // toggles gesture_detect_enable the same way the tracking buttons do.
                ViewPageGuideDialog(
                    listOf(
                        R.layout.camera_gesture_guide_1,
                        R.layout.camera_gesture_guide_2,
                    )
                )
                    .setConfirmClickListener(object : ViewPageGuideDialog.OnClickListener {
                        override fun onConfirm(dialog: DialogFragment) {
                            dialog.dismiss()
                            gestureDetectGuideEnable = false
                            var value = cameraViewModel.getGestureDetectEnableLiveData().value!!
                            processMode("gesture_detect_enable", !value)
                        }
                    })
                    .title(getString(R.string.camera_pet_guide_content))
                    .resId(R.drawable.camera_guide_cat_dog)
                    .show(childFragmentManager, null)
            } else {
                var value = cameraViewModel.getGestureDetectEnableLiveData().value!!
                processMode("gesture_detect_enable", !value)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        requireView().findViewById<Button>(R.id.btn_more).setOnClickListener {
            // Uses a device-settings service registered under /app/IDeviceSettings when one is
            // returned. If navigation returns anything else, it falls back to the camera's
            // more-settings route with did, model and type 1.
            val service = ARouter.getInstance()
                .build("/app/IDeviceSettings")
                .navigation()
            if (service is IDeviceSettings) {
                service.openDeviceSettings(
                    cameraViewModel.getModel(),
                    cameraViewModel.getDid(),
                    cameraViewModel.getDeviceExtra()
                )
            } else {
                ARouter.getInstance()
                    .build("/camera/AqaraCameraMoreSettingActivity")
                    .withString("extra_path", "/camera/AqaraCameraMoreSettingFragment")
                    .withString("did", cameraViewModel.getDid())
                    .withString("model", cameraViewModel.getModel())
                    .withInt("type", 1)
                    .navigation()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * 从巡航点转到巡航任务
     */
    @Throws(JSONException::class)
    private fun convertCruiseEntityToCruiseTask(cruiseEntity: CruiseEntity): CruiseTaskEntity {
        // Copies the id, then builds one PointInfo per position in list order, carrying duration,
        // x and y. pointNum always equals that count: three positions give pointNum 3 and a
        // three-element pointInfo.
        val port = CruiseTaskEntity()
        port.id = cruiseEntity.id
        port.pointNum = cruiseEntity.positionList.size
        val pointInfo = MutableList<PointInfo>(cruiseEntity.positionList.size) { index ->
            val pointSource = cruiseEntity.positionList[index]
            PointInfo(pointSource.duration, pointSource.x, pointSource.y)
        }
        port.pointInfo = pointInfo
        return port
    }

    /**
     * A bottom dialog whose view is the cruise list layout. The inflater must be non-null because
     * of the !!.
     */
    class CustomDialogFragment : BottomDialog() {
        override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View {
            return inflater!!.inflate(R.layout.camera_cruise_list, container)
        }
    }

    private fun showCruiseListDialog() {
        // The dialog is built once per view and reused, so later opens keep the same adapter and listeners.
        // Only the bottom-button state is refreshed on each show.
        if (listDialog == null) {
            val dialog = ListDialog<CruiseEntity>(adapter).apply {
                this.setDialogSubTitle(this@CameraModeFragment.getString(R.string.camera_cruise_time_limit_hint))
                this.setAddClickListener(object : ListDialog.OnClickListener {
                    override fun onClick(dialog: DialogFragment) {
                        cameraViewModel.runWithDeviceCheck(this@CameraModeFragment.activity, Runnable {
                            // The count check and the navigation run only inside
                            // runWithDeviceCheck's callback. Adding is refused at six or more
                            // cruises. A list that has not loaded yet counts as zero, so adding is
                            // allowed before the first load.
                            if ((cameraViewModel.getCruiseListLiveData().value?.size ?: 0) >= 6) {
                                this@CameraModeFragment.showToast(this@CameraModeFragment.getString(R.string.camera_cruse_item_count_limit))
                            } else {
                                dialog.dismiss()
                                // Starting the add screen needs a live activity. If the fragment
                                // is detached, the dialog is dismissed but nothing starts.
                                this@CameraModeFragment.activity?.let { CruiseListActivity.startAdd(it, cameraViewModel.getDid(), cameraViewModel.getModel()) }
                            }
                        })
                    }
                })
                this.setCloseClickListener(object : ListDialog.OnClickListener {
                    override fun onClick(dialog: DialogFragment) {
                        dialog.dismiss()
                    }
                })
                this.setEditClickListener(object : ListDialog.OnClickListener {
                    override fun onClick(dialog: DialogFragment) {
                        // Edit goes through the same device check, then opens the cruise list
                        // route with did, model and a title in the bundle.
                        cameraViewModel.runWithDeviceCheck(this@CameraModeFragment.activity, Runnable {
                            dialog.dismiss()
                            ARouter.getInstance()
                                .build("/camera/CameraCruiseList")
                                .with(Bundle().apply {
                                    this.putString("did",cameraViewModel.getDid())
                                    this.putString("model", cameraViewModel.getModel())
                                    this.putString("title", this@CameraModeFragment.getString(R.string.camera_cruise_list_title))
                                }).navigation()
                        })
                    }
                })
                // Shown first as enabled, then immediately narrowed to the current cruise state by
                // setBottomButtonEnable.
                this.setBottomButtonEnable(true)
                this.setBottomButtonLabel(this@CameraModeFragment.getString(R.string.camera_panel_stop_cruise))
                this.setBottomButtonEnable(cruiseMode)
                this.setBottomButtonListener(object : ListDialog.OnClickListener {
                    override fun onClick(dialog: DialogFragment) {
                        // Stops cruising by writing false to ptz_cruise_enable. The button is
                        // enabled only while cruiseMode is true, and processMode still drops the
                        // write if another one is loading.
                        processMode("ptz_cruise_enable", false)
                    }
                })
                this.setDialogTitle(this@CameraModeFragment.getString(R.string.camera_select_cruise_task))
            }
            listDialog = dialog
        }
        listDialog?.let {
            it.setBottomButtonEnable(cruiseMode)
            it.show(childFragmentManager, "cruiseListDialog")
            // Each opening reloads the list and the status. The results come back through the
            // observers set in onViewCreated, which rebuild the rows via updateAdapterData.
            cameraViewModel.loadCruiseList()
            cameraViewModel.loadCruiseStatus()
        }
    }


    /**
     * 设置属性
     */
    private fun processMode(attr: String, value: Boolean) {
        // Drops the request while an earlier property write is still loading, so rapid clicks do
        // not stack writes. A button's selected state changes only when its feature LiveData later
        // updates.
        if (cameraViewModel.getPropertyResultLiveData().value?.isLoading == true) return
        // Booleans are sent as strings: true becomes "1" and false becomes "0".
        cameraViewModel.setProperty(attr, if (value) "1" else "0")
    }

    override fun isImmersionBarEnabled(): Boolean = false




    /**
     * Marks every entity whose id equals the current cruise id, but only while cruise is enabled.
     * Example: with current id 4 and cruise enabled, the entry with id 4 shows cruising; with
     * cruise disabled, every entry is cleared.
     */
    private fun updateAdapterData() {
        val cruiseList = cameraViewModel.getCruiseListLiveData().value
        val currentCruiseId = cameraViewModel.getCurrentCruiseIdLiveData().value
        val cruiseModeValue = cameraViewModel.getCruiseEnableLiveData().value
        // If any of the three values is still null, the flags keep their old values, but the list
        // is still pushed to the adapter.
        if (currentCruiseId != null && cruiseList != null && cruiseModeValue != null) {
            // The flags are written onto the entity objects inside the LiveData's own list.
            cruiseList.forEach {
                it.isCurrentRun =
                    currentCruiseId == it.id && cruiseModeValue
            }
        }
        // toMutableList hands the adapter a new list over the same entity objects. When no list
        // has loaded yet, null is passed.
        adapter?.setNewInstance(cruiseList?.toMutableList())
    }
}
