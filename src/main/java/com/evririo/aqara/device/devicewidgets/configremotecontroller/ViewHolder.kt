/*
 * Shows a remote-control configuration as a three-column grid of buttons plus a circular control
 * panel, and passes every tap to the bound bean's buttonClicked. The init block sets up the
 * adapter, the grid spacing and the panel listener once. bind then fills the shared item list and
 * refreshes the panel each time the holder shows a new bean. Grid taps send the tapped
 * ControlButtonBean's uiElement, and panel taps send panelElement with the string the panel
 * reports.
 */
package com.evririo.aqara.device.devicewidgets.configremotecontroller

import app.device.remotecontrol.config.ConfigRemoteControlBean
import app.device.remotecontrol.config.ControlButtonBean
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.drabevan.commonui.decoration.CommonGridDecoration
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.Items

class ViewHolder(itemView: View,  deviceViewModel: DeviceViewModel) :RecyclerView.ViewHolder(itemView){
    var configRemoteControlBean: ConfigRemoteControlBean? = null
    var deviceViewModel: DeviceViewModel = deviceViewModel
    var recyclerView: RecyclerView = itemView.findViewById(R.id.list_button)
    var panelView: CircleControlPanelView = itemView.findViewById(R.id.control_panel)
    var items = Items()
    var adapter = BaseMultiTypeAdapter(items)
    /**
     * The adapter holds this same Items list, so clearing it, refilling it and calling
     * notifyDataSetChanged refreshes the grid without making a new adapter. A disabled panel takes
     * no touches and is drawn at 0.3 alpha.
     */
    fun bind(bean: ConfigRemoteControlBean) {
        this.configRemoteControlBean = bean
        items.clear()
        items.addAll(bean.buttons)
        adapter.notifyDataSetChanged()
        panelView.buttonValues = bean.getCircleButtonValues()
        panelView.isCanTouch = bean.isPanelEnable()
        panelView.alpha = if (bean.isPanelEnable()) 1.0f else 0.3f
    }
    init {
        val listener =  View.OnClickListener {
            // The clicked view's tag is read as its ControlButtonBean, so ControlButtonViewBinder
            // must set that tag on each button view.
            val bean = it?.tag as ControlButtonBean
            // Until bind has run, configRemoteControlBean is null and taps are ignored.
            configRemoteControlBean?.let {
                it.buttonClicked(bean.uiElement!!, null)
            }
        }
        adapter.register(ControlButtonBean::class.java, ControlButtonViewBinder(listener))
        recyclerView.adapter = adapter
        val dimen = AppContext.get().resources.getDimension(R.dimen.px20).toInt()
        val color = AppContext.get().resources.getColor(R.color.white)
        recyclerView.addItemDecoration(CommonGridDecoration(dimen, 1,color,false))
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context,3)
        panelView.onButtonClickListener = object: CircleControlPanelView.OnButtonClickListener{
            override fun onButtonClick(index: Int, s: String?) {
                configRemoteControlBean?.let {
                     // Panel taps always go through panelElement, whatever index was tapped,
                     // together with the string the panel passes.
                     it.buttonClicked(it.panelElement!!, s)
                }
            }

            // Keep the parent from intercepting touches while a panel button is held
            override fun onButtonPressed() {
                panelView.parent.requestDisallowInterceptTouchEvent(true)
            }

            // On release, the parent may intercept touches again, so scrolling works as before.
            override fun onButtonReleased() {
                panelView.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

    }
}
