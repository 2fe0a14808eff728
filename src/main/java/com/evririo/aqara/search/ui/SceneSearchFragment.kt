package com.evririo.aqara.search.ui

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

/**
 * The search of the scene tab (search type 3): loads the home's scenes once (the room's, when the
 * tab passes one) and lists those whose names hold the keyword, ignoring case. A tap on a result
 * opens the scene as the tab's row does.
 */
@Route(path = "/ifttt/scene/search_fragment")
class SceneSearchFragment : CommonSearchFragment() {
    @JvmField
    @Autowired(name = "position_id")
    var positionId = ""

    @JvmField
    @Autowired(name = "current_room_id")
    var currentRoomId: String = ""

    @JvmField
    @Autowired(name = "category_value")
    var categoryValue: String = ""

    val localData = mutableListOf<SceneEntity>()

    override fun getHintTips(): String {
        return getString(R.string.homepage_search_by_name_hint)
    }

    override fun getLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun initData() {
        val iftttViewModel = ViewModelProviders.of(this, IFTTTViewModelFactory(IFTTTRepository.getInstance(activity!!.application)))
                .get(IFTTTViewModel::class.java)
        adapter.setItems(items)
        // The search rows only open their scene; their run and slide actions stay on the tab.
        adapter.register(SceneSelectionState::class.java, SceneListAdapter(itemClickListener, object : SceneListAdapter.SceneItemActionListener {
            override fun onRename(model: SceneSelectionState?) {}

            override fun onCopy(model: SceneSelectionState?) {}

            override fun onDelete(model: SceneSelectionState?) {}

            override fun onStatusClick(model: SceneSelectionState?) {}
        }))
        iftttViewModel.sceneListByHome.observe(this, Observer<ApiResult<List<SceneEntity>>> { listResource ->
            if (listResource.type == 1) {
                localData.clear()
                localData.addAll(listResource.data)
                onSearch(searchKeyword)
            } else if (listResource.type == 2) {
                showApiError(listResource.message)
            }
        })
        iftttViewModel.postSceneListQuery(positionId, "", currentRoomId, categoryValue)
    }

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

    private val itemClickListener = View.OnClickListener {
        val scene = (it.tag as SceneSelectionState).scene
        SceneEditActivity.startEdit(activity, scene.sceneId, scene.name, scene.iconId,
                PositionManager.getDefault().currentPositionValue)
    }
}
