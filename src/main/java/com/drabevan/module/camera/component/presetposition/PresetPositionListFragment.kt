/*
 * Shows one camera's presets and saves every change the user makes to them. onViewCreated reads
 * the camera id, sets up the adapter and its listeners, and then loads the list. A rename, a
 * delete or the end of a drag each sends one repository request through subscribeChange, and a
 * successful answer loads the whole list again. The adapter and did are set in onViewCreated, so
 * every later method relies on that call having run first. All answers are handled on the main
 * thread and are tied to the fragment's scope provider through AutoDispose.
 */
package com.drabevan.module.camera.component.presetposition

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.drabevan.commonui.dialog.EditConfirmationDialog
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.CommonUtils
import com.drabevan.external.utils.FormatUtils
import com.drabevan.module.camera.R
import com.drabevan.module.camera.component.adapter.PresetPositionAdapter
import com.drabevan.module.camera.model.entity.PresetPositionEntity
import com.drabevan.module.camera.model.entity.PresetPositionSortEntity
import com.drabevan.module.camera.model.repository.CameraRepository
import com.drabevan.module.camera.viewmodel.ThrowableLogConsumer
import com.uber.autodispose.AutoDispose
import commonui.dialog.edit.OnDialogResultListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * The preset positions of a camera, for editing (PresetPositionListActivity, opened from the
 * panel's preset list, CameraViewModel.editPresetPositions): a tap renames a preset, a long press
 * deletes it after a confirmation, dragging a row changes the order. Every change is saved
 * through the camera repository and the list is loaded again. The arguments carry "did".
 */
class PresetPositionListFragment : BaseFragment() {

    companion object {
        /**
         * Puts args on the new fragment unchanged, so the caller must put the camera id under
         * "did".
         */
        @JvmStatic
        fun newInstance(args: Bundle?): PresetPositionListFragment {
            val fragment = PresetPositionListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each fragment creates its own repository; nothing else shares it.
     */
    private val repository = CameraRepository()
    /**
     * Set in onViewCreated; the load and change methods must not run before it.
     */
    private lateinit var adapter: PresetPositionAdapter
    private var did: String = ""

    override fun getResLayoutId(): Int = R.layout.camera_fragment_preset_position_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a "did" argument, did stays "" and every request is sent for that empty id.
        did = arguments?.getString("did") ?: ""
        adapter = PresetPositionAdapter(mutableListOf())
        // Lets the rows be dragged; the listener below saves the order once a drag is released.
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}
            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}
            // Saves only when a drag ends, not on every step of it, so one drag sends one sort
            // request with the final order.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                saveOrder()
            }
        })
        // The click position indexes the adapter's current data, so after a drag the tapped row is
        // the one under the finger.
        adapter.setOnItemClickListener { _, _, position -> showRenameDialog(adapter.getItem(position)) }
        adapter.setOnItemLongClickListener { _, _, position ->
            showDeleteDialog(adapter.getItem(position))
            // Returning true consumes the long press, so the row's click, which opens the rename
            // dialog, does not also fire.
            true
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_preset_position)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        loadPresetPositions()
    }

    private fun loadPresetPositions() {
        repository.queryPresetPositionList(did)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe(Consumer<ApiResponseWithJava<List<PresetPositionEntity>>> { response ->
                if (response.isSuccess) {
                    // Every loaded preset is copied with dragEnable set, so each row can be
                    // dragged; when data is null the list is cleared.
                    adapter.setNewInstance(response.data?.map { it.copy(dragEnable = true) }?.toMutableList() ?: mutableListOf())
                } else if (!response.isLoading) {
                    CommonUtils.showInfoByToast(response.message)
                }
            }, ThrowableLogConsumer)
    }

    /** Saves the order the rows stand in now. */
    private fun saveOrder() {
        val sort = PresetPositionSortEntity()
        sort.did = did
        // Sends the ids in the order the rows now stand. For example, rows 3, 7, 5 with 5 dragged
        // to the top are sent as [5, 3, 7].
        sort.ids = adapter.data.map { it.id }.toMutableList()
        subscribeChange(repository.updatePresetPositionSort(sort))
    }

    private fun showRenameDialog(entity: PresetPositionEntity) {
        EditConfirmationDialog()
            .setContentInfo(getString(R.string.camera_rename))
            .setEditContent(entity.name ?: "")
            .setConfirmInfo(getString(R.string.camera_save), object : OnDialogResultListener {
                override fun onResult(dialog: DialogFragment, text: String?) {
                    // An invalid name shows a hint and returns before dismiss, so the dialog stays
                    // open with the text to correct.
                    if (!FormatUtils.isPosDevServiceFormatValid(text)) {
                        CommonUtils.showInfoByToast(getString(R.string.camera_name_illegal_hint))
                        return
                    }
                    dialog.dismiss()
                    // The new name is sent only after it passed the format check above.
                    subscribeChange(repository.editPresetPosition(did, entity.id, text ?: ""))
                }
            })
            .show(childFragmentManager, "renamePresetPosition")
    }

    private fun showDeleteDialog(entity: PresetPositionEntity) {
        SecondaryConfirmationDialog()
            .setContentInfo(getString(R.string.camera_delete_item_hint))
            .setConfirmClickListener(listener = object : OnDialogResultListener {
                override fun onResult(dialog: DialogFragment, text: String?) {
                    dialog.dismiss()
                    // Deletes just this one preset, sent as a list of a single id.
                    subscribeChange(repository.deletePresetPosition(did, listOf(entity.id)))
                }
            })
            .show(childFragmentManager, "deletePresetPosition")
    }

    /** Runs a change; after success the list is loaded again, a failure is shown. */
    private fun subscribeChange(change: io.reactivex.Flowable<ApiResponseWithJava<String>>) {
        // A success does not patch rows; loadPresetPositions replaces the whole list with the
        // server's data.
        change.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe(Consumer<ApiResponseWithJava<String>> { response ->
                if (response.isSuccess) {
                    loadPresetPositions()
                } else if (!response.isLoading) {
                    CommonUtils.showInfoByToast(response.message)
                }
            }, ThrowableLogConsumer)
    }
}
