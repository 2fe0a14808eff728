/*
 * Binds a SecurityOpenedListViewBean into a card with an arm-type header, a relation selector and
 * a nested list of IftttCellItem rows that can be dragged and slid open. onCreateViewHolder
 * inflates the card and hands the binder's four listeners to the holder. onBindViewHolder copies
 * editable into the holder before calling bind. Each holder owns its own Items list and
 * MultiTypeAdapter, refills them from the bean on every bind, and writes the inner scroll position
 * back onto the bean so it can be restored after recycling. Drag callbacks from the inner list
 * adjust touch interception and are then forwarded to the outer listener.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.automation.listener.IftttCellItem
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.ifttt.homealert.editpage.AdvancedConfigTouchCallback
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SecurityOpenedListViewBinder(
    var onItemClickListener: View.OnClickListener,
    var onSlideItemClickListener: SecurityOpenedItemViewBinder.OnSlideItemClickListener?,
    var relationSelectClickListener: View.OnClickListener,
    var itemDragAndSwipeListener: AdvancedConfigTouchCallback.ItemDragAndSwipeListener
) : ItemViewBinder<SecurityOpenedListViewBean, SecurityOpenedListViewBinder.ViewHolder>() {

    /**
     * Read only in onBindViewHolder, so a change reaches a holder on its next bind, which means
     * the outer adapter has to rebind the rows after the flag is changed.
     */
    var editable: Boolean = false


    /**
     * Drags are handled by the inline listener set up in init, which also forwards each event to
     * the stored itemDragAndSwipeListener.
     */
    class ViewHolder(
        itemView: View,
        var onItemClickListener: View.OnClickListener,
        var onSlideItemClickListener: SecurityOpenedItemViewBinder.OnSlideItemClickListener?,
        var relationSelectClickListener: View.OnClickListener,
        var itemDragAndSwipeListener: AdvancedConfigTouchCallback.ItemDragAndSwipeListener
    ) : RecyclerView.ViewHolder(itemView) {
        var advancedTitle = itemView.findViewById<TextView>(R.id.tv_advanced_title)
        var advancedSecondaryTitle = itemView.findViewById<TextView>(R.id.tv_advanced_secondary_title)
        var selectConditionView = itemView.findViewById<TextView>(R.id.tv_advanced_select_condition)
        var spaceLineView = itemView.findViewById<View>(R.id.space_line_view)
        var spaceGrayView = itemView.findViewById<View>(R.id.space_gray_view)
        var rvList = itemView.findViewById<SlideRecyclerView>(R.id.rv_advanced_configuration_list)
        var addDeviceView = itemView.findViewById<ImageView>(R.id.iv_add_device)
        /**
         * The inner MultiTypeAdapter built in init holds this same instance. bind clears and
         * refills it in place, so assigning a new Items here would leave the adapter showing the
         * old list.
         */
        var items: Items = Items()
        private var dragAdvancedType = -1
        private var autoTouchCallback: AdvancedConfigTouchCallback? = null
        private var mItemTouchHelper: ItemTouchHelper? = null
        var isEditMode = false

        init {
            // Closes any row that is slid open before forwarding the click, so the row does not
            // stay open after its action runs. When the outer listener is null, only the close
            // happens.
            val slideItemClickListener = object :
                SecurityOpenedItemViewBinder.OnSlideItemClickListener {
                override fun onSlideItemClick(iftttCellItem: IftttCellItem?) {
                    rvList.closeOpenedItem()
                    onSlideItemClickListener?.onSlideItemClick(iftttCellItem)
                }
            }
            val linearLayoutManager =
                LinearLayoutManager(
                    itemView.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            rvList.layoutManager = linearLayoutManager
            autoTouchCallback = AdvancedConfigTouchCallback()
            autoTouchCallback!!.isDragEnabled = true
            autoTouchCallback!!.setItemDragAndSwipeListener(object :
                AdvancedConfigTouchCallback.ItemDragAndSwipeListener {
                override fun onItemDragStart(pos: Int) {
                    // While a row is dragged, rvList stops its own interception, so the slide
                    // gesture of SecurityRecyclerView or the outer list cannot take over the touch
                    // stream.
                    rvList.requestDisallowInterceptTouchEvent(true)
                    rvList.closeOpenedItem()
                    itemDragAndSwipeListener.onItemDragStart(pos)
                    // Only drags from positions above 0 also block the parent and the card itself.
                    // A drag at position 0 leaves them able to intercept, while a drag at position
                    // 2 blocks all three views.
                    if (pos > 0) {
                        itemView.parent.requestDisallowInterceptTouchEvent(true)
                        itemView.requestDisallowInterceptTouchEvent(true)
                    }
                }

                // Releases all three views whatever position the drag started from, then notifies
                // the outer listener last, after touch handling is back to normal.
                override fun onItemDragEnd() {
                    rvList.requestDisallowInterceptTouchEvent(false)
                    rvList.closeOpenedItem()
                    itemView.parent.requestDisallowInterceptTouchEvent(false)
                    itemView.requestDisallowInterceptTouchEvent(false)
                    itemDragAndSwipeListener.onItemDragEnd()
                }

                // Swipe and clearView are passed on unchanged, without closing opened rows or
                // changing interception.
                override fun onItemSwipeStart(pos: Int) {
                    itemDragAndSwipeListener.onItemSwipeStart(pos)
                }

                override fun clearView(pos: Int) {
                    itemDragAndSwipeListener.clearView(pos)
                }
            })
            // The helper is attached at the end of init, after rvList has its adapter, so drags
            // act on the registered rows.
            mItemTouchHelper = ItemTouchHelper(autoTouchCallback!!)
            val mAdapter = MultiTypeAdapter(items)
            // The same onItemClickListener is also set on addDeviceView in bind, so that listener
            // receives both row clicks and the add-device click and has to tell them apart by the
            // view or its tag.
            mAdapter.register(
                IftttCellItem::class.java, SecurityOpenedItemViewBinder(
                    onItemClickListener,
                    slideItemClickListener
                )
            )
            rvList.adapter = mAdapter
            mItemTouchHelper!!.attachToRecyclerView(rvList)
            // Remembers the scroll position on the bound bean so bind() can restore it
            rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val trigger = recyclerView.tag
                    if (trigger != null && trigger is SecurityOpenedListViewBean) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        // With no rows this stores RecyclerView.NO_POSITION (-1).
                        // findViewByPosition then returns null, so the offset keeps its earlier
                        // value.
                        trigger.scrollPosition = layoutManager.findFirstVisibleItemPosition()
                        val firstVisibleItem = layoutManager.findViewByPosition(
                            layoutManager.findFirstVisibleItemPosition()
                        )
                        if (firstVisibleItem != null) {
                            // This is the top of the first visible row relative to the list. For
                            // example, a row scrolled 40px out of view gives -40, and restoring
                            // with -40 puts it back the same distance off the top.
                            trigger.scrollOffset = firstVisibleItem.top
                        }
                    }
                }
            })
        }

        /**
         * Order matters here: click wiring, then the header, then the row refill and notify, then
         * the scroll restore. The restore runs after the rows exist, so the saved position can be
         * reached.
         */
        fun bind(viewBean: SecurityOpenedListViewBean) {
            // The listener and tag are set in edit mode and cleared otherwise, so a recycled
            // holder does not keep its click handler after editable turns false.
            if (isEditMode) {
                addDeviceView.setOnClickListener(onItemClickListener)
                addDeviceView.tag = viewBean
            } else {
                addDeviceView.setOnClickListener(null)
                addDeviceView.tag = null
            }
            showBasicInfo(viewBean)
            items.clear()
            viewBean.items?.let {
                for (item in it) {
                    item?.let { itemData ->
                        itemData.triggers = viewBean.armType
                        items.add(itemData)
                    }
                }
            }
            // The inner list is redrawn in full because items was rebuilt from scratch, so no
            // per-item change ranges are available.
            rvList.adapter?.notifyDataSetChanged()
            // The saved position is read from rvList.tag, which holds the bound bean; the scroll
            // listener also skips updates until the tag holds a SecurityOpenedListViewBean.
            rvList.tag = viewBean
            // The tag was assigned just above, so this block always runs for the bound bean. It
            // reads the position and offset that the scroll listener last saved on that bean.
            rvList.tag?.let { tag ->
                if (tag is SecurityOpenedListViewBean) {
                    val layoutManager = rvList.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(
                        tag.scrollPosition,
                        tag.scrollOffset
                    )
                }
            }
        }

        private fun showBasicInfo(viewBean: SecurityOpenedListViewBean) {
            // With null or empty items, the card shows only the secondary title (a manual-only
            // message chosen below) and hides the relation selector, so no relation can be picked
            // for an empty list.
            if (viewBean.items.isNullOrEmpty()) {
                advancedSecondaryTitle.visibility = View.VISIBLE
                selectConditionView.visibility = View.GONE
            } else {
                advancedSecondaryTitle.visibility = View.GONE
                selectConditionView.visibility = View.VISIBLE
                selectConditionView.tag = viewBean
                // A relationType of 0 shows the every-one text. Any other value, for example 1,
                // shows the any-one text. The selector's tag carries the bean to
                // relationSelectClickListener.
                if (viewBean.relationType != 0) {
                    selectConditionView.text =
                        itemView.resources.getString(R.string.trigger_relation_any_one)
                } else {
                    selectConditionView.text = itemView.resources.getString(R.string.trigger_relation_every_one)
                }
                selectConditionView.setOnClickListener(relationSelectClickListener)
            }
            // An armType of 1 or 2 shows the gray spacer with an arm or unarm title. Any other
            // value, including 0, falls to the switch title and hides the spacer. In every branch
            // the line spacer is shown only when rows exist.
            when (viewBean.armType) {
                1 -> {
                    advancedTitle.text =
                        itemView.resources.getString(R.string.security_guard_auto_arm)
                    spaceGrayView.visibility = View.VISIBLE
                    if (viewBean.items.isNullOrEmpty()) {
                        advancedSecondaryTitle.text = itemView.resources.getString(R.string.security_guard_manual_arm_only)
                        spaceLineView.visibility = View.GONE
                    } else {
                        spaceLineView.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    advancedTitle.text =
                        itemView.resources.getString(R.string.security_guard_auto_unarm)
                    spaceGrayView.visibility = View.VISIBLE
                    if (viewBean.items.isNullOrEmpty()) {
                        advancedSecondaryTitle.text = itemView.resources.getString(R.string.security_guard_manual_unarm_only)
                        spaceLineView.visibility = View.GONE
                    } else {
                        spaceLineView.visibility = View.VISIBLE
                    }
                }
                else -> {
                    advancedTitle.text =
                        itemView.resources.getString(R.string.security_guard_switch_arm_auto)
                    spaceGrayView.visibility = View.GONE
                    if (viewBean.items.isNullOrEmpty()) {
                        advancedSecondaryTitle.text =
                            itemView.resources.getString(R.string.security_guard_switch_status_manual)
                        spaceLineView.visibility = View.GONE
                    } else {
                        spaceLineView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The holder keeps the listener references it receives here, so assigning new listeners to
     * this binder later does not reach holders that already exist.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view =
            inflater.inflate(R.layout.advanced_configuration_list_layout, parent, false)
        return ViewHolder(
            view,
            onItemClickListener,
            onSlideItemClickListener,
            relationSelectClickListener,
            itemDragAndSwipeListener
        )
    }

    /**
     * editable is copied first because bind reads isEditMode to decide whether addDeviceView gets
     * a click handler.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: SecurityOpenedListViewBean) {
        holder.isEditMode = editable
        holder.bind(item)
    }
}
