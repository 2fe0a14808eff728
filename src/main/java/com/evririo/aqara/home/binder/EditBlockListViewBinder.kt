/*
 * Renders an EditBlockList as a nested two-column grid of service cards that can be reordered by
 * long-press drag and deleted one at a time. Each holder owns its adapter and Items list and tags
 * its RecyclerView with the bound block. Each reorder or deletion is written back into that
 * block's mBlockData, and isChanged is set. When a deletion empties the block, the owner gets the
 * block's type through OnEditClickListener.
 */
package com.evririo.aqara.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.servicecard.EditBlockList
import app.ui.listener.CardActionListener
import com.evririo.aqara.R
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean
import com.evririo.aqara.main.bean.MainPageServiceCardItemBinder
import com.evririo.aqara.service.mainpage.view.ServiceItemTouchCallback
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class EditBlockListViewBinder(var onEditClickListener: OnEditClickListener) : ItemViewBinder<EditBlockList, EditBlockListViewBinder.EditBlockListViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EditBlockListViewHolder {
        // The inflated layout must contain rv_container. attachToRoot is false because
        // RecyclerView attaches the view itself.
        val inflate = inflater.inflate(R.layout.layout_multi_recycle_view, parent, false)
        return EditBlockListViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: EditBlockListViewHolder, item: EditBlockList) {
        holder.bind(item)
    }

    inner class EditBlockListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CardActionListener<MainPageServiceCardItemBean> {
        private val blockRecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_container)
        private val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        private val multiTypeAdapter = MultiTypeAdapter()
        private val items: Items = Items()
        private lateinit var itemTouchHelper: ItemTouchHelper

        // Writes the reordered cards back into the block bound to this holder.
        private val positionChangeListener = object : ServiceItemTouchCallback.OrderChangeListener {
            // The tag is null until bind runs, so an order reported before any bind is dropped.
            // bind copies mBlockData into items rather than sharing it, so clearing mBlockData
            // here never empties the list that onAction passes in as order.
            override fun onOrderChanged(order: MutableList<Any?>?) {
                blockRecyclerView.tag?.let {
                    val editBlockList = it as EditBlockList
                    editBlockList.mBlockData.clear()
                    editBlockList.mBlockData.addAll(order as List<MainPageServiceCardItemBean>)
                    editBlockList.isChanged = true
                }
            }

        }

        init {
            // The card binder gets this holder as its listener, so card long-clicks and actions
            // come back to this holder.
            val binder = MainPageServiceCardItemBinder(this)
            multiTypeAdapter.register(MainPageServiceCardItemBean::class.java, binder)
            multiTypeAdapter.items = items
            blockRecyclerView.layoutManager = GridLayoutManager(itemView.context, 2, GridLayoutManager.VERTICAL, false)
            // The grid does not scroll on its own; the outer list does the scrolling.
            blockRecyclerView.isNestedScrollingEnabled = false
            blockRecyclerView.adapter = multiTypeAdapter
            val cal = ServiceItemTouchCallback(-1)
            cal.setListener(positionChangeListener)
            itemTouchHelper = ItemTouchHelper(cal)
            itemTouchHelper.attachToRecyclerView(blockRecyclerView)
        }

        fun bind(item: EditBlockList) {
            // Holders are recycled across blocks, so the tag is set first to point the listener
            // and delete at the block now shown.
            blockRecyclerView.tag = item
            items.clear()
            items.addAll(item.mBlockData)
            multiTypeAdapter.notifyDataSetChanged()
        }

        override fun onActionLongClick(v: View, type: CardActionListener.CardAction, data: MainPageServiceCardItemBean): Boolean {
            // getChildViewHolder throws if v is not a direct child of blockRecyclerView. Returning
            // true consumes the long click.
            val cvh = blockRecyclerView.getChildViewHolder(v)
            itemTouchHelper.startDrag(cvh)
            return true
        }


        override fun onAction(v: View, type: CardActionListener.CardAction, data: MainPageServiceCardItemBean) {
            when(type) {
                CardActionListener.CardAction.DELETE -> {
                    // indexOf matches by equals, and a card not found gives -1 and is ignored.
                    // Example: with three cards, deleting the second gives index 1, and mBlockData
                    // is rewritten to the remaining two.
                    val indexOf = items.indexOf(data)
                    if (indexOf < 0) return
                    multiTypeAdapter.notifyItemRemoved(indexOf)
                    items.removeAt(indexOf)
                    positionChangeListener.onOrderChanged(items)
                    // This cast needs bind to have run. The block's type is passed on as
                    // blockName.
                    if (items.isEmpty()) {
                        onEditClickListener.onEditClick((blockRecyclerView.tag as EditBlockList).type)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Told the block's type when its last card is deleted.
     */
    interface OnEditClickListener {
        fun onEditClick(blockName: String)
    }
}
