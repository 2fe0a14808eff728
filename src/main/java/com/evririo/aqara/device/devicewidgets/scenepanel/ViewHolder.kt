package com.evririo.aqara.device.devicewidgets.scenepanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.scenepanel.CommonNoTitleBarActivity
import com.evririo.aqara.device.devicepage.scenepanel.RelatedSceneFragment

import app.device.util2.ImageLoadUtils
import app.device.widget.WidgetKeys
import app.pelraro.scenepanel.ScenePanelWidgetBean

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Row of a scene panel: the top button's icon, the list element's title and description, the
 * scenes bound to the panel's buttons as a grid, and the bottom state text (the bean's bottomState
 * picks it from bottomTextList). Each element acts on its own next-page action: the related-scene
 * page opens with the panel device the view model holds, and a scene tile sends its button
 * (config id) to the panel under the list element's data key.
 */
class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    val ivTop: ImageView = itemView.findViewById(R.id.iv_scene_panel_top)
    val tvTitle: TextView = itemView.findViewById(R.id.tv_scene_panel_title)
    val tvDesc: TextView = itemView.findViewById(R.id.tv_scene_panel_desc)
    val rvScenes: RecyclerView = itemView.findViewById(R.id.rv_scene_panel_list)
    val tvState: TextView = itemView.findViewById(R.id.tv_scene_panel_state)
    private val sceneItems = Items()
    private val sceneAdapter = MultiTypeAdapter(sceneItems)
    private val layoutManager = GridLayoutManager(itemView.context, 2)
    private var widgetBean: ScenePanelWidgetBean? = null

    init {
        sceneAdapter.register(SceneRelatedBean::class.java, SceneTileBinder())
        rvScenes.layoutManager = layoutManager
        rvScenes.adapter = sceneAdapter
        ivTop.setOnClickListener { onAction(widgetBean?.topUI?.nextPageAction, null) }
        tvState.setOnClickListener { onAction(widgetBean?.stateUI?.nextPageAction, null) }
    }

    fun bind(bean: ScenePanelWidgetBean) {
        widgetBean = bean
        // The scenes come from the list element's values, as the device reports them.
        bean.updateData()
        ImageLoadUtils.loadImage(ivTop, bean.iconURI)
        tvTitle.text = bean.title
        tvDesc.text = bean.desc
        layoutManager.spanCount = bean.spanCount
        sceneItems.clear()
        sceneItems.addAll(bean.relatedSceneList)
        sceneAdapter.notifyDataSetChanged()
        tvState.text = bean.bottomTextList.getOrNull(bean.bottomState) ?: ""
    }

    /**
     * The related-scene page for the panel; with a scene tile and the relate-or-send action, the
     * tile's button is sent to the panel instead.
     */
    private fun onAction(action: String?, scene: SceneRelatedBean?) {
        val device = viewModel.baseDeviceInfoLiveData.value ?: return
        when (action) {
            ScenePanelWidgetBean.PUSH_RELATE_PAGE_ACTION, ScenePanelWidgetBean.PUSH_PAGE_ACTION -> openRelatePage()
            WidgetKeys.pushScenePanelRelatePageOrSendScene -> {
                val dataKey = widgetBean?.listUI?.dataKey
                val configId = scene?.configId
                if (scene?.subjectId.isNullOrEmpty() || dataKey.isNullOrEmpty() || configId == null) {
                    openRelatePage()
                } else {
                    viewModel.updatePropertyRemote(device.did, dataKey, configId.toString())
                }
            }
        }
    }

    private fun openRelatePage() {
        val bundle = Bundle()
        bundle.putParcelable("device_info", viewModel.baseDeviceInfoLiveData.value)
        CommonNoTitleBarActivity.start(itemView.context, RelatedSceneFragment::class.java.simpleName, bundle)
    }

    inner class SceneTileBinder : ItemViewBinder<SceneRelatedBean, SceneTileBinder.TileHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TileHolder =
            TileHolder(inflater.inflate(R.layout.item_scene_panel_scene, parent, false))

        override fun onBindViewHolder(holder: TileHolder, item: SceneRelatedBean) {
            holder.tvName.text = item.name ?: ""
            holder.itemView.setOnClickListener { onAction(widgetBean?.listUI?.nextPageAction, item) }
        }

        inner class TileHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tv_scene_panel_scene)
        }
    }
}
