package com.drabevan.module.camera.component.cruise.view

import camera.recycle.adapter.SwipeMenuAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter

class CruiseEditAdapter : LifeHelperAdapter() {
    override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        // Hands the adapter a SwipeMenuAdapter as its draggable module, so drag and swipe go
        // through that class.
        return SwipeMenuAdapter(baseQuickAdapter)
    }

    /** The edit page's own rows (title, cruise node, centre menu) carry their type; the rest are life-helper rows. */
    override fun getItemType(data: List<*>, position: Int): Int {
        val item = data[position]
        return if (item is MultiItemEntity) item.itemType else super.getItemType(data, position)
    }
}
