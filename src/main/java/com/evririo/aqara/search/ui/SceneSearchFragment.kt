/*
 * Searches the home's scenes without a request per keystroke. initData takes a fragment-scoped
 * IFTTTViewModel, registers the scene row, observes the scene list and asks for it once. Each
 * successful list replaces localData and re-runs onSearch with the current keyword. onSearch
 * filters localData into items. Row actions that change a scene go through change, whose success
 * triggers loadScenes, so the observer refreshes the shown results.
 */
package com.evririo.aqara.search.ui

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evririo.aqara.R
import com.evririo.aqara.ifttt.SceneEntity
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModelFactory
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity
import app.home.core.ifttt.data.dao.IftttRepository as IFTTTRepository
import app.home.ui.PositionManager
import app.ifttt.callback.SceneSelectionState
import app.ifttt.scenelist.SceneListAdapter
import app.net.scene.ApiResult
import app.device.util2.DateUtils3
import app.device.util2.MainThreadCallback
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * The search of the scene tab (search type 3): loads the home's scenes once (the room's, when the
 * tab passes one) and lists those whose names hold the keyword, ignoring case. A tap on a result
 * opens the scene as the tab's row does; its run icon and slide buttons (copy, rename, delete) act
 * as the tab's (SceneListFragment), and after a copy, rename or delete the scenes load again.
 */
@Route(path = "/ifttt/scene/search_fragment")
class SceneSearchFragment : CommonSearchFragment() {
    /**
     * Each defaults to "" and is overwritten from the fragment's arguments by the injector that
     * CommonSearchFragment.onCreate triggers.
     */
    @JvmField
    @Autowired(name = "position_id")
    var positionId = ""

    @JvmField
    @Autowired(name = "current_room_id")
    var currentRoomId: String = ""

    @JvmField
    @Autowired(name = "category_value")
    var categoryValue: String = ""

    /**
     * The full list from the last successful load. onSearch only filters this list.
     */
    val localData = mutableListOf<SceneEntity>()

    lateinit var iftttViewModel: IFTTTViewModel

    override fun getHintTips(): String {
        return getString(R.string.homepage_search_by_name_hint)
    }

    override fun getLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun initData() {
        iftttViewModel = ViewModelProviders.of(this, IFTTTViewModelFactory(IFTTTRepository.getInstance(activity!!.application)))
                .get(IFTTTViewModel::class.java)
        adapter.setItems(items)
        adapter.register(SceneSelectionState::class.java, SceneListAdapter(itemClickListener, sceneItemListener))
        // Type 1 carries the list and type 2 an error message. Any other type leaves the page as
        // it is.
        iftttViewModel.sceneListByHome.observe(this, Observer<ApiResult<List<SceneEntity>>> { listResource ->
            if (listResource.type == 1) {
                localData.clear()
                localData.addAll(listResource.data)
                // Re-filters with the keyword already typed, so a reload updates what is shown.
                onSearch(searchKeyword)
            } else if (listResource.type == 2) {
                showApiError(listResource.message)
            }
        })
        loadScenes()
    }

    /**
     * The second query argument is always passed empty.
     */
    private fun loadScenes() = iftttViewModel.postSceneListQuery(positionId, "", currentRoomId, categoryValue)

    /**
     * Matching ignores case: the keyword "LIGHT" keeps "Hall light". An empty keyword clears the
     * rows and shows the plain list state rather than the no-result message.
     */
    override fun onSearch(keyword: String) {
        items.clear()
        if (keyword.isNotEmpty()) {
            localData.filter { it.name.contains(keyword, true) }.forEach { items.add(SceneSelectionState(it)) }
        }
        adapter.notifyDataSetChanged()
        if (keyword.isNotEmpty() && items.isEmpty()) {
            showEmpty()
        } else {
            showSuccess()
        }
    }

    /**
     * Expects the tapped row's tag to hold its SceneSelectionState.
     */
    private val itemClickListener = View.OnClickListener {
        val scene = (it.tag as SceneSelectionState).scene
        SceneEditActivity.startEdit(activity, scene.sceneId, scene.name, scene.iconId,
                PositionManager.getDefault().currentPositionValue)
    }

    /** A result's run icon and slide buttons, as the tab's rows (SceneListFragment.sceneItemListener). */
    private val sceneItemListener = object : SceneListAdapter.SceneItemActionListener {
        override fun onStatusClick(model: SceneSelectionState) {
            // A row runs from idle only; it shows running, then the cloud's answer.
            if (model.state != 0) return
            slideMenuHelper.closeMenu()
            showState(model, 1)
            app.core.client.ifttt.IftttRepository.getInstance().removeAutomation(model.scene.sceneId, object : MainThreadCallback<String>() {
                override fun onSuccessMain(data: String?) = showState(model, 2)

                override fun onFailedMain(error: Int, message: String?) = showState(model, 3)
            })
        }

        override fun onRename(model: SceneSelectionState) {
            if (!ownerOnly()) return
            val dialog = ClearableEditDialog.ClearableEditBuilder(activity).setTitle(getString(R.string.rename))
                    .setText(model.scene.name).setLeftText(getString(android.R.string.cancel))
                    .setRightText(getString(R.string.confirm)).build()
            // An empty or invalid name only shows a toast and keeps the dialog open.
            dialog.setRightClickListener { name ->
                if (TextUtils.isEmpty(name)) return@setRightClickListener showToast(getString(R.string.name_can_not_null))
                if (!DateUtils3.isValidName(name)) return@setRightClickListener showToast(getString(R.string.accessory_dialog_limit_character))
                dialog.dismiss()
                // showRefusal is true, so a refused rename is toasted.
                change(iftttViewModel.fetchAutomationStatus(model.scene.sceneId, name), true)
            }
            dialog.setLeftClickListener { dialog.dismiss() }
            dialog.show()
        }

        override fun onCopy(model: SceneSelectionState) {
            // Code 755: the scene holds what a copy cannot take, and copying goes on once confirmed.
            IFTTTRepository.getInstance(activity).assignScene(model.scene.sceneId, "", 1).observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(mScopeProvider)).subscribe(Consumer {
                        // Any other code is wrapped in Single.just, so change handles it like a
                        // direct call.
                        if (it.code != 755) return@Consumer change(Single.just(it), false)
                        // lateinit lets the button lambdas refer to the dialog before build
                        // returns it.
                        lateinit var dialog: CustomAlertDialog
                        dialog = CustomAlertDialog.Builder(activity).setTitle(getString(R.string.tips))
                                .setContent(getString(R.string.scene_copy_not_exist_trigger_action))
                                .setLeftText(getString(R.string.cancel)) { slideMenuHelper.closeMenu(); dialog.dismiss() }
                                .setRightText(getString(R.string.ifttt_scene_continue_copy)) {
                                    dialog.dismiss()
                                    // The second call passes 0 where the first passed 1.
                                    change(IFTTTRepository.getInstance(activity).assignScene(model.scene.sceneId, "", 0), false)
                                }.build()
                        dialog.show()
                    }, Consumer { })
        }

        override fun onDelete(model: SceneSelectionState) {
            if (!ownerOnly()) return
            lateinit var dialog: CustomAlertDialog
            dialog = CustomAlertDialog.Builder(activity).setTitle(getString(R.string.delete_hint, model.scene.name))
                    .setLeftText(getString(R.string.cancel)) { dialog.dismiss() }
                    .setRightText(getString(R.string.confirm)) {
                        dialog.dismiss()
                        change(iftttViewModel.fetchDeviceStatus(model.scene.sceneId), true)
                    }.build()
            dialog.show()
        }
    }

    /**
     * The model is changed in place. Its row is refreshed only while it is still among items;
     * after a newer search indexOf gives -1.
     */
    private fun showState(model: SceneSelectionState, state: Int) {
        model.state = state
        val position = items.indexOf(model)
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    /** Rename and delete are the home's owner's, as on the tab: anyone else is told so. */
    private fun ownerOnly(): Boolean {
        if (PositionManager.getDefault().isPositionReady) return true
        // lateinit lets the OK lambda dismiss the dialog it belongs to.
        lateinit var dialog: CustomAlertDialog
        dialog = CustomAlertDialog.Builder(activity).setTitle(getString(R.string.homesetting_administrator_operation))
                .setOkText(getString(R.string.confirm)) { dialog.dismiss(); slideMenuHelper.closeMenu() }.build()
        dialog.show()
        return false
    }

    /**
     * Sends a copy, rename or delete and closes the slide: once done, the scenes load again; a
     * refused rename or delete shows why (a refused copy shows nothing, as on the tab).
     */
    private fun change(call: Single<ApiResult<String>>, showRefusal: Boolean) {
        // Closes the slide before the call, whatever its result.
        slideMenuHelper.closeMenu()
        // AutoDispose ends the subscription with mScopeProvider's scope, and errors are dropped.
        call.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(mScopeProvider)).subscribe(Consumer {
            // Success reloads the scenes, which reach the observer and then onSearch. Type 2 is
            // toasted only when showRefusal is true.
            if (it.type == 1) loadScenes() else if (it.type == 2 && showRefusal) showToast(it.message)
        }, Consumer { })
    }
}
