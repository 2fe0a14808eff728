/*
 * Hosts the camera control panel: a round direction pad that sends pan commands, a preset position
 * list dialog, and a button that opens the infrared remote screen. The CameraViewModel is shared
 * with the parent fragment, so commands, preset data and add results all go through that one
 * instance. Playback flags from the camera player arrive through LiveData, are cached in the
 * boolean fields, and each change re-evaluates whether the controls are usable. Preset list and
 * selection changes are merged in updatePresetAdapter and pushed to a diffing adapter, which the
 * list dialog reuses.
 */
package com.drabevan.module.camera.component

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dlong.rep.dlroundmenuview.DLRoundMenuView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.CommonUtils
import com.drabevan.external.utils.FormatUtils
import com.drabevan.external.utils.prefer.Prefer
import com.drabevan.module.camera.R
import com.drabevan.module.camera.SubLrDeviceListActivity
import com.drabevan.module.camera.component.adapter.PresetPositionAdapter
import com.drabevan.module.camera.model.entity.PresetPositionEntity
import com.drabevan.module.camera.viewmodel.CameraViewModel

class ControllerFragment : BaseFragment() {

    // 是否为连续滑动状态
    private var sendAlwaysCmd: Boolean = false

    // 是否在拖动
    private var seeking: Boolean = false

    // 是否在渲染
    private var rendering: Boolean = false

    // 是否暂停
    private var pausePlayer = false

    // 是否黑屏
    private var isVideoOff = false

    // 是否语音通话
    private var voiceCalling = false

    // 是否视频录制
    private var videoRecording = false

    // 预设点位弹窗
    private var listDialog: ListDialog<PresetPositionEntity>? = null

    // 预设点位适配器
    private var adapter: BaseQuickAdapter<PresetPositionEntity, BaseViewHolder>? = null

    /**
     * Area indices the round menu view reports to its click and long-click listeners; any other
     * value falls outside every branch below.
     */
    companion object {
        const val DIRECTION_UP = 0
        const val DIRECTION_RIGHT = 1
        const val DIRECTION_DOWN = 2
        const val DIRECTION_LEFT = 3
        const val DIRECTION_NONE = -1
    }

    /**
     * Scoped to the parent fragment so this panel and its host read and write the same state;
     * requireParentFragment throws IllegalStateException if this fragment is not attached as a
     * child fragment.
     */
    private val cameraViewModel by viewModels<CameraViewModel>(
            {
                requireParentFragment()
            }
    )

    private var addDialog: BottomSheetDialog? = null

    /**
     * Holds the add dialog while an add request is pending, so the add-result observer can dismiss
     * it once the request succeeds.
     */
    private var addPresetDialog: DialogFragment? = null


    override fun isImmersionBarEnabled(): Boolean = false

    /**
     * The layout must contain dl_rmv, btn_preset_position_list, btn_infrared and
     * view_dlrmv_disable_layer, because onViewCreated and changeBtnEnableState look them up by id.
     */
    override fun getResLayoutId(): Int {
        return R.layout.camera_component_controller
    }

    override fun initViewModel() {
        super.initViewModel()
        // Both sources feed one refresh, so a change to either the list or the current selection
        // rebuilds the displayed items; before the adapter exists the refresh does nothing.
        cameraViewModel.getPresetPositionList().observe(this, {
            updatePresetAdapter()
        })
        cameraViewModel.getCurrentPresetPosition().observe(this, {
            updatePresetAdapter()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a player no flag observers are registered, so the enable state is never computed
        // from playback.
        cameraViewModel.getCameraPlayer()?.let {
            it.seekingLiveData.observe(viewLifecycleOwner, { seeking ->
                setSeeking(seeking)
            })
            it.renderingLiveData.observe(viewLifecycleOwner, { rendering ->
                setRendering(rendering)
            })
            it.videoOffLiveData.observe(viewLifecycleOwner, { videoOff ->
                setVideoOff(videoOff)
            })
            it.isPausedLiveData
                .observe(viewLifecycleOwner, { pausePlayer ->
                    setPausePlayer(pausePlayer)
                })
            it.voiceCallLiveData
                .observe(viewLifecycleOwner, { voiceCalling ->
                    setVoiceCalling(voiceCalling)
                })
            it.videoRecording
                .observe(viewLifecycleOwner, { videoRecording ->
                    setVideoRecording(videoRecording)
                })
        }

        // Created with an empty list; items only arrive through setDiffNewData in
        // updatePresetAdapter.
        adapter = PresetPositionAdapter(mutableListOf())
        adapter?.setDiffCallback(PresetPositionDiffCallback())
        // The tapped row's entity is passed to the view model, which moves the camera to that
        // preset.
        adapter?.setOnItemClickListener { _, _, position ->
            cameraViewModel.moveToPresetPosition((adapter as PresetPositionAdapter).getItem(position))
        }

        requireView().findViewById<DLRoundMenuView>(R.id.dl_rmv).let {
            // A short tap sends one step command; values outside 0 to 3 send nothing.
            it.setOnMenuClickListener { area ->
                when (area) {
                    DIRECTION_UP -> {
                        cameraViewModel.sendControlCommand("up")
                    }
                    DIRECTION_RIGHT -> {
                        cameraViewModel.sendControlCommand("right")
                    }
                    DIRECTION_DOWN -> {
                        cameraViewModel.sendControlCommand("down")
                    }
                    DIRECTION_LEFT -> {
                        cameraViewModel.sendControlCommand("left")
                    }
                }
            }
        }
        requireView().findViewById<DLRoundMenuView>(R.id.dl_rmv).let {
            // Area -2 alone ends a continuous move, and only when a long press started one.
            it.setOnMenuTouchListener { event, area ->
                if (area == -2 && sendAlwaysCmd) {
                    sendAlwaysCmd = false
                    cameraViewModel.sendControlCommand("stop")
                }
            }
        }
        requireView().findViewById<DLRoundMenuView>(R.id.dl_rmv).let {
            // The flag is raised before dispatch and lowered again for unknown areas, so only a
            // recognised area leaves a continuous command pending.
            it.setOnMenuLongClickListener { area ->
                sendAlwaysCmd = true
                when (area) {
                    DIRECTION_NONE -> {
                    }
                    DIRECTION_UP -> {
                        cameraViewModel.sendControlCommand("up_always")
                    }
                    DIRECTION_RIGHT -> {
                        cameraViewModel.sendControlCommand("right_always")
                    }
                    DIRECTION_DOWN -> {
                        cameraViewModel.sendControlCommand("down_always")
                    }
                    DIRECTION_LEFT -> {
                        cameraViewModel.sendControlCommand("left_always")
                    }
                    else -> {
                        sendAlwaysCmd = false
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.btn_preset_position_list).setOnClickListener {
            // The preference defaults to true, so the first press shows the guide; confirming it
            // stores false and opens the list, and later presses open the list directly.
            if (getPresetPositionGuideEnable()) {
                GuideDialog()
                        .setClickListener(object : GuideDialog.OnClickListener {
                            override fun onClick(dialog: DialogFragment) {
                                dialog.dismiss()
                                setPresetPositionGuideEnable(false)
                                showPresetPositionDialog()
                            }
                        })
                        .setContent(getString(R.string.camera_preset_position_guide_content))
                        .setImage(R.drawable.camera_guide_location)
                        .show(childFragmentManager, null)
            } else {
                showPresetPositionDialog()
            }
        }

        requireView().findViewById<Button>(R.id.btn_infrared).setOnClickListener {
            // checkAndRun decides whether the launch runs; the device id and model are passed as
            // extras for the opened screen.
            cameraViewModel.checkAndRun(activity) {
                startActivity(Intent(context, SubLrDeviceListActivity::class.java)
                        .apply {
                            putExtra("title", getString(R.string.camera_infrared_remote_control))
                            putExtra("did", cameraViewModel.getDid())
                            putExtra("model", cameraViewModel.getModel())
                        })
            }
        }

        // Only a non-null successful result closes the dialogs; on failure the add dialog stays
        // open so the user can retry.
        cameraViewModel.getAddPresetPositionResult().observe(viewLifecycleOwner, {
            if(it != null && it.isSuccess()) {
                addDialog?.dismiss()
                addPresetDialog?.dismiss()
                addPresetDialog = null
            }
        })
    }

    private fun setPausePlayer(pausePlayer: Boolean) {
        this.pausePlayer = pausePlayer
        changeBtnEnableState()
    }

    private fun setVideoRecording(videoRecording: Boolean) {
        this.videoRecording = videoRecording
        changeBtnEnableState()
    }

    private fun setVoiceCalling(voiceCalling: Boolean) {
        this.voiceCalling = voiceCalling
        changeBtnEnableState()
    }

    private fun changeBtnEnableState() {
        // Controls are locked unless seeking or rendering is under way, or playback is paused
        // while video is on. Example: all flags false locks them; rendering true unlocks them;
        // paused true with video off false unlocks them, but paused with video off true locks them
        // again.
        if (!seeking && !rendering && (!pausePlayer || isVideoOff)) {
            requireView().findViewById<Button>(R.id.btn_preset_position_list).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_infrared).isEnabled = false
            requireView().findViewById<View>(R.id.view_dlrmv_disable_layer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.btn_preset_position_list).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_infrared).isEnabled = true
            requireView().findViewById<View>(R.id.view_dlrmv_disable_layer).visibility = View.GONE
        }
    }

    /**
     * Stored under the camera_device_sp preference file; a missing value counts as true.
     */
    private fun getPresetPositionGuideEnable(): Boolean {
        return Prefer.getBoolean(
                "camera_preset_position_guide",
                true,
                "camera_device_sp"
        )
    }

    private fun setPresetPositionGuideEnable(enable: Boolean) {
        Prefer.putBoolean("camera_preset_position_guide", enable, "camera_device_sp")
    }

    private fun showPresetPositionDialog() {
        // Built once and kept in listDialog, so later calls reuse the same dialog, its listeners
        // and the shared adapter.
        listDialog = listDialog ?: ListDialog(adapter as PresetPositionAdapter).also {
            it.setAddClickListener(object : ListDialog.OnClickListener {
                    override fun onClick(dialog: DialogFragment) {
                        val size = adapter?.data?.size ?: 0
                        // Caps the list at 50 presets; at exactly 50 the add flow stops after a
                        // toast.
                        if (size == 50) {
                            Toast.makeText(
                                    context,
                                    R.string.camera_device_camera_count_limit,
                                    Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // Any running movement is stopped before the frame is captured, and that
                        // frame becomes the preset's image.
                        cameraViewModel.sendControlCommand("stop")
                        val dialogFragment = AddPresetPositionDialogFragment()
                        val bitmap = cameraViewModel.captureFrame()
                        dialogFragment.setBitmap(bitmap)
                        // The default name numbers the new preset after the current count, e.g. 3
                        // existing presets give "4".
                        val nextName = (size + 1).toString()
                        dialogFragment.setDefaultName(getString(R.string.camera_preset_position_default_name, nextName))
                        dialogFragment.setCancelListener(PresetPositionDismissListener())
                        dialogFragment.setConfirmListener(object: AddPresetPositionDialogFragment.PresetPositionDialogListener{
                            override fun onClick(dialog: DialogFragment) {
                                val name = dialogFragment.getInputName()
                                // An invalid name only shows a hint and keeps the dialog open;
                                // with no captured frame the dialog is simply closed without
                                // adding.
                                if (FormatUtils.isPosDevServiceFormatValid(name)) {
                                    if (bitmap != null) {
                                        addPresetDialog = dialog
                                        cameraViewModel.addPresetPosition(bitmap, name)
                                    } else {
                                        dialog.dismiss()
                                    }
                                } else {
                                    CommonUtils.showInfoByToast(getString(R.string.camera_name_illegal_hint))
                                }
                            }

                        })
                        dialogFragment.show(childFragmentManager, null)
                    }
                })
                .setCloseClickListener(ListDialogDismissListener())
                .setEditClickListener(object : ListDialog.OnClickListener {
                    override fun onClick(dialog: DialogFragment) {
                        // The edit action and the dismissal both run only if checkAndRun lets the
                        // block through.
                        cameraViewModel.checkAndRun(activity) {
                            cameraViewModel.editPresetPositions()
                            dialog.dismiss()
                        }
                    }
                })
                .setTitle(getString(R.string.camera_common_location))
        }

        listDialog?.show(childFragmentManager, "presetListDialog")
        // Runs on every open, so the list is reloaded even when the dialog object is reused.
        cameraViewModel.refreshPresetPositions()
    }

    private fun updatePresetAdapter() {
        val list = cameraViewModel.getPresetPositionList().value
        val selectedEntity = cameraViewModel.getCurrentPresetPosition().value
        adapter?.let {
            // With both a list and a selection, each item is copied with isSelected true only
            // where its id matches; e.g. ids 1, 2, 3 with selection 2 flag only the second.
            // Without a selection the list is passed unchanged, and a null list is passed as null.
            it.setDiffNewData(if (list != null && selectedEntity != null) list.map { item ->
                item.copy(isSelected = item.id == selectedEntity.id)
            }.toMutableList() else list?.toMutableList())
        }
    }

    private fun setSeeking(seeking: Boolean) {
        this.seeking = seeking
        changeBtnEnableState()
    }

    /**
     * Each setter stores its flag and then recomputes the lock state, so the order in which flags
     * arrive does not matter.
     */
    private fun setRendering(rendering: Boolean) {
        this.rendering = rendering
        changeBtnEnableState()
    }

    private fun setVideoOff(videoOff: Boolean) {
        this.isVideoOff = videoOff
        changeBtnEnableState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
